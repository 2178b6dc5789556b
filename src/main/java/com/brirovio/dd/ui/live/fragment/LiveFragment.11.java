package com.brirovio.dd.ui.live.fragment;

import app.msg.MsgDispatcher;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.event.BuyFreeGiftEvent;
import com.brirovio.dd.event.ChangeFreeGiftEvent;
import com.brirovio.dd.event.DisChildDialogEvent;
import com.brirovio.dd.event.FinishTurntableEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.SuperLuckDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment implements OnMsgListener {

    private int                         liveStatusCode;
    private Map<Integer, Integer>       soundStreamIds;
    private static boolean              isRtl;
    private LiveItemsViewModel          liveItemsViewModel;
    private RelationViewModel           relationViewModel;
    private GuestLiveViewModel          guestLiveViewModel;
    private PkViewModel                 pkViewModel;
    private LiveFilterModel             liveFilterModel;
    private LiveCountDown               liveCountDown;
    private PopupPloyRepo               popupPloyRepo;
    private LiveRoomType                liveRoomType;
    private Anchor                      anchor;
    private long                        audienceCount;
    private boolean                     hidden;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    private PkData.State                pkState                      = PkData.State.IDLE;
    private long                        pkCountdownTime              = -1;
    private FragmentActivity            activity;
    private ConfirmDialog confirmDialog;
    private LiveEntryData               liveEntryData;
    private boolean                     paused;
    private boolean                     entryShown;
    private boolean                     viewInitialized;
    private boolean                     followed;
    private LiveHandler                 handler;
    private GuestLiveUser guestLiveUser;
    private PkUser pkUser;
    private PkBoardView                 pkBoardView;
    private boolean                     hasCameraPermission;
    private boolean                     hasMicPermission;
    private boolean guestLiveActive;
    private boolean                     guestAccepted;
    private boolean                     isZooPending                 = false;
    private Runnable                    delayedTask;
    private final FreeGiftComboView.IOnFreeGiftListener freeGiftListener;
    private int                         retryCount;
    private boolean                     pkMatching;
    private boolean                     guestLiveRequested;
    @BindView(R.id.ll_guest_live)
    FrameLayout mBannerFl;
    @BindView(R.id.fl_recommend_card)
    PopularGiftView mRecommendCardTv;
    @BindView(R.id.free_gift_combo_view)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.rl_turntable_container)
    RelativeLayout mRlTurntableContainer;
    @BindView(R.id.treasure_view)
    TreasureChestView mLiveTreasureView;
    @BindView(R.id.live_wish_view)
    LiveWishViewNew mLiveWishView;
    @BindView(R.id.pav_pub)
    PubView mPubPv;
    @BindView(R.id.tv_audience_count)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.tv_guest_live_count)
    AppCompatTextView mGuestLiveCountTv;
    @BindView(R.id.guest_live_anim)
    RotateAnimView mGuestLiveAmin;
    @BindView(R.id.super_luck_view)
    SuperLuckLevelView mSuperLuckView;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void buyFreeGift(BuyFreeGiftEvent event) {
        mFreeGiftComboView.addGiftCount(event.getGiftId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void changeFreeGift(ChangeFreeGiftEvent event) {
        mFreeGiftComboView.setGiftCount(event.getGiftId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disChildDialog(DisChildDialogEvent event) {
        FragmentUtil.dismissDialogFragments(getChildFragmentManager());
    }

    private boolean chatEnabled = true;
    private boolean settingZooEnabled = true;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private boolean isImConnected = true;

    LiveNotifyView liveNotifyView;

    LiveEntryAnim entryAnim;

    @Override
    public void onLiveRedPackNotify(PayloadWrapper<LiveRedPackNotify> wrapper) {
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveRedPackNotify payload = wrapper.getPayload();
                LiveNotifyView notifyView = getNotifyViewOf(LiveFragment.this);
                notifyView.addNotify(payload.toLiveNotification(), 0);
            }
        });
    }

    @Override
    public void onChatText(PayloadWrapper msg) {
        MsgDispatcher.dispatchChatText(this, msg);
    }

    @Override
    public void onChatAudio(PayloadWrapper msg) {
        MsgDispatcher.dispatchChatAudio(this, msg);
    }

    @Override
    public void onChatVideo(PayloadWrapper msg) {
        MsgDispatcher.dispatchChatVideo(this, msg);
    }

    @Override
    public void onChatImg(PayloadWrapper msg) {
        MsgDispatcher.dispatchChatImg(this, msg);
    }

    @Override
    public void onLiveWish(PayloadWrapper<LiveWish> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (mLiveWishView != null) {
                            showLiveWish(LiveFragment.this, payloadWrapper.getPayload(), true);
                        }
                    }
                });
    }

    @Override
    public void onLiveTreasureChest(PayloadWrapper<LiveTreasureChest> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        mLiveTreasureView.show(payloadWrapper.getPayload(), getLiveIdValue(LiveFragment.this));
                    }
                });
    }

    @Override
    public void onOtherPayload(PayloadWrapper payload) {
        MsgDispatcher.dispatchOtherPayload(this, payload);
    }

    @Override
    public void onLiveFollow(PayloadWrapper<LiveFollow> payload) {
        LiveFollow follow = payload.getPayload();
        if (!isDetached() && getView() != null) {
            follow.setFollowed(followed);
            mPubPv.addMessage(payload);
        }
    }

    @Override
    public void onLiveAudience(PayloadWrapper<LiveAudience> payload) {
        LiveAudience audience = payload.getPayload();
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        setLiveId(LiveFragment.this, audience.getCount());
                        mAudienceTv.setText(NumberFormater.formatCompactNumber(getRoomId(LiveFragment.this)));
                        getAudienceAdapter(LiveFragment.this).setNewData(audience.getAudiences());
                    }
                });
    }

    @Override
    public void onLiveAction(PayloadWrapper<LiveAction> payload) {
        if (!isDetached() && getView() != null) {
            mPubPv.addMessage(payload);
        }
    }

    @Override
    public void onLiveRecord(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchLiveRecord(this, wrapper);
    }

    @Override
    public void onLiveH5Banner(PayloadWrapper<LiveH5BannerData> wrapper) {
        if (mBannerFl != null && mBannerFl.getVisibility() == View.VISIBLE) {
            final WebView webView = getBannerWebView();
            if (webView != null) {
                ThreadHelper.getInstance().runOnMainThread(
                        new MainRunnable(this) {
                            @Override
                            protected void onRun() {
                                LiveH5BannerData payload = wrapper.getPayload();
                                webView.evaluateJavascript("javascript:window.getBannerData(\"" + payload.getId() + "\"," + payload.getJson() + ")", null);
                            }
                        });
            }
        }
    }

    public void showRecommendCard(LiveRecommendCard card) {
        mRecommendCardTv.updateCard(card);
    }

    @Override
    public void onLiveGiftBroadcast(PayloadWrapper<LiveGift> payload) {
        if (!isDetached() && getView() != null) {
            final LiveGift gift = payload.getPayload();
            if (gift == null) {
                return;
            }
            final LiveUser user = gift.getUser();
            if (user == null) {
                return;
            }
            if (isSelfLive() || (anchor.getUserBase() != null && payload.getAnchorUid() == anchor.getUserBase().getUid())) {
                downloadGiftCombo(payload.getPayload());
                final long selfUid = UserManager.getInstance().getUser().getUid();
                ThreadHelper.getInstance().runOnMainThread(
                        new MainRunnable(this) {
                            @Override
                            protected void onRun() {
                                LiveGift liveGift = payload.getPayload();
                                if ((!TextUtils.isEmpty(liveGift.getMp4Url())
                                        || !TextUtils.isEmpty(liveGift.getSvgaUrl()))
                                        && (isAnchorFragment(LiveFragment.this)
                                        || user.getUid() == selfUid
                                        || !getLiveFilterModel(LiveFragment.this).isHideGift())) {
                                    getBigGiftView(LiveFragment.this).play(liveGift);
                                }
                                if (liveGift.showInPub()) {
                                    mPubPv.addMessage(payload);
                                }
                            }
                        });
                if (liveEntryData != null && !gift.getForceShow() && !liveEntryData.isSelfSendGift() && user.getUid() == selfUid) {
                    return;
                }
                if (!isSelfLive() && user.getUid() != selfUid && liveFilterModel.isHideReward()) {
                    return;
                }
                showGiftCombo(payload);
            }
        }
    }

    @Override
    public void onLiveHappyTimeNotify(PayloadWrapper payload) {
        MsgDispatcher.dispatchLiveHappyTimeNotify(this, payload);
    }

    @Override
    public void onChatUserLevelUp(PayloadWrapper payload) {
        MsgDispatcher.dispatchChatUserLevelUp(this, payload);
    }

    @Override
    public void onCommRedDot(PayloadWrapper payload) {
        MsgDispatcher.dispatchCommRedDot(this, payload);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> freeGiftMsgPayloadWrapper) {
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(freeGiftMsgPayloadWrapper);
    }

    @Override
    public void onBarePayload(PayloadWrapper payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        mPubPv.addMessage(payloadWrapper);
                    }
                });
    }

    @Override
    public void onMedalGain(PayloadWrapper payloadWrapper) {
        MsgDispatcher.dispatchMedalGain(this, payloadWrapper);
    }

    @Override
    public void onLiveLuckGift(PayloadWrapper<LiveLuckGift> payloadWrapper) {
        if (hidden) {
            return;
        }
        final LiveLuckGift luckGift = payloadWrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        long selfUid = UserManager.getInstance().getUser().getUid();
                        boolean isSelf = selfUid == luckGift.getUser().getUid();
                        getLuckNotifyOf(LiveFragment.this).show(luckGift.toLiveNotification(), isSelf);
                    }
                });
    }

    @Override
    public void onPathGift(PayloadWrapper<PathGift> giftPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        getBigGiftView(LiveFragment.this).playResource((ResourcePlayerController) giftPayloadWrapper.getPayload());
                    }
                });
    }

    @Override
    public void onPkResult(PayloadWrapper<PkResult> pkResultPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (isCameraPermitted(LiveFragment.this)) {
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkProcessDialog.class.getName());
                            if (isAnchorFragment(LiveFragment.this)) {
                                new PkRepo().clearStartPkTime();
                            }
                            setPkState(LiveFragment.this, PkData.State.SUMMARY);
                            getPkBoardView(LiveFragment.this).setResult(pkResultPayloadWrapper.getPayload());
                        }
                        if (isAnchorFragment(LiveFragment.this)) {
                            handlePkResult(LiveFragment.this,pkResultPayloadWrapper.getPayload());
                        }
                    }
                });
    }

    @Override
    public void onPkBoardUpdate(PayloadWrapper<PkBoard> pkBoardPayloadWrapper) {
        updatePkBoard(pkBoardPayloadWrapper.getPayload());
    }

    @Override
    public void onRingAck(PayloadWrapper payload) {
        MsgDispatcher.dispatchRingAck(this, payload);
    }

    @Override
    public void onPkInvitationReceived(PayloadWrapper<PkInvitation> pkInviteAnchorPayloadWrapper) {
        LogUtil.logWarning("onLivePkInvited", "onLivePkInvited");
        if (guestLiveActive || hasCameraPermission) {
            return;
        }
        // the flag swallows exactly one invitation
        if (guestAccepted) {
            guestAccepted = false;
            return;
        }
        final PkInvitation invitation = pkInviteAnchorPayloadWrapper.getPayload();
        if (pkState == PkData.State.IDLE) {
            ThreadHelper.getInstance().runOnMainThread(
                    new MainRunnable(this) {
                        @Override
                        protected void onRun() {
                            handlePkInvitation(LiveFragment.this,invitation);
                        }
                    });
        } else if (pkState == PkData.State.LOOP && isSameOpponent(invitation)) {
            ThreadHelper.getInstance().runOnMainThread(
                    new MainRunnable(this) {
                        @Override
                        protected void onRun() {
                            handlePkInvitation(LiveFragment.this,invitation);
                        }
                    });
        }
    }

    @Override
    public void onRingReceived(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchRingReceived(this, wrapper);
    }

    @Override
    public void onRingStarted(PayloadWrapper wrapper) {
        MsgDispatcher.dispatchRingStarted(this, wrapper);
    }

    @Override
    public void onGuestLiveHelloReply(PayloadWrapper payload) {
        MsgDispatcher.dispatchGuestLiveHelloReply(this, payload);
    }

    @Override
    public void onCallValueChanged(PayloadWrapper payload) {
        MsgDispatcher.dispatchCallValueChanged(this, payload);
    }

    @Override
    public void onBulletScreen(PayloadWrapper<BulletScreen> bulletPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // chat bullets from blacklisted users are dropped
                        if (bulletPayloadWrapper.getPayload() instanceof LiveChat) {
                            long uid = ((LiveChat) bulletPayloadWrapper.getPayload()).getUser().getUid();
                            List<Long> blackIds = UserManager.getInstance().getBlackIds();
                            if (blackIds != null && !blackIds.isEmpty() && blackIds.contains(uid)) {
                                return;
                            }
                        }
                        if (!getLiveFilterModel(LiveFragment.this).isShowBullet()) {
                            return;
                        }
                        BulletScreen bulletScreen = bulletPayloadWrapper.getPayload();
                        getBulletScreenView(LiveFragment.this).addBullet(bulletScreen);
                    }
                });
    }

    @Override
    public boolean onFilterMessage(PayloadWrapper wrapper) {
        return isFilteredMessage(wrapper);
    }

    @Override
    public void onLiveSuperLuck(PayloadWrapper<LiveSuperLuck> superLuckPayloadWrapper) {
        if (!canHandleSuperLuck()) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final LiveSuperLuck superLuck = superLuckPayloadWrapper.getPayload();
                        final LiveUser luckUser = superLuck.getUser();
                        long selfUid = UserManager.getInstance().getUser().getUid();
                        if (luckUser.getUid() == selfUid) {
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), SuperLuckDialog.class.getName());
                            SuperLuckDialog superLuckDialog = SuperLuckDialog.Companion.newInstance(superLuck, isAnchorFragment(LiveFragment.this));
                            superLuckDialog.setExtraClickListener(
                                    (v) -> {
                                        triggerSuperLuck(LiveFragment.this);
                                    });
                            superLuckDialog.show(getChildFragmentManager());
                        } else {
                            getSuperLuckViewOf(LiveFragment.this).show(superLuck);
                        }
                        mSuperLuckView.bindSuperLuck(superLuck);
                    }
                });
    }

    @Override
    public void onLiveSuperLuckResult(PayloadWrapper<LiveSuperLuck> superLuckPayloadWrapper) {
        if (!canHandleSuperLuck() || !chatEnabled) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        showSuperLuckView(LiveFragment.this);
                        mSuperLuckView.updateSuperLuck(superLuckPayloadWrapper.getPayload());
                    }
                });
    }

    @Override
    public void onLiveText(PayloadWrapper<LiveText> liveTextPayloadWrapper) {
        final LiveText liveText = liveTextPayloadWrapper.getPayload();
        PubView.resolveText(liveText);
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final ConfirmDialog warmDialog = ConfirmDialog.newInstance(true);
                        warmDialog.setMessage(liveText.getText());
                        warmDialog.setShowCancel(false);
                        warmDialog.setOkListener(v -> warmDialog.dismissAllowingStateLoss());
                        warmDialog.show(getChildFragmentManager(), "warmDialog");
                    }
                });
    }

    @Override
    public void onLiveOnoffChanged(PayloadWrapper<LiveOnoff> onOffPayload) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final LiveOnoff liveOnoff = onOffPayload.getPayload();
                        mRlTurntableContainer.setVisibility(liveOnoff.isOn() ? View.VISIBLE : View.GONE);
                        EventBus.getDefault().post(new FinishTurntableEvent());
                    }
                });
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payload) {
        if (!isSelfLive() || hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        GuestLiveCount count = payload.getPayload();
                        int waitingCount = count.getWaitingCount();
                        if (waitingCount > 0) {
                            mGuestLiveAmin.show();
                            mGuestLiveCountTv.setVisibility(View.VISIBLE);
                            if (waitingCount > 99) {
                                mGuestLiveCountTv.setText("99");
                            } else {
                                mGuestLiveCountTv.setText(String.valueOf(waitingCount));
                            }

                        } else {
                            mGuestLiveAmin.hide();
                            mGuestLiveCountTv.setVisibility(View.INVISIBLE);
                        }
                    }
                });

    }

    public void onAnchorChanged(Anchor anchor) {
        hasCameraPermission = false;
        hasMicPermission = false;
        this.anchor = anchor;
        paused = false;
        guestLiveActive = false;
        guestAccepted = false;
        hidden = anchor.getLive().isSecret1v1();

        Handler handler = this.handler;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        resetLiveState();
        loadData();
    }
}
