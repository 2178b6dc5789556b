/*
 * Supplies a fixed array of fragments to a ViewPager, one page per element in array order.
 */
package com.brirovio.dd.ui.me.account.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LiveTimeRevenueTabAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public LiveTimeRevenueTabAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // Keeps the caller's array itself, so the page count is always that array's length.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager holds no fragment for this page yet.
        return fragments[position];
    }
}
