/*
 * Robolectric tests for the LeagueFragment tab of MainActivity, a paged two-column grid of
 * prediction posts. openTab serves the stub data, opens MainActivity with a phone number and waits
 * for the first page of six posts, so every test starts from that state and shares main, tab and
 * list. The tests drive the grid by flinging to the end, pulling to refresh and clicking rows.
 * They follow the started intents into PredictionBlogView and then HtmlViewerActivity. count and
 * scrollToEnd are the helpers the waits poll.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.renbetro.prediksi_bola.app.activities.HtmlViewerActivity;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.PredictionBlogView;
import com.renbetro.prediksi_bola.app.fragments.LeagueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeagueFragmentTest {

    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void openTab() throws Exception {
        AppHost.serve();
        main = AppHost.openMain("+628123456789");
        tab = AppHost.fragmentView(main, LeagueFragment.class);
        list = tab.findViewById(R.id.leagueList);
        // Both conditions are needed because the adapter can report six items before the
        // RecyclerView has laid out any child to read.
        assertTrue(AppHost.await(() -> count() == 6 && list.getChildCount() > 0));
    }

    private int count() {
        // Returns 0 while no adapter is attached, so the waits can poll it from the moment the tab
        // opens.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private void scrollToEnd() {
        // A large vertical fling carries the grid to its last rows; in these tests that is what
        // loads the next page.
        list.fling(0, 20000);
    }

    @Test
    public void pagesIntoTheGridAndRefreshRestartsAtPageOne() throws Exception {
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Prediksi Northbridge United vs Eastmoor City", AppHost.text(AppHost.row(list, 0), R.id.leagueSeasonStart));
        assertEquals("Aug 14, 2020", AppHost.text(AppHost.row(list, 0), R.id.leagueSeasonEnd));
        assertEquals("Prediksi Skor & Statistik Pekan 2", AppHost.text(AppHost.row(list, 5), R.id.leagueSeasonStart));

        // A one-element array lets the anonymous observer add to it. Counting inserts shows the
        // second page of two posts is appended as a range insert and does not reset the adapter.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        scrollToEnd();
        assertTrue(AppHost.await(() -> count() == 8));
        assertEquals(2, inserted[0]);
        assertEquals("Prediksi Akhir Pekan", AppHost.text(AppHost.row(list, 7), R.id.leagueSeasonStart));

        SwipeRefreshLayout swipe = tab.findViewById(R.id.swiper);
        AppHost.pull(swipe);
        // Refresh drops the appended page: the list goes back to the six posts of page one, with
        // the first post again at row 0.
        assertTrue(AppHost.await(() -> count() == 6 && !swipe.isRefreshing()));
        assertEquals("Prediksi Northbridge United vs Eastmoor City", AppHost.text(AppHost.row(list, 0), R.id.leagueSeasonStart));
    }

    @Test
    public void postOpensWithItsContentAndItsTableOpensInTheViewer() {
        AppHost.row(list, 0).performClick();
        assertTrue(AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // By the time the post activity is started, the dialog shown by the click has been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PredictionBlogView post = AppHost.launch(PredictionBlogView.class, shadowOf(main).getNextStartedActivity());

        SubtitleCollapsingToolbarLayout bar = post.findViewById(R.id.collapsingToolbar);
        assertEquals("Prediksi Northbridge United vs Eastmoor City", bar.getTitle().toString());
        assertEquals("Posted: Aug 14, 2020", bar.getSubtitle().toString());
        TextView html = post.findViewById(R.id.descriptionTxtV);
        Spanned content = (Spanned) html.getText();
        assertTrue(content.toString().startsWith("Northbridge United host Eastmoor City in the opener."));
        assertTrue(content.toString().endsWith("Prediksi skor: 2-1"));

        // The position of the link text inside the rendered HTML; the ClickableSpan at that offset
        // opens the table in the viewer.
        int link = content.toString().indexOf("[Tap for table]");
        assertTrue(link > 0);
        content.getSpans(link, link, ClickableSpan.class)[0].onClick(html);
        Intent table = shadowOf(post).getNextStartedActivity();
        HtmlViewerActivity viewer = AppHost.launch(HtmlViewerActivity.class, table);
        // The viewer hands the table markup to loadDataWithBaseURL, so the shadow's last call
        // holds exactly the HTML that was passed in.
        String shown = shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertEquals("<table><tr><th>Season</th><th>Result</th><th>Win %</th></tr><tr><td>2019</td><td>1-1</td>"
                + "<td>50%</td></tr><tr><td>2018</td><td>2-0</td><td>100%</td></tr></table>", shown);
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void postWithoutContentAndMissingPageShowErrors() {
        // Row 1 is a post without content. The same dialog first shows the loading text and cannot
        // be cancelled, then stays open, becomes cancelable and switches to the unknown error
        // text.
        AppHost.row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.fui_progress_dialog_loading), message.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(AppHost.await(() -> shadowOf(dialog).isCancelable()));
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.unknown_error), message.getText().toString());

        // The first fling loads page two (six plus two gives eight); the second fling asks for a
        // page that does not exist.
        scrollToEnd();
        assertTrue(AppHost.await(() -> count() == 8));
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swiper);
        TextView log = tab.findViewById(R.id.logTxt);
        scrollToEnd();
        // A failed page load keeps the eight posts, stops the refresh indicator and shows the
        // pull-to-retry text.
        assertTrue(AppHost.await(() -> main.getString(R.string.pullToRetry).equals(log.getText().toString())));
        assertFalse(swipe.isRefreshing());
        assertEquals(8, count());
    }
}
