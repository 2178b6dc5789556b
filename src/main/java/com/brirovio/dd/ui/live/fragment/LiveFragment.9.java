package com.brirovio.dd.ui.live.fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.google.gson.Gson;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.FreeGiftConf;
import com.brirovio.dd.data.model.GiftPopInfo;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo;
import com.brirovio.dd.data.model.manager.HostStateData;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.ui.FragmentContainerActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.dialogfix.FragmentContainerDialog;
import com.brirovio.dd.ui.fansgroup.activity.FansGroupActivity;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveChangeDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveDataDialog;
import com.brirovio.dd.ui.live.dialog.ShareCodeDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.videochat.dialog.VideoChatSettingDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Live-room overlay fragment: reacts to IM and live-state updates, lays out the PK board, guest
 * view, banner and zoo panels, and routes "more" menu actions to dialogs and activities.
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {
    private static boolean isRtl;

    GuestView guestView;

    @BindView(R.id.widget_gift_vf)
    ViewFlipper mGiftVf;

    @BindView(R.id.widget_free_gift_view)
    View mFreeGiftView;

    @BindView(R.id.widget_free_gift_combo_view)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.widget_redpack_view)
    RedPackView mLiveRedPackView;

    @BindView(R.id.live_fl_banner)
    FrameLayout mBannerFl;

    @BindView(R.id.live_fl_more)
    FrameLayout mMoreFl;

    @BindView(R.id.live_pub_pv)
    PubView mPubPv;

    @BindView(R.id.crazy_zoo_container)
    FrameLayout mCrazyZooContainer;


    private boolean hasMicPermission;
    private long lastTickMillis;
    private boolean hidden;
    private boolean guestAccepted;
    private SimpleAudienceAdapter audienceAdapter;
    private LiveEntryData liveEntryData;
    private FragmentActivity activity;
    private boolean flagS;
    private PkBoardView pkBoardView;
    private Anchor anchor;
    private String currentSource;
    private boolean isZooPending = false;
    private boolean guestLiveShown;
    private ConfirmDialog confirmDialog;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private LiveRoomType roomType;

    LiveNotifyView liveNotifyView;


    private void shareToPlatform(ShareInfo shareInfo, String platform) {
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_ITEM_SHARE);
        switch (platform) {
            case "FACEBOOK":
                // Only Facebook rebuilds the share text from the current name and short id; other
                // platforms send shareInfo as given.
                shareInfo.content = ShareHelper.buildShareText(getCurrentName(), getCurrentShortId());
                ShareHelper.shareToFacebook(activity, shareInfo);
                break;
            case "WHATSAPP":
                ShareHelper.shareToWhatsApp(activity, shareInfo);
                break;
            case "LINE":
                ShareHelper.shareToLine(activity, shareInfo);
                break;
            case "TWITTER":
                ShareHelper.shareToTwitter(activity, shareInfo);
                break;
            case "INSTAGRAM":
                ShareHelper.shareToInstagram(activity, shareInfo);
                break;
            case "COPY_LINK":
                // The share URL is written into shareInfo.content and copied, so content changes
                // as a side effect.
                String text = shareInfo.content = UrlManager.getInstance().getSharePageUrl(getCurrentUid(),
                        getCurrentShortId(),
                        getCurrentName(),
                        getCurrentAvatar(),
                        getCoverUrl());
                ClipboardUtil.copyText(activity, "link", text);
                ToastUtil.showShortToast(R.string.copy_to_clipboard);
                break;
            case "QR_CODE":
                ShareCodeDialog shareCodeDialog = ShareCodeDialog.newInstance(getCoverUrl(),
                        getCurrentName(),
                        UrlManager.getInstance().getSharePageUrl(getCurrentUid(),
                                getCurrentShortId(),
                                getCurrentName(),
                                getCurrentAvatar(),
                                getCoverUrl()),
                        getCurrentShortId());
                shareCodeDialog.show(getChildFragmentManager(), "ShareCodeDialog");
                break;
        }
    }

    private void observeViewModels() {
        // Every observer is bound to this fragment's lifecycle and stops when it is destroyed.
        UnreadCountLiveData.getInstance().observe(this, this::updateTaskBadge);
        UnreadCountNoticeLiveData.INSTANCE.observe(this, this::updateUnreadBadge);
        TaskCenterCountLiveData.getInstance().observe(this, this::updateNoticeBadge);
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
        LiveStateLiveData.getInstance().observe(this, this::onLiveStateChanged);
        liveItemsViewModel.getCountdownLiveData().observe(this, this::updateSuperLuck);
    }

    private void showProfile(long roomId, long userId, boolean isAnchor) {
        showProfileDialog2(roomId, userId, false, isAnchor);
    }

    static void dispatchUid(LiveFragment fragment, long uid) {
        fragment.handleUid(uid);
    }

    private void updatePubState(boolean show, boolean showAnim) {
        // mPubPv is only a readiness check; the shown path goes through pkBoardView.
        if (mPubPv == null) return;
        if (show) {
            // Posted to pkBoardView so it runs after that view's pending layout pass. This call
            // throws if pkBoardView is null.
            pkBoardView.post(() -> showPubState(showAnim));
        } else {
            updatePubLayout(false, showAnim);
        }
    }

    private void handleAction(int action) {
        switch (action) {
            case 0:
                showMsgDialog();
                break;

            case 1: {
                // When permissions are missing, a request is made with code 200 and the picker
                // does not open in this call.
                String[] permissions = PermissionUtil.getMediaPermissions();
                if (!PermissionUtil.hasAllPermissions(activity, permissions)) {
                    PermissionUtil.requestFragmentPermissions(this, permissions, 200);
                } else {
                    openImagePicker();
                }
                break;
            }

            case 2:
                requestPermissionsThenStart();
                break;

            case 3:
                DressUpBackpackActivity.Companion.start(getContext());
                break;

            case 4:
                showGiftDialog();
                break;

            case 5:
                showBeautySetting();
                break;

            case 6:
                showItemsDialog();
                break;

            case 7:
                showWalletDialog();
                break;

            case 8:
                openFansRank();
                break;

            case 9:
                showContributionRank();
                break;

            case 10:
                openDiscover();
                break;

            case 11:
                openTaskCenter();
                break;

            case 12:
                onShare();
                break;

            case 13:
                toggleMic();
                break;

            case 14:
                EventBus.getDefault().post(new CameraSwitchEvent());
                break;

            case 15:
                EventBus.getDefault().post(new CameraMirrorEvent());
                break;

            case 16:
                toggleFlash();
                break;

            case 17:
                openTurntable();
                break;

            case 18:
                showNotInterestedDialog();
                break;

            case 19:
                openNobleCenter();
                break;

            case 20:
                openFollowList();
                break;

            case 21:
                AnchorLevelActivity.Companion.start(getContext());
                break;

            case 22:
                VideoChatSettingDialog dialog1 = VideoChatSettingDialog.Companion.getInstance();
                dialog1.show(getChildFragmentManager());
                break;

            case 23:
                showRoomTypeDialog();
                break;

            case 24:
                MyMedalActivity.Companion.start(getContext());
                break;

            case 25:
                MyTitleActivity.Companion.start(getContext());
                break;

            case 26:
                FansGroupActivity.Companion.start(getContext());
                break;

            case 27:
                WebViewDialog dialog = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getRandomBoxUrl(), "")
                );
                dialog.show(getChildFragmentManager(), "random_box_dialog");
                break;

            case 28:
                FragmentContainerDialog.Companion.newInstance(FragmentContainerActivity.FragmentType.NOTICE_1V1)
                        .show(getChildFragmentManager());
                break;

            case 29:
                // Passes whatever HostStateData currently holds; it may be null.
                MyGuardkActivity.Companion.start(getContext(), HostStateData.getInstance().getValue());
                break;

            case 30:
                openCrazyZoo();
                break;

            case 31:
                DressUpActivity.Companion.start(getContext());
                break;

            case 32:
                Intent intent = WebViewActivity.createIntent(
                        getContext(),
                        PageRouter.appendUserParams(UrlManager.getInstance().getGeniusUrl(), "")
                );
                startActivity(intent);
                break;

            case 33:
                requestPermissionsThenStart();
                break;

            case 34:
                showLiveFilterDialog();
                break;

            case 35:
                WebViewDialog wheelFortune = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getWheelFortuneUrl(), "lid=" + getLiveId() + "&tid=" + getCurrentUid())
                );
                wheelFortune.show(getChildFragmentManager(), "wheel_fortune_dialog");
                break;

            case 36:
                WebViewDialog smashEggDialog = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getSmashEggUrl(), "lid=" + getLiveId() + "&tid=" + getCurrentUid())
                );
                smashEggDialog.show(getChildFragmentManager(), "smash_egg_dialog");
                break;
        }
    }

    private void onFreeGiftConf(BaseResponse<FreeGiftConf> response) {
        if (response.isSuccess()) {
            mFreeGiftComboView.setGiftConf(response.getData());
        }
    }

    private static void dismissInsufficientDialog(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void showProfileDialog2(long roomId, long userId, boolean isPk, boolean isAnchor) {
        if (isPk) return;
        ProfileDialog profileDialog = ProfileDialog.newInstanceWithAnchor(roomId, userId, isAnchor);
        profileDialog.show(getChildFragmentManager(), "ProfileDialog");
    }

    static PopupPloyRepo popupPloyRepoOf(LiveFragment fragment) {
        return fragment.getPopupPloyRepo();
    }

    private void showGuestLive(GuestLiveUser user) {
        // Any open LiveMoreDialog is closed first so it does not stay over the new layout; startPk
        // and resetPkState2 do the same.
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());

        initGuestView();
        layoutGuestView();
        updateGuestView(user);
        updatePubState(false, true);
        // Guest mode uses the shifted banner/zoo layout. resetPkState2 restores the unshifted one.
        layoutBannerAndZoo(true);
        onVisibilityChanged(false);
    }

    private void handleNonEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        showText(text);
    }

    private void onLiveChat(int roomId, LiveChat chat) {
        if (chat == null) return;

        LiveUser liveUser = chat.getUser();
        if (liveUser == null) return;

        User user = UserManager.getInstance().getUser();
        // Chat from the current user is ignored, so no vibration and no translate dialog on one's
        // own messages. Assumes UserManager always returns a non-null user.
        if (liveUser.getUid() == user.getUid()) return;

        // Pattern {0, 50}: no delay, then a single 50 ms vibration.
        VibratorManager.Companion.getInstance().vibrate(new long[]{0, 50});
        showTranslateDialog(roomId, chat);
    }

    private void openWalletFromDialog(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        WalletDialog walletDialog = WalletDialog.Companion.getInstance(false);
        walletDialog.show(getChildFragmentManager());
    }

    private void setPkBoardVisible(boolean visible) {
        if (pkBoardView == null) return;

        if (visible) {
            pkBoardView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the board's space in the layout. reset() clears its
            // state for the next PK.
            pkBoardView.setVisibility(View.INVISIBLE);
            pkBoardView.reset();
        }
    }

    private void showRedPackDialog2() {
        RedPackList redPack = mLiveRedPackView.get();
        if (redPack == null) return;

        RedPackDialog rpDialog = RedPackDialog.Companion.newInstance(redPack);
        // The red pack is removed from the view only when the user opens it from the dialog.
        // Dismissing the dialog keeps it.
        rpDialog.setOpenListener(new RedPackDialog.IOnOpenListener() {
            @Override
            public void onOpen() {
                removedOpenRedPack(redPack);
            }
        });
        rpDialog.show(getChildFragmentManager());
    }

    static void setPkGrades(LiveFragment self, List grades) {
        self.buildAvatars(grades);
    }

    private void startPk(PkBoard pkBoard) {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());

        // Set before the board is shown; every PK start marks the mic permission as held.
        hasMicPermission = true;
        setPkBoardVisible(true);
        setPkUsers(pkBoard.getSelf(), pkBoard.getOpponent());
        updatePubState(true, false);
        onVisibilityChanged(false);

        PkResult.Result result = pkBoard.getResult();
        long countdown = pkBoard.getCountdown();
        // A null or NONE result means the PK is still running, so the countdown is started.
        // Otherwise the board is rebuilt from a synthesized PkResult using the same countdown.
        if (result == null || result == PkResult.Result.NONE) {
            pkBoardView.startCountdown(countdown);
        } else {
            PkResult pkResult = new PkResult();
            pkResult.setPkId(pkBoard.getPkId());
            pkResult.setCountdown(countdown);
            pkResult.setResult(result);
            pkBoardView.setResult(pkResult);
        }
    }

    private void updateOpponentRelation(BaseResponse<UserInfo> response) {
        Relation relation = null;
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            relation = userInfo.getRelation();
        }
        // With no relation, on a failed request or a missing relation field, the opponent is shown
        // as followed.
        boolean follow = relation == null || relation.follow();
        pkBoardView.setOpponentRelation(follow);
    }

    private void checkQuickMsgTip(long second) {
        // Only the exact tick 120000 triggers this, so the repo check runs once per countdown, not
        // on every tick.
        if (second == 120000L && getPopupPloyRepo().checkQuickMsgShow(getCurrentUid())) {
            observeLiveRoomData();
        }
    }

    private void setPkUsers(PkUser self, PkUser opponent) {
        pkBoardView.setSelfUid(self.getId());

        long opponentUid = opponent.getId();
        pkBoardView.setPkSeasons(self.getPkSeason(), opponent.getPkSeason());
        pkBoardView.setOpponentInfo(opponent.getAvatar(), opponentUid, opponent.getUsername());

        observeUserInfo(opponentUid);
    }

    private void showSecretLiveChange(boolean choose, int roomId, boolean isPk) {
        SecretLiveChangeDialog changeDialog = SecretLiveChangeDialog.newInstance(choose, isPk, roomId);
        changeDialog.setOnConfirmListener(new SecretLiveChangeDialog.OnConfirmListener() {
            @Override
            public void onQuit() {
                showLoading();
                // The result is observed with the dialog as lifecycle owner, so the callback is
                // dropped once the dialog is destroyed.
                getLiveViewModel(LiveFragment.this)
                        .turnOffLive(getRoomIdOf(LiveFragment.this))
                        .observe(changeDialog, response -> handleQuitResponse(changeDialog, response));
            }

            @Override
            public void onConfirm(int change) {
                showLoading();
                getLiveViewModel(LiveFragment.this)
                        .changeSecretLive(getRoomIdOf(LiveFragment.this), change)
                        .observe(changeDialog, response -> handleConfirmResponse(changeDialog, response));
            }

            // On success, live state is cleared before the new LiveOnData is applied, and only
            // then posted to EventBus. On failure the dialog stays open and re-arms its confirm.
            private void handleConfirmResponse(SecretLiveChangeDialog changeDialog, BaseResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    changeDialog.dismissAllowingStateLoss();
                    clearLiveState(LiveFragment.this);
                    // Assumes a successful response carries LiveOnData; any other payload makes
                    // this cast throw.
                    LiveOnData data = (LiveOnData) response.getData();
                    handleLiveOnData(LiveFragment.this, data);
                    EventBus.getDefault().post(data);
                } else {
                    ToastUtil.showShortToast(response.getLocalizedMessage());
                    changeDialog.retryConfirm();
                }
            }

            private void handleQuitResponse(SecretLiveChangeDialog changeDialog, BaseResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    changeDialog.dismissAllowingStateLoss();
                } else {
                    ToastUtil.showShortToast(response.getLocalizedMessage());
                    changeDialog.retryConfirm();
                }
            }
        });
        changeDialog.show(getChildFragmentManager(), "SecretLiveChangeDialog");
    }

    static SimpleAudienceAdapter getAudienceAdapter(LiveFragment self) {
        return self.audienceAdapter;
    }

    static void refreshRoom(LiveFragment self) {
        self.refreshRoom2();
    }

    private void resetPkState2() {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());
        setPkBoardVisible(false);
        setGuestViewVisible(false);
        updatePubState(false, false);
        layoutBannerAndZoo(false);
        onVisibilityChanged(false);
    }

    private void showGiftViews() {
        // When hidden, only the gift flipper is restored. Free-gift, combo and more panels stay as
        // they are, and guestLiveShown is not touched.
        if (hidden) {
            mGiftVf.setVisibility(View.VISIBLE);
            // Flipping is stopped and the first child is selected, so the flipper always shows
            // child 0 afterwards.
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);
        } else {
            mFreeGiftView.setVisibility(View.VISIBLE);
            mFreeGiftComboView.setVisibility(View.VISIBLE);

            mGiftVf.setVisibility(View.VISIBLE);
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);

            mMoreFl.setVisibility(View.VISIBLE);


            // guestLiveShown is only ever set to true here, and only in a PUBLIC room.
            if (roomType == LiveRoomType.PUBLIC) {
                guestLiveShown = true;
            }
        }
    }

    private void onGiftPopResponse(long toUid, BaseResponse<GiftPopInfo> response) {
        if (response.isSuccess()) {
            GiftPopInfo data = response.getData();
            showGiftPopularGuide(toUid, data);
        }
    }

    private static void checkResponse(BaseResponse response) {
        response.isSuccess();
    }

    private void showSecretLiveData() {
        SecretLiveDataDialog dataDialog = SecretLiveDataDialog.newInstance(getLiveId());
        dataDialog.show(getChildFragmentManager(), "SecretLiveDataDialog");
    }

    static long getRoomId(LiveFragment self) {
        return self.lastTickMillis;
    }

    static void refreshPanels(LiveFragment self) {
        self.updateBigWinCountDown();
    }

    /**
     * shift=false anchors the banner above the operate bar and the zoo above the banner.
     * shift=true anchors the banner below the red-pack view and the zoo below the banner. Each
     * call builds fresh params, so constraints from the other mode never carry over.
     */
    private void layoutBannerAndZoo(boolean shift) {
        // New params keep only the current width and height. Every constraint and margin must be
        // set again below.
        ConstraintLayout.LayoutParams bannerParams = new ConstraintLayout.LayoutParams(mBannerFl.getLayoutParams().width, mBannerFl.getLayoutParams().height);
        ConstraintLayout.LayoutParams zooParams = new ConstraintLayout.LayoutParams(mCrazyZooContainer.getLayoutParams().width, mCrazyZooContainer.getLayoutParams().height);

        if (!shift) {
            bannerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // In RTL the 12dp gap goes on the left; the zoo container below always uses
            // rightMargin.
            if (isRtl) bannerParams.leftMargin = DensityUtil.dpToPx(12);
            else bannerParams.rightMargin = DensityUtil.dpToPx(12);
            bannerParams.bottomToTop = R.id.live_ll_operate;
            mBannerFl.setLayoutParams(bannerParams);

            zooParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            zooParams.rightMargin = DensityUtil.dpToPx(12);
            zooParams.bottomMargin = DensityUtil.dpToPx(8);
            zooParams.bottomToTop = mBannerFl.getId();
            // If the banner is GONE, the zoo sits directly on the operate side with no extra gap.
            zooParams.goneBottomMargin = 0;
            mCrazyZooContainer.setLayoutParams(zooParams);
        } else {
            zooParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            zooParams.rightMargin = DensityUtil.dpToPx(12);
            zooParams.topToBottom = mBannerFl.getId();
            // If the banner is GONE, the zoo keeps 48dp from the top anchor instead of collapsing
            // upward.
            zooParams.goneTopMargin = DensityUtil.dpToPx(48);
            zooParams.bottomMargin = DensityUtil.dpToPx(8);
            mCrazyZooContainer.setLayoutParams(zooParams);

            if (isRtl) bannerParams.leftMargin = DensityUtil.dpToPx(12);
            else bannerParams.rightMargin = DensityUtil.dpToPx(12);
            bannerParams.topMargin = DensityUtil.dpToPx(8);
            bannerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            bannerParams.topToBottom = mLiveRedPackView.getId();
            mBannerFl.setLayoutParams(bannerParams);
        }
    }

    private void onCrazyZooResponse(BaseResponse<CrazyZoo> response) {
        if (response.isSuccess()) {
            CrazyZoo zoo = response.getData();
            showCrazyZoo(zoo);
            // An interrupted zoo is still shown, but no topic is subscribed and a pending open
            // request is dropped.
            if (zoo.status != BaseCrazyZoo.Status.INTERRUPT) {
                TopicSubscriber.subscribeCrazyZoo(getCurrentUid());

                if (isZooPending) {
                    openCrazyZoo();
                }
            }
            // Cleared on every successful response, whatever the status, so a pending open fires
            // at most once. A failed response leaves the flag set for the next success.
            isZooPending = false;
        }
    }


    private void onHangupResponse(BaseResponse response) {
        dismissLoading();
        // F_NOT_FOUND is treated like success: the hangup event is still posted, so the UI leaves
        // the call even when the server no longer has it.
        if (response.isSuccess() || response.getCode() == ResponseCode.F_NOT_FOUND) {
            EventBus.getDefault().post(new HangupEvent());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }



    /**
     * 处理大奖道具的响应，保存过期时间和道具数据
     * @param bigWinItem 本地的道具信息
     * @param response 服务器返回的道具信息
     */
    private void onBigWinItemResponse(UserLiveItems.BigWinItem bigWinItem, BaseResponse<UserLiveItems.BigWinItem> response) {
        if (response.isSuccess()) {
            UserLiveItems.BigWinItem serverBigWinItem = response.getData();

            // 过期时间 = validTime + 持续时间（秒）* 1000
            long expireTime = serverBigWinItem.getValidTime() + serverBigWinItem.getDuration() * 1000L;
            liveItemsViewModel.saveBigWinTime(expireTime);

            // The server item supplies only the timing fields; id, count, name and image come from
            // the local item so the saved JSON carries both before it is persisted.
            serverBigWinItem.setId(bigWinItem.getId());
            serverBigWinItem.setCount(bigWinItem.getCount());
            serverBigWinItem.setName(bigWinItem.getName());
            serverBigWinItem.setImgUrl(bigWinItem.getImgUrl());

            String serverBigWinData = new Gson().toJson(serverBigWinItem);
            liveItemsViewModel.saveBigWinData(serverBigWinData);

            // The countdown reads the time and data saved above, so both saves must come before
            // this call.
            updateBigWinCountDown();
            showBigWinCard("card_tip");
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }
}
