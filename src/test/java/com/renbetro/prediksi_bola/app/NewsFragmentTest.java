/*
 * Robolectric tests of the news tab. Before each test, openTab serves the backend through AppHost,
 * opens MainActivity signed in, and waits until the tab's list holds three posts with rows laid
 * out. One test follows a post into BlogView and checks its toolbar, its trending list of other
 * posts, its web link and the table link inside its HTML body. Another chains BlogView screens
 * through the trending list until no other post is left. The third pulls to refresh twice: once
 * against the normal blog feed, and once against a feed that yields no readable post.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.renbetro.prediksi_bola.app.activities.BlogView;
import com.renbetro.prediksi_bola.app.activities.HtmlViewerActivity;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.fragments.NewsFragment;

import data.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Set fresh by openTab before every test; news is the RecyclerView inside NewsFragment's view,
     * shared by all three tests.
     */
    private MainActivity main;
    private RecyclerView news;

    @Before
    public void openTab() throws Exception {
        AppHost.serve();
        main = AppHost.openMain("+628123456789");
        news = AppHost.fragmentView(main, NewsFragment.class).findViewById(R.id.newsVideoList);
        // Checking getChildCount() as well as the adapter count means row views exist, not just
        // adapter data, so the tests can read and tap rows.
        assertTrue(AppHost.await(() -> news.getAdapter().getItemCount() == 3 && news.getChildCount() > 0));
    }

    /**
     * Taps a card's read button instead of the card itself, asserts the started Intent targets
     * BlogView, and launches that BlogView; the second test uses it to step from one post to the
     * next.
     */
    private static BlogView read(View card) {
        card.findViewById(R.id.readBtn).performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(BlogView.class.getName(), next.getComponent().getClassName());
        return AppHost.launch(BlogView.class, next);
    }

    @Test
    public void postOpensWithTheOthersTrendingItsLinkAndItsTable() {
        View first = AppHost.row(news, 0);
        assertEquals("Northbridge edge Eastmoor \u2013 2-1", AppHost.text(first, R.id.postTitle));
        assertEquals("Aug 16, 2020", AppHost.text(first, R.id.postTime));
        // Tapping the whole card also opens the post; here the Intent is launched without checking
        // its target class.
        first.performClick();
        BlogView blog = AppHost.launch(BlogView.class, AppHost.nextStarted());

        SubtitleCollapsingToolbarLayout bar = blog.findViewById(R.id.collapsingToolbar);
        assertEquals("Northbridge edge Eastmoor \u2013 2-1", bar.getTitle().toString());
        assertEquals("Posted: Aug 16, 2020", bar.getSubtitle().toString());
        RecyclerView trending = blog.findViewById(R.id.feedRecycler);
        // The feed has three posts and the opened one is left out, so two remain in the trending
        // list.
        assertEquals(2, trending.getAdapter().getItemCount());
        assertEquals("Harlow and Kingsfield share the points", AppHost.text(AppHost.row(trending, 0), R.id.postTitle));
        assertEquals(View.VISIBLE, blog.findViewById(R.id.othersTrending).getVisibility());

        blog.findViewById(R.id.visitWeb).performClick();
        Intent web = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/news/northbridge-edge-eastmoor", web.getDataString());

        TextView html = blog.findViewById(R.id.descriptionTxtV);
        Spanned content = (Spanned) html.getText();
        // The table is not drawn inline: the body holds a clickable "[Tap for table]" span, and
        // link > 0 shows it is found and not at the very start.
        int link = content.toString().indexOf("[Tap for table]");
        assertTrue(link > 0);
        // A zero-length range at the link's first character returns the ClickableSpan covering it;
        // clicking it must start HtmlViewerActivity with the table markup in the EXTRA_TABLE_HTML
        // extra.
        content.getSpans(link, link, ClickableSpan.class)[0].onClick(html);
        Intent table = AppHost.nextStarted();
        assertEquals(HtmlViewerActivity.class.getName(), table.getComponent().getClassName());
        String tableHtml = table.getStringExtra("EXTRA_TABLE_HTML");
        assertTrue(tableHtml.startsWith("<table><tr><th>Team</th>") && tableHtml.endsWith("</table>"));
    }

    @Test
    public void othersTrendingHiddenOnceEveryOtherPostWasOpened() {
        // Starts from the third post, whose trending list offers the other two; reading one of
        // them must finish the previous BlogView, so screens do not stack.
        AppHost.row(news, 2).performClick();
        BlogView blog = AppHost.launch(BlogView.class, AppHost.nextStarted());
        BlogView second = read(AppHost.row(blog.findViewById(R.id.feedRecycler), 0));
        assertTrue(blog.isFinishing());
        RecyclerView trending = second.findViewById(R.id.feedRecycler);
        // Both opened posts, the third and the one now shown, drop out, leaving one.
        assertEquals(1, trending.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, second.findViewById(R.id.othersTrending).getVisibility());

        BlogView last = read(AppHost.row(trending, 0));
        // With all three posts opened the list is empty, and the othersTrending heading is hidden
        // with GONE rather than left showing over nothing.
        assertEquals(0, ((RecyclerView) last.findViewById(R.id.feedRecycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, last.findViewById(R.id.othersTrending).getVisibility());
    }

    @Test
    public void refreshReplacesThePostsAndKeepsTheHeaderAndAnUnreadableReplyStopsTheSpinner() throws Exception {
        // The first row's header label is saved to check that a refresh rebuilds the list with the
        // same header.
        String label = AppHost.text(AppHost.row(news, 0), R.id.labelHead);
        SwipeRefreshLayout swipe = AppHost.fragmentView(main, NewsFragment.class).findViewById(R.id.swiper);
        AppHost.pull(swipe);
        assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
        assertEquals(3, news.getAdapter().getItemCount());
        assertEquals(label, AppHost.text(AppHost.row(news, 0), R.id.labelHead));

        // the video list: no post in it can be read
        ApiConfig.setBlogs(ApiConfig.getVideoUrl());
        // A refresh that cannot read any post must still end the spinner, and the count of 0 shows
        // the old three posts are cleared, not kept.
        AppHost.pull(swipe);
        assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
        assertEquals(0, news.getAdapter().getItemCount());
    }
}
