/*
 * Binds SubRankFragment's pager and segment tab to views found under the given root, and forwards
 * each page selection to the fragment's onPageChange. The constructor looks up both views and
 * fails if either is missing or has another type. It keeps the pager and its listener so that
 * unbind can detach that listener and clear the fragment's fields. unbind may run only once.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.brirovio.dd.R;

public class SubRankFragment_ViewBinding implements Unbinder {
  private SubRankFragment target;
  /**
   * Kept so that unbind can still reach the pager after it has already cleared the fragment's own
   * mPagerVpr field.
   */
  private View pagerView;
  private ViewPager.OnPageChangeListener pageChangeListener;

  @UiThread
  public SubRankFragment_ViewBinding(SubRankFragment target, View source) {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.sub_rank_vpr_pager, "field 'mPagerVpr' and method "
        + "'onPageChange'");
    target.mPagerVpr = Utils.castView(view, R.id.sub_rank_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected reacts; the two scroll callbacks are left empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.subRankTab = Utils.findRequiredViewAsType(source, R.id.sub_rank_tab, "field 'subRankTab'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubRankFragment target = this.target;
    // A second unbind throws here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerVpr = null;
    target.subRankTab = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
  }
}
