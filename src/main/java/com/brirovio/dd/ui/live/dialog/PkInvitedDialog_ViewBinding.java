/*
 * Implements ButterKnife's Unbinder for PkInvitedDialog. The constructor finds each view of the
 * dialog's layout, assigns it to the matching field, and routes taps on refuse and accept to the
 * dialog's onClick. unbind nulls those fields and detaches both click listeners, and it may run
 * only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;

public class PkInvitedDialog_ViewBinding implements Unbinder {
  private PkInvitedDialog target;

  /**
   * Kept here, along with acceptView, so unbind can remove the click listeners after the target's
   * fields are nulled.
   */
  private View refuseView;

  private View acceptView;

  @UiThread
  public PkInvitedDialog_ViewBinding(final PkInvitedDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is of another type, this throws with the field description
    // in the message.
    target.mSvgImage = Utils.findRequiredViewAsType(source, R.id.pk_invited_pv_progress, "field 'mSvgImage'", SVGAImageView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_invited_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_location, "field 'mLocationTv'", AppCompatTextView.class);
    // The refuse view is looked up once, then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.pk_invited_tv_refuse, "field 'mRefuseTv' and method 'onClick'");
    target.mRefuseTv = Utils.castView(view, R.id.pk_invited_tv_refuse, "field 'mRefuseTv'", AppCompatTextView.class);
    refuseView = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap sends one request,
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_invited_tv_accept, "field 'mAcceptTv' and method 'onClick'");
    target.mAcceptTv = Utils.castView(view, R.id.pk_invited_tv_accept, "field 'mAcceptTv'", AppCompatTextView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llInvited = Utils.findRequiredViewAsType(source, R.id.pk_invited_info_container, "field 'llInvited'", LinearLayout.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.pk_invited_info_rank, "field 'llRank'", LinearLayout.class);
    target.tvRankStar = Utils.findRequiredViewAsType(source, R.id.pk_invited_tv_star, "field 'tvRankStar'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkInvitedDialog target = this.target;
    // A second call throws, so the owner must call unbind only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvgImage = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mAudienceTv = null;
    target.mLocationTv = null;
    target.mRefuseTv = null;
    target.mAcceptTv = null;
    target.llInvited = null;
    target.llRank = null;
    target.tvRankStar = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the click
    // callbacks.
    refuseView.setOnClickListener(null);
    refuseView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
