/*
 * Binds the live-room fragment's layout to its view fields and routes taps on 26 views to the
 * fragment's single onClick(View) handler, following the ButterKnife Unbinder contract. The
 * constructor looks up each view by id inside the inflated source view, checks its type, and
 * stores it on the fragment. For clickable views it also keeps a private reference here and
 * attaches a debounced listener. unbind() reverses this: it nulls every fragment field and
 * detaches every listener. It may be called only once per binding, and it must come after a
 * constructor that finished without throwing.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.FreeGiftBubbleView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.LiveFirstChargeView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.youth.banner.Banner;

/**
 * Holds the fragment while bound. It also holds the clickable views, so unbind() can detach the
 * listeners it installed even when the fragment has no field for a view.
 */
public class LiveFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). unbind() uses the null state to detect
     * and reject a second call.
     */
    private LiveFragment target;

    /**
     * Each view field below is set once in the constructor, at the same moment its click listener
     * is attached. Each is read only in unbind() to detach that listener and then cleared. None of
     * them is null between a successful constructor and unbind(), because findRequiredView throws
     * rather than return null.
     */
    private View viewPreLive;

    private View viewFollow;

    private View viewAudience;

    private View viewRankHot;

    private View viewRankHour;

    private View viewMore;

    private View viewGift;

    private View viewFirstCharge;

    private View viewUser;

    private View viewWish;

    private View viewGuestLive;

    private View viewPk;

    private View viewSuperLuck;

    private View viewSay;

    private View viewRedPack;

    /**
     * The turntable container and the turntable icon inside it both get listeners, so onClick can
     * receive either view's id for what appears as one control.
     */
    private View viewTurntableContainer;

    private View viewTurntable;

    private View viewRoomType;

    private View viewData;

    private View viewCrazyZoo;

    private View viewLiveRecommend;

    private View viewGiftPavilion;

    private View viewDayStar;

    /**
     * This view, viewFansGroup and viewGuardEnter have no matching fragment field. These three
     * fields are the only way unbind() can reach their listeners.
     */
    private View viewRankFreeGift;

    private View viewFansGroup;

    private View viewGuardEnter;

    /**
     * Must run on the main thread because it attaches listeners to live views. Any required view
     * that is missing, or has the wrong type, makes the lookup throw, so no partial binding object
     * is ever returned.
     */
    @UiThread
    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and type-checks the view. The quoted description is
        // used only in the exception message when the id is absent or the view is of another
        // class.
        target.mRootCl = Utils.findRequiredViewAsType(source, R.id.live_cl_root, "field 'mRootCl'", ConstraintLayout.class);
        target.mSivHeadwear = Utils.findRequiredViewAsType(source, R.id.siv_headwear, "field 'mSivHeadwear'", MainAvatarView.class);
        // The description names both the field and the method, so a missing view reports both
        // bindings that depended on it. The same view local is reused for every click-bound lookup
        // below.
        View view = Utils.findRequiredView(source, R.id.ll_pre_live, "field 'mPreLiveLl' and method 'onClick'");
        // castView fails with an exception if the view found under this id is not a
        // LinearLayoutCompat. The fragment field therefore never holds a view of another type.
        target.mPreLiveLl = Utils.castView(view, R.id.ll_pre_live, "field 'mPreLiveLl'", LinearLayoutCompat.class);
        // Kept here, not only on the fragment, so unbind() can still reach the view after the
        // fragment field has been nulled.
        viewPreLive = view;
        // DebouncingOnClickListener drops a repeated click that arrives before it re-arms on the
        // main thread, which stops double taps from firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards to the same target.onClick. That
                // method must tell sources apart by v's id, so the ids bound here must stay
                // consistent with that dispatch.
                target.onClick(v);
            }
        });
        target.mPreAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_iv_pre_avatar, "field 'mPreAvatarIv'", AppCompatImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.live_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.live_tv_label, "field 'mLabelTv'", AppCompatTextView.class);
        // The follow icon follows the same four-step pattern as the pre-live layout: find, cast,
        // remember for unbind, attach the listener.
        view = Utils.findRequiredView(source, R.id.live_iv_follow, "field 'mFollowIv' and method 'onClick'");
        target.mFollowIv = Utils.castView(view, R.id.live_iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_audience, "field 'mAudienceTv' and method 'onClick'");
        target.mAudienceTv = Utils.castView(view, R.id.live_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
        viewAudience = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_rank_hot, "field 'mHotTv' and method 'onClick'");
        target.mHotTv = Utils.castView(view, R.id.live_tv_rank_hot, "field 'mHotTv'", AppCompatTextView.class);
        viewRankHot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_rank_hour, "field 'mHourRankTv' and method 'onClick'");
        target.mHourRankTv = Utils.castView(view, R.id.live_tv_rank_hour, "field 'mHourRankTv'", AppCompatTextView.class);
        viewRankHour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The free-gift rank text and icon are bound for display only. Taps on their area are
        // delivered through live_ll_rank_freegift, which is bound near the end of the constructor.
        target.mFreeGiftRankTv = Utils.findRequiredViewAsType(source, R.id.live_tv_rank_freegift, "field 'mFreeGiftRankTv'", AppCompatTextView.class);
        target.mFreeGiftRankIv = Utils.findRequiredViewAsType(source, R.id.live_iv_rank_freegift, "field 'mFreeGiftRankIv'", AppCompatImageView.class);
        target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.live_rv_audience, "field 'mAudienceRv'", RecyclerView.class);
        target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.room_id_tv, "field 'mRoomIdTv'", GradientTextView.class);
        target.mLiveGameContainer = Utils.findRequiredViewAsType(source, R.id.live_fl_game_container, "field 'mLiveGameContainer'", RelativeLayout.class);
        // The cast requires a Banner from the youth banner library under this id, whatever the
        // field name suggests. A RecyclerView under this id would fail the check.
        target.mGameRv = Utils.findRequiredViewAsType(source, R.id.live_rv_game_list, "field 'mGameRv'", Banner.class);
        target.mPubPv = Utils.findRequiredViewAsType(source, R.id.live_rv_pub, "field 'mPubPv'", PubView.class);
        view = Utils.findRequiredView(source, R.id.live_fl_more, "field 'mMoreFl' and method 'onClick'");
        target.mMoreFl = Utils.castView(view, R.id.live_fl_more, "field 'mMoreFl'", FrameLayout.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The gift button is a LottieAnimationView. Clicks and animation share one view, so
        // changing its type here also changes what the fragment can call on mGiftIv.
        view = Utils.findRequiredView(source, R.id.live_iv_gift, "field 'mGiftIv' and method 'onClick'");
        target.mGiftIv = Utils.castView(view, R.id.live_iv_gift, "field 'mGiftIv'", LottieAnimationView.class);
        viewGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.live_tv_reconnect, "field 'mReconnectTv'", AppCompatTextView.class);
        target.mGiftRd = Utils.findRequiredViewAsType(source, R.id.live_rd_gift, "field 'mGiftRd'", RewardLayout.class);
        target.mBannerFl = Utils.findRequiredViewAsType(source, R.id.live_web_banner_container, "field 'mBannerFl'", FrameLayout.class);
        target.mTopSpace = Utils.findRequiredViewAsType(source, R.id.live_top_space, "field 'mTopSpace'", Space.class);
        view = Utils.findRequiredView(source, R.id.live_iv_first_charge, "field 'mFirstChargeIv' and method 'onClick'");
        target.mFirstChargeIv = Utils.castView(view, R.id.live_iv_first_charge, "field 'mFirstChargeIv'", LiveFirstChargeView.class);
        viewFirstCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The next two widgets are custom views from the app's live widget package. The type check
        // ties their classes to the layout, so renaming the class or the layout tag must happen on
        // both sides.
        target.mSmallNotificationView = Utils.findRequiredViewAsType(source, R.id.live_small_notification_view, "field 'mSmallNotificationView'", LiveNotificationSmallView.class);
        target.mRecCardView = Utils.findRequiredViewAsType(source, R.id.live_rec_card_lrcv, "field 'mRecCardView'", LiveRecCardView.class);
        view = Utils.findRequiredView(source, R.id.live_ll_user, "field 'mUserLl' and method 'onClick'");
        target.mUserLl = Utils.castView(view, R.id.live_ll_user, "field 'mUserLl'", LinearLayoutCompat.class);
        viewUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This widget, bound with id live_csl_root, is held separately from mRootCl, which is
        // bound with id live_cl_root. Both must exist in the layout.
        target.mCLearScreenLayout = Utils.findRequiredViewAsType(source, R.id.live_csl_root, "field 'mCLearScreenLayout'", ClearScreenLayout.class);
        view = Utils.findRequiredView(source, R.id.live_wish, "field 'mLiveWishView' and method 'onClick'");
        target.mLiveWishView = Utils.castView(view, R.id.live_wish, "field 'mLiveWishView'", LiveWishViewNew.class);
        viewWish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The guest-live frame is clickable, while its count text and icon, bound right after it,
        // are not. Taps on the children reach onClick only if they fall through to this frame.
        view = Utils.findRequiredView(source, R.id.live_fl_guestlive, "field 'mGuestLiveFl' and method 'onClick'");
        target.mGuestLiveFl = Utils.castView(view, R.id.live_fl_guestlive, "field 'mGuestLiveFl'", FrameLayout.class);
        viewGuestLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGuestLiveCountTv = Utils.findRequiredViewAsType(source, R.id.live_tv_guestlive_count, "field 'mGuestLiveCountTv'", AppCompatTextView.class);
        target.mGuestLiveIv = Utils.findRequiredViewAsType(source, R.id.live_iv_guestlive, "field 'mGuestLiveIv'", AppCompatImageView.class);
        // The PK frame follows the same split: the frame takes clicks and mPkIv, just below, is
        // display-only.
        view = Utils.findRequiredView(source, R.id.live_fl_pk, "field 'mFlPk' and method 'onClick'");
        target.mFlPk = Utils.castView(view, R.id.live_fl_pk, "field 'mFlPk'", FrameLayout.class);
        viewPk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPkIv = Utils.findRequiredViewAsType(source, R.id.live_iv_pk, "field 'mPkIv'", AppCompatImageView.class);
        target.mRecommendCardTv = Utils.findRequiredViewAsType(source, R.id.live_tv_recommend_card, "field 'mRecommendCardTv'", PopularGiftView.class);
        target.mFireworksView = Utils.findRequiredViewAsType(source, R.id.fireworks_view, "field 'mFireworksView'", FireworksView.class);
        target.mFreeGiftComboView = Utils.findRequiredViewAsType(source, R.id.free_gift_combo_view, "field 'mFreeGiftComboView'", FreeGiftComboView.class);
        // Bound with findRequiredView and not the typed variant, so any View class under this id
        // is accepted. The fragment can rely only on the View API for mFreeGiftView.
        target.mFreeGiftView = Utils.findRequiredView(source, R.id.live_fl_free_gift, "field 'mFreeGiftView'");
        target.mLiveTreasureView = Utils.findRequiredViewAsType(source, R.id.live_treasure_view, "field 'mLiveTreasureView'", TreasureChestView.class);
        view = Utils.findRequiredView(source, R.id.live_super_luck_view, "field 'mSuperLuckView' and method 'onClick'");
        target.mSuperLuckView = Utils.castView(view, R.id.live_super_luck_view, "field 'mSuperLuckView'", SuperLuckLevelView.class);
        viewSuperLuck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_say, "field 'mSayTv' and method 'onClick'");
        target.mSayTv = Utils.castView(view, R.id.live_iv_say, "field 'mSayTv'", TextView.class);
        viewSay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRedPackRainLiveCdView = Utils.findRequiredViewAsType(source, R.id.live_rp_rain_cd_view, "field 'mRedPackRainLiveCdView'", RedPackRainLiveCdView.class);
        // The red-pack view is clickable, while the rain countdown view bound just above it is
        // not.
        view = Utils.findRequiredView(source, R.id.live_redpack_view, "field 'mLiveRedPackView' and method 'onClick'");
        target.mLiveRedPackView = Utils.castView(view, R.id.live_redpack_view, "field 'mLiveRedPackView'", RedPackView.class);
        viewRedPack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGiftVf = Utils.findRequiredViewAsType(source, R.id.live_vf_gift, "field 'mGiftVf'", ViewFlipper.class);
        target.mOperaterLlc = Utils.findRequiredViewAsType(source, R.id.live_ll_operate, "field 'mOperaterLlc'", LinearLayoutCompat.class);
        target.mMoreUnreadCountIv = Utils.findRequiredViewAsType(source, R.id.live_iv_more_unread_count, "field 'mMoreUnreadCountIv'", ImageView.class);
        // The container and the icon bound next are both tappable. A tap on the icon is handled by
        // the icon's own listener; the container's listener fires only for taps outside the icon.
        view = Utils.findRequiredView(source, R.id.rl_turntable_container, "field 'mRlTurntableContainer' and method 'onClick'");
        target.mRlTurntableContainer = Utils.castView(view, R.id.rl_turntable_container, "field 'mRlTurntableContainer'", RelativeLayout.class);
        viewTurntableContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_turntable, "field 'mIvTurntable' and method 'onClick'");
        target.mIvTurntable = Utils.castView(view, R.id.live_iv_turntable, "field 'mIvTurntable'", AppCompatImageView.class);
        viewTurntable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLiveNewEventView = Utils.findRequiredViewAsType(source, R.id.live_new_event_view, "field 'mLiveNewEventView'", LiveNewEventView.class);
        // The room-type and data icons each dispatch separately to onClick by their own ids.
        view = Utils.findRequiredView(source, R.id.live_iv_room_type, "field 'mLiveIvRoomType' and method 'onClick'");
        target.mLiveIvRoomType = Utils.castView(view, R.id.live_iv_room_type, "field 'mLiveIvRoomType'", AppCompatImageView.class);
        viewRoomType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_data, "field 'mLiveIvData' and method 'onClick'");
        target.mLiveIvData = Utils.castView(view, R.id.live_iv_data, "field 'mLiveIvData'", AppCompatImageView.class);
        viewData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The event tag and the hourly rank flipper are display-only. The rank-hour text bound
        // earlier is what takes clicks for the hourly rank.
        target.mLiveEventTagView = Utils.findRequiredViewAsType(source, R.id.live_event_tag, "field 'mLiveEventTagView'", LiveTagView.class);
        target.mVfRank = Utils.findRequiredViewAsType(source, R.id.live_vf_rank_hour, "field 'mVfRank'", ViewFlipper.class);
        // The crazy zoo container is bound under the fl_crazy_zoo_container id.
        view = Utils.findRequiredView(source, R.id.fl_crazy_zoo_container, "field 'mCrazyZooContainer' and method 'onClick'");
        target.mCrazyZooContainer = Utils.castView(view, R.id.fl_crazy_zoo_container, "field 'mCrazyZooContainer'", FrameLayout.class);
        viewCrazyZoo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views follow. They are nulled in unbind() but carry no listener.
        target.mLivFansGuard = Utils.findRequiredViewAsType(source, R.id.cl_fans_guard, "field 'mLivFansGuard'", ConstraintLayout.class);
        target.mHorScrollView = Utils.findRequiredViewAsType(source, R.id.hor_scroll_view, "field 'mHorScrollView'", HorizontalScrollView.class);
        target.mPkAminView = Utils.findRequiredViewAsType(source, R.id.pk_anim_view, "field 'mPkAminView'", RotateAnimView.class);
        target.mGuestLiveAmin = Utils.findRequiredViewAsType(source, R.id.guest_live_amin, "field 'mGuestLiveAmin'", RotateAnimView.class);
        // The recommend text is click-bound like the others, and its view is kept in
        // viewLiveRecommend.
        view = Utils.findRequiredView(source, R.id.tv_live_recommend, "field 'mTvLiveRecommend' and method 'onClick'");
        target.mTvLiveRecommend = Utils.castView(view, R.id.tv_live_recommend, "field 'mTvLiveRecommend'", AppCompatTextView.class);
        viewLiveRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No castView step here, because the fragment field is a plain View. As with
        // mFreeGiftView, the layout may use any view type under this id.
        view = Utils.findRequiredView(source, R.id.gift_pavilion_view, "field 'mGiftPavilionView' and method 'onClick'");
        target.mGiftPavilionView = view;
        viewGiftPavilion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pavilion count texts are display-only siblings of the clickable pavilion view.
        target.mTvGiftPavilionCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_pavilion_count, "field 'mTvGiftPavilionCount'", AppCompatTextView.class);
        target.mTvGiftPavilionTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_pavilion_total_count, "field 'mTvGiftPavilionTotalCount'", AppCompatTextView.class);
        // The day-star view is tappable and forwards to onClick with its own id.
        view = Utils.findRequiredView(source, R.id.live_day_star, "field 'mDayStarView' and method 'onClick'");
        target.mDayStarView = Utils.castView(view, R.id.live_day_star, "field 'mDayStarView'", DayStarView.class);
        viewDayStar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining typed fields have no listeners. They are the last fragment fields set
        // before the three method-only bindings.
        target.mLiveUserBg = Utils.findRequiredViewAsType(source, R.id.live_user_bg, "field 'mLiveUserBg'", LiveUserBgView.class);
        target.mVfWishPavilion = Utils.findRequiredViewAsType(source, R.id.live_wish_pavilion, "field 'mVfWishPavilion'", ViewFlipper.class);
        target.mFreeGiftBubbleView = Utils.findRequiredViewAsType(source, R.id.live_free_gift_bubble, "field 'mFreeGiftBubbleView'", FreeGiftBubbleView.class);
        target.mQuickMsgView = Utils.findRequiredViewAsType(source, R.id.live_qm, "field 'mQuickMsgView'", QuickMsgView.class);
        // The description names only the method, because no fragment field receives this view. A
        // missing live_ll_rank_freegift still fails the whole bind.
        view = Utils.findRequiredView(source, R.id.live_ll_rank_freegift, "method 'onClick'");
        viewRankFreeGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Another method-only binding. The view survives only in viewFansGroup, for unbind().
        view = Utils.findRequiredView(source, R.id.liv_fans_group, "method 'onClick'");
        viewFansGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The last method-only binding. This brings the listener count to 26: 23 views that also
        // fill a fragment field and these 3 that do not.
        view = Utils.findRequiredView(source, R.id.live_guard_enter, "method 'onClick'");
        viewGuardEnter = view;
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
        // Copies the fragment reference to a local before clearing the field. The clearing below
        // goes through the local, and the field is already null when it starts.
        LiveFragment target = this.target;
        // A second unbind() finds the field null and throws instead of clearing twice. This also
        // means unbind() must not be called before the constructor has finished.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other work, so the binding no longer refers to the
        // fragment even if a later step throws.
        this.target = null;

        // Clears all 68 fragment view fields so the fragment no longer pins a destroyed view tree.
        // Fragment code that reads any of them after unbind() gets null.
        target.mRootCl = null;
        target.mSivHeadwear = null;
        target.mPreLiveLl = null;
        target.mPreAvatarIv = null;
        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mLabelTv = null;
        target.mFollowIv = null;
        target.mAudienceTv = null;
        target.mHotTv = null;
        target.mHourRankTv = null;
        target.mFreeGiftRankTv = null;
        target.mFreeGiftRankIv = null;
        target.mAudienceRv = null;
        target.mRoomIdTv = null;
        target.mLiveGameContainer = null;
        target.mGameRv = null;
        target.mPubPv = null;
        target.mMoreFl = null;
        target.mGiftIv = null;
        target.mReconnectTv = null;
        target.mGiftRd = null;
        target.mBannerFl = null;
        target.mTopSpace = null;
        target.mFirstChargeIv = null;
        target.mSmallNotificationView = null;
        target.mRecCardView = null;
        target.mUserLl = null;
        target.mCLearScreenLayout = null;
        target.mLiveWishView = null;
        target.mGuestLiveFl = null;
        target.mGuestLiveCountTv = null;
        target.mGuestLiveIv = null;
        target.mFlPk = null;
        target.mPkIv = null;
        target.mRecommendCardTv = null;
        target.mFireworksView = null;
        target.mFreeGiftComboView = null;
        target.mFreeGiftView = null;
        target.mLiveTreasureView = null;
        target.mSuperLuckView = null;
        target.mSayTv = null;
        target.mRedPackRainLiveCdView = null;
        target.mLiveRedPackView = null;
        target.mGiftVf = null;
        target.mOperaterLlc = null;
        target.mMoreUnreadCountIv = null;
        target.mRlTurntableContainer = null;
        target.mIvTurntable = null;
        target.mLiveNewEventView = null;
        target.mLiveIvRoomType = null;
        target.mLiveIvData = null;
        target.mLiveEventTagView = null;
        target.mVfRank = null;
        target.mCrazyZooContainer = null;
        target.mLivFansGuard = null;
        target.mHorScrollView = null;
        target.mPkAminView = null;
        target.mGuestLiveAmin = null;
        target.mTvLiveRecommend = null;
        target.mGiftPavilionView = null;
        target.mTvGiftPavilionCount = null;
        target.mTvGiftPavilionTotalCount = null;
        target.mDayStarView = null;
        target.mLiveUserBg = null;
        target.mVfWishPavilion = null;
        target.mFreeGiftBubbleView = null;
        target.mQuickMsgView = null;

        // Each anonymous listener captured the fragment. Detaching it breaks the path from the
        // view tree back to the fragment, and it also stops late taps from reaching onClick after
        // unbind(). The calls below need no null checks, because the constructor set all 26 view
        // fields or threw.
        viewPreLive.setOnClickListener(null);
        viewPreLive = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewAudience.setOnClickListener(null);
        viewAudience = null;
        viewRankHot.setOnClickListener(null);
        viewRankHot = null;
        viewRankHour.setOnClickListener(null);
        viewRankHour = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewGift.setOnClickListener(null);
        viewGift = null;
        viewFirstCharge.setOnClickListener(null);
        viewFirstCharge = null;
        viewUser.setOnClickListener(null);
        viewUser = null;
        viewWish.setOnClickListener(null);
        viewWish = null;
        viewGuestLive.setOnClickListener(null);
        viewGuestLive = null;
        viewPk.setOnClickListener(null);
        viewPk = null;
        viewSuperLuck.setOnClickListener(null);
        viewSuperLuck = null;
        viewSay.setOnClickListener(null);
        viewSay = null;
        viewRedPack.setOnClickListener(null);
        viewRedPack = null;
        // The container and the icon each had their own listener, so both must be detached.
        viewTurntableContainer.setOnClickListener(null);
        viewTurntableContainer = null;
        viewTurntable.setOnClickListener(null);
        viewTurntable = null;
        viewRoomType.setOnClickListener(null);
        viewRoomType = null;
        viewData.setOnClickListener(null);
        viewData = null;
        viewCrazyZoo.setOnClickListener(null);
        viewCrazyZoo = null;
        viewLiveRecommend.setOnClickListener(null);
        viewLiveRecommend = null;
        viewGiftPavilion.setOnClickListener(null);
        viewGiftPavilion = null;
        viewDayStar.setOnClickListener(null);
        viewDayStar = null;
        // These last three views have no fragment field. Without these lines, their listeners
        // would stay attached and keep the fragment reachable.
        viewRankFreeGift.setOnClickListener(null);
        viewRankFreeGift = null;
        viewFansGroup.setOnClickListener(null);
        viewFansGroup = null;
        // This is the last listener to detach. After this line the binding refers to neither the
        // fragment nor any view.
        viewGuardEnter.setOnClickListener(null);
        viewGuardEnter = null;
    }
}
