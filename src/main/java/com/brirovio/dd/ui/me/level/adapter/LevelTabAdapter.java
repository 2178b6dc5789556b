/*
 * Pager adapter that serves a fixed list of fragments and the matching tab titles by position.
 */
package com.brirovio.dd.ui.me.level.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LevelTabAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    private List<String> titles;

    public LevelTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles){
        super(fm);

        this.fragments = fragments;
        this.titles = titles;
    }



    @Override
    public int getCount(){
        // The page count comes from the fragment list alone, so titles needs an entry for every
        // fragment index.
        return fragments.size();
    }


    @Override
    public Fragment getItem(int position){
        return fragments.get(position);

    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
