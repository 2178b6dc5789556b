/*
 * Binds the four action views of ProfileSettingDialog to its fields and sends every tap on them to
 * its single onClick method. The constructor finds each view by id, assigns it and installs a
 * debouncing click listener. unbind reverses this by setting the fields to null and removing the
 * listeners.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ProfileSettingDialog_ViewBinding implements Unbinder {
  private ProfileSettingDialog target;

  /**
   * Kept so that unbind can remove the listeners after the dialog's fields have been set to null.
   */
  private View adminView;
  private View forbidView;
  private View kickView;
  private View blackView;

  @UiThread
  public ProfileSettingDialog_ViewBinding(final ProfileSettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.profile_setting_tv_admin, "field 'mAdminTv' and method 'onClick'");
    target.mAdminTv = Utils.castView(view, R.id.profile_setting_tv_admin, "field 'mAdminTv'", AppCompatTextView.class);
    adminView = view;
    // All four listeners forward to target.onClick, which tells the actions apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting_tv_forbid, "field 'mForbidTv' and method 'onClick'");
    target.mForbidTv = Utils.castView(view, R.id.profile_setting_tv_forbid, "field 'mForbidTv'", AppCompatTextView.class);
    forbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting_ll_kick, "field 'mKickLlc' and method 'onClick'");
    target.mKickLlc = Utils.castView(view, R.id.profile_setting_ll_kick, "field 'mKickLlc'", LinearLayoutCompat.class);
    kickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting_tv_black, "field 'mBlackTv' and method 'onClick'");
    target.mBlackTv = Utils.castView(view, R.id.profile_setting_tv_black, "field 'mBlackTv'", AppCompatTextView.class);
    blackView = view;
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
    ProfileSettingDialog target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the dialog from holding views after its view is destroyed;
    // this is why onBlackResult checks mBlackTv.
    target.mAdminTv = null;
    target.mForbidTv = null;
    target.mKickLlc = null;
    target.mBlackTv = null;

    adminView.setOnClickListener(null);
    adminView = null;
    forbidView.setOnClickListener(null);
    forbidView = null;
    kickView.setOnClickListener(null);
    kickView = null;
    blackView.setOnClickListener(null);
    blackView = null;
  }
}
