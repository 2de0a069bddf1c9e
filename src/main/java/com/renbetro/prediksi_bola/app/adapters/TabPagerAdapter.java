/*
 * Feeds a ViewPager2 from a list of title and fragment pairs: createFragment returns the fragment
 * of the pair at a position, getTitle returns its title, and the page count is the list's size.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStateAdapter {

    private final List<Pair<String, Fragment>> titledFragments;

    public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Pair<String, Fragment>> titledFragments) {
        super(fragmentActivity);
        this.titledFragments = titledFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already stored in the list rather than creating a new one, so every
        // request for this position gets the same Fragment object.
        return titledFragments.get(position).second;
    }

    public String getTitle(int position) {
        return titledFragments.get(position).first;
    }

    @Override
    public int getItemCount() {
        return titledFragments.size();
    }
}
