/*
 * Links PkDialog to its layout. The constructor looks up the tab strip, pager, rule and setup
 * icons and title container, and attaches debounced click listeners to the rule, setup and history
 * views, each of which calls PkDialog.onClick with the tapped view. unbind clears every stored
 * field and listener and may run only once per binding. Each required lookup throws if the id is
 * absent, and castView throws when the view is not an AppCompatImageView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.ScrollableViewPager;

public class PkDialog_ViewBinding implements Unbinder {
  private PkDialog target;

  private View ruleView;

  private View setupView;

  private View historyView;

  @UiThread
  public PkDialog_ViewBinding(final PkDialog target, View source) {
    this.target = target;

    View view;
    target.mPkSlTab = Utils.findRequiredViewAsType(source, R.id.pk_sl_tab, "field 'mPkSlTab'", SlidingScaleTabLayout.class);
    // One lookup serves both the field and the click handler, and the view is also kept in
    // ruleView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.pk_iv_rule, "field 'mPkIvRule' and method 'onClick'");
    target.mPkIvRule = Utils.castView(view, R.id.pk_iv_rule, "field 'mPkIvRule'", AppCompatImageView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPkPager = Utils.findRequiredViewAsType(source, R.id.pk_pager, "field 'mPkPager'", ScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.pk_iv_setup, "field 'mPkIvSetup' and method 'onClick'");
    target.mPkIvSetup = Utils.castView(view, R.id.pk_iv_setup, "field 'mPkIvSetup'", AppCompatImageView.class);
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    // The history icon has no field in PkDialog; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.pk_iv_history, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPkSlTab = null;
    target.mPkIvRule = null;
    target.mPkPager = null;
    target.mPkIvSetup = null;
    target.mTitleContainer = null;

    // Each anonymous listener holds the target dialog, so removing them drops those references
    // along with the cleared fields.
    ruleView.setOnClickListener(null);
    ruleView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
