/*
 * Binds the live-push screen's views into fields of a LivePushActivity and routes taps on the
 * live-off button to onLiveOffClick. The constructor resolves each view by id under the source
 * view and throws if one is missing or of the wrong type. unbind clears every bound field and the
 * button's listener. It must follow construction and may be called only once, because a second
 * call throws IllegalStateException.
 */
package com.brirovio.dd.ui.live.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.LoadingCoverView;
import com.brirovio.dd.ui.widget.TouchFrameLayout;

public class LivePushActivity_ViewBinding implements Unbinder {
  private LivePushActivity target;

  /**
   * Holds the live-off view so unbind can detach the listener that references the activity.
   */
  private View liveOffView;

  @UiThread
  public LivePushActivity_ViewBinding(final LivePushActivity target, View source) {
    this.target = target;

    target.mCountdownTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_countdown, "field 'mCountdownTv'", AppCompatTextView.class);
    View view;
    // The string appears only in the failure message and names both the field and the click method
    // that rely on this id.
    view = Utils.findRequiredView(source, R.id.live_push_iv_live_off, "field 'mLiveOffIv' and method 'onLiveOffClick'");
    target.mLiveOffIv = Utils.castView(view, R.id.live_push_iv_live_off, "field 'mLiveOffIv'", AppCompatImageView.class);
    liveOffView = view;
    // Repeated taps are ignored until the main thread has processed the first, so onLiveOffClick
    // is not triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveOffClick(v);
      }
    });
    target.mEffectDesTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_effect_des, "field 'mEffectDesTv'", AppCompatTextView.class);
    target.mFaceTipTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_face_tip, "field 'mFaceTipTv'", AppCompatTextView.class);
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.live_fl_root, "field 'mRootFl'", FrameLayout.class);
    target.mPushContainer = Utils.findRequiredViewAsType(source, R.id.live_push_fl_container, "field 'mPushContainer'", TouchFrameLayout.class);
    target.mFlTouchGuide = Utils.findRequiredViewAsType(source, R.id.fl_touch_guide, "field 'mFlTouchGuide'", FrameLayout.class);
    target.mPublicCover = Utils.findRequiredViewAsType(source, R.id.public_cover, "field 'mPublicCover'", LoadingCoverView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePushActivity target = this.target;
    // target is nulled right after this check, so calling unbind again fails here instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountdownTv = null;
    target.mLiveOffIv = null;
    target.mEffectDesTv = null;
    target.mFaceTipTv = null;
    target.mRootFl = null;
    target.mPushContainer = null;
    target.mFlTouchGuide = null;
    target.mPublicCover = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    liveOffView.setOnClickListener(null);
    liveOffView = null;
  }
}
