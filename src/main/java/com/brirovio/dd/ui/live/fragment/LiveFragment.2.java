package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.en.download.dl.Download;
import com.en.download.util.DownloadFileUtil;
import com.google.gson.Gson;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveHostLeftBg;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.TranslateText;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.fansgroup.FansStatus;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupTaskDialog;
import com.brirovio.dd.ui.fansgroup.dialog.JoinFansGroupDialog;
import com.brirovio.dd.ui.fansgroup.dialog.OpenFansGroupDialog;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.BigWinCardDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateTipDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.rank.LiveRoomRankListDialog;
import com.brirovio.dd.ui.msg.dialog.MsgDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.TimeCountDown;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.CrazyZooViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.TurntableViewModel;

import java.io.File;
import java.util.Objects;

public class LiveFragment extends BaseFragment implements OnMsgListener {

    @BindView(R.id.cl_room)
    ConstraintLayout mRootCl;
    @BindView(R.id.clear_view)
    ClearScreenLayout mCLearScreenLayout;
    @BindView(R.id.pub_view)
    PubView mPubPv;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView mGiftIv;
    @BindView(R.id.rewardLayout)
    RewardLayout mGiftRd;
    @BindView(R.id.super_luck_view)
    SuperLuckLevelView mSuperLuckView;
    @BindView(R.id.vf_wish_pavilion)
    ViewFlipper mVfWishPavilion;
    @BindView(R.id.wishView)
    LiveWishViewNew mLiveWishView;
    @BindView(R.id.live_user_bg)
    LiveUserBgView mLiveUserBg;
    @BindView(R.id.pk_tip)
    RotateAnimView mPkAminView;
    @BindView(R.id.iv_free_gift_rank)
    AppCompatImageView mFreeGiftRankIv;

    private long lastTickMillis;
    private LiveHandler handler;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    private LiveRoomType roomType;
    private boolean inviteHandled;
    private FragmentActivity activity;
    private LiveEntryData liveEntryData;
    private TimeCountDown countDown;
    /**
     * The IM connection starts as connected until a CONNECT_FAIL state arrives.
     */
    private boolean isImConnected = true;
    private String currentSource;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private TurntableViewModel turntableViewModel;
    private CrazyZooViewModel crazyZooViewModel;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private int liveStatusCode;
    LiveNotifyView liveNotifyView;
    private boolean guestAccepted;
    private boolean guestLiveActive;
    private boolean showHot, showPrizeGift;

    private boolean hasCameraPermission, hasMicPermission;

    LiveEntryAnim entryAnim;
    BigGiftView bigGiftView;
    GuestView guestView;

    private LiveGuideView liveGuideView;
    private LiveData<BaseResponse<CrazyZoo>> crazyZooLiveData;
    private Observer<BaseResponse<CrazyZoo>> crazyZooObserver;
    private CrazyZooFragment crazyZooFragment;

    /**
     * These package-level static accessors let other classes in this package reach private state
     * and methods of a given fragment instance.
     */
    static FragmentActivity getHostActivity(LiveFragment fragment) {
        return fragment.activity;
    }

    static void callShowRoomTipMessage(LiveFragment fragment, String message) {
        fragment.showRoomTipMessage(message);
    }

    static boolean isInviteHandled(LiveFragment fragment) {
        return fragment.inviteHandled;
    }

    static void callHidePkAnimation(LiveFragment fragment) {
        fragment.hidePkAnimation();
    }

    static boolean getHasMicPermission(LiveFragment fragment) {
        return fragment.hasMicPermission;
    }

    static void callApplyLiveOnData(LiveFragment fragment, LiveOnData data) {
        fragment.applyLiveOnData(data);
    }

    static boolean getHasCameraPermission(LiveFragment fragment) {
        return fragment.hasCameraPermission;
    }

    static void callUpdateLiveMode(LiveFragment fragment) {
        fragment.updateLiveMode();
    }

    static LiveEntryData getLiveEntryData(LiveFragment fragment) {
        return fragment.liveEntryData;
    }

    static void callResetPk(LiveFragment fragment) {
        fragment.resetPk();
    }

    private void ensureCrazyZooFragment() {
        if (crazyZooFragment == null) {
            crazyZooFragment = CrazyZooFragment.Companion.newInstance();
        }
        var manager = getChildFragmentManager();
        // Both checks guard against adding the same fragment twice, since a pending add may not
        // yet appear in getFragments(). commitAllowingStateLoss lets this run after state is
        // saved, at the cost of the add being lost if the state is restored.
        if (!manager.getFragments().contains(crazyZooFragment) && !crazyZooFragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction()
                    .add(R.id.fl_crazy_zoo_container, crazyZooFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void clearScreen() {
        mCLearScreenLayout.addSlidingViews(mRootCl);
    }

    private void onAnimationProgress(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        // getAnimatedFraction() reaches exactly 1 only on the final frame. At that point one stop
        // is scheduled 3000 ms later on the handler.
        if (value == 1) {
            handler.postDelayed(this::stopGiftAnimation, 3000);
        }
    }

    private void stopGiftAnimation() {
        if (mGiftIv != null) {
            mGiftIv.O0oO0();
        }
    }

    private void updateWishPavilion() {
        // With 0 children the flipper is hidden. With 1 child it is shown without flipping, and
        // with more than 1 it cycles.
        var count = mVfWishPavilion.getChildCount();
        if (count > 0) {
            if (count == 1) {
                mVfWishPavilion.stopFlipping();
                mVfWishPavilion.setVisibility(View.VISIBLE);
            } else {
                mVfWishPavilion.startFlipping();
                mVfWishPavilion.setVisibility(View.VISIBLE);
            }
        } else {
            mVfWishPavilion.stopFlipping();
            mVfWishPavilion.setVisibility(View.GONE);
        }
    }

    private void updateBigWinCountDown() {
        var bigWinTime = liveItemsViewModel.getBigWinTime();
        // bigWinTime is an absolute epoch time in milliseconds, and 0 or a past time means there
        // is no active big win. The > 0 check is implied by the second comparison but keeps the
        // meaning explicit.
        if (bigWinTime > 0 && bigWinTime > System.currentTimeMillis()) {
            var countdownTime = bigWinTime - System.currentTimeMillis();
            // Whole seconds are truncated, so 4500 ms left gives 4 s. Less than 1000 ms left gives
            // 0, and then no countdown starts and no card is shown.
            var serverTime = countdownTime / 1000L;
            if (serverTime > 0) {
                // The countdown is created once and reused, so the listener is bound only once.
                // Each later call restarts it with the new remaining time.
                if (countDown == null) {
                    countDown = new TimeCountDown();
                    countDown.setListener((this::onCountdownTick));
                }
                countDown.startCountdown(serverTime);

                var bigWinString = liveItemsViewModel.getBigWinData();
                if (!TextUtils.isEmpty(bigWinString)) {
                    var bigWinData = new Gson().fromJson(bigWinString, UserLiveItems.BigWinItem.class);
                    liveItemsViewModel.postBigWinItem(bigWinData);
                    // The card gets the exact millisecond remainder, while the countdown gets the
                    // truncated seconds.
                    mSuperLuckView.showBigWin(countdownTime, bigWinData);
                }
            }
        }
    }

    private void showFansGroupDialog() {
        if (liveEntryData == null) return;
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (Objects.isNull(fansStatus)) return;
        if (isSelfLive()) {
            // 主播本人打开粉丝团

            OpenFansGroupDialog.Companion.newInstance(fansStatus.fansId, fansStatus.fansStatus).show(getChildFragmentManager());
        } else {
            // The fans status is compared as a string. Any value other than "NOT_CREATED" falls
            // through to the member check.
            if(Objects.equals(fansStatus.fansStatus, "NOT_CREATED")){
                ToastUtil.showShortToast(getString(R.string.anchor_not_open_fans_club));
            }else {
                // 如果已加入粉丝团，显示任务弹窗；否则显示加入弹窗
                if (fansStatus.isMember) {
                    // A member opens the task dialog for the current user. A non-member opens the
                    // join dialog with 0L as its last argument.
                    FansGroupTaskDialog.Companion.newInstance(fansStatus.fansId, getCurrentUid()).show(getChildFragmentManager());
                } else {
                    JoinFansGroupDialog.Companion.newInstance(fansStatus.fansId, getLiveId(), 0L).show(getChildFragmentManager());
                }
            }

        }
    }

    private void showTranslateDialog(int position, LiveChat liveChat) {
        if (liveChat == null) return;
        var id = liveChat.getUser().getUid();
        var name = liveChat.getUser().getAnonymousName(true);
        var originText = liveChat.getText();
        var translateText = liveChat.getTranslation();
        var dialog = LivePubTranslateDialog.Companion.newInstance(id, name, originText, translateText);
        dialog.setTranslateListener(new LivePubTranslateDialog.TranslateListener() {

            @Override
            public void onSend(long uid, @Nullable String nickname) {
                showAtUser(LiveFragment.this, new AtUser(uid, nickname));
            }

            @Override
            public void onTranslate(boolean toImproveAccuracy, String content, String originCountry, String originLanguage, String targetLanguage) {
                getTranslateViewModel(LiveFragment.this).translate(toImproveAccuracy, content, originCountry, originLanguage, targetLanguage)
                        .observe(LiveFragment.this, response -> onTranslateResponse(dialog, liveChat, position, response));
            }

            // Every outcome updates the dialog through applyTranslate. The chat item and the list
            // row change only on success with non-null data.
            private void onTranslateResponse(LivePubTranslateDialog dialog, LiveChat liveChat, int position, BaseResponse response) {
                if (response.isSuccess()) {
                    TranslateText translateText = (TranslateText) response.getData();
                    if (translateText != null) {
                        applyTranslate(LiveFragment.this, dialog, ChatMsg.Translate.SUCCEED, translateText.getTargetText(), false);
                        liveChat.setTranslation(translateText.getTargetText());
                        if (mPubPv != null) {
                            mPubPv.updateTranslation(position);
                        }
                    } else {
                        applyTranslate(LiveFragment.this, dialog, ChatMsg.Translate.FAILED, "", false);
                    }
                } else {
                    switch (response.getCode()) {
                        case F_BALANCE:
                            // The final true flag is passed only for the balance failure, before
                            // the balance-insufficient handling runs.
                            applyTranslate(LiveFragment.this, dialog, ChatMsg.Translate.FAILED, "", true);
                            handleBalanceInsufficient(LiveFragment.this);
                            break;
                        default:
                            applyTranslate(LiveFragment.this, dialog, ChatMsg.Translate.FAILED, "", false);
                            // The toast appears only when the server supplied a message.
                            if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                                ToastUtil.showLongToast(response.getLocalizedMessage());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onDelete() {
                if (mPubPv != null) {
                    mPubPv.removeMessageAt(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "LivePubTranslateDialog");
    }

    private void showTranslateTipDialog(String content, int position, long id) {
        var dialog = LivePubTranslateTipDialog.Companion.newInstance(content, position, id);
        dialog.setTranslateTipListener(new LivePubTranslateTipDialog.TranslateTipListener() {
            @Override
            public void onTranslationUpdated(int position) {
                if (mPubPv != null) {
                    mPubPv.updateTranslation(position);
                }
            }

            @Override
            public void onAutoTranslateChanged(boolean enabled) {
                getTranslateViewModel(LiveFragment.this).setAutoTranslate(enabled);
            }

            @Override
            public void onTranslateClicked(int position) {
                if (mPubPv != null) {
                    PayloadWrapper wrapper = mPubPv.getMessageAt(position);
                    if (wrapper == null) {
                        return;
                    }
                    // 仅用户聊天消息可翻译
                    if (wrapper.getPayloadType() == PayloadType.LIVE_USER_CHAT
                            || wrapper.getPayloadType() == PayloadType.USER_CHAT) {
                        LiveChat payload = (LiveChat) wrapper.getPayload();
                        applyTranslateTip(LiveFragment.this, position, payload, false);
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager(), "LivePubTranslateTipDialog");
    }

    private void showWishTips(String message) {
        var wrapper = new PayloadWrapper<>();
        wrapper.setPayloadType(PayloadType.LIVE_WISH_TIPS);
        wrapper.setPayload(message);
        mPubPv.addMessage(wrapper);
    }

    private void loadAppConfs() {
        var repo = new AppConfsRepo();
        var confs = repo.getConfs();
        showHot = confs.isShowHot();
        showPrizeGift = confs.isShowPrizeGift();
    }

    private void enterRecommendedLive(LiveRecommendCard card) {
        var liveUser = card.getLiveUser();
        var id = getLiveId();
        var hostId = liveUser.getUid();
        var isMystery = liveUser.isMystery();
        showProfileDialog2(id, hostId, isMystery, false);
    }

    private void onImStateChanged(IMState state) {
        switch (state) {
            // Any other state leaves the flag unchanged, but the connection view is refreshed in
            // every case.
            case CONNECT_FAIL:
                isImConnected = false;
                break;
            case CONNECT_SUCCESS:
                isImConnected = true;
                break;
        }
        refreshImConnection();
    }

    private boolean isAnchorMessage(PayloadWrapper wrapper) {
        // A message is treated as the anchor's when its anchor uid equals the current user's uid.
        return wrapper.getAnchorUid() == getCurrentUid();
    }

    private void showBigWinCard(String bigWinData) {
        var dialog = BigWinCardDialog.Companion.newInstance(bigWinData);
        dialog.setListener(new BigWinCardDialog.OnBigWinCardListen() {
            @Override
            public void onCardSelected(@Nullable UserLiveItems.BigWinItem item) {
                if (item == null) {
                    return;
                }
                showBigWin(LiveFragment.this, item);
            }

            @Override
            public void onConfirmed(boolean isBigWin) {
                FragmentUtil.dismissDialogFragments(getChildFragmentManager());
                // Only a big win adds getCard=1. Otherwise an empty parameter string is appended.
                var url = PageRouter.appendUserParams(UrlManager.getInstance().getSuperLuckUr(), isBigWin ? "getCard=1" : "");
                var tag = "super_luck_dialog";
                WebViewDialog.newInstance(url).show(getChildFragmentManager(), tag);
            }

            @Override
            public void onTitleClicked() {
                showPkTip(LiveFragment.this, "card_rule");
            }

            @Override
            public void onTipClicked() {
                FragmentUtil.dismissDialogFragments(getChildFragmentManager());
                triggerSuperLuck(LiveFragment.this);
            }
        });
        // The raw big-win data string doubles as the dialog tag.
        dialog.show(getChildFragmentManager(), bigWinData);
    }

    private void updateLiveUserBg() {
        if (mLiveUserBg != null) {
            if (liveEntryData != null && liveEntryData.getLiveFull() != null
                    && liveEntryData.getLiveFull().getLive() != null) {
                var live = liveEntryData.getLiveFull().getLive();
                LiveHostLeftBg bg = new LiveHostLeftBg(live.getLiveId(), live.getLeftBgUrl());
                mLiveUserBg.setLiveUserBg(bg);
            }
        }
    }

    private void initLiveViews() {
        // A still-open more dialog is dismissed before the room views are rebuilt.
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());
        initMiscViews();
        initLiveState();
        updateRoomType();
        // liveEntryData must be non-null by this point, since it is dereferenced without a check.
        updateLiveWish(liveEntryData.getWish(), false);
        onVisibilityChanged(needsTicket());
        updateBannerGames();
        updateTagView();
        ImageLoader.loadInto(getContext(), new AppConfsRepo().getConfs().getFreeGiftMeta(), mFreeGiftRankIv);
        initCrazyZooData();
        initFloatingViews();
        updateLiveUserBg();
        initLiveTimers();
    }

    private void initCrazyZooData() {
        ensureCrazyZooFragment();
        // The live data and observer are kept in fields and tied to this fragment's lifecycle.
        crazyZooLiveData = crazyZooViewModel.enterCrazyZoo();
        crazyZooObserver = this::onCrazyZooResponse;
        crazyZooLiveData.observe(this, crazyZooObserver);
    }

    private void requestPermissionsThenStart() {
        // Java binds && tighter than ||, so this branch runs when neither camera nor mic
        // permission is held, or when the room is not the user's own, whatever the permissions
        // are. Only the user's own room with at least one of the two permissions falls to the
        // unsupported dialog.
        if (!hasCameraPermission && !hasMicPermission || !isSelfLive()) {
            String[] requiredPermissions = PermissionUtil.getRequiredPermissions();
            if (PermissionUtil.hasAllPermissions(activity, requiredPermissions)) {
                // 已有权限，显示选择弹窗
                showGuestLiveDialog();
            } else {
                // 请求权限
                PermissionUtil.requestFragmentPermissions(this, requiredPermissions, 100);
            }
        } else {
            showGuestLiveUnsupportedDialog();
        }
    }

    private void showBeautySetting() {
        var dialog = BeautySettingDialog.newInstance();
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
    }

    private void enterLiveRoomQuietly(long liveUid, boolean mysteryLiveAnchor) {
        // A mystery anchor is opened with the last flag false, and a normal anchor with it true.
        showProfileDialog(getLiveId(), liveUid, mysteryLiveAnchor, !mysteryLiveAnchor);
    }

    private void showRankListDialog() {

        // Only liveEntryData is null-checked. The live full, live and detail objects below must be
        // present or this throws.
        if (liveEntryData == null) return;

        LiveFull liveFull = liveEntryData.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();

        // 获取直播ID
        long liveId = live.getLiveId();

        // 获取管理员权限
        int adminLimit = liveDetail.getAdminLimit();
        LiveRoomRankListDialog.Companion.newInstance(liveId, getCurrentUid(), isSelfLive(), adminLimit).show(getChildFragmentManager());
    }

    private void showGiftCombo(PayloadWrapper<LiveGift> wrapper) {
        // MainRunnable is bound to this fragment, and the combo is always added on the main
        // thread.
        var runnable = new MainRunnable(this) {
            @Override
            protected void onRun() {
                var gift = wrapper.getPayload();
                mGiftRd.addCombo(new GiftCombo(gift, wrapper.getAnchorUid()));
            }
        };
        ThreadHelper.getInstance().runOnMainThread(runnable);
    }

    private void downloadGiftCombo(LiveGift liveGift) {
        if (liveGift == null || TextUtils.isEmpty(liveGift.getComboUrl())) return;
        // 先判断文件是否存在
        var dlPath = DownloadFileUtil.instance.getFullPath(liveGift.getComboUrl(), PathConfig.getPagPath(), false);
        var localFile = new File(dlPath);
        if (localFile.exists()) return;
        Download.Companion.getInstance().download(liveGift.getComboUrl(), PathConfig.getPagPath(), null);
    }

    private void requestEnterRoom(long liveUid, boolean mysteryLiveAnchor) {
        showProfileDialog2(getLiveId(), liveUid, mysteryLiveAnchor, false);
    }

    private void showMsgDialog() {
        var liveId = getLiveId();
        var dialog = MsgDialog.newInstance(liveId);
        var tag = "msgDialog";
        dialog.show(getChildFragmentManager(), tag);
    }

    private void hidePkAnimation() {
        if (mPkAminView != null) {
            mPkAminView.hide();
        }
    }

    private void showRoomTypeDialog() {
        var dialog = LiveRoomTypeDialog.Companion.newInstance(roomType);
        dialog.setRoomTypeListener((type, i, s) -> onRoomTypeSelected(dialog, type, i, s));
        dialog.show(getChildFragmentManager());
    }

    private void updateLiveWish(LiveWish data, boolean isUpdateUi) {
        // The wish view shows for the host always, or for a viewer only when the wish has at least
        // one gift. A null wish, null gifts or an empty gift list hides it for viewers.
        if (isSelfLive() || !(data == null || data.getGifts() == null || data.getGifts().isEmpty())) {
            // 主播自己 或者 底部愿望部分数据不为空，且愿望视图没有添加
            if (mLiveWishView.getParent() == null) {
                mVfWishPavilion.addView(mLiveWishView);
                updateWishPavilion();
            }
            // 更新视图
            var isAnchor = isSelfLive();
            updateWish(data, isAnchor, isUpdateUi);
            // Visibility is forced here even when updateWishPavilion was not called, because the
            // view was already attached.
            mVfWishPavilion.setVisibility(View.VISIBLE);
        } else {
            // 如果是观众，并且底部愿望数据为空，即愿望视图已添加，并移除视图
            if (mLiveWishView.getParent() != null) {
                mVfWishPavilion.removeView(mLiveWishView);
                updateWishPavilion();
            }
        }
    }

    private void observeLiveRoomData() {
        var language = AppUtil.getSystemLanguage();
        var liveData = liveViewModel.fetchQuickMsg(getCurrentUid(), "live", language);
        liveData.observe(this, response -> onQuickMsgResponse(response));
    }

}
