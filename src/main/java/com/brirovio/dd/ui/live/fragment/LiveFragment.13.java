package com.brirovio.dd.ui.live.fragment;

import app.msg.MsgDispatcher;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.LiveGiftPavilion;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveStar;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftPopInfo;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.fansgroup.FansStatus;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.event.FansGroupCreateEvent;
import com.brirovio.dd.event.FansGroupJoinSuccessEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.GuardOpenEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.InputBulletScreenEvent;
import com.brirovio.dd.event.LiveRouterDialogEvent;
import com.brirovio.dd.event.OnSelfJoinedEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.PkOpponentFollowEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.event.SelfSendGiftEvent;
import com.brirovio.dd.event.ShareEvent;
import com.brirovio.dd.event.ShowGiftDialogEvent;
import com.brirovio.dd.event.StartMatchEvent;
import com.brirovio.dd.event.TranslateGuideEvent;
import com.brirovio.dd.event.UserVideoEnableEvent;
import com.brirovio.dd.event.WebToDialogEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateGuideDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.giftview.GiftPopularGuideDialog;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.UserViewModel;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment implements OnMsgListener {

    /**
     * Request code used to match the permission result that continues the PK flow.
     */
    private static final int REQUEST_CODE_PK = 200;
    @BindView(R.id.pub_pv)
    PubView mPubPv;
    @BindView(R.id.gift_rd)
    RewardLayout mGiftRd;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.mLivFansGuard)
    ConstraintLayout mLivFansGuard;
    @BindView(R.id.iv_per_avatar)
    AppCompatImageView mPreAvatarIv;
    @BindView(R.id.ll_live_pre)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.smallNotificationView)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.pk_amin_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.live_redpack_view)
    RedPackView mLiveRedPackView;
    GuestView guestView;
    @BindView(R.id.lv_wishing_view)
    LiveWishViewNew mLiveWishView;
    BigGiftView bigGiftView;
    BulletScreenView<BulletScreen> bulletScreenView;
    @BindView(R.id.day_star_view)
    DayStarView mDayStarView;
    @BindView(R.id.vf_wish_pavilion)
    ViewFlipper mVfWishPavilion;

    LiveNotifyView liveNotifyView;

    @BindView(R.id.gift_pavilion_view)
    View mGiftPavilionView;
    @BindView(R.id.tv_gift_pavilion_count)
    AppCompatTextView mTvGiftPavilionCount;
    @BindView(R.id.tv_gift_pavilion_total_count)
    AppCompatTextView mTvGiftPavilionTotalCount;
    /**
     * PK state starts IDLE and is changed by the start-match and PK state events.
     */
    private PkData.State pkState = PkData.State.IDLE;
    private LiveHandler handler;
    private LiveCountDown liveCountDown;
    private boolean inviteHandled;
    private boolean isMuted;
    private long roomId;
    private String currentSource;
    private GuestLiveUser guestLiveUser;
    private PkUser pkUser;
    private boolean guestLiveActive;
    private boolean hasCameraPermission;
    private boolean hasMicPermission;
    private PkBoard pkBoard;
    private PkBoardView pkBoardView;
    private boolean hidden;
    private UserViewModel userViewModel;
    private LiveViewModel liveViewModel;
    private boolean entryShown;
    private LiveEntryData liveEntryData;
    private TranslateViewModel translateViewModel;
    private RedPackViewModel redPackViewModel;
    private GiftDialog.IOnGiftDialogListener giftDialogListener;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private boolean stateFlag;
    private boolean optionFlag;
    private Runnable autoHideRunnable;

    // PK 相关字段
    private int matchRetryCount = 0;

    private boolean crazyZooAvailable = true;

    private boolean isZooPending = false;

    private long pkCountdownTime = -1L;  // 由 RtcConfigEvent 传递

    @Override
    public void onDetach() {
        super.onDetach();
        // The IM listener is removed on detach so that messages stop reaching a fragment that is
        // no longer attached.
        IMMsgHandler.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansGroupCreateSuccessEvent(FansGroupCreateEvent event) {
        // Without entry data there is nothing to attach the new fans status to, so the event is
        // ignored.
        if (liveEntryData == null) {
            return;
        }
        liveEntryData.setFansStatus(event.getFansStatus());
        updateFansGroupState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        // In the viewer's own live the follow state does not apply, so the event is ignored.
        if (isSelfLive()) {
            return;
        }
        // Following swaps the follow button for the fans/guard entry and refreshes fans-group
        // state; unfollowing reverses this. markFollowed and updateFollowState run in both cases.
        if (event.getFollow()) {
            entryShown = true;
            mFollowIv.setVisibility(View.GONE);
            mLivFansGuard.setVisibility(View.VISIBLE);
            updateFansGroupState();
        } else {
            entryShown = false;
            mFollowIv.setVisibility(View.VISIBLE);
            mLivFansGuard.setVisibility(View.GONE);
            hideFansGroupViews();
        }
        mPubPv.markFollowed();
        updateFollowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardOpenEvent(GuardOpenEvent event) {
        if (event != null) {
            showGuardDialog();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        // The active flag is cleared before endGuestLive runs.
        guestLiveActive = false;
        endGuestLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinFansGroupSuccessEvent(FansGroupJoinSuccessEvent event) {
        if (liveEntryData == null) {
            return;
        }
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (fansStatus == null) {
            return;
        }
        // Only the membership flag is set, on the cached status object, and only when both the
        // entry data and its fans status exist.
        fansStatus.isMember = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOpenPage(OtherOpenPage event) {
        if ("firstCharge".equals(event.getType())) {
            showFirstChargeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused while the fragment is paused and resumed in onResume; each view is
        // null-checked because these fields are not bound through BindView.
        if (bigGiftView != null) {
            bigGiftView.pausePlayback();
        }
        if (mLiveWishView != null) {
            mLiveWishView.onShow();
        }
        if (bulletScreenView != null) {
            bulletScreenView.hide();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPkBeginEvent(PkBeginEvent event) {
        // The PK board is only set up when hasCameraPermission is false; onPkState clears that
        // flag in the LOOP state, which lets the next begin event rebuild the board.
        if (!hasCameraPermission) {
            hasMicPermission = true;
            initPkBoard();
            pkBoardView.clearAndHide();
            setPkBoardVisible(true);
            updatePubState(true, false);
        }
        if (event != null) {
            // The event is sticky, so it is removed once handled; otherwise every later
            // registration of a subscriber would receive the same PK start again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOpponentFollow(PkOpponentFollowEvent event) {
        // pkBoard must be non-null before its opponent is read; the relation is only marked when
        // the follow event is for the current opponent's id.
        if (hasCameraPermission && pkBoard != null
                && event.getOpponentId() == pkBoard.getOpponent().getId()) {
            pkBoardView.setOpponentRelation(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkState(PkStateEvent event) {
        // The new state is stored before the switch, so states other than WAIT and LOOP are still
        // recorded even though they trigger no view change.
        pkState = event.getState();
        switch (event.getState()) {
            case WAIT: {
                // In the WAIT state the extra is cast to PkUser; any other object type for WAIT
                // throws ClassCastException here.
                pkUser = (PkUser) event.getExtra();
                mPkAminView.show();
                break;
            }
            case LOOP: {
                FragmentUtil.dismissDialogByClassName(getChildFragmentManager(),
                        PkProcessDialog.class.getName());
                hasCameraPermission = false;
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPubAtEvent(AtUser event) {
        showChatDialogWithAt(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        resetPkState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The PK flow continues only when every requested permission was granted; any denial or a
        // different request code does nothing.
        if (PermissionUtil.allGranted(grantResults)) {
            switch (requestCode) {
                case REQUEST_CODE_PK:
                    onPermissionsGranted();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bigGiftView != null) {
            bigGiftView.resumePlayback();
        }
        if (mLiveWishView != null) {
            mLiveWishView.onHide();
        }
        if (bulletScreenView != null) {
            bulletScreenView.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        // Only positive timestamps replace the countdown; zero or negative values keep the
        // previous value, which starts at -1 when none has been received.
        if (event.getTimestamp() > 0) {
            pkCountdownTime = event.getTimestamp();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfJoinedEvent(OnSelfJoinedEvent event) {
        LogUtil.logDebug("guest", "onSelfJoinedEvent");
        // guestView is not bound through BindView and is used here without a null check, so it
        // must already be set when the self-joined event arrives.
        guestView.startTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfLiveGift(SelfSendGiftEvent event) {
        if(liveEntryData == null) {
            return;
        }
        // Nothing is shown when the entry data is missing or isSelfSendGift() is set, so a gift is
        // not shown a second time through this event path.
        if(liveEntryData.isSelfSendGift()) {
            return;
        }
        if(event == null) {
            return;
        }

        PayloadWrapper<LiveGift> wrapper = event.getGiftPayload();
        if(wrapper == null) {
            return;
        }
        // The combo resources are downloaded before the wrapper is tagged with the current anchor
        // uid and handed to showGiftCombo.
        downloadGiftCombo(wrapper.getPayload());
        wrapper.setAnchorUid(getCurrentUid());
        showGiftCombo(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendLiveWelcomeTip(PayloadWrapper payloadWrapper) {
        // The welcome tip arrives on the bus for any PayloadWrapper, so only LIVE_SYS_TEXT
        // payloads are added, and only while the fragment still has a view and is attached.
        if(payloadWrapper != null
                && getView() != null
                && !isDetached()
                && payloadWrapper.getPayloadType() == PayloadType.LIVE_SYS_TEXT) {
            if(mPubPv != null) {
                mPubPv.addMessage(payloadWrapper);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGiftRd != null) {
            mGiftRd.onLifecycleStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMatch(StartMatchEvent event) {
        // A new match resets the retry counter, room id and source before requesting, so data from
        // an earlier match is not carried into this one.
        matchRetryCount = 0;
        roomId = 0;
        currentSource = null;
        pkState = PkData.State.MATCHING;
        // The video-match and audio-only flags are kept in fields and passed on unchanged to
        // requestPkData.
        inviteHandled = event.getVideoMatch();
        isMuted = event.getAudioOnly();
        requestPkData(inviteHandled, isMuted);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAllSounds();
        // Sounds are stopped on every stop, and the reward layout follows the start/stop lifecycle
        // together with onStart.
        if (mGiftRd != null) {
            mGiftRd.onLifecycleStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateGuideEvent(TranslateGuideEvent event) {
        LivePubTranslateGuideDialog.Companion.newInstance().show(getChildFragmentManager(), "LivePubTranslateGuideDialog");
        mPubPv.setTranslateGuideEnabled(false);
        translateViewModel.setTranslateGuide(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserEnableVideoEvent(UserVideoEnableEvent event) {
        LogUtil.logDebug("guest", "onUserMuteVideoEvent");
        // event.enabled is passed through to setEmptySeat unchanged, without being inverted.
        guestView.setEmptySeat(event.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWebToDialogEvent(WebToDialogEvent event) {
        if (event != null) {
            switch (event.getDialog()) {
                case PkDialog: {
                    showPkDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onPkInvitationSent(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchPkInvitationSent(this, wrapper);
    }

    @Override
    public void onLiveTextBanner(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchLiveTextBanner(this, wrapper);
    }

    @Override
    public void onLiveOnoffSwitched(PayloadWrapper<LiveOnoff> wrapper) {
        // IM listener callbacks are not guaranteed to run on the main thread, so UI work is posted
        // through MainRunnable, which is bound to this fragment.
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveOnoff liveOnoff = wrapper.getPayload();
                if (liveOnoff.isOn()) {
                    ToastUtil.showShortToast(R.string.you_have_been_forbidden);
                }
                // The forbid flag follows the payload both ways; only switching it on shows a
                // toast.
                liveEntryDataOf(LiveFragment.this).setForbid(liveOnoff.isOn());
            }
        });
    }

    @Override
    public void onLiveStar(PayloadWrapper<LiveStar> wrapper) {
        // A null wrapper is ignored; the payload is read before posting, so the runnable works
        // with the star value captured at that moment.
        if (wrapper == null) {
            return;
        }
        LiveStar liveStar = wrapper.getPayload();

        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (mDayStarView != null){
                    mDayStarView.setLiveStar(liveStar);
                }
            }
        });
    }

    public void showGiftPopularGuide(long giftId, GiftPopInfo giftPopInfo) {
        Gift gift = new Gift();
        gift.setGid(giftId);
        GiftPopularGuideDialog.Companion
                .newInstance(0, 0, gift, false,giftPopInfo)
                .show(getChildFragmentManager(), "GiftPopularGuideDialog");
    }

    @Override
    public void onLiveRoulette(PayloadWrapper<LiveRoulette> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                TurntableActivity.Companion companion = TurntableActivity.Companion;
                // A new roulette is ignored while a spin is already running, so an incoming
                // roulette does not interrupt the current one.
                if (companion.isSpinning()) {
                    return;
                }

                companion.startWithRoulette(
                        getContext(),
                        currentUidOf(LiveFragment.this),
                        isSelfLiveOf(LiveFragment.this),
                        wrapper.getPayload()
                );
            }
        });
    }

    @Override
    public void onLiveNotification(PayloadWrapper<LiveNotification> wrapper) {
        // Notifications are dropped, not queued, while the fragment is hidden, so nothing builds
        // up to play back later.
        if (hidden) {
            return;
        }
        final LiveNotification liveNotification = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {

            @Override
            protected void onRun() {
                final LiveNotificationSmallView.SmallNotification smallNotification =
                        new LiveNotificationSmallView.SmallNotification(liveNotification.getIconUrl(),
                                                                        R.drawable.bg_big_gift,
                                                                        liveNotification.getHtml(),
                                                                        liveNotification.getJumpUrl(),"",
                                                                        liveNotification.getBgUrl());
                mSmallNotificationView.addNotification(smallNotification);
            }
        });
    }

    public void showPreLive(final Anchor anchor) {
        // anchor and its UserBase must be non-null; the avatar is loaded as a circle with the same
        // placeholder used for the loading and error images.
        UserBase userBase = anchor.getUserBase();
        mPreLiveLl.setVisibility(View.VISIBLE);
        ImageLoader.loadCircle(getContext(),userBase.getAvatar(),R.drawable.ic_placeholder_avatar,R.drawable.ic_placeholder_avatar,mPreAvatarIv);
        // The pre-live panel is scheduled to auto-hide after 30 seconds (30 * 1000 ms); each call
        // posts the runnable again without removing an earlier posting.
        handler.postDelayed(autoHideRunnable,30 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void removedOpenRedPack(RedPackList list) {
        mLiveRedPackView.removeRedPacks(list);
    }

    @Override
    public void onGuestLiveHelloAck(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchGuestLiveHelloAck(this,wrapper);
    }

    @Override
    public void onLiveActionSent(PayloadWrapper<LiveAction> wrapper) {
        // IM callbacks can arrive after the view is gone, so the message is dropped when the
        // fragment is detached or has no view.
        if(isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGiftPavilionData(LiveGiftPavilion pavilion) {
        // A null payload means the pavilion is gone: its view is taken out of the flipper and
        // nothing else is updated.
        if(pavilion == null) {
            // Checking getParent() keeps remove and add idempotent: a repeated null payload does
            // not remove twice, and a repeated non-null payload does not add the same view twice,
            // which ViewGroup would reject because the child already has a parent.
            if(mGiftPavilionView.getParent() != null) {
                mVfWishPavilion.removeView(mGiftPavilionView);
                updateWishPavilionFlipper();
            }
            return;
        }

        if(mGiftPavilionView.getParent() == null) {
            mVfWishPavilion.addView(mGiftPavilionView);
            updateWishPavilionFlipper();
        }
        mTvGiftPavilionCount.setText(pavilion.getCurrent() + "");
        mTvGiftPavilionTotalCount.setText("/" + pavilion.getTarget());

        // Both the highlight and the full-pavilion callback use current >= target, so a count that
        // overshoots the target (for example 12 of 10) still counts as full, and the callback
        // fires again on every update that stays at or above the target.
        mGiftPavilionView.setSelected(pavilion.getCurrent() >= pavilion.getTarget());
        if (pavilion.getCurrent() >= pavilion.getTarget()){
            onGiftPavilionFull();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void shareEvent(ShareEvent event) {
        if(event != null && event.success) {
            liveViewModel
                    .reportShare(getCurrentUid())
                    .enqueue(new PlainCallback<BaseResponse>() {
                        @Override
                        public void onSucceed(BaseResponse result) {

                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftDialog(ShowGiftDialogEvent event) {
        // The live id comes from this fragment, while the room, anchor and gift come from the
        // event.
        openGiftDialog(getLiveId(), event.roomId,event.anchorId, event.giftId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInputDialog(InputBulletScreenEvent event) {
        LiveInputRepo liveInputRepo = new LiveInputRepo();
        // Input type 1 is stored before the chat dialog opens so the dialog can pick it up; the
        // chat dialog is shown for any InputBulletScreenEvent.
        liveInputRepo.putInputType(1);
        showChatDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLiveRouterDialog(LiveRouterDialogEvent event) {
        switch (event.getType()) {
            case LiveKeyboard: {
                showChatDialog();
                break;
            }

            case LiveMore: {
                showMoreDialog();
                break;
            }

            case LiveRedpack:{
                showRedPackDialog();
                break;
            }

            case LiveGame:{
                showGameDialog();
                break;
            }

            // While crazyZooAvailable is true, the zoo request is only marked pending and not
            // opened; the zoo opens at once only when that flag is false.
            case LIveZoo:{//动物园
                if (crazyZooAvailable) {
                    isZooPending = true;
                } else {
                    openZoo();
                }
                break;
            }

            case LiveMoreDress: {//装扮背包
                DressUpBackpackActivity.Companion.start(getContext());
                break;
            }

            case LiveMoreTitles: {//称号
                MyTitleActivity.Companion.start(getContext());
                break;
            }

            case LiveMoreMedal: {//徽章
                MyMedalActivity.Companion.start(getContext());
                break;
            }

            case LiveBigWinCard: {//求爆卡
                showBigWinCardDialog();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onPlainPayload(PayloadWrapper wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {

            @Override
            protected void onRun() {
                // The payload is cast directly to AnchorLevelUp; any other payload type for this
                // callback throws ClassCastException when the runnable runs.
                AnchorLevelUp anchorLevelUp = (AnchorLevelUp) wrapper.getPayload();
                anchorUpgradeViewOf(LiveFragment.this).showLevelUp(anchorLevelUp);
            }
        });
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchNobleUpgrade(this,wrapper);
    }

    public void setGiftDialogListener(GiftDialog.IOnGiftDialogListener listener) {
        this.giftDialogListener = listener;
    }

    @Override
    public void onLiveTransSecretLive(PayloadWrapper<LiveTransSecretLive> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                transToSecretLive(LiveFragment.this, true,wrapper.getPayload().getCountdown(),wrapper.getPayload().isForced());
            }
        });

    }

    @Override
    public void onLiveTransform(PayloadWrapper wrapper) {
    	MsgDispatcher.dispatchLiveTransform(this,wrapper);
    }
}
