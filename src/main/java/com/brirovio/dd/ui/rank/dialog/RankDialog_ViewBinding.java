/*
 * Connects RankDialog's layout to its fields and to its page-change handler. The constructor looks
 * up the tab bar and the pager by id, stores them in the target's fields, and registers a listener
 * that forwards onPageSelected to onPageChange. unbind reverses these steps. It keeps sourceView
 * and pageListener so that the same listener instance can be removed, and a second call throws
 * because target is already null.
 */
package com.brirovio.dd.ui.rank.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.brirovio.dd.R;

public class RankDialog_ViewBinding implements Unbinder {
  private RankDialog target;

  private View sourceView;

  private ViewPager.OnPageChangeListener pageListener;

  @UiThread
  public RankDialog_ViewBinding(RankDialog target, View source) {
    this.target = target;

    // Throws if the view is absent or of the wrong type, naming the field in the message.
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_tab, "field 'mTabSl'", SegmentTabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rank_vpr_pager, "field 'mPagerVpr' and method 'onPageChange'");
    target.mPagerVpr = Utils.castView(view, R.id.rank_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    sourceView = view;
    pageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {

      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageListener);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDialog target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSl = null;
    target.mPagerVpr = null;

    ((ViewPager) sourceView).removeOnPageChangeListener(pageListener);
    pageListener = null;
    sourceView = null;
  }
}
