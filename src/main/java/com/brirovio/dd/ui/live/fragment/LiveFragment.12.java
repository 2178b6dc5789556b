package com.brirovio.dd.ui.live.fragment;

import app.msg.MsgDispatcher;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.LiveGiftPavilion;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.CrazyZooMsg;
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveStar;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.event.AcceptGuestLiveEvent;
import com.brirovio.dd.event.CancelPkEvent;
import com.brirovio.dd.event.LoadBubblesFailedEvent;
import com.brirovio.dd.event.RechargeEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.dialog.LiveRoomAnchorEventDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomRecommendDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.FreeGiftBubbleView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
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
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.TimeCountDown;
import com.brirovio.dd.vm.LiveItemsViewModel;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live room screen that receives IM payloads through OnMsgListener and EventBus events, and owns
 * the overlay widgets that show them. IM callbacks can arrive off the main thread, so any callback
 * that touches views hops to it through ThreadHelper.
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {
    /**
     * The "what" code of the delayed handler message for the first-charge prompt. Clicking the
     * first-charge icon removes it, so the prompt never shows after the user has opened the page
     * themselves.
     */
    private static final int SHOW_FIRST_CHARGE_DIALOG = 6;
    private LiveRoomType roomType;
    private boolean hidden;

    /**
     * PK flow state. It starts IDLE, and a cancelled PK returns it to LOOP or IDLE depending on
     * hasMicPermission.
     */
    private PkData.State pkState = PkData.State.IDLE;
    /**
     * -1 means no PK countdown value has been set. It is passed as-is to PkProcessDialog.
     */
    private long pkCountdownTime = -1L;

    private List<Object> avatars;

    private boolean isMuted;

    @BindView(R.id.pubPv)
    PubView mPubPv;
    @BindView(R.id.vf_rank)
    ViewFlipper mVfRank;
    @BindView(R.id.vf_wish_pavilion)
    ViewFlipper mVfWishPavilion;
    @BindView(R.id.vf_gift)
    ViewFlipper mGiftVf;
    @BindView(R.id.rewardLayout)
    RewardLayout mGiftRd;
    @BindView(R.id.redPackView)
    RedPackView mLiveRedPackView;
    @BindView(R.id.treasureBoxView)
    TreasureChestView mLiveTreasureView;
    @BindView(R.id.day_star_view)
    DayStarView mDayStarView;
    @BindView(R.id.live_user_bg_view)
    LiveUserBgView mLiveUserBg;
    @BindView(R.id.dayStarTv)
    LiveNewEventView mLiveNewEventView;
    @BindView(R.id.live_super_luck_view)
    SuperLuckLevelView mSuperLuckView;
    @BindView(R.id.live_tag_view)
    LiveTagView mLiveEventTagView;

    @BindView(R.id.quick_msg_view)
    QuickMsgView mQuickMsgView;
    @BindView(R.id.live_wish_view)
    LiveWishViewNew mLiveWishView;
    @BindView(R.id.live_free_gift_bubble)
    FreeGiftBubbleView mFreeGiftBubbleView;
    @BindView(R.id.live_free_gift_combo)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.live_notification_small_view)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.live_pk_visual_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.live_guest_live_view)
    RotateAnimView mGuestLiveAmin;

    @BindView(R.id.live_rec_card_view)
    LiveRecCardView mRecCardView;

    private CrazyZooFragment crazyZooFragment;
    private LiveHandler handler;
    private boolean entryShown;
    private boolean guestAccepted;
    private PkBoardView pkBoardView;
    private PkBoard pkBoard;
    private boolean hasMicPermission;
    private LiveItemsViewModel liveItemsViewModel;
    private boolean flagS;
    private String currentSource;
    private Anchor anchor;
    private LiveEntryData liveEntryData;
    LiveEntryAnim entryAnim;
    BulletScreenView<BulletScreen> bulletScreenView;
    private Unbinder unbinder;
    private long roomId;
    private TimeCountDown countDown;
    private LiveCountDown liveCountDown;
    LiveNotifyView liveNotifyView;
    GuestView guestView;
    BigGiftView bigGiftView;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    private boolean paused;

    @Override
    public void onLiveTrumpet(PayloadWrapper<LiveTrumpet> wrapper) {
        // Trumpet messages are dropped while the fragment is hidden. This check runs on the
        // calling thread, before the hop to the main thread.
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {

                LiveTrumpet payload = wrapper.getPayload();
                // Builds an HTML snippet with the sender name in one color and the content in
                // white, joined by a non-breaking space. Name and content are inserted without
                // escaping.
                String text = "<font color='#FFE878'>" + payload.getName() + "</font>&nbsp;"
                        + "<font color='#FFFFFF'>" + payload.getContent() + "</font>";
                LiveNotificationSmallView.SmallNotification notification =
                        new LiveNotificationSmallView.SmallNotification(
                                "", R.drawable.bg_big_gift, text, payload.getJumpUrl(), "", "");
                mSmallNotificationView.addNotification(notification);
            }
        });
    }

    @Override
    public void onLiveGiftPavilion(PayloadWrapper<LiveGiftPavilion> wrapper) {
        // Only the wrapper is null-checked. A null payload is still passed on to
        // setGiftPavilionData.
        if (wrapper == null) return;
        // The payload is read on the calling thread and captured for the main-thread runnable.
        LiveGiftPavilion pavilion = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                setGiftPavilionData(pavilion);
            }
        });
    }

    @Override
    public void onPkCountdown(PayloadWrapper<PkCountdown> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                refreshPkCountdown(LiveFragment.this);
            }
        });
    }

    @Override
    public void onCrazyZooMsg(PayloadWrapper<CrazyZooMsg> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (isCrazyZooDisabled(LiveFragment.this)) {
                    return;
                }
                CrazyZooMsg payload = wrapper.getPayload();
                // The anonymous name may carry HTML markup. Converting it to plain text keeps tags
                // out of the formatted notification string.
                String parsedName = Html.fromHtml(payload.user.getAnonymousName()).toString();
                String msg = String.format(getString(R.string.crazy_zoo_notify_msg),
                        parsedName, payload.amount);
                LiveNotificationSmallView.SmallNotification notification =
                        new LiveNotificationSmallView.SmallNotification("", R.drawable.ic_diamond_n, msg,
                                "", "", "");
                // Tags the notification so the small-notification view can tell crazy-zoo entries
                // apart from other kinds.
                notification.type = "CRAZY_ZOO";
                mSmallNotificationView.addNotification(notification);
            }
        });
    }

    @Override
    public void onRingEnded(PayloadWrapper wrapper) {
        MsgDispatcher.onRingEnded(this, wrapper);
    }

    @Override
    public void onRedPackList(PayloadWrapper<RedPackList> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                RedPackList payload = wrapper.getPayload();
                // Stamps the local arrival time on the payload before the view takes it. Any
                // timing the red-pack view does is relative to receipt on this device, not to a
                // server time.
                payload.receiveTime = System.currentTimeMillis();
                mLiveRedPackView.addRedPack(payload);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubble(Map<String, String> bubblesMap) {
        StyleHelper.INSTANCE.setBubbles(bubblesMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubblesFailedEvent(LoadBubblesFailedEvent event) {
        StyleHelper.INSTANCE.resetFetchingBubble();
    }

    @Override
    public void onLiveFloatingScreen(PayloadWrapper<LiveFloatingScreen> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                getCommonNotifyOf(LiveFragment.this).showFloatingScreen(wrapper.getPayload());
            }
        });
    }

    @Override
    public void onLivePopPage(PayloadWrapper<LivePopPage> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                showRoomTip(LiveFragment.this, wrapper.getPayload().getJumpUrl());
            }
        });
    }

    public void showPkProcessDialog() {
        // Falls back to opponent id 0 when there is no PK board or no opponent yet.
        long id = pkBoard != null && pkBoard.getOpponent() != null ? pkBoard.getOpponent().getId() : 0;
        PkProcessDialog.newInstance(getLiveId(), id, pkCountdownTime).show(getChildFragmentManager(), "pkProcessDialog");
    }

    @Override
    public void onLiveRecommendCard(PayloadWrapper<LiveRecommendCard> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveRecommendCard card = wrapper.getPayload();
                // The anchor flag must be set before the card is handed to the card view and the
                // popup. Both read a card already marked for anchor or audience mode.
                card.setIsAnchor(isAnchorMode(LiveFragment.this));
                mRecCardView.addCard(card);
                showRecommendCard(card);
                // Only payloads of type LIVE_RECOMMEND_CARD are also echoed into the public
                // message view. Other payload types that reach this callback only show as cards.
                if (wrapper.getPayloadType() == PayloadType.LIVE_RECOMMEND_CARD) {
                    mPubPv.addMessage(wrapper);
                }
                // The recommendation popup shows only in anchor mode, and only when the card asks
                // for it.
                if (card.isShowPop() && isAnchorMode(LiveFragment.this)) {
                    showRecommendPop(LiveFragment.this, card.getGid());
                }
            }
        });
    }

    @Override
    public void onLiveChat(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveChat(this, wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(RechargeEvent event) {
        // The first-charge dialog shows only to a viewer (not on the user's own live) who is still
        // first-charge eligible. It also requires that the recharge event is flagged as the first
        // time. liveEntryData must already be set when this event arrives.
        if (event.getFirstTime() && !isSelfLive() && liveEntryData.getFirstChargeState() != null
                && liveEntryData.getFirstChargeState().isFirstCharge()) {
            if (event.getFirstTime()) {
                showFirstChargeDialog();
            }
        }
    }

    @Override
    public void onLiveHappyTime(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveHappyTime(this, wrapper);
    }

    @Override
    public void onCommRedDot(PayloadWrapper wrapper) {
        MsgDispatcher.onCommRedDot(this, wrapper);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper wrapper) {
        MsgDispatcher.onOtherOpenPage(this, wrapper);
    }

    @Override
    public void onLiveOnoffToggled(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveOnoff payload = wrapper.getPayload();
                // The on/off flag is inverted into the hide-name state for this anchor. The public
                // message view is then fully refreshed so existing lines re-render with the new
                // naming.
                LiveHelper.instance.setHideNameState(!payload.isOn(), getAnchorUidOf(LiveFragment.this));
                mPubPv.refreshAll();
            }
        });
    }

    @Override
    public void onChatGift(PayloadWrapper wrapper) {
        MsgDispatcher.onChatGift(this, wrapper);
    }

    @Override
    public void onPkCountdownTick(PayloadWrapper<PkCountdown> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Rush updates go to the PK board only when isCameraPermitted is true for this
                // fragment. Otherwise the tick is ignored.
                if (isCameraPermitted(LiveFragment.this)) {
                    getPkBoardView(LiveFragment.this).setRush(wrapper.getPayload());
                }
            }
        });
    }

    /**
     * MAIN_ORDERED queues the post on the main thread instead of running it inline, even when
     * posted from main. The flag is therefore set after the poster's current work finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptGuestLiveEvent(AcceptGuestLiveEvent event) {
        guestAccepted = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(CancelPkEvent cancelPkEvent) {
        // Both the rotating PK visual and the PK animation are hidden before the state is reset.
        mPkAminView.hide();
        hidePkAnimation();
        // After a cancel, a user with mic permission goes back to LOOP rather than IDLE.
        if (hasMicPermission) {
            pkState = PkData.State.LOOP;
        } else {
            pkState = PkData.State.IDLE;
        }
    }

    @OnClick
    void onClick(View view) {
        // Ignores rapid repeat taps on the same view, so a double tap does not open a dialog
        // twice.
        if (AntiShakeUtil.isRepeatClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.fl_crazy_zoo_container:
                openCrazyZooDialog();
                break;
            case R.id.liv_fans_group:
                showFansGroupDialog();
                break;
            case R.id.live_ll_user:
                showProfile(getLiveId(), getCurrentUid(), true);
                break;
            case R.id.live_ll_rank_freegift:
                // The rank tabs map to indices: 0 hourly, 1 free gift, 2 hot.
                showAnchorRank(1);
                break;
            case R.id.live_super_luck_view:
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getSuperLuckUr(), ""))
                        .show(getChildFragmentManager(), "super_luck_dialog");
                break;
            case R.id.live_fl_pk:
                refreshPkUi();
                break;
            case R.id.live_fl_guestlive:
                requestPermissionsThenStart();
                break;
            case R.id.live_day_star:
                LiveStar starLiv = mDayStarView.getLiveStar();
                if (starLiv != null) {
                    // For example, userId 42 with star level 3 gives "tid=42&starlevel=3", which
                    // is appended to the star-level page URL.
                    String params = "tid=" + starLiv.getUserId() + "&starlevel=" + starLiv.getStarLev();
                    String url = PageRouter.appendUserParams(UrlManager.getInstance().getStarLevelUrl(), params);
                    WebViewDialog.newInstance(url).show(getChildFragmentManager(), "web_dialog");
                }
                break;
            case R.id.live_iv_room_type:  // 修改房间类型
                showRoomTypeDialog();
                break;
            case R.id.live_redpack_view:
                showRedPackDialog2();
                break;
            case R.id.live_guard_enter:
                showGuardDialog();
                break;
            case R.id.live_wish:
                openWishPanel();
                break;
            case R.id.live_tv_share:
                requestPermissionAndStart();
                break;
            case R.id.live_iv_first_charge:
                // Drops the pending automatic first-charge prompt, so it does not pop up after the
                // user has opened the page manually.
                handler.removeMessages(SHOW_FIRST_CHARGE_DIALOG);
                openFirstChargePage();
                break;
            case R.id.live_iv_data:
                showSecretLiveData();
                break;
            case R.id.live_iv_turntable:
            case R.id.rl_turntable_container:
                TurntableActivity.Companion.start(getContext(), getCurrentUid(), isSelfLive());
                break;
            case R.id.live_tv_no_interested:
                showNotInterestedDialog();
                break;
            case R.id.live_tv_audience:
                showRankListDialog();
                break;
            case R.id.live_tv_rank_hot:
                showAnchorRank(2);
                break;
            case R.id.live_tv_rank_hour:
                showAnchorRank(0);
                Analytics.getInstance().logFirebaseEvent(Event.LIVE_HOURLYLIST_VIEW);
                break;
            case R.id.live_iv_follow:
                followAnchor();
                break;
            case R.id.live_tv_report:
                ReportDialog.newInstance(getCurrentUid())
                        .show(getChildFragmentManager(), "reportDialog");
                break;
            case R.id.live_fl_more:
                showMoreMenu();
                break;
            case R.id.live_iv_gift:
                showSuperLuckGift();
                break;
            case R.id.live_iv_say:
                showChatDialog();
                break;
            case R.id.ll_pre_live:
                hidePreLiveView();
                onPreLiveClicked();
                break;
            case R.id.tv_live_recommend:
                if (isSelfLive()) {
                    LiveRoomAnchorEventDialog.Companion.newInstance().show(getChildFragmentManager());
                } else {
                    LiveRoomRecommendDialog.Companion
                            .newInstance(getCurrentUid()).show(getChildFragmentManager());
                }
                break;
            case R.id.gift_pavilion_view:
                // On the user's own live, the pavilion is shown for the logged-in user. Otherwise
                // it is shown for the current anchor, and anchor must be non-null.
                if (isSelfLive()) {
                    User user = UserManager.getInstance().getUser();
                    GiftPavilionDialog.Companion.newInstance(user.getName(), getLiveId(), user.getUid())
                            .show(getChildFragmentManager());
                } else {
                    GiftPavilionDialog.Companion.newInstance(anchor.getUserBase().getName(), getLiveId(), getCurrentUid())
                            .show(getChildFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCrazyZooInterrupt(BaseCrazyZoo baseCrazyZoo) {
        if (baseCrazyZoo.status == BaseCrazyZoo.Status.INTERRUPT) {
            closeCrazyZoo(baseCrazyZoo.interruptDesc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bubble styles are cached in a shared singleton, so the cache is cleared only when the
        // fragment itself is destroyed, not on view teardown.
        StyleHelper.INSTANCE.clearCache();
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached first, so no IM message or EventBus event reaches views that are
        // being released below.
        IMMsgHandler.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (!isSelfLive()) {
            // Viewers reset the stored input type to 0 on leaving. The anchor's own setting is
            // kept.
            new LiveInputRepo().putInputType(0);
        }

        if (handler != null) {
            // Clears all pending handler messages, including the delayed first-charge prompt, so
            // none run after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }

        if (mGiftRd != null) {
            // After release, the reward layout's parent is emptied and the field is nulled, so
            // later null checks skip it.
            mGiftRd.release();
            ((ViewGroup) mGiftRd.getParent()).removeAllViews();
            mGiftRd = null;
        }
        if (liveNotifyView != null) {
            liveNotifyView.release();
        }
        if (mPubPv != null) {
            mPubPv.release();
        }

        releaseViews();

        releaseOverlays();

        if (bigGiftView != null) {
            bigGiftView.release();
        }
        if (mLiveWishView != null) {
            mLiveWishView.release();
        }

        if (bulletScreenView != null) {
            bulletScreenView.cancelAnimations();
        }
        if (mPkAminView != null) {
            mPkAminView.hide();
        }
        if (pkBoardView != null) {
            pkBoardView.release();
        }
        if (guestView != null) {
            guestView.stopAnimations();
        }
        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.release();
        }
        if (mFreeGiftBubbleView != null) {
            mFreeGiftBubbleView.release();
        }
        if (mQuickMsgView != null) {
            mQuickMsgView.release();
        }
        if (liveCountDown != null) {
            liveCountDown.release();
        }
        if (countDown != null) {
            countDown.release();
        }
        if (mLiveUserBg != null) {
            mLiveUserBg.release();
        }
        if (mLiveNewEventView != null) {
            mLiveNewEventView.release();
        }
        if (superLuckNotifyView != null) {
            superLuckNotifyView.release();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.release();
        }

        if (crazyZooFragment != null) {
            crazyZooFragment.releaseResources();
        }
        if (mGuestLiveAmin != null) {
            mGuestLiveAmin.hide();
        }
        // These two are released without a null check, so they must still be bound at this point.
        // That is why they come before unbind.
        mLiveTreasureView.release();

        mSuperLuckView.release();

        if (unbinder != null) {
            // Unbinding clears the @BindView fields. Any later use of a bound view must stay
            // null-guarded, as the ViewFlipper calls below are.
            unbinder.unbind();
        }

        if (mGiftVf != null) {
            mGiftVf.stopFlipping();
        }
        if (mVfRank != null) {
            mVfRank.stopFlipping();
        }
        if (mVfWishPavilion != null) {
            mVfWishPavilion.stopFlipping();
        }
        // The superclass teardown runs last, after every view-owned resource has been released.
        super.onDestroyView();
    }

}
