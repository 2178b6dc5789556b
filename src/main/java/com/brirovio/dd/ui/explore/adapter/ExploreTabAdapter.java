/*
 * Feeds a tab pager from a fragment list and a parallel title array, both read by the same page
 * position.
 */
package com.brirovio.dd.ui.explore.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ExploreTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<? extends Fragment> fragments;

    public ExploreTabAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments){
        super(fm);
        this.titles=titles;
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        // The count follows the fragment list alone, so the title array needs at least as many
        // entries or getPageTitle goes out of bounds.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
