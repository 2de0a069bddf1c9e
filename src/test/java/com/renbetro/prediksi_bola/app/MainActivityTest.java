/*
 * Robolectric tests for MainActivity: its four tabs, the leagues grid, the promo banner with its
 * contact buttons, and the sign-in that saves the phone number. start records requests, serves the
 * stub data and opens the activity with a +62 number. Recorded requests read as method, path and
 * status lines, for example GET /leagues/country/England 200. The tests wait with AppHost.await
 * for asynchronous loads, then click views and check the intent that AppHost.nextStarted returns.
 * The league tests rely on two configured leagues, one per country, and one test replaces that
 * list through ApiConfig before refreshing.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;
import com.renbetro.prediksi_bola.app.inappchat.ChatWindowActivity;
import com.renbetro.prediksi_bola.app.utils.AppRequestManager;
import com.renbetro.prediksi_bola.app.utils.GlideUtil;

import data.ApiConfig;
import data.League;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private List<String> requests;

    @Before
    public void start() throws Exception {
        // Recording starts before serve and openMain, so the requests made while the activity
        // opens are captured too.
        requests = AppHost.recordRequests();
        AppHost.serve();
        main = AppHost.openMain("+628123456789");
    }

    @Test
    public void showsFourTabsAndTheLeagues() {
        TabLayout tabs = main.findViewById(R.id.smartTabs);
        assertEquals(4, tabs.getTabCount());
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabName);
        assertEquals(main.getString(R.string.leagues), first.getText().toString());

        RecyclerView leagues = AppHost.fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        // Two items, one for each configured league; the pager stays on the leagues tab at index
        // 0.
        assertTrue(AppHost.await(() -> leagues.getAdapter() != null && leagues.getAdapter().getItemCount() == 2));
        ViewPager2 pager = main.findViewById(R.id.viewPagerContainer);
        assertEquals(0, pager.getCurrentItem());
        View banner = main.findViewById(R.id.bannerMain);
        // With the +62 number the banner turns visible; the +1 number in
        // otherCountryNumberIsSavedButGetsNoBanner leaves it GONE.
        assertTrue(AppHost.await(() -> banner.getVisibility() == View.VISIBLE));
    }

    @Test
    public void tabsHaveTitlesAndIconsAndBackReturnsToTheFirst() {
        TabLayout tabs = main.findViewById(R.id.smartTabs);
        int[] titles = {R.string.leagues, R.string.compare, R.string.berita, R.string.videos};
        for (int i = 0; i < titles.length; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabName);
            assertEquals(main.getString(titles[i]), name.getText().toString());
            assertNotNull(name.getCompoundDrawables()[0]);
        }
        ViewPager2 pager = main.findViewById(R.id.viewPagerContainer);
        // Back from any tab but the first returns to tab 0 and keeps the activity; only a back
        // press on tab 0 finishes it.
        pager.setCurrentItem(2, false);
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerWhatsAppAndLiveChatOpenTheirTargetsAndTheBannerStopsOnClose() {
        ImageView banner = main.findViewById(R.id.bannerMain);
        // Waiting for a drawable as well as visibility makes sure the banner has an image before
        // it is clicked.
        assertTrue(AppHost.await(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null));
        banner.performClick();
        assertView("https://example.com/promo", AppHost.nextStarted());
        main.findViewById(R.id.whatsApp).performClick();
        assertView("https://wa.me/620000000000", AppHost.nextStarted());

        main.findViewById(R.id.liveChat).performClick();
        Intent chat = AppHost.nextStarted();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        ChatWindowActivity window = AppHost.launch(ChatWindowActivity.class, chat);
        // The chat window's first content child is the WebView, and the chat settings travel as
        // query parameters of the URL it loaded.
        WebView web = (WebView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("12345678", url.getQueryParameter("license"));
        assertEquals("0", url.getQueryParameter("group"));
        assertEquals(main.getString(R.string.app_name) + " (Mobile App)", url.getQueryParameter("referrer"));

        // Timer threads are counted before closing, because closing MainActivity must end exactly
        // one of them, the banner's timer.
        long timers = AppHost.threads(AppHost.TIMER);
        AppHost.close(main);
        assertTrue(AppHost.await(() -> AppHost.threads(AppHost.TIMER) == timers - 1));
    }

    @Test
    public void otherCountryNumberIsSavedButGetsNoBanner() throws Exception {
        // Signing out lets the second openMain sign in anew with the +1 number.
        FirebaseAuth.getInstance().signOut();
        MainActivity other = AppHost.openMain("+15551234567");

        String save = "POST /session?url_app=prediksi_bola_app_android&phone=";
        // Matches the save request whose query carries this number, whether or not the plus sign
        // is encoded.
        Predicate<String> saved = l -> l.startsWith(save) && l.contains("15551234567");
        assertTrue(AppHost.await(() -> requests.stream().anyMatch(saved)));
        String sent = requests.stream().filter(saved).findFirst().get();
        // What follows the fixed prefix is the URL-encoded phone and the recorded status.
        // URLDecoder turns a bare plus into a space, so getting +15551234567 200 back means the
        // plus was sent encoded (%2B) and the server answered 200.
        assertEquals("+15551234567 200", URLDecoder.decode(sent.substring(save.length()), "UTF-8"));
        RecyclerView leagues = AppHost.fragmentView(other, LeagueListFragment.class).findViewById(R.id.leagueList);
        assertTrue(AppHost.await(() -> leagues.getChildCount() == 2));
        // The number is saved and the leagues load as usual, but the banner stays GONE.
        assertEquals(View.GONE, other.findViewById(R.id.bannerMain).getVisibility());
    }

    @Test
    public void leaguesTabShowsTheConfiguredLeaguesAndOpensTheirMatches() {
        RecyclerView grid = AppHost.fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        assertTrue(AppHost.await(() -> grid.getChildCount() == 2));
        // The leagues grid has three columns, unlike the two in LeagueFragment.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Exactly one request per country: England and Indonesia each appear once in the log.
        assertEquals(1, requests.stream().filter("GET /leagues/country/England 200"::equals).count());
        assertEquals(1, requests.stream().filter("GET /leagues/country/Indonesia 200"::equals).count());

        Map<String, League> opened = new HashMap<>();
        Map<String, ImageView> logos = new HashMap<>();
        // Each card shows its season dates and, when clicked, starts MatchesActivity with the
        // League as a serializable extra. Leagues and logo views are keyed by name because the
        // card order is not asserted.
        for (int i = 0; i < 2; i++) {
            View card = grid.getChildAt(i);
            assertEquals("Start: 2020-09-12", ((TextView) card.findViewById(R.id.leagueSeasonStart)).getText().toString());
            assertEquals("End: 2021-05-23", ((TextView) card.findViewById(R.id.leagueSeasonEnd)).getText().toString());
            card.performClick();
            Intent matches = AppHost.nextStarted();
            assertEquals(MatchesActivity.class.getName(), matches.getComponent().getClassName());
            League league = (League) matches.getSerializableExtra("league");
            opened.put(league.getName(), league);
            logos.put(league.getName(), card.findViewById(R.id.leagueImage));
        }
        assertEquals("http://127.0.0.1:8765/images/logo.png", opened.get("Premier League").getLogo());
        assertEquals("http://127.0.0.1:8765/images/league.svg", opened.get("Liga 1").getLogo());
        // Liga 1's logo is an SVG, which ends up in the ImageView as a PictureDrawable once
        // loaded.
        assertTrue(AppHost.await(() -> logos.get("Liga 1").getDrawable() instanceof PictureDrawable));
        // GlideUtil.with hands back the app's own AppRequestManager type.
        assertTrue(GlideUtil.with(main) instanceof AppRequestManager);
    }

    @Test
    public void anEmptyOrFailedCountryReplyStillLetsTheOtherLeaguesShow() throws Exception {
        View tab = AppHost.fragmentView(main, LeagueListFragment.class);
        RecyclerView grid = tab.findViewById(R.id.leagueList);
        assertTrue(AppHost.await(() -> grid.getChildCount() == 2));
        // Three leagues replace the configured two: England returns data, Nowhere replies 200 with
        // an empty result and Gone replies 404.
        ApiConfig.setRequiredLeagues("[{\"name\":\"Premier League\",\"country\":\"England\",\"icon\":\"\"},"
                + "{\"name\":\"Liga 1\",\"country\":\"Nowhere\",\"icon\":\"\"},"
                + "{\"name\":\"Liga 2\",\"country\":\"Gone\",\"icon\":\"\"}]");
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swiper);
        // The refresh must send all three requests and still stop refreshing, even though two of
        // them come back empty or failed.
        AppHost.pull(swipe);
        assertTrue(AppHost.await(() -> requests.contains("GET /leagues/country/Nowhere 200")
                && requests.contains("GET /leagues/country/England 200")
                && requests.contains("GET /leagues/country/Gone 404") && !swipe.isRefreshing()));
        // Only Premier League is left, so the single card opens it.
        assertTrue(AppHost.await(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();
        assertEquals("Premier League", ((League) AppHost.nextStarted().getSerializableExtra("league")).getName());
    }

    /**
     * Checks that an outgoing intent is a VIEW intent for the given URL.
     */
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
