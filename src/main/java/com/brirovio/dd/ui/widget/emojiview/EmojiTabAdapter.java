/*
 * Pager adapter serving the fragment list supplied by EmojiView, one fragment per emoji page. The
 * list is kept by reference, so the page count is its size at the moment the pager asks.
 */
package com.brirovio.dd.ui.widget.emojiview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EmojiTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public EmojiTabAdapter(FragmentManager fm,
                           List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
