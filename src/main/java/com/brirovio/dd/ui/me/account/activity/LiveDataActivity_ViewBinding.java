/*
 * Connects the annotated view fields and handlers of LiveDataActivity to the inflated layout, and
 * undoes all of it in unbind. The constructor finds each required view in source and casts it into
 * the target field. It then attaches listeners that forward page selections to onPageChange, and
 * clicks on the tabs, type icon and back button to onViewClicked. Every view that carries a
 * listener is also kept here, so unbind can still detach the listeners after it has cleared the
 * target's fields. unbind may run only once; a second call throws.
 */
package com.brirovio.dd.ui.me.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class LiveDataActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private LiveDataActivity target;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  private View dayTvView;

  private View monthTvView;

  private View typeIvView;

  /**
   * back_img has no field in the activity, so this reference is the only way to reach it when
   * detaching its listener.
   */
  private View backImgView;

  @UiThread
  public LiveDataActivity_ViewBinding(final LiveDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
    target.timeUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_effective_live_time_label, "field 'timeUnitTv'", AppCompatTextView.class);
    target.revenueTv = Utils.findRequiredViewAsType(source, R.id.revenue_tv, "field 'revenueTv'", AppCompatTextView.class);
    // Lookup and cast are split because the same view gets both the viewPager field and the page
    // listener.
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected is forwarded; scroll progress and scroll-state changes are ignored.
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
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'dayTv' and method 'onViewClicked'");
    target.dayTv = Utils.castView(view, R.id.tv_day, "field 'dayTv'", AppCompatTextView.class);
    dayTvView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its pending re-enable runs on
    // the main thread, so a quick double tap produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'monthTv' and method 'onViewClicked'");
    target.monthTv = Utils.castView(view, R.id.tv_month, "field 'monthTv'", AppCompatTextView.class);
    monthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_iv, "field 'typeIv' and method 'onViewClicked'");
    target.typeIv = Utils.castView(view, R.id.type_iv, "field 'typeIv'", AppCompatImageView.class);
    typeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Nothing is assigned to the activity here; only the click handler is wired, as the
    // description string says.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDataActivity target = this.target;
    // Guards against a second unbind, because the views and listeners below would already be
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views of a layout that is being
    // destroyed.
    target.timeTv = null;
    target.timeUnitTv = null;
    target.revenueTv = null;
    target.viewPager = null;
    target.dayTv = null;
    target.monthTv = null;
    target.typeIv = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    viewPagerView = null;
    // Clearing each click listener drops the view's reference to an anonymous class that captures
    // target.
    dayTvView.setOnClickListener(null);
    dayTvView = null;
    monthTvView.setOnClickListener(null);
    monthTvView = null;
    typeIvView.setOnClickListener(null);
    typeIvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
