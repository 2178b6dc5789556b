/*
 * Feeds a tab pager where page i shows fragments.get(i) under titles[i]. The page count comes only
 * from titles. The fragments list must hold at least that many entries, or getItem throws
 * IndexOutOfBoundsException.
 */
package com.brirovio.dd.ui.home.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brirovio.dd.ui.home.fragment.BaseLiveFragment;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<BaseLiveFragment> fragments;

    public HomeTabAdapter(FragmentManager fm, String[] titles, List<BaseLiveFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Fragments beyond titles.length are never requested.
        return titles.length;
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
