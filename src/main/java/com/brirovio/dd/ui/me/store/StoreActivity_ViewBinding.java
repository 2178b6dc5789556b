/*
 * Attaches a StoreActivity to its layout. The constructor looks up the title, the my-car button,
 * the tab bar and the pager by id. Taps on the my-car button and on the back icon go to the same
 * onClick method, which tells them apart by view id. unbind clears those fields and both
 * listeners, and may run only once.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second call finds it null and throws.
   */
  private StoreActivity target;

  private View myCarView;

  private View backView;

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.store_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    // The my-car view is both a field and a click target, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.store_tv_my_car, "field 'mMyCarTv' and method 'onClick'");
    target.mMyCarTv = Utils.castView(view, R.id.store_tv_my_car, "field 'mMyCarTv'", AppCompatTextView.class);
    myCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSlidingBar = Utils.findRequiredViewAsType(source, R.id.store_sl_tab, "field 'mSlidingBar'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.store_view_pager, "field 'mVp'", ViewPager.class);
    // The back icon has no field; it is looked up only so it can carry a listener.
    view = Utils.findRequiredView(source, R.id.store_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMyCarTv = null;
    target.mSlidingBar = null;
    target.mVp = null;

    myCarView.setOnClickListener(null);
    myCarView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
