/*
 * Binds a GuestLiveUserDialog to its layout with ButterKnife. The constructor finds seventeen
 * views by id under source and assigns them to the dialog's fields. Taps on four of them (join
 * audio, join video, the action text and hang-up) all go to the same onClick on the dialog, which
 * receives the tapped view so it can tell them apart. unbind nulls those fields, detaches the four
 * listeners and can run only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;

public class GuestLiveUserDialog_ViewBinding implements Unbinder {
  private GuestLiveUserDialog target;

  /**
   * The four clickable views are held here, apart from the dialog's fields, so unbind can still
   * clear their listeners after those fields are nulled.
   */
  private View joinAudioView;

  private View joinVideoView;

  private View actionView;

  private View hangupView;

  @UiThread
  public GuestLiveUserDialog_ViewBinding(final GuestLiveUserDialog target, View source) {
    this.target = target;

    View view;
    target.mActionRl = Utils.findRequiredViewAsType(source, R.id.guestlive_rl_action, "field 'mActionRl'", RelativeLayout.class);
    // Lookup and cast are split because the same view serves both the field and the click binding.
    // findRequiredView fails if the id is missing, and castView fails if the view is not a
    // LinearLayoutCompat.
    view = Utils.findRequiredView(source, R.id.guestlive_llc_join_audio, "field 'mAudioLlc' and method 'onClick'");
    target.mAudioLlc = Utils.castView(view, R.id.guestlive_llc_join_audio, "field 'mAudioLlc'", LinearLayoutCompat.class);
    joinAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The background and selection markers are bound as plain View, so any view class under these
    // ids is accepted.
    target.mAudioBgView = Utils.findRequiredView(source, R.id.guestlive_bg_v_audio, "field 'mAudioBgView'");
    target.mAudioSelectedView = Utils.findRequiredView(source, R.id.guestlive_v_audio, "field 'mAudioSelectedView'");
    view = Utils.findRequiredView(source, R.id.guestlive_llc_join_video, "field 'mVideoLlc' and method 'onClick'");
    target.mVideoLlc = Utils.castView(view, R.id.guestlive_llc_join_video, "field 'mVideoLlc'", LinearLayoutCompat.class);
    joinVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mVideoBgView = Utils.findRequiredView(source, R.id.guestlive_bg_v_video, "field 'mVideoBgView'");
    target.mVideoSelectedView = Utils.findRequiredView(source, R.id.guestlive_v_video, "field 'mVideoSelectedView'");
    target.mActionSpace = Utils.findRequiredViewAsType(source, R.id.space_action, "field 'mActionSpace'", Space.class);
    // SVGAImageView comes from the SVGA player library; binding only checks that the view under
    // this id is of that class.
    target.mConnectingSiv = Utils.findRequiredViewAsType(source, R.id.guestlive_siv_connecting, "field 'mConnectingSiv'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.guestlive_tv_action, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.guestlive_tv_action, "field 'mActionTv'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mConnectedRl = Utils.findRequiredViewAsType(source, R.id.guestlive_rl_connected, "field 'mConnectedRl'", RelativeLayout.class);
    // Ids also used by the other guest dialog are resolved only under this source, so each dialog
    // gets its own view instances.
    target.mConnectedAvatarIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_avatar, "field 'mConnectedAvatarIv'", ImageView.class);
    target.mConnectedNameTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_username, "field 'mConnectedNameTv'", TextView.class);
    target.mConnectedTypeIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_type, "field 'mConnectedTypeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.guestlive_tv_hangup, "field 'mHangupTv' and method 'onClick'");
    target.mHangupTv = Utils.castView(view, R.id.guestlive_tv_hangup, "field 'mHangupTv'", AppCompatTextView.class);
    hangupView = view;
    // As with the other three clickable views, a debouncing listener lets only the first of
    // several rapid taps through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.guestlive_pbr_loading, "field 'mLoadingPbr'", ProgressBar.class);
    target.mJoinActionsLlc = Utils.findRequiredViewAsType(source, R.id.guestlive_llc_join_action, "field 'mJoinActionsLlc'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestLiveUserDialog target = this.target;
    // Throws on a repeated call, since target has already been cleared and the stored listener
    // views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionRl = null;
    target.mAudioLlc = null;
    target.mAudioBgView = null;
    target.mAudioSelectedView = null;
    target.mVideoLlc = null;
    target.mVideoBgView = null;
    target.mVideoSelectedView = null;
    target.mActionSpace = null;
    target.mConnectingSiv = null;
    target.mActionTv = null;
    target.mConnectedRl = null;
    target.mConnectedAvatarIv = null;
    target.mConnectedNameTv = null;
    target.mConnectedTypeIv = null;
    target.mHangupTv = null;
    target.mLoadingPbr = null;
    target.mJoinActionsLlc = null;

    // Removing each listener drops the anonymous class, which holds the dialog as a captured
    // final, so the views no longer keep the dialog alive.
    joinAudioView.setOnClickListener(null);
    joinAudioView = null;
    joinVideoView.setOnClickListener(null);
    joinVideoView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
