/*
 * Connects a HourRankDialog to its inflated layout with ButterKnife. The constructor resolves
 * eleven views by id under source into the dialog's fields. It wires the help icon to onHelpClick
 * and the gift button to onSendGiftClick. unbind, which the dialog calls from onDestroyView, nulls
 * those fields and removes both listeners, and it throws if run twice.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class HourRankDialog_ViewBinding implements Unbinder {
  private HourRankDialog target;

  /**
   * Held so unbind can detach the listeners from these views, because those listeners capture the
   * dialog.
   */
  private View helpView;

  private View sendGiftView;

  @UiThread
  public HourRankDialog_ViewBinding(final HourRankDialog target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so if the view is missing, the
    // error reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.rank_hour_iv_help, "field 'mHelpIv' and method 'onHelpClick'");
    target.mHelpIv = Utils.castView(view, R.id.rank_hour_iv_help, "field 'mHelpIv'", AppCompatImageView.class);
    helpView = view;
    // Debounced, so a burst of taps reaches onHelpClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHelpClick(view);
      }
    });
    target.mSelfRl = Utils.findRequiredViewAsType(source, R.id.rank_hour_rl_self, "field 'mSelfRl'", RelativeLayout.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_rank, "field 'mRankTv'", AppCompatTextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_beans, "field 'mBeanTv'", AppCompatTextView.class);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_hour_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_hour_rv_rank, "field 'mRankRv'", RecyclerView.class);
    target.rankHourIvGender = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_gender, "field 'rankHourIvGender'", AppCompatImageView.class);
    target.rankHourIvLevel = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_level, "field 'rankHourIvLevel'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.hit_the_charts_tv, "field 'sendGiftTv' and method 'onSendGiftClick'");
    target.sendGiftTv = Utils.castView(view, R.id.hit_the_charts_tv, "field 'sendGiftTv'", AppCompatTextView.class);
    sendGiftView = view;
    // Routes to onSendGiftClick, which opens the gift panel. Debouncing keeps a double tap from
    // issuing two show calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendGiftClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HourRankDialog target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpIv = null;
    target.mSelfRl = null;
    target.mRankTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mBeanTv = null;
    target.mRefreshSl = null;
    target.mRankRv = null;
    target.rankHourIvGender = null;
    target.rankHourIvLevel = null;
    target.sendGiftTv = null;

    helpView.setOnClickListener(null);
    helpView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
  }
}
