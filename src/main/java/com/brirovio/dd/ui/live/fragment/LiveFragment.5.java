package com.brirovio.dd.ui.live.fragment;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.Unbinder;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.event.CrazyZooCloseEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooTipsDialog;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.guard.dialog.GuardDialog;
import com.brirovio.dd.ui.live.activity.rp.RedPackageRainActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveUserDialog;
import com.brirovio.dd.ui.live.dialog.ItemsDialog;
import com.brirovio.dd.ui.live.dialog.LiveFilterDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateDialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.rank.anchor.LiveAnchorRankDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainTipDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.CommListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.PermissionUtil;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveFragment extends BaseFragment implements OnMsgListener {

    private TurntableRepo turntableRepo;
    private AnchorUpgradeView anchorUpgradeView;
    private CrazyZooViewModel crazyZooViewModel;
    private CrazyZooFragment crazyZooFragment;
    private GiftViewModel giftViewModel;
    private TranslateViewModel translateViewModel;
    private boolean guestLiveActive;
    private LiveItemsViewModel liveItemsViewModel;
    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;
    BigGiftView bigGiftView;
    private ConfirmDialog confirmDialog;
    private Map<Integer, Integer> soundStreamIds;
    private FragmentActivity activity;
    private int liveStatusCode;
    BulletScreenView<BulletScreen> bulletScreenView;
    private SoundPool soundPool;
    private LiveFilterModel liveFilterModel;
    private LiveCountDown liveCountDown;
    private LiveSettingRepo liveSettingRepo;
    private GuestLiveUser guestLiveUser;
    private boolean hidden;
    private GuestLiveViewModel guestLiveViewModel;
    private boolean pkStarted;
    private boolean pkInProgress;
    private PkBoardView pkBoardView;
    private PkViewModel pkViewModel;
    private boolean inviteHandled;
    private boolean isMuted;
    private long roomId;
    private String currentSource;

    @BindView(R.id.mCrazyZooContainer)
    FrameLayout mCrazyZooContainer;

    @BindView(R.id.mLiveRedPackView)
    RedPackView mLiveRedPackView;

    @BindView(R.id.animView)
    RotateAnimView mPkAminView;

    @BindView(R.id.mPubPV)
    PubView mPubPv;

    @BindView(R.id.mRedPackRainLiveCdView)
    RedPackRainLiveCdView mRedPackRainLiveCdView;

    @BindView(R.id.seniorLuckView)
    SuperLuckLevelView mSuperLuckView;

    private PkBoard pkBoard;
    private Unbinder unbinder;
    private boolean guestLiveShown;
    private LiveEntryData liveEntryData;
    private Anchor anchor;
    private UserViewModel userViewModel;
    private boolean entryShown;
    private RedPackViewModel redPackViewModel;
    private boolean redPackListEnabled;
    private TurntableViewModel turntableViewModel;
    private PkData.State pkState = PkData.State.IDLE;
    private boolean chatEnabled = true;
    private boolean crazyZooAvailable = true;
    private boolean settingZooEnabled = true;
    private long pkCountdownTime = -1L;
    private int giftCounter;
    private boolean selfEntered;

    private void bindRedPackRainListener() {
        mRedPackRainLiveCdView.setListener(new RedPackRainLiveCdView.OnRedPackCdViewListener() {
            @Override
            public void onWindowChanged(boolean isStartWindow) {
                if (isStartWindow) {
                    // A start window opens the rain screen at once. Any other window change shows
                    // the tip dialog instead.
                    RedPackageRainActivity.Companion.start(getContext(), mRedPackRainLiveCdView.getRpRain());
                } else {
                    new RedPackRainTipDialog().show(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                }
            }

            @Override
            public void onCountdownAdvance() {
                // The tip dialog is dismissed before the rain screen opens, so it does not remain
                // beneath it.
                FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                RedPackageRainActivity.Companion.start(getContext(), mRedPackRainLiveCdView.getRpRain());
            }
        });
    }

    private void observeLiveStatus(View layoutView) {
        liveViewModel.markNoInterested(getCurrentUid()).observe(this, this::onNotInterestedResult);
    }

    private void resetPkState() {
        // Nothing is reset unless a PK is in progress. After the reset, pkCountdownTime is back to
        // -1, meaning no countdown is set.
        if (pkInProgress) {
            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkProcessDialog.class.getName());
            pkInProgress = false;
            pkStarted = false;
            pkCountdownTime = -1L;
            isMuted = false;
            pkState = PkData.State.IDLE;
            // resetPkViews runs after the flags are cleared, so it sees the idle state.
            resetPkViews();
        }
    }

    private void showGuardDialog() {
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            GuardDialog.Companion.newInstance(getCurrentUid(), user.getName(), user.getAvatar()).showIn(getChildFragmentManager());
        } else {
            GuardDialog.Companion.newInstance(getCurrentUid(), anchor.getUserBase().getName(), anchor.getUserBase().getAvatar()).showIn(getChildFragmentManager());
        }
    }

    private void stopAllSounds() {
        // Entries may hold null, and those are skipped. Calling this before initSoundPool would
        // hit a null map.
        for (Integer streamId : soundStreamIds.values()) {
            if (streamId != null) {
                soundPool.stop(streamId);
            }
        }
    }

    /**
     * For the own live this is the logged-in user's uid, or null when no user is set. For another
     * live, anchor must carry a user base.
     */
    private Long getCurrentUid() {
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getUid() : null;
        }
        return anchor.getUserBase().getUid();
    }

    private void initSoundPool() {
        soundStreamIds = new HashMap<>();

        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // With one stream at most, playing a new sound stops the one already playing.
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(attrs)
                .build();
        // liveStatusCode holds the sample id returned by load, not a stream id. Stream ids are
        // kept in soundStreamIds, keyed by code.
        liveStatusCode = soundPool.load(activity, R.raw.diamonds_shinning, 0);
    }

    private void showPkBoard(PkBoard pkBoard) {
        try {
            // Dialogs, entrance views and the PK start run only on the first board of a PK. Later
            // boards only refresh pkBoardView.
            if (!pkStarted) {
                pkStarted = true;
                // getChildFragmentManager throws when the fragment is not attached, so the dismiss
                // is skipped in that case.
                if (isAdded() && !isDetached()) {
                    FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkDialog.class.getName());
                }
                pkState = PkData.State.PROCESS;
                if (mPkAminView != null) {
                    mPkAminView.hide();
                }
                hidePkAnimation();
                hidePkEntrance();
                setGuestViewVisible(false);
                startPk(pkBoard);
                // The opponent must be non-null here. Any exception in this block is printed and
                // swallowed.
                showPkStrongDialog(pkBoard.getOpponent().getPkSeason());
            }
            pkBoardView.setBoard(pkBoard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRedPackInfo(RedPackInfo info) {
        if (info != null && info.rpRain != null) {
            long now = System.currentTimeMillis();
            RpRain rpRain = info.rpRain;
            // The rain screen opens only while now is inside [startTime, endTime) and claimRain
            // returns false for this rain id. For example, startTime 1000 and endTime 5000 open it
            // at now 1000 or 4999, but not at now 5000.
            if (now >= rpRain.startTime && now < rpRain.endTime) {
                if (!RedPackageRainActivity.Companion.claimRain(rpRain.id)) {
                    RedPackageRainActivity.Companion.start(getContext(), info.rpRain);
                }
            }
        }
        // This null check comes after the rain check, so a null info sets nothing. The countdown
        // view and the red pack list keep their last values.
        if (info == null) {
            return;
        }
        mRedPackRainLiveCdView.setRpRain(info.rpRain);

        // The red pack list is pushed to the view only while redPackListEnabled is set. Otherwise
        // the list in info is ignored.
        if (redPackListEnabled) {
            mLiveRedPackView.set((ArrayList) info.redPackList);
        }
    }

    private void showGuestLiveDialog() {
        if (isSelfLive()) {
            GuestLiveDialog dialog = GuestLiveDialog.newInstance();
            dialog.setLiveId(getLiveId());
            // A new dialog is created on each call, so isAdded is false here. Both branches share
            // the tag "guestLiveDialog".
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), "guestLiveDialog");
            }
        } else {
            GuestLiveUserDialog dialog = GuestLiveUserDialog.newInstance();
            dialog.setLiveId(getLiveId());
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), "guestLiveDialog");
            }
        }
    }

    private void stopSound(int statusCode) {
        Integer streamId = soundStreamIds.get(statusCode);
        if (streamId != null) {
            soundPool.stop(streamId);
        }
    }

    private AnchorUpgradeView getAnchorUpgradeView() {
        // A ViewStub inflates only once and is then removed from the layout. The inflated view is
        // cached so the stub is never looked up twice.
        if (anchorUpgradeView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.live_viewstub_anchor_updrage);
            anchorUpgradeView = (AnchorUpgradeView) stub.inflate();
        }
        return anchorUpgradeView;
    }

    private void initViewModels() {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        redPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel.class);
        redPackViewModel.getRedPackInfoLiveData().observe(this, this::handleRedPackInfo);

        turntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel.class);
        // CrazyZooViewModel and LiveFilterModel are scoped to the activity, so they are shared
        // with other fragments of the same activity. The rest live and die with this fragment.
        crazyZooViewModel = ViewModelProviders.of(activity).get(CrazyZooViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        translateViewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);
        liveFilterModel = ViewModelProviders.of(activity).get(LiveFilterModel.class);

        // This activity-scoped LiveViewModel is a separate instance from the fragment's
        // liveViewModel. Live-on and entry data come from the activity's instance.
        LiveViewModel activityViewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);
        activityViewModel.getLiveOnData().observe(this, this::onLiveOnData);
        activityViewModel.getEntryData().observe(this, this::onLiveEntryData);
    }

    private void onChatHeightChanged(int height) {
        LogUtil.logDebug("onheightchange", "" + height);
        // The pub view moves up by the input height over 200 ms. The content is hidden while the
        // input is open and shown again once the height is 0.
        mPubPv.animate().translationY(-height).setDuration(200L).setInterpolator(new LinearInterpolator()).start();
        setContentAlpha(height == 0 ? 1.0f : 0.0f);
    }

    private void showChatDialog() {
        showChatDialog(null);
    }

    private void showGuestLiveUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guestlive_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dismissConfirmDialog(dialog, v));
        dialog.show(getChildFragmentManager(), "guestLiveUnsupportedDialog");
    }

    private void initArguments() {
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            anchor = (Anchor) args.getParcelable("anchor");
            // The flag defaults to false when the key is absent.
            hidden = args.getBoolean("live_is_1v1", false);
        }
    }

    private void initLiveSetting() {
        liveSettingRepo = new LiveSettingRepo();
        settingZooEnabled = liveSettingRepo.getSettingZoo();
    }

    private void updateUnreadBadge(Integer unreadCount) {
        // updateBadges takes its counts in the order task center, notice, chat. The other two
        // counts are read from their singletons at call time.
        updateBadges(TaskCenterCountLiveData.getInstance().getValue(), UnreadCountNoticeLiveData.INSTANCE.getValue(), unreadCount);
    }

    private void showChatDialog(AtUser at) {
        // No chat input opens before the entry data is known, because the forbid flag comes from
        // it.
        if (liveEntryData == null) {
            return;
        }
        LiveInputDialog dialog = LiveInputDialog.newInstanceFull(getLiveId(), getCurrentUid(), isSelfLive(), at, false, liveEntryData.isForbid());
        dialog.setHeightChangeListener(height -> onChatHeightChanged(height));
        dialog.show(getChildFragmentManager(), "liveChatDialog");
    }

    private void showHangupConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(view -> dismissConfirmDialogOnClick(dialog, view));
        dialog.setOkListener(view -> onConfirmAction(dialog, view));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private BigGiftView getBigGiftView() {
        if (bigGiftView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.live_viewstub_big_gift);
            // If the stub is missing, this returns null, so callers must check the result.
            if (stub != null) {
                bigGiftView = (BigGiftView) stub.inflate();
                bigGiftView.setLiveCycleOwner(this);
                bigGiftView.setSurfaceOnTop(true);
            }
        }
        return bigGiftView;
    }

    private void closeCrazyZoo(String tip) {
        crazyZooAvailable = true;
        // The tip and the release happen only when the container is visible. The close event is
        // posted in every case, and crazyZooAvailable is set to true.
        if (mCrazyZooContainer.getVisibility() == View.VISIBLE) {
            CrazyZooTipsDialog.Companion.newInstance(tip, 1).showIn(getChildFragmentManager());
            mCrazyZooContainer.setVisibility(View.GONE);
            crazyZooFragment.releaseResources();
        }
        EventBus.getDefault().post(new CrazyZooCloseEvent(1));
    }

    private void updateNoticeBadge(Integer noticeCount) {
        // getValue is unboxed into an int, so a null value in UnreadCountLiveData would throw.
        int chatBadge = UnreadCountLiveData.getInstance().getValue();
        updateBadges(TaskCenterCountLiveData.getInstance().getValue(), noticeCount, chatBadge);
    }

    /**
     * This returns true only for the current user's second and later entries. The first entry sets
     * selfEntered and returns false, as does any other user's entry.
     */
    private boolean checkSelfEntered(LiveEntry liveEntry) {
        // UserManager must hold a user here, because its uid is read without a null check.
        if (liveEntry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            if (selfEntered) {
                return true;
            }
            selfEntered = true;
        }
        return false;
    }

    private void showReportList(long liveId) {
        CommListDialog listDialog = new CommListDialog(getContext(), (position, content) -> showReportDialog(liveId, position, content));
        listDialog.showItems(Arrays.asList(new String[]{getString(R.string.report)}));
        listDialog.show();
    }

    private void updateTranslateDialog(LivePubTranslateDialog dialog, ChatMsg.Translate translate, String from, boolean noTranslate) {
        // The result is shown only while the dialog is attached, resumed and not being removed.
        // dismissAllowingStateLoss lets the dismiss run even after state is saved.
        if (dialog != null && dialog.isAdded() && dialog.isResumed() && !dialog.isRemoving()) {
            if (noTranslate) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.showResult(translate, from);
            }
        }
    }

    private BulletScreenView<BulletScreen> getBulletScreenView() {
        if (bulletScreenView == null) {
            // requireView throws when no view exists, unlike getView in the other stub getters.
            ViewStub stub = (ViewStub) requireView().findViewById(R.id.live_viewstub_bullet_screen);
            bulletScreenView = (BulletScreenView<BulletScreen>) stub.inflate();
            bulletScreenView.setAdapter((screen, view, listener) -> bindBullet(screen, view, listener));
            bulletScreenView.setBulletClickListener(text -> showHint(text));
        }
        return bulletScreenView;
    }

    /**
     * A null anchor means the current user is the one broadcasting. When there are no arguments,
     * anchor stays null, so the screen acts as the user's own live.
     */
    private boolean isSelfLive() {
        return anchor == null;
    }

    private void updateTaskBadge(Integer taskCenterCount) {
        int chatBadge = UnreadCountLiveData.getInstance().getValue();
        int noticeCount = UnreadCountNoticeLiveData.INSTANCE.getValue();
        updateBadges(taskCenterCount, noticeCount, chatBadge);
    }

    private void requestPermissionAndStart() {
        String[] permissions = PermissionUtil.getMediaPermissions();
        if (PermissionUtil.hasAllPermissions(activity, permissions)) {
            startLive();
        } else {
            // 200 is the request code that the permission result callback must match.
            PermissionUtil.requestFragmentPermissions(this, permissions, 200);
        }
    }

    private void showItemsDialog() {
        ItemsDialog dialog = ItemsDialog.newInstance(getLiveId(), getCurrentUid());
        dialog.setOnHandleDialogListener((requestCode, isSuccess, msg) -> showStatus(requestCode, isSuccess, msg));
        dialog.show(getChildFragmentManager(), "itemsDialog");
    }

    private void requestBigWin(UserLiveItems.BigWinItem bigWin) {
        // The big-win card is used only when the live id can be read. Otherwise the call does
        // nothing.
        if (liveEntryData != null && liveEntryData.getLiveFull() != null && liveEntryData.getLiveFull().getLive() != null) {
            Live live = liveEntryData.getLiveFull().getLive();
            liveItemsViewModel.useBigWinCard(live.getLiveId(), bigWin.getId()).observe(this, resp -> onBigWinItemResponse(bigWin, resp));
        }
    }

    private void refreshLiveData() {
        // giftCounter counts each free-gift fetch made through this method.
        giftCounter++;
        liveItemsViewModel.fetchFreeGift(true, getLiveId()).observe(this, resp -> onFreeGiftResponse(resp));
    }

    private boolean isSameOpponent(PkInvitation invitation) {
        // With no board or no opponent yet, any invitation counts as the same opponent. With a
        // known opponent, a null invitation never matches.
        if (pkBoard == null) {
            return true;
        }
        PkUser opponent = pkBoard.getOpponent();
        if (opponent == null) {
            return true;
        }
        if (invitation == null) {
            return false;
        }
        // The match compares user ids only. invitation.getUser() must be non-null here.
        return opponent.getId() == invitation.getUser().getId();
    }

    private void updateSuperLuck(Long value) {
        if (mSuperLuckView != null) {
            mSuperLuckView.setLuckValue(value);
        }
    }

    private void openTurntable() {
        TurntableActivity.Companion.start(getContext(), getCurrentUid(), isSelfLive());
        // the analytics event is only logged the first time for this uid
        if (!turntableRepo.getFirebaseEvent(getCurrentUid())) {
            Analytics.getInstance().logEvent(Event.TURNTABLE);
            turntableRepo.recordFirebaseEvent(getCurrentUid());
        }
    }

    private void showAnchorRankDialog(int tab) {
        LiveAnchorRankDialog.Companion.newInstance(getLiveId(), getCurrentUid(), isSelfLive(), tab).showIn(getChildFragmentManager());
    }

    private void observeLiveItems() {
        liveItemsViewModel.fetchFreeGiftConf().observe(this, resp -> onFreeGiftConf(resp));
    }

    private boolean needsTicket() {
        if (isSelfLive()) {
            return false;
        }
        // Until the entry data arrives, a viewer is treated as needing a ticket. Once it has
        // arrived but carries no LiveFull, no ticket is needed.
        if (liveEntryData == null) {
            return true;
        }
        LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) {
            return false;
        }
        // A ticket is needed only when the live is secret and the entry data holds no ticket.
        return liveFull.getLive().secretOn() && liveEntryData.getTicket() == null;
    }

    private void onAnchorMoreItemClick(AnchorMoreDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        handleAnchorMoreClick();
    }

    private void openVip() {
        startActivity(VipActivity.newIntent(getContext()));
    }

    private void showLiveFilterDialog() {
        LiveFilterDialog.Companion.newInstance().showIn(getChildFragmentManager());
    }
}
