/*
 * Robolectric tests of MatchDetailActivity's header and share button for three stub fixtures
 * opened by AppHost.openMatch. Index 3 is a played match with scores, a half-time and full-time
 * line, a stadium and a referee. Index 1 is not started, and index 2 has a 0-0 result but no venue
 * or referee. MatchDetailFragmentTest gives the same indices names by match id. Sharing needs
 * storage permission: the first click only requests it, and the second click, made after granting,
 * starts a chooser.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void serve() throws Exception {
        AppHost.serve();
    }

    /**
     * Shared by both tests to read header fields as plain strings.
     */
    private static String text(MatchDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayedMatchAndSharesItOnceStorageIsGranted() {
        MatchDetailActivity detail = AppHost.openMatch(3);
        assertEquals("Northbridge United", text(detail, R.id.firstTeamName));
        assertEquals("Eastmoor City", text(detail, R.id.secondTeamName));
        assertEquals("2", text(detail, R.id.firstTeamScore));
        assertEquals("1", text(detail, R.id.secondTeamScore));
        assertEquals("HT : 1-0 | FT : 2-1", text(detail, R.id.timeScore));
        assertEquals("Northbridge Park", text(detail, R.id.stadiumTxt));
        assertEquals("Ref. Alan Mills, England", text(detail, R.id.refereeTxt));
        TabLayout tabs = detail.findViewById(R.id.smartTabs);
        // The detail screen has four tabs; the last is the statistics tab, which
        // MatchDetailFragmentTest reaches at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(detail.getString(R.string.statistic), tabs.getTabAt(3).getText().toString());

        detail.findViewById(R.id.shareBtn).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);

        // The grant is made on the application, so the second click on the same activity finds it
        // and shares without asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT. Its text begins with the pairing
        // line and mentions the app name.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Northbridge United vs Eastmoor City\n"));
        assertTrue(text, text.contains(detail.getString(R.string.app_name)));
    }

    @Test
    public void showsUnknownScoresAndHidesMissingVenueAndReferee() {
        MatchDetailActivity notStarted = AppHost.openMatch(1);
        // Unknown scores show as ? and the HT/FT line is hidden.
        assertEquals("?", text(notStarted, R.id.firstTeamScore));
        assertEquals("?", text(notStarted, R.id.secondTeamScore));
        assertEquals(View.GONE, notStarted.findViewById(R.id.timeScore).getVisibility());

        MatchDetailActivity unknownPlace = AppHost.openMatch(2);
        assertEquals("HT : 0-0 | FT : 0-0", text(unknownPlace, R.id.timeScore));
        // A missing venue or referee hides that line and does not show it empty.
        assertEquals(View.GONE, unknownPlace.findViewById(R.id.stadiumTxt).getVisibility());
        assertEquals(View.GONE, unknownPlace.findViewById(R.id.refereeTxt).getVisibility());
    }
}
