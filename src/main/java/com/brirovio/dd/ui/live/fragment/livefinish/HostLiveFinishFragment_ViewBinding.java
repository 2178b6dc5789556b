/*
 * Binds HostLiveFinishFragment's annotated fields to views in the inflated layout and routes
 * clicks from eight views to its onClick. The required lookups throw when an id is missing or a
 * view has the wrong type, so the layout and the field types must agree. Each listener is a
 * DebouncingOnClickListener, which drops a further click arriving before the first one has been
 * handled. Each clickable view is held in a field so unbind can detach its listener, and unbind
 * clears everything but can run only once.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;

/**
 * 直播结束-主播
 */
public class HostLiveFinishFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind is detected.
   */
  private HostLiveFinishFragment target;

  private View facebookView;
  private View mvpAvatarView;
  private View liveAgainView;
  private View twitterView;
  private View instagramView;
  private View quitView;
  private View exitView;
  private View viewMoreView;

  @UiThread
  public HostLiveFinishFragment_ViewBinding(HostLiveFinishFragment target, View source) {
    this.target = target;

    // The description string only appears in the exception message when the view is missing or of
    // the wrong type.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_duration, "field 'mDurationTv'", AppCompatTextView.class);
    target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
    target.mProfitTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_profit, "field 'mProfitTv'", AppCompatTextView.class);
    target.mNewFansTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_new_fans, "field 'mNewFansTv'", AppCompatTextView.class);

    View view;
    // A view that is both a field and a click target is found once and then cast, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.live_finish_iv_facebook, "field 'mFacebookIv' and method 'onClick'");
    target.mFacebookIv = Utils.castView(view, R.id.live_finish_iv_facebook, "field 'mFacebookIv'", AppCompatImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which dispatches on the view id.
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.live_finish_iv_mvp_avatar, "field 'mMvpAvatarIv' and method 'onClick'");
    target.mMvpAvatarIv = Utils.castView(view, R.id.live_finish_iv_mvp_avatar, "field 'mMvpAvatarIv'", AppCompatImageView.class);
    mvpAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.mMvpNameTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_mvp_name, "field 'mMvpNameTv'", GradientTextView.class);
    target.mMvpBeanTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_mvp_bean, "field 'mMvpBeanTv'", AppCompatTextView.class);
    // mFollowTv gets no listener here, because the fragment sets its own in initViews.
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarView'");
    target.mMvpRootRl = Utils.findRequiredViewAsType(source, R.id.live_finish_rl_mvp_root, "field 'mMvpRootRl'", RelativeLayout.class);
    target.mTvMvpTips = Utils.findRequiredViewAsType(source, R.id.tv_mvp_tips, "field 'mTvMvpTips'", AppCompatTextView.class);

    view = Utils.findRequiredView(source, R.id.tv_live_again, "field 'mTvLiveAgain' and method 'onClick'");
    target.mTvLiveAgain = Utils.castView(view, R.id.tv_live_again, "field 'mTvLiveAgain'", AppCompatTextView.class);
    liveAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Click-only views with no field in the fragment are kept only in this class, so that unbind
    // can reach them.
    view = Utils.findRequiredView(source, R.id.live_finish_iv_twitter, "method 'onClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.live_finish_iv_instagram, "method 'onClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.live_finish_iv_quit, "method 'onClick'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.live_finish_tv_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_view_more, "method 'onClick'");
    viewMoreView = view;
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
    HostLiveFinishFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Nulling the fields releases the views, and after this the fragment must not touch them.
    target.mCoverIv = null;
    target.mDurationTv = null;
    target.mAudienceTv = null;
    target.mProfitTv = null;
    target.mNewFansTv = null;
    target.mFacebookIv = null;
    target.mMvpAvatarIv = null;
    target.mMvpNameTv = null;
    target.mMvpBeanTv = null;
    target.mFollowTv = null;
    target.mStatusBarView = null;
    target.mMvpRootRl = null;
    target.mTvMvpTips = null;
    target.mTvLiveAgain = null;

    // Removing the listeners stops the views from pointing back to the fragment's onClick.
    facebookView.setOnClickListener(null);
    facebookView = null;

    mvpAvatarView.setOnClickListener(null);
    mvpAvatarView = null;

    liveAgainView.setOnClickListener(null);
    liveAgainView = null;

    twitterView.setOnClickListener(null);
    twitterView = null;

    instagramView.setOnClickListener(null);
    instagramView = null;

    quitView.setOnClickListener(null);
    quitView = null;

    exitView.setOnClickListener(null);
    exitView = null;

    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
  }
}
