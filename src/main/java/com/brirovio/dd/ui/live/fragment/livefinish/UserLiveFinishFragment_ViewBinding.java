/*
 * Binds the finish fragment's views by id and wires their click listeners, then undoes both. The
 * constructor assigns every view field of the target and sends clicks on seven views to
 * target.onClick. unbind may be called only once; after it, the target's view fields are null and
 * the listeners are gone.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class UserLiveFinishFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null value marks the binding as already released.
   */
  private UserLiveFinishFragment target;

  /**
   * Each view that got a click listener is kept here so unbind can remove it. The twitter,
   * instagram, quit and anchor-info views have no field in the fragment and are held only here.
   */
  private View facebookView;
  private View followView;
  private View chatView;
  private View twitterView;
  private View instagramView;
  private View quitView;
  private View anchorInfoView;

  @UiThread
  public UserLiveFinishFragment_ViewBinding(UserLiveFinishFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the inflated layout. The quoted text
    // names the field or method in that error.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    // The view is found as a plain View first, so the same reference serves both the typed field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.live_finish_iv_facebook, "field 'mFacebookIv' and method 'onClick'");
    target.mFacebookIv = Utils.castView(view, R.id.live_finish_iv_facebook, "field 'mFacebookIv'", AppCompatImageView.class);
    facebookView = view;
    // DebouncingOnClickListener debounces rapid repeated clicks before forwarding them to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_finish_tv_follow, "field 'mFollowStateTv' and method 'onClick'");
    target.mFollowStateTv = Utils.castView(view, R.id.live_finish_tv_follow, "field 'mFollowStateTv'", AppCompatImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_id, "field 'mIdTv'", AppCompatTextView.class);
    target.mRecRv = Utils.findRequiredViewAsType(source, R.id.live_finish_rv_recommend, "field 'mRecRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_chat, "field 'mFlChat' and method 'onClick'");
    target.mFlChat = Utils.castView(view, R.id.fl_chat, "field 'mFlChat'", FrameLayout.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", LinearLayoutCompat.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarView'");
    // The share, quit and anchor-info views are only click targets, not fields of the fragment.
    view = Utils.findRequiredView(source, R.id.live_finish_iv_twitter, "method 'onClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_finish_iv_instagram, "method 'onClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_finish_iv_quit, "method 'onClick'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_anchor_info, "method 'onClick'");
    anchorInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLiveFinishFragment target = this.target;
    // A second call to unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every view field in the fragment to null, so any later use of those fields from the
    // fragment throws NullPointerException.
    target.mCoverIv = null;
    target.mAvatarIv = null;
    target.mFacebookIv = null;
    target.mFollowStateTv = null;
    target.mNameTv = null;
    target.mIdTv = null;
    target.mRecRv = null;
    target.mFlChat = null;
    target.mRvContainer = null;
    target.mStatusBarView = null;

    // Removing each listener drops the view's reference back to this binding and, through it, to
    // the fragment.
    facebookView.setOnClickListener(null);
    facebookView = null;
    followView.setOnClickListener(null);
    followView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    anchorInfoView.setOnClickListener(null);
    anchorInfoView = null;
  }
}
