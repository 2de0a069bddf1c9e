/*
 * Builds the home screen: a four-page tab pager, a bouncing live-chat button, a WhatsApp link and
 * a banner that changes on a timer. onCreate fills the pager, attaches the tabs, starts the chat
 * animation loop and the banner timer, and then, only when a Firebase user is signed in, posts
 * that user's phone number to a URL from ApiConfig. The banner timer's background thread and the
 * UI thread share bannerIndex and bannerView. onDestroy cancels the timer. Back navigation returns
 * to the first tab before the activity is left.
 */
package com.renbetro.prediksi_bola.app.activities;

import data.ApiConfig;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.TabPagerAdapter;
import com.renbetro.prediksi_bola.app.fragments.NewsVideoFragment;
import com.renbetro.prediksi_bola.app.fragments.LeagueFragment;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;
import com.renbetro.prediksi_bola.app.fragments.NewsFragment;
import com.renbetro.prediksi_bola.app.inappchat.ChatWindowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Also read by onBackPressed to decide between switching tabs and leaving the activity.
     */
    private ViewPager2 pager;
    /**
     * May be null if the layout lacks the view, so showBanner checks it before each use.
     */
    private AppCompatImageView bannerView;
    // index of the banner that is shown next
    private int bannerIndex = 0;
    // rotates the banner until the activity is destroyed
    private Timer bannerTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // disable screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        pager = findViewById(R.id.viewPagerContainer);
        bannerView = findViewById(R.id.bannerMain);
        TabLayout tabLayout = findViewById(R.id.smartTabs);

        // construct fragment list
        List<Pair<String, Fragment>> fragments = new ArrayList<>();
        fragments.add(new Pair<>(getResources().getString(R.string.leagues), new LeagueListFragment()));
        fragments.add(new Pair<>(getResources().getString(R.string.compare), new LeagueFragment()));
        fragments.add(new Pair<>(getResources().getString(R.string.berita), new NewsFragment()));
        fragments.add(new Pair<>(getResources().getString(R.string.videos), new NewsVideoFragment()));
        // construct adapter
        TabPagerAdapter adapter = new TabPagerAdapter(this, fragments);
        // set adapter to view pager
        pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within reach of the current one, so tab
        // switches do not rebuild fragments.
        pager.setOffscreenPageLimit(3);
        // register the tab layout to view pager
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> {
            LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
            // Inflated without attaching to the TabLayout, because setCustomView below is what
            // places it into the tab.
            FrameLayout tabView = (FrameLayout) inflater.inflate(R.layout.main_custom_tab_text, tabLayout, false);
            AppCompatTextView mTabName = tabView.findViewById(R.id.tabName);
            mTabName.setText(adapter.getTitle(position));
            // Positions must follow the order of the fragments list above; a position outside 0 to
            // 3 gets a title but no icon.
            switch (position) {
                case 0:
                    mTabName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(MainActivity.this, R.drawable.ic_chart), null, null, null);
                    break;
                case 1:
                    mTabName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(MainActivity.this, R.drawable.ic_statistic), null, null, null);
                    break;
                case 2:
                    mTabName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(MainActivity.this, R.drawable.ic_rss_feed), null, null, null);
                    break;
                case 3:
                    mTabName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(MainActivity.this, R.drawable.ic_video_library), null, null, null);
                    break;
            }
            // The padding value is in pixels, not dp, so the gap between icon and title varies
            // with screen density.
            mTabName.setCompoundDrawablePadding(20);
            tab.setCustomView(tabView);
        }).attach();

        // setup listener for chat button
        findViewById(R.id.liveChat).setOnClickListener(this::onLiveChatClick);
        // setup listener for whatsapp button
        findViewById(R.id.whatsApp).setOnClickListener(this::openWhatsApp);
        // start the animation
        startLiveChatAnimation();
        // start banner timer and rotation
        startBannerRotation();
        // Anonymous users skip the phone-number request. Nothing else in onCreate comes after it,
        // so returning here loses no setup.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return;
        }
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        // The query text is appended directly, so the base URL must already end in "?" or "&".
        // Uri.encode escapes the phone number, so "+62..." is sent as "%2B62...". The body and
        // both listeners are null, so the response and any error are ignored.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, ApiConfig.getSavePhoneNumberUrl()
                + "url_app=prediksi_bola_app_android&phone=" + Uri.encode(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()),
                null, null, null);
        request.setShouldCache(false);
        // Together with setShouldCache(false), this makes sure the POST goes to the network and is
        // not answered from a cached response.
        mRequestQueue.getCache().clear();
        mRequestQueue.add(request);
    }

    private void startLiveChatAnimation() {
        // Waits 5000 ms and then bounces for 700 ms. The onEnd callback calls this method again,
        // so the bounce repeats about every 5.7 seconds.
        YoYo.with(Techniques.Bounce).delay(5000).duration(700).onEnd(this::onLiveChatAnimationEnd).playOn(findViewById(R.id.liveChat));
    }

    private void onLiveChatAnimationEnd(Animator animator) {
        startLiveChatAnimation();
    }

    private void onLiveChatClick(View view) {
        openChatWindow();
    }

    private void openWhatsApp(View v) {
        try {
            // If no installed app can open the URL, startActivity throws. The catch shows the
            // message, logs it and reports it instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.getWhatsAppUrl())));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Two layers of catching: the inner one handles a banner list that cannot be parsed as JSON,
     * and the outer one catches anything thrown by the two ApiConfig flag checks and reports it as
     * an invalid boolean.
     */
    private void startBannerRotation() {
        try {
            if (ApiConfig.isBannerEnabled() && ApiConfig.isBannerAllowed()) {
                try {
                    JSONArray banners = new JSONArray(ApiConfig.getBanners());
                    // An empty list creates no timer, so bannerTimer stays null; onDestroy checks
                    // for that.
                    if (banners.length() > 0) {
                        bannerTimer = new Timer();
                        // The task runs on the Timer's own thread, first right away and then every
                        // 20000 ms, so it must not touch views directly.
                        bannerTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                // Wrap-around example with 3 banners: ticks use indexes 0, 1 and
                                // 2, then the index reaches 3, which equals the length, and it is
                                // reset to 0.
                                try {
                                    // check if our bannerIndex has reached the total banners count
                                    if (bannerIndex == banners.length()) {
                                        // this means that our bannerIndex has reach the end, reset the index to 0
                                        bannerIndex = 0;
                                    }
                                    // get the actual banner object in our banners
                                    JSONObject object = banners.getJSONObject(bannerIndex);
                                    // get actual banner url from this object
                                    String bannerUrl = object.getString("url");
                                    // get actual banner redirect url from this object
                                    final String redirectUrl = object.getString("redirect");
                                    // views may only be touched on the UI thread
                                    runOnUiThread(() -> showBanner(bannerUrl, redirectUrl));
                                } catch (JSONException e) {
                                    // A banner entry without "url" or "redirect" ends up here.
                                    // Nothing is shown for that tick and the next tick moves on to
                                    // the next banner.
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    // Skips the bad entry so the rotation does not get stuck on
                                    // it. An entry at the last index moves the index to the
                                    // length, and the next tick resets it.
                                    bannerIndex++;
                                }
                            }

                            // Runs on the UI thread through runOnUiThread. bannerIndex only
                            // advances after the load has been started, so a banner that failed to
                            // show is not counted.
                            private void showBanner(String bannerUrl, String redirectUrl) {
                                if (bannerView != null) {
                                    try {
                                        bannerView.setVisibility(View.VISIBLE);
                                        Glide.with(MainActivity.this)
                                                .load(bannerUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .into(bannerView);
                                        // Each tick replaces the click listener, so a tap always
                                        // opens the redirect of the banner currently shown.
                                        bannerView.setOnClickListener(v -> openRedirect(redirectUrl, v));
                                        bannerIndex++;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            private void openRedirect(String redirectUrl, View v) {
                                try {
                                    // A redirect that no app can handle shows a toast here instead
                                    // of crashing.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
                                } catch (Exception e) {
                                    Toast.makeText(MainActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 0, 20000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            // Any exception from the flag checks ends up here, and banner rotation is simply not
            // started.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Invalid boolean."));
        }
    }

    // this method opens the chat window activity
    private void openChatWindow() {
        // creating the intent for the chat window activity
        Intent chatWindow = new Intent(this, ChatWindowActivity.class);
        // set the group id as 0
        chatWindow.putExtra("KEY_GROUP_ID", "0");
        // set the licence number
        chatWindow.putExtra("KEY_LICENCE_NUMBER", ApiConfig.getLicenceNumber());
        // referrer name from the app name
        chatWindow.putExtra("referrer", getString(R.string.app_name) + " (Mobile App)");
        // start the activity
        startActivity(chatWindow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks. Without this the timer thread would keep running and posting banner
        // updates after the activity is gone.
        if (bannerTimer != null) bannerTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // The first back press from any other tab scrolls to the first tab; only a back press on
        // the first tab leaves.
        if (pager.getCurrentItem() != 0) pager.setCurrentItem(0, true);
        else super.onBackPressed();
    }
}
