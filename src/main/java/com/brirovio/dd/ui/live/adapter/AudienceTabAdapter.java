/*
 * Supplies a pager with fragments and tab titles taken from two parallel lists by position. The
 * page count comes from the fragment list alone, so the titles list needs at least that many
 * entries or getPageTitle throws.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AudienceTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public AudienceTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String>
            titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance on each call rather than creating a new fragment.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
