/*
 * Supplies the two pages of a contacts pager for one userId: position 0 is a follow list and
 * position 1 is a fans list. The page count and the tab titles both come from the titles array.
 */
package com.brirovio.dd.ui.me.info.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brirovio.dd.ui.me.info.fragment.FansFragment;
import com.brirovio.dd.ui.me.info.fragment.FollowFragment;

public class ContactTabAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private long userId;

    public ContactTabAdapter(FragmentManager fm, String[] titles, long userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so building a new instance on each call is expected.
        switch (position) {
            case 0:
                fragment = FollowFragment.newInstance(userId);
                break;
            case 1:
                fragment = FansFragment.newInstance(userId);
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
