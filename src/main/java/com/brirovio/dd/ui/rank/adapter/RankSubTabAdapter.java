/*
 * Serves a fixed list of fragments to a ViewPager. The page count is the list size, and getItem
 * returns the stored instance at that position instead of creating a new one. The list is held by
 * reference.
 */
package com.brirovio.dd.ui.rank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankSubTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public RankSubTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
