/*
 * Serves a fixed set of fragments and their tab titles to a pager by position, pairing titles[i]
 * with fragments.get(i).
 */
package com.brirovio.dd.ui.me.vip.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VipTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;


    @Override
    public int getCount() {
        // The page count comes only from titles, so the fragment list needs at least as many
        // entries or getItem throws for the last positions.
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

    public VipTabAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
}
