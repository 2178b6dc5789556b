/*
 * Connects a ProfileDialog to its inflated layout. The constructor finds each view by id and
 * stores it in the matching field of the dialog. For each clickable view it also installs a
 * debounced listener that forwards to the dialog's single onClick, so that method has to tell
 * views apart by their id. unbind reverses all of this in one pass: it nulls the dialog's fields
 * and removes every listener it set. It may be called only once, because a second call throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.CenterLabelView;
import com.brirovio.dd.ui.widget.PkStarView;
import com.brirovio.dd.ui.widget.live.GuardTopView;

public class ProfileDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it and uses the null to reject a repeated call.
   */
  private ProfileDialog target;

  /**
   * Each of these holder fields keeps a clickable view so that unbind can later remove the
   * listener installed on it.
   */
  private View avatarView;

  private View settingView;

  private View reportView;

  private View livingView;

  private View medalView;

  private View callButtonView;

  private View messageButtonView;

  private View atButtonView;

  private View followButtonView;

  private View giftPavilionView;

  private View pkRankView;

  /**
   * The title and gift-wall views are held only here and in giftWallView, because the dialog gets
   * no field for them.
   */
  private View titleView;

  private View giftWallView;

  /**
   * Every lookup is required. A missing id throws, and so does a type mismatch in castView or
   * findRequiredViewAsType, with the quoted field and method names in the message. Lookups run in
   * order, so fields bound before a failure stay assigned on the dialog.
   */
  @UiThread
  public ProfileDialog_ViewBinding(ProfileDialog target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. The same object goes into the dialog field, gets
    // the listener and is copied into the holder field kept for unbind.
    View view;
    // The avatar is both a field and a click target, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", AppCompatImageView.class);
    avatarView = view;
    // The anonymous listener captures target, so the view keeps the dialog reachable until unbind
    // sets the listener back to null. The debouncing base class drops rapid repeat clicks before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and type-checked in one call and get no listener.
    target.mSivHeadwear = Utils.findRequiredViewAsType(source, R.id.siv_headwear, "field 'mSivHeadwear'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_iv_setting, "field 'mSettingIv' and method 'onClick'");
    target.mSettingIv = Utils.castView(view, R.id.profile_iv_setting, "field 'mSettingIv'", AppCompatImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.profile_lbv, "field 'mLabelView'", CenterLabelView.class);
    target.mBioTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_bio, "field 'mBioTv'", AppCompatTextView.class);
    target.mVipLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_vip, "field 'mVipLl'", AppCompatImageView.class);
    target.mBgLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_bg, "field 'mBgLl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_iv_report, "field 'mReportIv' and method 'onClick'");
    target.mReportIv = Utils.castView(view, R.id.profile_iv_report, "field 'mReportIv'", AppCompatImageView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_living, "field 'mFlLiving' and method 'onClick'");
    target.mFlLiving = Utils.castView(view, R.id.fl_living, "field 'mFlLiving'", FrameLayout.class);
    livingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLavLiving = Utils.findRequiredViewAsType(source, R.id.lav_living, "field 'mLavLiving'", LottieAnimationView.class);
    target.mRvMedals = Utils.findRequiredViewAsType(source, R.id.rv_medals, "field 'mRvMedals'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_medal, "field 'mRlMedal' and method 'onClick'");
    target.mRlMedal = Utils.castView(view, R.id.rl_medal, "field 'mRlMedal'", ConstraintLayout.class);
    medalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'mTvMedalCount'", AppCompatTextView.class);
    target.mIvMedalEmpty = Utils.findRequiredViewAsType(source, R.id.iv_medal_empty, "field 'mIvMedalEmpty'", AppCompatImageView.class);
    target.mTvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'mTvTitleCount'", AppCompatTextView.class);
    target.mIvTitleEmpty = Utils.findRequiredViewAsType(source, R.id.iv_title_empty, "field 'mIvTitleEmpty'", AppCompatImageView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", AppCompatImageView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", AppCompatTextView.class);
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", AppCompatTextView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", RecyclerView.class);
    // Both button containers are bound without listeners. The call, message, at and follow buttons
    // below are the click targets.
    target.mBtnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'mBtnContainer'", LinearLayoutCompat.class);
    target.mBtnLeftContainer = Utils.findRequiredViewAsType(source, R.id.btn_left_container, "field 'mBtnLeftContainer'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_call_btn, "field 'mIvCallBtn' and method 'onClick'");
    target.mIvCallBtn = Utils.castView(view, R.id.iv_call_btn, "field 'mIvCallBtn'", AppCompatImageView.class);
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_btn, "field 'mIvMsgBtn' and method 'onClick'");
    target.mIvMsgBtn = Utils.castView(view, R.id.iv_msg_btn, "field 'mIvMsgBtn'", AppCompatImageView.class);
    messageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_at_btn, "field 'mIvAtBtn' and method 'onClick'");
    target.mIvAtBtn = Utils.castView(view, R.id.iv_at_btn, "field 'mIvAtBtn'", AppCompatImageView.class);
    atButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_btn, "field 'mTvFollowBtn' and method 'onClick'");
    target.mTvFollowBtn = Utils.castView(view, R.id.tv_follow_btn, "field 'mTvFollowBtn'", AppCompatTextView.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gift_pavilion, "field 'mRlGiftPavilion' and method 'onClick'");
    target.mRlGiftPavilion = Utils.castView(view, R.id.rl_gift_pavilion, "field 'mRlGiftPavilion'", ConstraintLayout.class);
    giftPavilionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGiftPavilionCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_pavilion_count, "field 'mTvGiftPavilionCount'", AppCompatTextView.class);
    target.mRvGiftPavilion = Utils.findRequiredViewAsType(source, R.id.rv_gift_pavilion, "field 'mRvGiftPavilion'", RecyclerView.class);
    target.mTvGiftWallCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_count, "field 'mTvGiftWallCount'", AppCompatTextView.class);
    target.mRvGiftWall = Utils.findRequiredViewAsType(source, R.id.rv_gift_wall, "field 'mRvGiftWall'", RecyclerView.class);
    target.mIvWall = Utils.findRequiredViewAsType(source, R.id.iv_gift_wall_empty, "field 'mIvWall'", AppCompatImageView.class);
    // findRequiredViewAsType also checks that the view really is a GuardTopView, so a layout using
    // a different class fails at bind time rather than later in the dialog.
    target.mIvTopGuard = Utils.findRequiredViewAsType(source, R.id.iv_top_guard, "field 'mIvTopGuard'", GuardTopView.class);
    // mSpaceBottom is stored as a plain View, so no type check is made for it.
    target.mSpaceBottom = Utils.findRequiredView(source, R.id.space_bottom, "field 'mSpaceBottom'");
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScroll'", NestedScrollView.class);
    // The PK rank block is a clickable container. The star text, icon and PkStarView bound after
    // it are display-only.
    view = Utils.findRequiredView(source, R.id.cl_pk_rank, "field 'clPkRank' and method 'onClick'");
    target.clPkRank = Utils.castView(view, R.id.cl_pk_rank, "field 'clPkRank'", ConstraintLayout.class);
    pkRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRankStar = Utils.findRequiredViewAsType(source, R.id.tv_pk_rank_star, "field 'tvRankStar'", AppCompatTextView.class);
    target.ivRankStar = Utils.findRequiredViewAsType(source, R.id.iv_pk_rank_star, "field 'ivRankStar'", AppCompatImageView.class);
    target.rvRankStar = Utils.findRequiredViewAsType(source, R.id.rv_pk_rank_star, "field 'rvRankStar'", PkStarView.class);
    // rl_title and cl_gift_wall are click-only. Their views are never stored on the dialog, only
    // in titleView and giftWallView so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.rl_title, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_gift_wall, "method 'onClick'");
    giftWallView = view;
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
    // Copying target to a local lets this.target be cleared before any field is reset. A repeated
    // unbind therefore stops at the check instead of dereferencing the nulled holder views.
    ProfileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned, in the same order, so the dialog keeps no view
    // references once its view is torn down. Dialog code that reads these fields after unbind gets
    // null.
    target.mIvAvatar = null;
    target.mSivHeadwear = null;
    target.mSettingIv = null;
    target.mUsernameTv = null;
    target.mLabelView = null;
    target.mBioTv = null;
    target.mVipLl = null;
    target.mBgLl = null;
    target.mReportIv = null;
    target.mFlLiving = null;
    target.mLavLiving = null;
    target.mRvMedals = null;
    target.mRlMedal = null;
    target.mTvMedalCount = null;
    target.mIvMedalEmpty = null;
    target.mTvTitleCount = null;
    target.mIvTitleEmpty = null;
    target.mIvTitle = null;
    target.mTvFansCount = null;
    target.mTvFollowCount = null;
    target.mRvData = null;
    target.mBtnContainer = null;
    target.mBtnLeftContainer = null;
    target.mIvCallBtn = null;
    target.mIvMsgBtn = null;
    target.mIvAtBtn = null;
    target.mTvFollowBtn = null;
    target.mRlGiftPavilion = null;
    target.mTvGiftPavilionCount = null;
    target.mRvGiftPavilion = null;
    target.mTvGiftWallCount = null;
    target.mRvGiftWall = null;
    target.mIvWall = null;
    target.mIvTopGuard = null;
    target.mSpaceBottom = null;
    target.mScroll = null;
    target.clPkRank = null;
    target.tvRankStar = null;
    target.ivRankStar = null;
    target.rvRankStar = null;

    // Removing each listener breaks the link from the view back to the dialog that the captured
    // target creates. The holder is then nulled so this binding object no longer references the
    // view either.
    avatarView.setOnClickListener(null);
    avatarView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    livingView.setOnClickListener(null);
    livingView = null;
    medalView.setOnClickListener(null);
    medalView = null;
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    messageButtonView.setOnClickListener(null);
    messageButtonView = null;
    atButtonView.setOnClickListener(null);
    atButtonView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    giftPavilionView.setOnClickListener(null);
    giftPavilionView = null;
    pkRankView.setOnClickListener(null);
    pkRankView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    giftWallView.setOnClickListener(null);
    giftWallView = null;
  }
}
