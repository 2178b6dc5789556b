/*
 * Wires a GuestLiveDialog to its inflated layout with ButterKnife. The constructor looks up eleven
 * views by id under source and stores them into the dialog's fields. Taps on the hang-up text are
 * routed to the dialog's onClick. unbind reverses this by nulling the same fields and detaching
 * that listener, and it may run only once per binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class GuestLiveDialog_ViewBinding implements Unbinder {
  private GuestLiveDialog target;

  /**
   * Kept so unbind can remove the listener it set. The anonymous listener captures the dialog, so
   * leaving it attached would keep the dialog reachable from the view.
   */
  private View hangupView;

  @UiThread
  public GuestLiveDialog_ViewBinding(final GuestLiveDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source. The typed variant also throws
    // if the view is of another class, so a layout change shows up here at bind time rather than
    // as a later null field.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.guestlive_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mConnectedLl = Utils.findRequiredViewAsType(source, R.id.guestlive_llc_connected, "field 'mConnectedLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.guestlive_tv_hangup, "field 'mHangupTv' and method 'onClick'");
    target.mHangupTv = Utils.castView(view, R.id.guestlive_tv_hangup, "field 'mHangupTv'", AppCompatTextView.class);
    hangupView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it after the
    // current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mWaitingTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_waiting, "field 'mWaitingTv'", AppCompatTextView.class);
    target.mWaitingRv = Utils.findRequiredViewAsType(source, R.id.guestlive_rv_waiting, "field 'mWaitingRv'", RecyclerView.class);
    target.mConnectedTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_connected, "field 'mConnectedTv'", AppCompatTextView.class);
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.guestlive_pbr_loading, "field 'mLoadingPbr'", ProgressBar.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mConnectedTypeIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_type, "field 'mConnectedTypeIv'", ImageView.class);
    target.mHangupFl = Utils.findRequiredViewAsType(source, R.id.guestlive_fl_hangup, "field 'mHangupFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestLiveDialog target = this.target;
    // A second unbind fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mConnectedLl = null;
    target.mHangupTv = null;
    target.mWaitingTv = null;
    target.mWaitingRv = null;
    target.mConnectedTv = null;
    target.mLoadingPbr = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mConnectedTypeIv = null;
    target.mHangupFl = null;

    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
