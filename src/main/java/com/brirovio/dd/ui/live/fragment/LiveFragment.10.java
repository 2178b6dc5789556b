package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.live.dialog.ActiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.notify.LiveCommonNotifyView;
import com.brirovio.dd.ui.widget.live.notify.LiveGuardEnterNotifyView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.CrazyZooViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {

    private static boolean isRtl = false;
    private TurntableRepo turntableRepo;
    private AnchorUpgradeView anchorUpgradeView;
    private CrazyZooFragment crazyZooFragment;
    private GiftDialog.IOnGiftDialogListener giftDialogListener;
    private LiveData<BaseResponse<CrazyZoo>> crazyZooLiveData;
    private Observer<BaseResponse<CrazyZoo>> crazyZooObserver;
    private LiveCommonNotifyView commonNotifyView;
    private LiveGuardEnterNotifyView guardEnterNotifyView;
    private LiveItemsViewModel liveItemsViewModel;
    private LiveViewModel liveViewModel;
    GuestView guestView;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    BulletScreenView<BulletScreen> bulletScreenView;
    private LiveFilterModel liveFilterModel;
    private boolean hidden;
    private Unbinder unbinder;
    private boolean entryShown;
    private LiveEntryData liveEntryData;
    LiveNotifyView liveNotifyView;
    private Runnable autoHideRunnable;
    private boolean flagS;

    private GuestLiveUser guestLiveUser;
    private LiveCountDown countDown;

    private GiftViewModel giftViewModel;
    private TranslateViewModel translateViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private CrazyZooViewModel crazyZooViewModel;
    private boolean guestLiveActive;

    private LiveHandler handler;

    private LiveLuckNotifyView luckNotifyView;
    private LiveSuperLuckNotifyView superLuckNotifyView;

    private boolean isImConnected =true;
    private boolean crazyZooAvailable = true;

    @BindView(R.id.banner_fl)
    FrameLayout mBannerFl;
    @BindView(R.id.fireworks_view)
    FireworksView mFireworksView;
    @BindView(R.id.follow_iv)
    AppCompatImageView mFollowIv;
    @BindView(R.id.free_gift_rank_tv)
    AppCompatTextView mFreeGiftRankTv;
    @BindView(R.id.gift_rd)
    RewardLayout mGiftRd;
    @BindView(R.id.hot_tv)
    AppCompatTextView mHotTv;
    @BindView(R.id.hour_rank_tv)
    AppCompatTextView mHourRankTv;
    @BindView(R.id.label_tv)
    AppCompatTextView mLabelTv;
    @BindView(R.id.liv_fans_guard)
    ConstraintLayout mLivFansGuard;
    @BindView(R.id.pk_amin_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.pre_live_ll)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.pub_pv)
    PubView mPubPv;
    @BindView(R.id.reconnect_tv)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.red_pack_rain_live_cd_view)
    RedPackRainLiveCdView mRedPackRainLiveCdView;
    @BindView(R.id.root_cl)
    ConstraintLayout mRootCl;
    @BindView(R.id.small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.super_luck_view)
    SuperLuckLevelView mSuperLuckView;
    @BindView(R.id.top_space)
    Space mTopSpace;
    @BindView(R.id.tv_live_recommend)
    AppCompatTextView mTvLiveRecommend;

    /**
     * Null relation counts as not following. Following hides the follow icon and shows the
     * fans-guard entry, and entryShown records which one is visible.
     */
    private void updateFollowState(Relation fans) {
        boolean z = false;
        if (fans != null && fans.follow()) {
            z = true;
        }
        this.entryShown = z;
        this.mFollowIv.setVisibility(entryShown ? View.GONE : View.VISIBLE);
        this.mLivFansGuard.setVisibility(entryShown ? View.VISIBLE : View.GONE);
    }

    private void sendGiftTips() {
        PayloadWrapper tipsPayload = new PayloadWrapper();
        tipsPayload.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS);
        mPubPv.addMessage(tipsPayload);
    }

    /**
     * Static accessors that take the fragment explicitly, used from the anonymous MainRunnable
     * bodies below.
     */
    static CrazyZooFragment getCrazyZooFragment(LiveFragment fragment) {
        return fragment.crazyZooFragment;
    }

    static boolean isSelfLiveOf(LiveFragment fragment) {
        return fragment.isSelfLive();
    }

    static boolean isCrazyZooAvailable(LiveFragment fragment) {
        return fragment.crazyZooAvailable;
    }

    static boolean needsTicketOf(LiveFragment fragment) {
        return fragment.needsTicket();
    }

    /**
     * Argument keys "anchor" and "live_is_1v1" must match whatever reads the arguments back.
     */
    public static LiveFragment newInstance(Anchor anchor, boolean is1v1) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("anchor", anchor);
        bundle.putBoolean("live_is_1v1", is1v1);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRpRain(PayloadWrapper<RpRain> payloadWrapper) {
        // The IM callback only posts here; the view itself is touched inside the main-thread
        // runnable.
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                mRedPackRainLiveCdView.setRpRain(payloadWrapper.getPayload());
            }
        });
    }

    @Override
    public void onUseFreeGift(PayloadWrapper<UseFreeGift> payloadWrapper) {
        // The anchor and the viewers use separate filter flags. The anchor's own room checks
        // isHideAnchorPath, and every other room checks isHidePath.
        if (isSelfLive()) {
            if (!liveFilterModel.isHideAnchorPath()) {
                mFireworksView.addFireworks();
            }
        } else {
            if (!liveFilterModel.isHidePath()) {
                mFireworksView.addFireworks();
            }
        }
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper<LiveNobleUpgrade> payloadWrapper) {
        // The hidden flag is checked on the calling thread before posting, so notifications
        // arriving while hidden are dropped, not queued.
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveNobleUpgrade payload = payloadWrapper.getPayload();
                mSmallNotificationView.addNotification(payload.toSmallNotification());
            }
        });
    }

    @Override
    public void onRedPointCount(final PayloadWrapper<AppRedPointCount> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                AppRedPointCount payload = payloadWrapper.getPayload();
                // A task count of -1 means the payload carries no task count, and it is ignored.
                if (payload != null && payload.getTaskCount() != -1) {
                    // An existing sticky AppRedPointCount is updated in place, so holders of that
                    // instance see the new count. Only when none exists is this payload posted as
                    // the first sticky event.
                    AppRedPointCount redPointCount = EventBus.getDefault().getStickyEvent(AppRedPointCount.class);
                    if (redPointCount != null) {
                        redPointCount.setTaskCount(payload.getTaskCount());
                    } else {
                        EventBus.getDefault().postSticky(payload);
                    }
                }
            }
        });
    }

    @Override
    public void onPkInvitation(PayloadWrapper<PkInvitation> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // In WAIT state the PK animation is hidden and stopped. The state then moves to
                // LOOP if the mic is permitted, otherwise back to IDLE.
                if (getPkState(LiveFragment.this) == PkData.State.WAIT) {
                    mPkAminView.hide();
                    stopPkAnimation(LiveFragment.this);
                    if (isMicPermitted(LiveFragment.this)) {
                        setPkState(LiveFragment.this, PkData.State.LOOP);
                    } else {
                        setPkState(LiveFragment.this, PkData.State.IDLE);
                    }
                } else if (getPkState(LiveFragment.this) == PkData.State.MATCHING) {
                    // While matching, fewer than 9 matches refresh the matching UI. At 9 or more
                    // the whole room UI is refreshed.
                    if (getPkMatchCount(LiveFragment.this) < 9) {
                        refreshPkMatching(LiveFragment.this, isPkEnabled(LiveFragment.this), isMuted(LiveFragment.this));
                    } else {
                        refreshRoomUi(LiveFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onPkBoard(PayloadWrapper<PkBoard> payloadWrapper) {
        // Unlike the other handlers this does not post to the main thread itself.
        updatePkBoard(payloadWrapper.getPayload());
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                setGuestLiveActive(LiveFragment.this, true);
                setGuestLiveUser(LiveFragment.this, payloadWrapper.getPayload().getUser());
                setGuestUserInfo(LiveFragment.this, getGuestUser(LiveFragment.this));
            }
        });
    }
    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        LogUtil.logWarning("onGuestBoardChanged", "onGuestBoardChanged");
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Only the first user in the board list is ever used as the guest.
                List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
                // A null or empty list means there is no guest. Guest state is torn down only if
                // it was active, so repeated empty boards do nothing.
                if (users != null && !users.isEmpty()) {
                    if (!isLiveActive(LiveFragment.this)) {
                        setGuestLiveActive(LiveFragment.this, true);
                        setGuestLiveUser(LiveFragment.this, users.get(0));
                        setGuestUserInfo(LiveFragment.this, getGuestUser(LiveFragment.this));
                        refreshLiveState(LiveFragment.this);
                    } else {
                        GuestLiveUser guestUser = users.get(0);
                        // If either the stored guest or the first board entry is null, nothing is
                        // updated.
                        if (getGuestUser(LiveFragment.this) == null || guestUser == null) {
                            return;
                        }
                        // The guest view is rebuilt only when the uid or the video flag changes.
                        // An identical board for the same guest leaves the view untouched.
                        if (getGuestUser(LiveFragment.this).getUid() != guestUser.getUid() || getGuestUser(LiveFragment.this).video() != guestUser.video()) {
                            setGuestLiveUser(LiveFragment.this, guestUser);
                            updateGuestUser(LiveFragment.this, getGuestUser(LiveFragment.this));
                        }
                    }
                } else if (isLiveActive(LiveFragment.this)) {
                    setGuestLiveActive(LiveFragment.this, false);
                    setGuestLiveUser(LiveFragment.this, null);
                    clearGuestUser(LiveFragment.this);
                    refreshLiveState(LiveFragment.this);
                }
            }
        });
    }

    public void setGuestEmptySeat(boolean z) {
        if (this.guestView != null) {
            this.guestView.setEmptySeat(z);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live;
    }

    @Override
    public void onCrazyZoo(PayloadWrapper<CrazyZoo> crazyZooPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (isCrazyZooAvailable(LiveFragment.this)) {
                    return;
                }
                CrazyZoo crazyZoo = crazyZooPayloadWrapper.getPayload();
                refreshCrazyZoo(LiveFragment.this, crazyZoo);
            }
        });
    }

    @Override
    public void onLiveStatistics(PayloadWrapper<LiveStatistics> liveStatisticsPayloadWrapper) {
        // The payload is read on the calling thread and captured by the runnable.
        LiveStatistics payload = liveStatisticsPayloadWrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this){
            @Override
            protected void onRun() {
                // The anchor's own room shows income with the candy icon, and other rooms show hot
                // value with the hot icon.
                if (isSelfLiveOf(LiveFragment.this)) {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
                    mLabelTv.setText(NumberFormater.formatCompactNumber(payload.getIncome()));
                } else {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank_hot, 0, 0, 0);
                    mLabelTv.setText(NumberFormater.formatCompactNumber(payload.getHot()));
                }
                int hourRank = payload.getHourRank();
                // Hour rank display: above 50 shows "50+", zero or negative shows the whippletree
                // placeholder, and otherwise the number is appended, for example 12 gives the
                // rank_hour text followed by "12".
                if (hourRank > 50) {
                    mHourRankTv.setText(getString(R.string.rank_hour)+"50+");
                } else if (hourRank <= 0) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
                } else {
                    mHourRankTv.setText(getString(R.string.rank_hour)+hourRank);
                }
                mHotTv.setText(getString(R.string.rank_Hot)+payload.getHotRank());
                mFreeGiftRankTv.setText(getString(R.string.rank_charm) + payload.getFreeRank());
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // animatorMap and turntableRepo are created first so the init steps below can use them.
        animatorMap = new ArrayMap<>();
        turntableRepo = new TurntableRepo();
        // isRtl is static, so every instance shares it and the last initData call sets it.
        isRtl = AppUtil.isRtl();
        // Registers this fragment with the default EventBus for the fragment's subscribers.
        EventBus.getDefault().register(this);
        // The init order matters: arguments are read before the handler, view models and views
        // that depend on them, and observers are attached only after the view models exist.
        initArguments();
        initHandler();
        initViewModels();
        initLiveViews();
        initSoundPool();
        observeViewModels();
        loadBubble(null);
        loadAppConfs();
        initLiveSetting();
    }

    public void hidePreLive() {
        mPreLiveLl.setVisibility(View.GONE);
        // Removes a pending auto-hide so it cannot run again after a manual hide.
        handler.removeCallbacks(autoHideRunnable);
    }

    @Override
    protected void initViews(View mRoot) {

    }

    @Override
    protected void onViewInit(View root, Bundle savedInstanceState) {
        // Binding must come first, because every step below uses @BindView fields.
        unbinder = ButterKnife.bind(this, root);
        // After a restore, dialog fragments recreated by the child manager are dismissed.
        if (savedInstanceState != null) {
            FragmentUtil.dismissDialogFragments(getChildFragmentManager());
        }
        // From here this fragment receives IM messages through the OnMsgListener callbacks.
        IMMsgHandler.getInstance().addListener(this);
        XStatusBarHelper.clearStatusBarMargin(getContext(), mTopSpace);
        mReconnectTv.setSelected(true);
        mGiftRd.setGiftAdapter(new GiftChannelAdapter(this));
        // The gift channel is scoped to the current room's uid.
        mGiftRd.setAnchorUid(getCurrentUid());
        initGiftRankViews();
        bindPubView();
        bindNotificationClicks();
        clearScreen();
        bindRedPackRainListener();
        refreshBadgeCounts();
        initGuardView();
        initQuickMsg();
        mSuperLuckView.setLifecycleOwner(this);
        mRootCl.setOnLongClickListener(v -> showMoreOperateDialog(v));
        // Starts with the placeholder until the first statistics message sets the real rank.
        mFreeGiftRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
        // The anchor sees the activity entry and viewers see the recommend entry.
        if(isSelfLive()){
            mTvLiveRecommend.setText(getString(R.string.anchor_activity));
        }else{
            mTvLiveRecommend.setText(getString(R.string.recommend));
        }
    }
    public void showBanner() {

        // Null-checked because this may be called before the views are bound.
        if(mBannerFl != null){
            mBannerFl.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void loadData() {
        // Any exception while resetting the live state closes the host activity, if attached.
        try {
            resetLiveState();
        } catch (Exception e) {
            android.app.Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        onChannelSelected(i);
    }
    private void onGameClick() {
        // The anchor cannot open games during their own live.
        if (isSelfLive()) {
            ToastUtil.showToast(R.string.cannot_game_in_the_live);
            return;
        }
        openGameDialog();
    }
    private void shareLive() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.content = ShareHelper.buildSharePageText(getCurrentUid(), getCurrentShortId(), getCurrentName(), getCurrentAvatar(), getCoverUrl());
        shareInfo.isLive = true;
        shareInfo.uid = getCurrentShortId();
        shareInfo.imageUrl = getCoverUrl();
        new ShareDialog(platform -> shareToPlatform(shareInfo, platform)).show(getChildFragmentManager(), "shareDialog");
    }
    private void hideFansGuard() {
        this.mLivFansGuard.setSelected(false);
        this.mLivFansGuard.setVisibility(View.GONE);
    }
    private void sendTextTips() {
        PayloadWrapper tipsPayload = new PayloadWrapper();
        tipsPayload.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS);
        mPubPv.addMessage(tipsPayload);
    }
    @Override
    public void onLiveComplete(PayloadWrapper<LiveComplete> liveCompletePayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this){
            @Override
            protected void onRun() {
                if (getCrazyZooFragment(LiveFragment.this) != null) {
                    getCrazyZooFragment(LiveFragment.this).onRelease();
                }
            }
        });
    }
    private void showActiveSetting() {
        ActiveSettingDialog.Companion.getInstance().show(getChildFragmentManager());
    }
    private void refreshBadgeCounts() {
        int noticeCount = UnreadCountNoticeLiveData.INSTANCE.getValue();
        int messageCount = UnreadCountLiveData.getInstance().getValue();
        showBadgeCounts(TaskCenterCountLiveData.getInstance().getValue(), noticeCount, messageCount);
    }
    private void observeHangup() {
        // Does nothing unless a guest session is active.
        if (!guestLiveActive) return;
        showLoading();
        if (isSelfLive()) {
            // The host needs the guest's uid to hang up. Without one, the loading state is cleared
            // and no request is sent.
            if (guestLiveUser == null) {
                dismissLoading();
                return;
            }
            guestLiveViewModel.hostHangup2(getLiveId(), guestLiveUser.getUid()).observe(this, response -> onHangupResponse(response));
        } else {
            guestLiveViewModel.guestHangup2(getLiveId()).observe(this, response -> onGuestHangupResponse(response));
        }
    }
    private void onGuestHangupResponse(BaseResponse response) {
        dismissLoading();
        // F_NOT_FOUND is treated like success, so a HangupEvent is still posted when the server no
        // longer has the session. Other failures only show the message.
        if (!response.isSuccess() && response.getCode() != ResponseCode.F_NOT_FOUND) {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        } else {
            EventBus.getDefault().post(new HangupEvent());
        }
    }
    private void updateCardButton() {
        // bigWinTime is compared against the current epoch milliseconds. A later time shows the
        // running card, otherwise the show card.
        if (liveItemsViewModel.getBigWinTime() > System.currentTimeMillis()) {
            showBigWinCard("card_running");
        } else {
            showBigWinCard("card_show");
        }
    }

}
