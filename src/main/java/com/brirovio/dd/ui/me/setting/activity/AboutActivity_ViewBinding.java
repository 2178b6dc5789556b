/*
 * Wires the four clickable views of AboutActivity's layout to its onViewClicked method and
 * detaches them again on unbind. Each view is looked up as required, so a missing id fails at bind
 * time. The view is stored in its own field so unbind can clear its listener. All four route
 * through the same handler, which tells them apart by view id.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backView;
  private View userAgreementView;
  private View contactUsView;
  private View userPrivacyView;

  /**
   * The single local view variable is reused for each lookup, so the matching field must be
   * assigned before it is overwritten.
   */
  @UiThread public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores a tap that arrives too soon after the previous one, so
    // double taps do not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_tv, "method 'onViewClicked'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy_tv, "method 'onViewClicked'");
    userPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops its reference to the activity, held through the captured
    // target.
    backView.setOnClickListener(null);
    backView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
  }
}
