package com.renbetro.prediksi_bola.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;
import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.activities.Splash;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;

import data.League;

import dataserver.DataServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Plays the host's part for the tests and the start command: the local data server on stubs/data
 * at the port the remote config defaults name, the start through Splash, and the wait for
 * replies, which arrive on the main looper.
 */
public final class AppHost {

    public static final int PORT = 8765;
    /** Thread classes of a Volley queue (four a queue) and of a java.util.Timer. */
    public static final String DISPATCHER = "com.android.volley.NetworkDispatcher", TIMER = "java.util.TimerThread";
    private static final Map<Activity, ActivityController<?>> launched = new HashMap<>();
    private static final Duration FRAME = Duration.ofMillis(16);
    private static DataServer server;
    private static volatile List<String> requests;

    private AppHost() {
    }

    /** Starts the data server once per JVM; a second sandbox finds the port already served. */
    public static synchronized void serve() throws IOException {
        if (server != null) return;
        try {
            server = DataServer.start(new File("stubs/data"), PORT);
        } catch (BindException alreadyServed) {
            // served by the server a former sandbox started in this JVM
        }
    }

    /**
     * Frames run only as the looper's clock advances, one a step: the app's endless animations
     * (the live chat bounce, the refresh spinners) would otherwise never let the looper idle.
     */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper a frame at a time until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the app from its launcher activity. With a phone number and no kept user it signs
     * in on the stand-in sign-in screen with that number; with a kept user it goes straight on.
     * Returns Splash once it has applied the settings and asked for MainActivity.
     */
    public static Splash start(String phone) {
        pauseFrames();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
            PhoneSignInActivity screen = Robolectric.buildActivity(PhoneSignInActivity.class, signIn).setup().get();
            ((EditText) screen.findViewById(PhoneSignInActivity.PHONE_FIELD_ID)).setText(phone);
            screen.findViewById(PhoneSignInActivity.SIGN_IN_BUTTON_ID).performClick();
            shadowOf(splash).receiveResult(signIn, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    /**
     * Starts the app with that number and launches the MainActivity Splash asked for; the intents
     * started on the way, such as the sign-in screen's, are consumed.
     */
    public static MainActivity openMain(String phone) {
        Intent main = shadowOf(start(phone)).getNextStartedActivity();
        while (nextStarted() != null) {
        }
        return launch(MainActivity.class, main);
    }

    /** Launches the activity Splash or a screen asked for, as the host would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        pauseFrames();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.put(controller.get(), controller);
        return controller.get();
    }

    /** Closes a launched activity for good, as the host does when the user leaves it. */
    public static void close(Activity activity) {
        launched.remove(activity).pause().stop().destroy();
    }

    /** The number of live threads of the named class, e.g. DISPATCHER or TIMER. */
    public static long threads(String type) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals(type)).count();
    }

    /** Keeps a signed-in user, as a former start would have. */
    public static void keepUser(String phone) {
        FirebaseAuth.getInstance().signInWithPhoneNumber(phone);
    }

    /** The view of the activity's fragment of the given type once the pager has created it. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        await(() -> (found[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null && found[0].getView() != null);
        return found[0].requireView();
    }

    /**
     * Starts the app, taps the card of the named league on the Leagues tab and launches the
     * matches screen the tap asked for.
     */
    public static MatchesActivity openLeague(String name) {
        MainActivity main = openMain("+628123456789");
        RecyclerView grid = fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        await(() -> grid.getChildCount() == 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            Intent tapped = shadowOf(main).getNextStartedActivity();
            if (((League) tapped.getSerializableExtra("league")).getName().equals(name)) {
                return launch(MatchesActivity.class, tapped);
            }
        }
        throw new AssertionError("no league card for " + name);
    }

    /**
     * Starts the app, opens the Premier League and launches the detail screen the tap on the
     * given row of its four fixtures asked for.
     */
    public static MatchDetailActivity openMatch(int fixtureRow) {
        MatchesActivity matches = openLeague("Premier League");
        RecyclerView fixtures = matches.findViewById(R.id.recyclerView);
        if (!await(() -> fixtures.getAdapter().getItemCount() == 4)) {
            throw new AssertionError("the Premier League shows no 4 fixtures");
        }
        row(fixtures, fixtureRow).performClick();
        return launch(MatchDetailActivity.class, shadowOf(matches).getNextStartedActivity());
    }

    /** The item view at the position once the list, scrolled there, has bound its holder. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        if (!await(() -> list.findViewHolderForAdapterPosition(position) != null)) {
            throw new AssertionError("no holder for position " + position);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with the given id below the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The pull gesture's end: the spinner's animation, which calls the listener, never ends without drawing. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The request lines the data server prints from now on, e.g. "GET /videos/highlights 200". */
    public static synchronized List<String> recordRequests() {
        if (requests == null) {
            System.setOut(new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    requests.add(line);
                    super.println(line);
                }
            });
        }
        requests = new CopyOnWriteArrayList<>();
        return requests;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
