package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftConf;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.FreeGiftGuideDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.FreeGiftBubbleView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveFirstChargeView;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.notify.LiveCommonNotifyView;
import com.brirovio.dd.ui.widget.live.notify.LiveGuardEnterNotifyView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.TimeCountDown;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.CrazyZooViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.youth.banner.Banner;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class LiveFragment extends BaseFragment implements OnMsgListener {

    private static boolean isRtl;

    @BindView(R.id.root_cl)
    ConstraintLayout mRootCl;

    @BindView(R.id.top_space)
    Space mTopSpace;
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.label_tv)
    AppCompatTextView mLabelTv;
    @BindView(R.id.username_tv)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.room_id_tv)
    GradientTextView mRoomIdTv;
    @BindView(R.id.hot_tv)
    AppCompatTextView mHotTv;
    @BindView(R.id.user_ll)
    LinearLayoutCompat mUserLl;
    @BindView(R.id.follow_iv)
    AppCompatImageView mFollowIv;
    @BindView(R.id.siv_headwear)
    MainAvatarView mSivHeadwear;

    @BindView(R.id.liv_fans_guard)
    ConstraintLayout mLivFansGuard;

    @BindView(R.id.live_tag_v)
    LiveTagView mLiveEventTagView;

    @BindView(R.id.live_rec_card_v)
    LiveRecCardView mRecCardView;

    @BindView(R.id.live_horizontal_scrollview)
    HorizontalScrollView mHorScrollView;

    @BindView(R.id.ll_rank)
    View mFreeGiftView;
    @BindView(R.id.iv_rank)
    AppCompatImageView mFreeGiftRankIv;
    @BindView(R.id.vf_rank)
    ViewFlipper mVfRank;
    @BindView(R.id.tv_rank)
    AppCompatTextView mFreeGiftRankTv;
    @BindView(R.id.hour_rank_tv)
    AppCompatTextView mHourRankTv;

    @BindView(R.id.live_wish_view)
    LiveWishViewNew mLiveWishView;

    @BindView(R.id.vf_wish_pavilion)
    ViewFlipper mVfWishPavilion;

    @BindView(R.id.ll_wish_pavilion)
    View mGiftPavilionView;
    @BindView(R.id.tv_wish_pavilion_count)
    AppCompatTextView mTvGiftPavilionCount;
    @BindView(R.id.tv_wish_pavilion_total)
    AppCompatTextView mTvGiftPavilionTotalCount;

    @BindView(R.id.user_bg)
    LiveUserBgView mLiveUserBg;

    @BindView(R.id.audience_rv)
    RecyclerView mAudienceRv;
    @BindView(R.id.audience_tv)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.clear_screen_layout)
    ClearScreenLayout mCLearScreenLayout;

    @BindView(R.id.crazy_zoo_container)
    FrameLayout mCrazyZooContainer;

    @BindView(R.id.day_star_view)
    DayStarView mDayStarView;

    @BindView(R.id.first_charge_iv)
    LiveFirstChargeView mFirstChargeIv;

    @BindView(R.id.gift_vf)
    ViewFlipper mGiftVf;

    @BindView(R.id.live_game_container)
    RelativeLayout mLiveGameContainer;

    @BindView(R.id.live_iv_room_type)
    AppCompatImageView mLiveIvRoomType;

    @BindView(R.id.quick_msg_view)
    QuickMsgView mQuickMsgView;

    @BindView(R.id.recommend_card_tv)
    PopularGiftView mRecommendCardTv;

    @BindView(R.id.tv_live_recommend)
    AppCompatTextView mTvLiveRecommend;

    @BindView(R.id.small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.super_luck_view)
    SuperLuckLevelView mSuperLuckView;

    @BindView(R.id.operater_llc)
    LinearLayoutCompat mOperaterLlc;
    @BindView(R.id.pk_iv)
    AppCompatImageView mPkIv;

    @BindView(R.id.more_fl)
    FrameLayout mMoreFl;
    @BindView(R.id.more_unread_count_iv)
    ImageView mMoreUnreadCountIv;

    @BindView(R.id.pub_pv)
    PubView mPubPv;

    @BindView(R.id.sayTv)
    TextView mSayTv;

    @BindView(R.id.gift_iv)
    LottieAnimationView mGiftIv;

    @BindView(R.id.pk_amin_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.fl_pk)
    FrameLayout mFlPk;

    @BindView(R.id.lav_data_iv)
    AppCompatImageView mLiveIvData;

    @BindView(R.id.top_gift_rd)
    RewardLayout mGiftRd;

    @BindView(R.id.banner_fl)
    FrameLayout mBannerFl;

    @BindView(R.id.game_rv)
    Banner mGameRv;

    @BindView(R.id.pre_live_ll)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.pre_avatar_iv)
    AppCompatImageView mPreAvatarIv;

    @BindView(R.id.reconnect_tv)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.free_gift_bubble_view)
    FreeGiftBubbleView mFreeGiftBubbleView;
    @BindView(R.id.free_gift_combo_view)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.fireworks_view)
    FireworksView mFireworksView;

    @BindView(R.id.guest_live_fl)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.guest_live_iv)
    AppCompatImageView mGuestLiveIv;
    @BindView(R.id.guest_live_amin_view)
    RotateAnimView mGuestLiveAmin;
    @BindView(R.id.guest_live_count_tv)
    AppCompatTextView mGuestLiveCountTv;
    @BindView(R.id.rp_cdView)
    RedPackRainLiveCdView mRedPackRainLiveCdView;       // 红包雨倒计时控件

    @BindView(R.id.treasure_view)
    TreasureChestView mLiveTreasureView;

    @BindView(R.id.rp_view)
    RedPackView mLiveRedPackView;

    @BindView(R.id.rl_turntable_container)
    RelativeLayout mRlTurntableContainer;
    @BindView(R.id.iv_turntable)
    AppCompatImageView mIvTurntable;

    @BindView(R.id.new_event_view)
    LiveNewEventView mLiveNewEventView;

    private AnchorUpgradeView anchorUpgradeView;
    private UserViewModel userViewModel;
    private LiveEntryData liveEntryData;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;
    private TurntableRepo turntableRepo;
    private Anchor anchor;
    private FragmentActivity activity;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private RelationViewModel relationViewModel;
    private LiveHandler handler;
    LiveNotifyView liveNotifyView;
    LiveEntryAnim entryAnim;
    BigGiftView bigGiftView;

    private LiveSuperLuckNotifyView superLuckNotifyView;
    private CrazyZooViewModel crazyZooViewModel;
    private LiveLuckNotifyView luckNotifyView;
    private CrazyZooFragment crazyZooFragment;
    private GiftDialog.IOnGiftDialogListener giftDialogListener;
    private LiveData<BaseResponse<CrazyZoo>> crazyZooLiveData;
    private Observer<BaseResponse<CrazyZoo>> crazyZooObserver;
    private LiveCommonNotifyView liveCommonNotifyView;
    private LiveGuardEnterNotifyView guardEnterNotifyView;
    private GiftViewModel giftViewModel;
    private TranslateViewModel translateViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkBoardView pkBoardView;
    private PkViewModel pkViewModel;
    private LiveCountDown liveCountDown;
    private PopupPloyRepo popupPloyRepo;
    private LiveSettingRepo liveSettingRepo;
    private SimpleAudienceAdapter audienceAdapter;
    private LiveRoomType roomType;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private GiftDialog giftDialog;
    private String lastMessage;
    private List<Object> pendingItems;

    private boolean inviteHandled, paused;

    private ConfirmDialog confirmDialog;
    private LiveGuideView liveGuideView;
    private boolean hidden;

    private boolean flagS;
    private boolean flagR;
    private boolean entryShown;
    private boolean isLiveClosed;
    private boolean isGuestLiveOn;
    private boolean isPkInviting;
    private boolean isPkStarted;
    private boolean isFollowRemindShown;
    private boolean isGuideShown;
    private boolean isFirstLoad = true;
    private boolean giftTipEnabled = true;
    private boolean isFirstEntry = true;
    private boolean isWishShown = false;
    private boolean isTurntableShown = false;
    private Unbinder unbinder;
    BulletScreenView<BulletScreen> bulletScreenView;
    private TimeCountDown countDown;
    GuestView guestView;
    private LiveFilterModel liveFilterModel;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private PkData.State pkState = PkData.State.IDLE;   // 语音/视频 PK状态
    private int giftCounter;
    private int reconnectCount = 0;
    private int comboCount = 0;

    private boolean selfEntered = false;
    private long roomId;

    private boolean isImConnected = true;
    private GuestLiveUser guestLiveUser;
    private PkUser pkUser;
    private PkBoard pkBoard;
    private boolean guestAccepted;
    private long pkCountdownTime = -1L;

    private SoundPool soundPool;
    private Map<Integer, Integer> soundStreamIds;
    private long lastTickMillis;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;

    private Runnable autoHideRunnable;

    /**
     * Posts delayed work back to the fragment through a weak reference, so a message still queued
     * after the fragment is gone never keeps it reachable; a cleared reference makes the message a
     * no-op.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        LiveHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final LiveFragment f = fragmentRef.get();
            if (f == null) {
                return;
            }

            // Codes with no case here, such as 5, fall through the switch and are dropped without
            // effect.
            switch (msg.what) {
                case 1:
                    resetLiveState(f);
                    break;
                case 2:
                    refreshConnectionOf(f);
                    break;
                // Code 3 is posted by scheduleFollowRemind with a 300-second delay.
                case 3:     // 直播间自动提醒关注主播
                    triggerFollowRemind(f);
                    break;
                case 4:
                    refreshLiveState2(f);
                    break;
                case 6:
                    onPreLiveTimeoutOf(f);
                    break;
                case 7:
                    // Code 7 expects msg.obj to be a String; any other payload type throws
                    // ClassCastException on the main thread.
                    handleStringMessage(f, (String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Static accessors let code outside an instance read private fields and call private methods
     * through an explicit fragment reference.
     */
    static GiftDialog.IOnGiftDialogListener getGiftDialogListenerOf(LiveFragment f) {
        return f.giftDialogListener;
    }

    static boolean isEntryAllowedOf(LiveFragment f, LiveEntry entry) {
        return f.isEntryAllowed(entry);
    }

    static GuestLiveUser getGuestLiveUserOf(LiveFragment f) {
        return f.guestLiveUser;
    }

    static boolean isGuestLiveEnabledOf(LiveFragment f) {
        return f.isGuestLiveEnabled();
    }

    static boolean isInviteHandledOf(LiveFragment f) {
        return f.inviteHandled;
    }

    static void onPreLiveTimeoutOf(LiveFragment f) {
        f.onPreLiveTimeout();
    }

    /**
     * The runnable is built once per instance so the same object can be posted and later removed
     * from a handler by identity.
     */
    public LiveFragment() {
        autoHideRunnable = () -> hidePreLive();
    }

    /**
     * Callbacks from the free-gift combo view; each server call is observed with this fragment as
     * lifecycle owner, so results arriving after the fragment is destroyed are not delivered.
     */
    private final FreeGiftComboView.IOnFreeGiftListener freeGiftListener = new FreeGiftComboView.IOnFreeGiftListener() {
        @Override
        public void onComboStart() {
            LogUtil.logError("LiveFragment", "onComboStartListener");
            hideEntryAnim(LiveFragment.this);
        }

        @Override
        public void onComboFinish(int times) {
            LogUtil.logError("LiveFragment", "onComboFinishListener");
            // The combo result is sent fire-and-forget; the response is observed only to trigger
            // the request and is ignored.
            getItemsViewModel(LiveFragment.this).sendFreeGiftCombo(getCurrentUidOf(LiveFragment.this), times)
                    .observe(LiveFragment.this, response -> ignoreResponse(response));
        }

        @Override
        public void onUseGift(long orderId) {
            LogUtil.logError("LiveFragment", "onUseGiftListener");
            getItemsViewModel(LiveFragment.this).useFreeGift(getCurrentUidOf(LiveFragment.this), orderId)
                    .observe(LiveFragment.this, response -> handleUseGiftResponse(response));
        }

        @Override
        public void onAddGift() {
            LogUtil.logError("LiveFragment", "onAddGiftListener");
            resetPkState(LiveFragment.this);
        }

        // Decides, after gifts are added, whether to show the bubble, the guide dialog, both or
        // neither, each capped per room by the popup repo.
        @Override
        public void onAddedGift(int times, int giftCount) {
            LogUtil.logError("LiveFragment", "onAddedGiftListener:: times = " + times + ", giftCount = " + giftCount);

            final FreeGiftConf conf = mFreeGiftComboView.getGiftConf();
            final long roomId = getRoomIdOf(LiveFragment.this);
            boolean bubbleAvailable = false, dialogAvailable = false;

            // The bubble needs at least one gift left, no true first charge, and the repo's
            // per-room check to pass; showing it is recorded right away so the check can refuse
            // the next time.
            if (giftCount > 0 && !getLiveEntryDataOf(LiveFragment.this).getFirstChargeState().isIfTrueFirstCharge()
                    && getPopupPloyRepoOf(LiveFragment.this).checkBubbleShow(roomId)) {
                mFreeGiftBubbleView.show();
                getPopupPloyRepoOf(LiveFragment.this).saveBubbleTodayLives(roomId);
                bubbleAvailable = true;
            }

            // The guide dialog needs at least three combo rounds and ten gifts, e.g. times = 3
            // with giftCount = 10 qualifies while times = 2 does not, plus the same first-charge
            // and per-room checks.
            if (times >= 3 && giftCount >= 10 && !getLiveEntryDataOf(LiveFragment.this).getFirstChargeState().isIfTrueFirstCharge()
                    && getPopupPloyRepoOf(LiveFragment.this).checkDialogShow(roomId)) {
                FreeGiftGuideDialog dialog;
                // Without a server config the dialog falls back to a count of 10 and no icon or
                // animation file.
                if (conf == null) {
                    dialog = FreeGiftGuideDialog.Companion.create(getCurrentUidOf(LiveFragment.this), 10, null, null);
                } else {
                    dialog = FreeGiftGuideDialog.Companion.create(getCurrentUidOf(LiveFragment.this), conf.getCount(), conf.getIconUrl(), conf.getFileUrl());
                }
                // The show is recorded even when create returns null, so a failed create still
                // uses up the day's allowance for this room.
                if (dialog != null) {
                    dialog.setLifecycleOwner(LiveFragment.this);
                    dialog.show(getChildFragmentManager(), "FreeGiftGuideDialog");
                }
                getPopupPloyRepoOf(LiveFragment.this).saveDialogTodayLives(roomId);
                dialogAvailable = true;
            }

            // Neither the bubble nor the guide dialog was shown: stop the combo countdown
            if (!bubbleAvailable && !dialogAvailable && times >= 3) {
                mFreeGiftComboView.stopCountDown();
            }
        }

        private static void ignoreResponse(BaseResponse response) {

        }

        // On success the response data is cast to FreeGift; a payload of another type throws here.
        private void handleUseGiftResponse(BaseResponse response) {
            if (response.isSuccess()) {
                FreeGift freeGift = (FreeGift) response.getData();
                mFreeGiftComboView.bindGift(freeGift);
            } else {
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        }
    };

    /**
     * Reads the field once so the null check and the call see the same object; the isEmpty check
     * still reads the field again.
     */
    private void onGameClicked() {
        final LiveEntryData data = liveEntryData;
        if (data != null && data.getGames() != null && !liveEntryData.getGames().isEmpty()) {
            showGamePanel();
        } else {
            ToastUtil.showShortToast(getString(R.string.no_game_yet));
        }
    }

    private void loadLiveItems(long id) {
        liveItemsViewModel.loadItems(id);
    }

    /**
     * In the user's own room the card comes from the logged-in user with an empty room number and
     * the fans guard is shown; otherwise it comes from the anchor.
     */
    private void bindAnchorInfo() {
        if (isSelfLive()) {
            final User user = UserManager.getInstance().getUser();
            updateRoomInfo(user.getShortId(), "", user.getName(), user.getAvatar(), user.getHeadwear());
            mLivFansGuard.setVisibility(View.VISIBLE);
        } else {
            final UserBase userBase = anchor.getUserBase();
            updateRoomInfo(userBase.getShortId(), userBase.getRoomNumber(), userBase.getName(), userBase.getAvatar(),
                    userBase.getHeadwear());
            // Assumes the host activity is a LivePlayActivity; any other host throws
            // ClassCastException here.
            final Anchor playAnchor = ((LivePlayActivity) getActivity()).getAnchor();
            if (playAnchor != null && playAnchor.getRelation() != null) {
                applyRelation(playAnchor.getRelation());
            }
        }
    }

    private void showTaskCenterDialog() {
        // The query is built by hand: appendQuery adds the first pair and the rest are joined with
        // '&', so liveId and the values are not encoded.
        WebViewDialog.newInstance(PageRouter.appendQuery(UrlManager.getInstance().getTaskCenterLiveUrl(), "liveUserId=" + getCurrentUid())
                + "&liveId=" + getLiveId() + "&height=5&width=4").show(getChildFragmentManager(), "taskCenterWebViewDialog");
    }

    private void initAudienceAdapter() {
        audienceAdapter = new SimpleAudienceAdapter();
        audienceAdapter.setOnItemClickListener((adapter, view, position) -> onAudienceItemClick(adapter, view, position));
    }

    /**
     * The listener is only attached after the first successful load, so combo callbacks cannot
     * fire before gift data is bound.
     */
    private void handleFreeGiftResponse(BaseResponse response) {
        if (response.isSuccess()) {
            mFreeGiftComboView.setListener(freeGiftListener);
            final FreeGift freeGift = (FreeGift) response.getData();
            mFreeGiftComboView.setGiftCount(freeGift.getBagCount());
            mFreeGiftComboView.refreshGift(freeGift);
        }
    }

    // 展示直播间用户信息弹窗
    private void showAudienceProfile(int position) {
        // A null item, e.g. a position gone stale after a list refresh, is ignored rather than
        // opening an empty profile.
        final LiveSimpleUser item = audienceAdapter.getItem(position);
        if (item == null) {
            return;
        }
        LiveHelper.instance.showProfileDialogInFragment(getLiveId(), item.getUid(), item.isMystery(), LiveFragment.this);
    }

    private void showAnchorMore() {
        final AnchorMoreDialog dialog = AnchorMoreDialog.newInstance();
        // The mirror option is offered only while the fragment is not hidden.
        dialog.setMirrorVisible(!hidden);
        dialog.setBeautyListener(view -> onAnchorMoreClicked(dialog, view));
        dialog.setEffectListener(view -> onEffectClicked(dialog, view));
        dialog.setFlipListener(view -> onFlipClicked(dialog, view));
        dialog.setMirrorListener(view -> onMirrorClicked(dialog, view));
        dialog.show(getChildFragmentManager(), "anchorMoreDialog");
    }

    private void scheduleFollowRemind() {
        // Users already following never get the reminder; anchor and its relation must be set
        // before this runs.
        if (anchor.getRelation().follow()) {
            return;
        }
        // Delay is 300 * 1000 ms, five minutes, delivered as message code 3.
        handler.sendEmptyMessageDelayed(3, 300 * 1000L);
    }

    /**
     * The notification guide shows only when the remind switch is on, the entry has been shown,
     * and system notifications are off; showing it is recorded first.
     */
    private void checkNotificationRemind() {
        final NotificationOpenRemindManager manager = new NotificationOpenRemindManager();
        if (!manager.liveRemindEnabled()) {
            return;
        }
        if (!entryShown) {
            return;
        }
        if (!AppUtil.areNotificationsEnabled2(activity)) {
            manager.recordLiveRemind();
            showNotificationGuide();
        }
    }

    private void observeTranslate(int cat, LiveChat liveChat) {
        translateViewModel.checkTranslate2().observe(this, response -> onTranslateResponse(cat, liveChat, response));
    }

    private void initAudienceList() {
        mAudienceRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.setAdapter(audienceAdapter);
    }

    private void onJumpItemClick(Object obj, int position) {
        // position indexes bannerList directly, so the banner view must be built from this same
        // list or the wrong URL is opened.
        final com.brirovio.dd.data.model.Banner banner = bannerList.get(position);
        final String jumpUrl = banner.getJumpUrl();

        routeJumpUrl(jumpUrl);
    }

    /**
     * paused works as a one-shot latch: only the first entry data is applied, and later calls are
     * dropped until something clears the flag.
     */
    private void handleEntryData(LiveEntryData data) {
        if (paused) {
            return;
        }
        paused = true;

        // The data is stored before the remind checks and view setup, which read it.
        liveEntryData = data;
        checkNotificationRemind();
        // Needs anchor to be set, since scheduleFollowRemind reads its relation.
        scheduleFollowRemind();
        initLiveViews();
    }
}
