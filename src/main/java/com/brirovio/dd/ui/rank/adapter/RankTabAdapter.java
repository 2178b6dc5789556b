/*
 * Serves a list of fragments to a ViewPager and supplies page titles from a parallel array, where
 * titles[i] labels fragments.get(i). The page count comes from the fragment list, so the array
 * needs at least that many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.brirovio.dd.ui.rank.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankTabAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<? extends Fragment> fragments;

    public RankTabAdapter(FragmentManager fm, String[] list, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = list;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the same fragment object is reused whenever the pager
        // asks for this position.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
