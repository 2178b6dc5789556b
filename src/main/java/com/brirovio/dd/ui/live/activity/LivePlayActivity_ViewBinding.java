/*
 * Binds the live-play screen's views into fields of a LivePlayActivity and routes taps on the
 * leave button to its onLeaveClick method. The constructor looks up each view by id inside the
 * given root view and stores it on the target. A view that is missing or has the wrong type makes
 * the lookup throw. unbind nulls those fields and detaches the leave listener. It may run only
 * once after construction, because a second call finds the target already cleared and throws.
 */
package com.brirovio.dd.ui.live.activity;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.LiveSlideView;
import com.brirovio.dd.ui.widget.QuicklySendView2;
import com.brirovio.dd.ui.widget.live.LiveLoadingView;

public class LivePlayActivity_ViewBinding implements Unbinder {
  private LivePlayActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor attached to this view.
   */
  private View leaveView;

  @UiThread
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    target.mSlideLsv = Utils.findRequiredViewAsType(source, R.id.live_play_lsv_root, "field 'mSlideLsv'", LiveSlideView.class);
    target.mPreviewSv = Utils.findRequiredViewAsType(source, R.id.live_play_sv_preview, "field 'mPreviewSv'", SurfaceView.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    View view;
    // The description string is used only in the exception message when the view is absent, so it
    // names both the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.live_play_iv_leave, "field 'mLeaveIv' and method 'onLeaveClick'");
    target.mLeaveIv = Utils.castView(view, R.id.live_play_iv_leave, "field 'mLeaveIv'", AppCompatImageView.class);
    leaveView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a fast double tap calls onLeaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeaveClick(v);
      }
    });
    target.livePlayLlvLoading = Utils.findRequiredViewAsType(source, R.id.live_play_llv_loading, "field 'livePlayLlvLoading'", LiveLoadingView.class);
    target.mSendQsv = Utils.findRequiredViewAsType(source, R.id.live_play_qsv_send, "field 'mSendQsv'", QuicklySendView2.class);
    target.mPreCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_pre_cover, "field 'mPreCoverIv'", AppCompatImageView.class);
    target.mNextCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_next_cover, "field 'mNextCoverIv'", AppCompatImageView.class);
    target.mGuideSiv = Utils.findRequiredViewAsType(source, R.id.live_play_guide_siv_anim, "field 'mGuideSiv'", SVGAImageView.class);
    target.mSelfCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_self_cover, "field 'mSelfCoverIv'", AppCompatImageView.class);
    target.mOpponentCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_opponent_cover, "field 'mOpponentCoverIv'", AppCompatImageView.class);
    target.mPkCoverLl = Utils.findRequiredViewAsType(source, R.id.live_play_ll_pk_cover, "field 'mPkCoverLl'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and then clearing the field means any later unbind call reaches the
    // null check and throws instead of clearing twice.
    LivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideLsv = null;
    target.mPreviewSv = null;
    target.mCoverIv = null;
    target.mLeaveIv = null;
    target.livePlayLlvLoading = null;
    target.mSendQsv = null;
    target.mPreCoverIv = null;
    target.mNextCoverIv = null;
    target.mGuideSiv = null;
    target.mSelfCoverIv = null;
    target.mOpponentCoverIv = null;
    target.mPkCoverLl = null;

    // The anonymous listener captures the activity, so detaching it stops the view from holding
    // the activity after unbind.
    leaveView.setOnClickListener(null);
    leaveView = null;
  }
}
