/*
 * Robolectric tests of the video news tab. start records requests, serves the backend, opens
 * MainActivity and waits for three laid-out videos. The tests then tap a video into
 * FullScreenVideo and drive its YouTube player listener by hand with a proxy player. They also
 * retry a video whose embed lookup fails, open ChannelActivity from each channel tag, and pull to
 * refresh while counting dispatcher threads. Requests are compared as method, path and status
 * strings such as "GET /videos/highlights 200", so a retry is proven by counting two identical
 * entries.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lujun.androidtagview.TagContainerLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.renbetro.prediksi_bola.app.activities.ChannelActivity;
import com.renbetro.prediksi_bola.app.activities.FullScreenVideo;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.fragments.NewsVideoFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoFragmentTest {

    /**
     * The refresh test expects two highlights requests, the first from the initial load, so
     * recording starts before serve and openMain.
     */
    private List<String> requests;
    private RecyclerView videos;
    private TagContainerLayout tags;

    @Before
    public void start() throws Exception {
        requests = AppHost.recordRequests();
        AppHost.serve();
        MainActivity main = AppHost.openMain("+628123456789");
        View page = AppHost.fragmentView(main, NewsVideoFragment.class);
        videos = page.findViewById(R.id.newsVideoList);
        tags = page.findViewById(R.id.tagView);
        // Requiring laid-out children as well as three items means row views exist before the
        // tests read or click them.
        assertTrue(AppHost.await(() -> videos.getAdapter().getItemCount() == 3 && videos.getChildCount() > 0));
    }

    @Test
    public void videosAndTagsShowAndAVideoTapPlaysItsEmbed() {
        assertEquals("Harlow & Kingsfield: all the chances", AppHost.text(AppHost.row(videos, 1), R.id.postTitle));
        // One TagView per channel name, in the order the feed gives them.
        assertEquals(2, tags.getChildCount());
        assertEquals("Liga Highlights", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Classic Goals", ((TextView) tags.getChildAt(1)).getText().toString());

        AppHost.row(videos, 0).performClick();
        FullScreenVideo player = AppHost.launch(FullScreenVideo.class, AppHost.nextStarted());
        // The player view wraps the WebViewYouTubePlayer somewhere inside its tree, so find
        // searches for it.
        WebViewYouTubePlayer web = find(player.findViewById(R.id.youtube_player_view));
        // Selects the listener FullScreenVideo registered: its class name starts with the
        // activity's name, which covers nested and anonymous classes named Outer$1 and so on.
        Predicate<Object> ours = l -> l.getClass().getName().startsWith(FullScreenVideo.class.getName());
        assertTrue(AppHost.await(() -> web.getListeners().stream().anyMatch(ours)));
        YouTubePlayerListener listener = web.getListeners().stream().filter(ours).findFirst().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the web player and records each call as its method name
        // plus argument list; the ternary yields null either way, which is what the void player
        // methods expect.
        listener.onReady((YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : Arrays.asList(args))) ? null : null));
        // onReady must load the embed's video from 0.0 seconds and then call play, in that order,
        // with no other player calls.
        assertEquals(Arrays.asList("loadVideo[aBcDeFgHiJ1, 0.0]", "play"), calls);
        // An empty log and a GONE spinner mark the success path; the failing path below leaves the
        // spinner INVISIBLE instead.
        assertEquals("", AppHost.text(player.getWindow().getDecorView(), R.id.logTxt));
        assertEquals(View.GONE, player.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void videoWithoutEmbedOffersTapToRetry() {
        // The second video's embed lookup answers 404.
        AppHost.row(videos, 1).performClick();
        FullScreenVideo player = AppHost.launch(FullScreenVideo.class, AppHost.nextStarted());
        TextView log = player.findViewById(R.id.logTxt);
        assertTrue(AppHost.await(() -> log.getText().length() > 0));
        assertEquals(player.getString(R.string.somethingWrong), log.getText().toString());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progressView).getVisibility());
        // Tapping the error text retries, so the same failing embed request appears twice: the
        // first load plus the retry.
        log.performClick();
        assertTrue(AppHost.await(() -> requests.stream().filter("POST /videos/embed/v2 404"::equals).count() == 2));
    }

    @Test
    public void channelTagsOpenTheChannelsVideosOrItsErrorWithPullToRetry() throws Exception {
        // The first tag opens a channel whose video list has two entries.
        tags.getChildAt(0).performClick();
        RecyclerView list = AppHost.launch(ChannelActivity.class, AppHost.nextStarted()).findViewById(R.id.recyclerView);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Liga Highlights: best saves", AppHost.text(AppHost.row(list, 1), R.id.postTitle));

        // The second tag's channel lookup answers 404; its error text asks for a pull, and one
        // pull sends the request a second time.
        tags.getChildAt(1).performClick();
        ChannelActivity ch2 = AppHost.launch(ChannelActivity.class, AppHost.nextStarted());
        TextView log = ch2.findViewById(R.id.logTxt);
        assertTrue(AppHost.await(() -> log.getText().length() > 0));
        assertEquals(ch2.getString(R.string.pullToRetry), log.getText().toString());
        AppHost.pull(ch2.findViewById(R.id.swiper));
        assertTrue(AppHost.await(() -> requests.stream().filter("POST /videos/channel/ch2 404"::equals).count() == 2));
    }

    @Test
    public void pullToRefreshShowsTheVideosOnceWithTheirHeaderOnTheSameQueue() throws Exception {
        // Equal dispatcher thread counts before and after show that the refresh reuses the
        // existing queue instead of starting a new one.
        long dispatchers = AppHost.threads(AppHost.DISPATCHER);
        AppHost.pull((SwipeRefreshLayout) videos.getParent());
        // Two highlights requests mean the initial load plus the refresh; position 0 must be bound
        // so that its header can be read.
        assertTrue(AppHost.await(() -> requests.stream().filter("GET /videos/highlights 200"::equals).count() == 2
                && videos.getAdapter().getItemCount() == 3 && videos.findViewHolderForAdapterPosition(0) != null));
        assertEquals("Latest Videos", AppHost.text(AppHost.row(videos, 0), R.id.labelHead));
        assertEquals(dispatchers, AppHost.threads(AppHost.DISPATCHER));
    }

    /**
     * Depth-first search that returns the first WebViewYouTubePlayer in the subtree, or null; the
     * loop condition re-checks instanceof ViewGroup, so a leaf view runs no iterations.
     */
    private static WebViewYouTubePlayer find(View view) {
        if (view instanceof WebViewYouTubePlayer) return (WebViewYouTubePlayer) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebViewYouTubePlayer found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
