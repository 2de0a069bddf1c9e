/*
 * Shows one match that arrives in the intent as the serializable "match": team names, scores, a
 * half-time and full-time line, stadium, referee, time, status and logos. Below them is a
 * four-page tab pager whose pages all receive the match; three of them also get a URL built from
 * ApiConfig plus the match id and a "view" index. Fields that hold the literal text "null" cause
 * their views to be hidden or replaced. The share button checks for storage permission on API 23
 * and above and asks for it when it is missing; onRequestPermissionsResult then shows a toast or
 * offers a way into the app settings.
 */
package com.renbetro.prediksi_bola.app.activities;

import data.ApiConfig;
import data.MatchInfo;
import data.TeamInfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.TabPagerAdapter;
import com.renbetro.prediksi_bola.app.fragments.MatchDetailFragment;
import com.renbetro.prediksi_bola.app.fragments.PredictionFragment;
import com.renbetro.prediksi_bola.app.utils.ShareUtils;
import com.renbetro.prediksi_bola.app.utils.SvgRequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailActivity extends AppCompatActivity {
    /**
     * Stays null when onCreate exits early for a missing match, which is why onBackPressed checks
     * it.
     */
    private ViewPager2 detailsPager;
    /**
     * Stays null on the same early exit; onRequestPermissionsResult checks it before building a
     * Snackbar.
     */
    private LinearLayoutCompat parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);

        // disable screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // get the match object from the intent
        MatchInfo match = (MatchInfo) getIntent().getSerializableExtra("match");
        // The check runs before any view lookup, so on this path the fields stay null.
        if (match == null) {
            // no match object was passed, report it and go back
            FirebaseCrashlytics.getInstance().recordException(new Exception("Match object went null"));
            Toast.makeText(MatchDetailActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            // detailsPager is still null here, so onBackPressed goes to super and the activity
            // closes.
            onBackPressed();
            return;
        }
        parentLayout = findViewById(R.id.parentView);
        Toolbar detailToolbar = findViewById(R.id.toolbar);
        detailToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        detailToolbar.setNavigationOnClickListener(this::navigateBack);
        detailsPager = findViewById(R.id.detailsTab);
        TabLayout tabLayout = findViewById(R.id.smartTabs);
        TextView firstTeamName = findViewById(R.id.firstTeamName);
        TextView secondTeamName = findViewById(R.id.secondTeamName);
        TextView firstTeamScore = findViewById(R.id.firstTeamScore);
        TextView secondTeamScore = findViewById(R.id.secondTeamScore);
        TextView matchScoreTime = findViewById(R.id.timeScore);
        TextView matchStadium = findViewById(R.id.stadiumTxt);
        TextView matchReferee = findViewById(R.id.refereeTxt);
        TextView matchTime = findViewById(R.id.matchTime);
        TextView matchStatus = findViewById(R.id.matchStatus);

        AppCompatImageView firstTeamLogo = findViewById(R.id.firstTeamLogo);
        AppCompatImageView secondTeamLogo = findViewById(R.id.secondTeamLogo);

        // change teams name and score
        TeamInfo firstTeam = match.getHomeTeam();
        TeamInfo secondTeam = match.getAwayTeam();
        firstTeamName.setText(firstTeam.getName());
        secondTeamName.setText(secondTeam.getName());
        String score1 = firstTeam.getScore();
        String score2 = secondTeam.getScore();
        // If no score line is built, the value stays null and setText(null) leaves the view empty.
        String scoreTime = null;
        // if we have first half score, the show it
        if (!match.getHalfTimeScore().equalsIgnoreCase("null")) {
            // Example: a half-time score "1-0" and a full-time score "2-1" give "HT : 1-0 | FT :
            // 2-1"; with only the full-time score the text is "FT : 2-1".
            scoreTime = "HT : " + match.getHalfTimeScore();
        }
        // check if we have full time score, then check if we have first half score
        // then append the full time to the scoreTime string
        if (!match.getFullTimeScore().equalsIgnoreCase("null")) {
            if (scoreTime != null) scoreTime += " | FT : " + match.getFullTimeScore();
            else scoreTime = "FT : " + match.getFullTimeScore();
        }
        matchScoreTime.setText(scoreTime);
        // check if we have score of each team
        if (firstTeam.getScore().equalsIgnoreCase("null") || secondTeam.getScore().equalsIgnoreCase("null")) {
            // we have no score of each team, so let's no show score time of each team
            matchScoreTime.setText(null);
            matchScoreTime.setVisibility(View.GONE);
            score1 = "?";
            score2 = "?";
        }
        // hide referee name if not available
        if (match.getReferee().equalsIgnoreCase("null")) {
            matchReferee.setText(null);
            matchReferee.setVisibility(View.GONE);
        }
        // hide stadium name if not available
        if (match.getStadium().equalsIgnoreCase("null")) {
            matchStadium.setText(null);
            matchStadium.setVisibility(View.GONE);
        }

        firstTeamScore.setText(score1);
        secondTeamScore.setText(score2);
        // This and the referee line below set text even on views hidden above. Those views stay
        // GONE, so "null" or "Ref. null" is never visible.
        matchStadium.setText(match.getStadium());
        matchTime.setText(match.getMatchTime());
        matchStatus.setText(match.getMatchStatus());
        matchReferee.setText("Ref. " + match.getReferee());

        // Load the logo image to the logo view
        if (match.getHomeTeam().getLogo().endsWith(".svg")) {
            Glide.with(this)
                    .as(PictureDrawable.class)
                    .apply(new SvgRequestOptions())
                    .load(match.getHomeTeam().getLogo())
                    .into(firstTeamLogo);
        } else {
            Glide.with(this)
                    .load(match.getHomeTeam().getLogo())
                    .placeholder(R.drawable.app_logo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(firstTeamLogo);
        }
        if (match.getAwayTeam().getLogo().endsWith(".svg")) {
            Glide.with(this)
                    .as(PictureDrawable.class)
                    .apply(new SvgRequestOptions())
                    .load(match.getAwayTeam().getLogo())
                    .into(secondTeamLogo);
        } else {
            Glide.with(this)
                    .load(match.getAwayTeam().getLogo())
                    .placeholder(R.drawable.app_logo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(secondTeamLogo);
        }
        // construct the fragments
        Fragment predictFragment = new PredictionFragment();
        // this bundle is for prediction fragment
        Bundle predictBundle = new Bundle();
        // this bundle is for timeline fragment
        Bundle timelineBundle = new Bundle();
        // this bundle is for lineup fragment
        Bundle lineupBundle = new Bundle();
        // this bundle is for statistics fragment
        Bundle statsBundle = new Bundle();

        // construct the fragments
        Fragment timelineFragment = new MatchDetailFragment();
        // All three detail pages use the same fragment class and differ only by the "url" and
        // "view" arguments set below (0 for timeline, 1 for lineup, 2 for statistics).
        Fragment lineupFragment = new MatchDetailFragment();
        Fragment statisticsFragment = new MatchDetailFragment();

        // create fragment bundles
        timelineBundle.putString("url", ApiConfig.getTimelineUrl() + match.getMatchId());
        timelineBundle.putInt("view", 0);
        timelineBundle.putSerializable("match", match);
        lineupBundle.putString("url", ApiConfig.getLineupUrl() + match.getMatchId());
        lineupBundle.putInt("view", 1);
        lineupBundle.putSerializable("match", match);
        statsBundle.putString("url", ApiConfig.getStatisticsUrl() + match.getMatchId());
        statsBundle.putInt("view", 2);
        statsBundle.putSerializable("match", match);
        // The prediction page gets only the match, with no url or view argument.
        predictBundle.putSerializable("match", match);

        // set fragment arguments
        timelineFragment.setArguments(timelineBundle);
        lineupFragment.setArguments(lineupBundle);
        statisticsFragment.setArguments(statsBundle);
        predictFragment.setArguments(predictBundle);
        // build the page list for the view pager
        List<Pair<String, Fragment>> fragments = new ArrayList<>();
        // fragments are added in the order of their tab positions
        fragments.add(new Pair<>(getString(R.string.prediction), predictFragment));
        fragments.add(new Pair<>(getString(R.string.timeline), timelineFragment));
        fragments.add(new Pair<>(getString(R.string.lineup), lineupFragment));
        fragments.add(new Pair<>(getString(R.string.statistic), statisticsFragment));
        // prepare the adapter
        TabPagerAdapter adapter = new TabPagerAdapter(this, fragments);
        // set the view pager adapter, now it's ready to construct items
        detailsPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        detailsPager.setOffscreenPageLimit(3);
        // register the tab layout to the view pager
        new TabLayoutMediator(tabLayout, detailsPager, (tab, position) -> {
            setTabTitle(adapter, tab, position);
        }).attach();

        // setup share button listener
        findViewById(R.id.shareBtn).setOnClickListener(view -> {
            shareMatch(firstTeam, secondTeam, view);
        });
    }

    private void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * Titles come from the same adapter that holds the pages, so tab labels always match the
     * fragment order.
     */
    private static void setTabTitle(TabPagerAdapter adapter, TabLayout.Tab tab, int position) {
        tab.setText(adapter.getTitle(position));
    }

    private void shareMatch(TeamInfo team1, TeamInfo team2, View v) {
        // Example: "Arsenal vs Chelsea\n" followed by the app name and " download for FREE!\n".
        String shareText = team1.getName() + " vs " + team2.getName()
                + "\n" + getString(R.string.app_name) + " download for FREE!\n";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing, this only asks for it and returns without sharing. The
            // user has to tap share again after granting it.
            if (ContextCompat.checkSelfPermission
                    (this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requesting permissions from a destroyed activity is skipped.
                if (isDestroyed()) return;
                // From Q onward only read access is requested; older versions also ask for write
                // access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 0);
                } else {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 0);
                }
            } else {
                // let's share the text to public
                ShareUtils.shareText(shareText, parentLayout);
            }
        } else {
            // Before API 23 permissions are granted at install time, so sharing happens directly.
            ShareUtils.shareText(shareText, parentLayout);
        }
    }

    // this method will open application settings screen
    private void openAppSettings(View v) {
        // Starting the settings screen is skipped when the activity is closing, for example when
        // the Snackbar action fires late.
        if (!isDestroyed() && !isFinishing()) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package name is written out rather than taken from getPackageName(), so it must
            // match the installed application id or the wrong settings page opens.
            intent.setData(Uri.fromParts("package", "com.renbetro.prediksi_bola.app", null));
            // Opens settings as its own task, separate from this activity's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is ignored. On versions that ask for
        // both read and write access, a granted read permission is enough to show the approval
        // toast.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.approve, Toast.LENGTH_LONG).show();
        } else {
            // check if parent layout is not null, to prevent from crashes
            if (parentLayout != null) {
                // ask for settings intent
                Snackbar.make(parentLayout, R.string.denied, Snackbar.LENGTH_LONG)
                        .setAction("SETTINGS", this::openAppSettings).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers the early exit in onCreate. Otherwise the first back press from a
        // later tab returns to the prediction tab.
        if (detailsPager != null && detailsPager.getCurrentItem() != 0) detailsPager.setCurrentItem(0, true);
        else super.onBackPressed();
    }
}
