/*
 * Copies the main screen's views into its fields and clears them again. The one-argument
 * constructor searches the window's decor view, the two-argument one searches any view it is
 * given, and unbind sets the same fields back to null.
 */
package com.brirovio.dd.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Binds the main screen's root view (declared in BaseMainActivity) and its bottom bar.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the source view, naming the quoted field in
    // the message, so a layout without one of these views fails here at binding rather than later
    // at first use.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.homeTab = Utils.findRequiredView(source, R.id.main_lav_home, "field 'homeTab'");
    target.discoverTab = Utils.findRequiredView(source, R.id.main_lav_discover, "field 'discoverTab'");
    target.msgTab = Utils.findRequiredView(source, R.id.main_lav_msg, "field 'msgTab'");
    target.meTab = Utils.findRequiredView(source, R.id.main_lav_me, "field 'meTab'");
    target.msgUnreadTv = Utils.findRequiredViewAsType(source, R.id.main_iv_msg_unread_count, "field 'msgUnreadTv'", TextView.class);
    target.meUnreadView = Utils.findRequiredView(source, R.id.main_tv_me_unread_count, "field 'meUnreadView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    target.mRootView = null;
    target.homeTab = null;
    target.discoverTab = null;
    target.msgTab = null;
    target.meTab = null;
    target.msgUnreadTv = null;
    target.meUnreadView = null;
  }
}
