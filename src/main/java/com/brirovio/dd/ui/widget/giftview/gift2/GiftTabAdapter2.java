/*
 * Serves a given list of fragments to a ViewPager, one page per entry in list order, with the
 * count and the items read straight from that list.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 礼物vp适配器
 */

public class GiftTabAdapter2 extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  public GiftTabAdapter2(@NonNull FragmentManager fm, List<Fragment> fragments) {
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
