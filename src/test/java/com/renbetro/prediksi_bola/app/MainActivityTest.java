package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.Splash;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppHost.serve();
        Splash splash = AppHost.start("+628123456789");
        main = AppHost.launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void showsFourTabsAndTheLeagues() {
        TabLayout tabs = main.findViewById(R.id.smartTabs);
        assertEquals(4, tabs.getTabCount());
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabName);
        assertEquals(main.getString(R.string.leagues), first.getText().toString());

        RecyclerView leagues = AppHost.fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        assertTrue(AppHost.await(() -> leagues.getAdapter() != null && leagues.getAdapter().getItemCount() == 2));
        ViewPager2 pager = main.findViewById(R.id.viewPagerContainer);
        assertEquals(0, pager.getCurrentItem());
        View banner = main.findViewById(R.id.bannerMain);
        assertTrue(AppHost.await(() -> banner.getVisibility() == View.VISIBLE));
    }
}
