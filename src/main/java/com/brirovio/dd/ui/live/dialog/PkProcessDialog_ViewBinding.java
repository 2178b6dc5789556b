/*
 * Connects PkProcessDialog's annotated fields and its onClick method to the inflated views. The
 * constructor looks up each id in the source view, casts it to the field type and stores it on the
 * target, then wires the yield, quit and re-invite views to target.onClick. unbind reverses this
 * by nulling every field and detaching the three listeners. PkProcessDialog calls it from
 * onDestroyView through the Unbinder that ButterKnife.bind returned.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PkProcessDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private PkProcessDialog target;

  /**
   * Kept only so unbind can remove the click listeners set on these three views.
   */
  private View yieldView;
  private View quitView;
  private View inviteView;

  @UiThread
  public PkProcessDialog_ViewBinding(PkProcessDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent from the
    // layout or the view has another type, so a layout change that drops one of these ids fails at
    // bind time.
    target.mSelfAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_process_iv_self_avatar, "field 'mSelfAvatarIv'", AppCompatImageView.class);
    target.mOpponentAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_process_iv_opponent_avatar, "field 'mOpponentAvatarIv'", AppCompatImageView.class);
    target.mSelfNameTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_self_name, "field 'mSelfNameTv'", AppCompatTextView.class);
    target.mSelfAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_self_audience, "field 'mSelfAudienceTv'", AppCompatTextView.class);
    target.mOpponentNameTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_opponent_name, "field 'mOpponentNameTv'", AppCompatTextView.class);
    target.mOpponentAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_opponent_audience, "field 'mOpponentAudienceTv'", AppCompatTextView.class);
    // Clickable views are found first and cast separately, so the same View both fills the field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.pk_process_yield, "field 'tvYield' and method 'onClick'");
    target.tvYield = Utils.castView(view, R.id.pk_process_yield, "field 'tvYield'", AppCompatTextView.class);
    yieldView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_process_quit, "field 'tvQuit' and method 'onClick'");
    target.tvQuit = Utils.castView(view, R.id.pk_process_quit, "field 'tvQuit'", AppCompatTextView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_process_reinvite, "field 'tvInvite' and method 'onClick'");
    target.tvInvite = Utils.castView(view, R.id.pk_process_reinvite, "field 'tvInvite'", AppCompatTextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSelfStar = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_self_star, "field 'tvSelfStar'", AppCompatTextView.class);
    target.tvOpponentStar = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_opponent_star, "field 'tvOpponentStar'", AppCompatTextView.class);
    target.tvYieldTip = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_yield_tip, "field 'tvYieldTip'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkProcessDialog target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelfAvatarIv = null;
    target.mOpponentAvatarIv = null;
    target.mSelfNameTv = null;
    target.mSelfAudienceTv = null;
    target.mOpponentNameTv = null;
    target.mOpponentAudienceTv = null;
    target.tvYield = null;
    target.tvQuit = null;
    target.tvInvite = null;
    target.tvSelfStar = null;
    target.tvOpponentStar = null;
    target.tvYieldTip = null;

    // Removing the listeners drops the views' references back to the dialog held by the anonymous
    // listeners.
    yieldView.setOnClickListener(null);
    yieldView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
