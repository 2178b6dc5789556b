package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.MatchFailedEvent;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreOperateDialog;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.msg.dialog.FollowRemindDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GeneralDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.SpannableStringBuilderUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGView;

public class LiveFragment extends BaseFragment implements OnMsgListener {
    private static boolean isRtl = false;

    private TranslateViewModel translateViewModel;
    private boolean isPkInvitePending;
    private LiveViewModel liveViewModel;
    GuestView guestView;
    private RelationViewModel relationViewModel;
    private long lastTickMillis;
    private ArrayMap<Integer,ObjectAnimator> animatorMap;
    private ConfirmDialog confirmDialog;
    private LiveGuideView liveGuideView;
    private LiveFilterModel liveFilterModel;
    private LiveCountDown liveCountDown;
    private boolean isInitialized;
    private PkBoardView pkBoardView;
    private boolean isInBackground;
    private boolean isGuestLinked;
    private String currentSource;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.rd_gift)
    RewardLayout mGiftRd;
    @BindView(R.id.ctl_liv_fans_guard)
    ConstraintLayout mLivFansGuard;
    @BindView(R.id.pkAminView)
    RotateAnimView mPkAminView;
    @BindView(R.id.ll_pre_live)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.pubPv)
    PubView mPubPv;
    @BindView(R.id.quickMsgView)
    QuickMsgView mQuickMsgView;
    @BindView(R.id.recCardView)
    LiveRecCardView mRecCardView;
    @BindView(R.id.smallNotificationView)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.superLuckLevelView)
    SuperLuckLevelView mSuperLuckView;
    private PkBoard pkBoard;
    private LiveHandler handler;
    private LiveEntryData liveEntryData;
    LiveNotifyView liveNotifyView;
    private Anchor anchor;
    private boolean isRecCardShown;
    private boolean isSuperLuckShown;
    private GiftDialog giftDialog;
    private TurntableViewModel turntableViewModel;
    private PkData.State pkState = PkData.State.IDLE;
    private int matchRetryCount = 0;
    private boolean isClosed;

    /**
     * Keeps the fragment only through a WeakReference, so queued messages never hold a closed
     * fragment in memory; a message that arrives after the fragment is collected is dropped.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        LiveHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            LiveFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Message codes 1 to 4, 6 and 7 are the only ones handled; 5 and any other code fall
            // to the default and do nothing, so a new code needs its own case here.
            switch (message.what) {
                case 1:
                    LiveFragment.refreshLiveStateOf(fragment);
                    break;
                case 2:
                    LiveFragment.refreshRoomInfoOf(fragment);
                    break;
                case 3:
                    LiveFragment.showFollowRemindDialogOf(fragment);
                    break;
                case 4:
                    LiveFragment.checkLiveStatusOf(fragment);
                    break;
                case 6:
                    LiveFragment.dismissLiveTipOf(fragment);
                    break;
                case 7:
                    // Code 7 expects message.obj to be a String; any other object type makes this
                    // cast throw on the main thread.
                    LiveFragment.showDelayedTipOf(fragment, (String) message.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void initGuestView() {
        // The guest panel sits in a ViewStub that can only be inflated once, so it is inflated on
        // first use and reused after that; calling inflate a second time would throw.
        if (guestView == null) {
            // getView() must be non-null here, so this may only run between view creation and view
            // destruction.
            ViewStub vs = getView().findViewById(R.id.viewstub_guest);
            guestView = (GuestView) vs.inflate();
            guestView.setOnGuestClickListener(new GuestView.OnGuestClickListener() {
                @Override
                public void onUserClick(long uid, boolean isAnchor) {
                    LiveFragment.updatePkCountdown(LiveFragment.this, getRoomIdOf(LiveFragment.this),
                            uid, isAnchor, false);
                }

                @Override
                public void onHangup() {
                    showHangupConfirmFor(LiveFragment.this);
                }

                @Override
                public void onFlip() {
                    // The action buttons are hidden before the camera switch event is posted, so
                    // they cannot be pressed again while the switch is in progress.
                    guestView.setActionVisible(false);
                    EventBus.getDefault().post(new CameraSwitchEvent());
                }
            });
        }
    }

    private void onWishClick(View v) {
        openWishPanel();
    }

    /**
     * Sets the PK state back to IDLE and clears the retry counter so the next PK click opens the
     * start dialog, then posts MatchFailedEvent so listeners also drop any matching in progress.
     */
    private void resetPk() {
        pkState = PkData.State.IDLE;
        matchRetryCount = 0;
        mPkAminView.hide();
        hidePkAnimation();
        EventBus.getDefault().post(new MatchFailedEvent());
    }

    private void showFollowRemindDialog() {
        // The follow reminder is skipped while the input dialog is showing, and when the anchor is
        // already followed; anchor must be non-null here.
        if (!FragmentUtil.hasAddedFragment(getChildFragmentManager(),
                LiveInputDialog.class.getName())
                && !anchor.getRelation().follow()) {
            // The popup repository limits how often this appears per user; the last-shown time is
            // saved only after the dialog is actually shown.
            if (getPopupPloyRepo().checkFollowDialogShow(getCurrentUid())) {
                FollowRemindDialog dialog = FollowRemindDialog.newInstance(((LivePlayActivity) getActivity()).getAnchor());
                dialog.show(getChildFragmentManager(), "followRemindDialog");
                getPopupPloyRepo().saveFollowDialogLastTime(getCurrentUid());
            }
        }
    }

    private void showComboAnimation(LottieAnimationView lottieAnimationView,
                                    PAGView pagView, GiftCombo lastCombo, GiftCombo newestCombo) {
        String comboUrl = newestCombo.getComboUrl();
        // With no combo URL, both players are hidden so that an animation left over from an
        // earlier combo does not stay on screen.
        if (TextUtils.isEmpty(comboUrl)) {
            pagView.setVisibility(View.INVISIBLE);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            return;
        }
        // The file extension picks the renderer: .pag plays in the PAG view, and .png or .jpeg is
        // loaded as a still image into the Lottie view. Any other extension leaves both views
        // exactly as they were.
        if (comboUrl.endsWith(".pag")) {
            lottieAnimationView.setVisibility(View.INVISIBLE);
            pagView.setVisibility(View.VISIBLE);
            playPagCombo(pagView, lastCombo, newestCombo);
        } else if (comboUrl.endsWith(".png") || comboUrl.endsWith(".jpeg")) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            pagView.setVisibility(View.INVISIBLE);
            ImageLoader.loadInto(getContext(), comboUrl, lottieAnimationView);
        }
    }

    static PkBoardView getPkBoardViewOf(LiveFragment fragment) {
        return fragment.pkBoardView;
    }

    static void handleSystemTextOf(LiveFragment fragment, String text) {
        fragment.handleSystemText(text);
    }

    private void followAnchor() {
        if (anchor == null) {
            return;
        }
        // The follow button stays disabled until the request answers, so repeated taps cannot send
        // duplicate follow requests; it is enabled again on success and on failure alike.
        mFollowIv.setEnabled(false);
        boolean isBlacklist = anchor.getRelation().black();
        relationViewModel.blockUser(true, isBlacklist, getCurrentUid(),
                this.getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean b) {
                        if (response.isSuccess()) {
                            setGuestLiveOnline(LiveFragment.this, true);
                            mFollowIv.setVisibility(View.GONE);
                            mLivFansGuard.setVisibility(View.VISIBLE);
                            refreshFollowState(LiveFragment.this);
                            mPubPv.markFollowed();
                            showAddFriendGuide(LiveFragment.this);
                            EventBus.getDefault().post(new FollowAnchorEvent(true));
                        } else {
                            dismissLoadingWithToast(response.getLocalizedMessage(), false);
                        }
                        mFollowIv.setEnabled(true);
                    }
                });
    }

    private void initHandler() {
        handler = new LiveHandler(this);
    }

    private void onQuickMsgSent(long uid, String msg) {
        if (liveEntryData.isForbid()) {
            ToastUtil.showShortToast(R.string.you_have_been_forbidden);
        } else {
            sendLiveMessage(msg);
        }
        checkEntry(uid);
    }

    private void openNobleCenter() {
        NobleActivity.Companion.start(getContext());
    }

    private void showGamePanel() {
        List<Banner> games = liveEntryData.getGames();
        // Exactly one game opens its URL directly; any other count, including zero, opens the
        // panel. The cast assumes getGames() returns an ArrayList.
        if (games.size() == 1) {
            openGameUrl(games.get(0).getJumpUrl());
        } else {
            GamePanelDialog dialog = GamePanelDialog.newInstance((ArrayList<Banner>) games);
            dialog.setOnItemClickListener2((adapter, view, position)
                                          -> onGameItemClick(dialog, adapter, view, position));
            dialog.show(getChildFragmentManager(), "gamePanelDialog");
        }
    }

    private void showSuperLuckCombo(GiftCombo combo) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The super luck big-win effect is shown only to the user who sent the combo and only when
        // the combo is flagged as super luck.
        long userId = combo.getTheUserId();
        if (user.getUid() != userId) {
            return;
        }
        if (!combo.isSuperLuck()) {
            return;
        }
        mSuperLuckView.showBigWin(combo.getPrizeId(), combo.getSlAnimUrl(), combo.getPreAnimUrl());
    }

    private void showDiamondInsufficientDialog() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setOnCancelClickListener(view -> onDiamondCancelClick(dialog, view));
        dialog.setOnConfirmClickListener(view -> onDiamondRechargeClick(dialog, view));
        // The dialog was created just above, so it is never added at this point and this check
        // always passes.
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    static boolean isGuestLinkedOf(LiveFragment fragment) {
        return fragment.isGuestLinked;
    }

    static void applyCrazyZooOf(LiveFragment fragment, CrazyZoo zoo) {
        fragment.applyCrazyZoo(zoo);
    }

    private void followOpponent(long userId, boolean isFollowed) {
        relationViewModel.blockUser(isFollowed, false, userId, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean f) {
                        if (response.isSuccess()) {
                            pkBoardView.setOpponentRelation(f);
                        }
                    }
                });
    }

    private void bindNotificationClicks() {
        mSmallNotificationView.setOnViewClickListener(this::onNotificationClick);
        mRecCardView.setOnViewClickListener(this::enterRecommendedLive);
    }

    private boolean showMoreOperateDialog(View view) {
        // The more-operate menu is only for viewers, not for the broadcaster's own live. The
        // method returns true in both cases, which marks the long click as consumed.
        if (!isSelfLive()) {
            LiveMoreOperateDialog dialog = LiveMoreOperateDialog.Companion.newInstance();
            dialog.setClickListener(this::onClick);
            dialog.show(getChildFragmentManager());
        }
        return true;
    }

    private void showNotInterestedDialog() {
        GeneralDialog dialog = GeneralDialog.Companion.newInstance();
        String notInterested = getString(R.string.not_interested);
        dialog.setMsg(SpannableStringBuilderUtil
                .buildColorSpannable(String.format(getString(R.string.not_interested_tips),
                        notInterested), notInterested, Color.parseColor("#FF7F06")));
        dialog.setConfirmListener(this::observeLiveStatus);
        dialog.show(getChildFragmentManager());
    }

    private void playScaleAnimation(int langId, AppCompatTextView AppCompatTextView) {
        // Keeps one animator per langId and reuses it, so repeated taps restart the same 300 ms
        // scale effect of 1 to 1.5 and back to 1 instead of creating new animators.
        ObjectAnimator full_scale_animator = animatorMap.get(langId);
        if (full_scale_animator == null) {
            full_scale_animator = new ObjectAnimator();
            PropertyValuesHolder animHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f, 1);
            PropertyValuesHolder animHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f, 1);
            full_scale_animator.setDuration(300);
            full_scale_animator.setValues(animHolder1, animHolder2);
            animatorMap.put(langId,full_scale_animator);
        }
        // The pivot is set 10% in from the leading corner. For a 200x40 view, LTR uses pivot (20,
        // 4) and RTL uses (180, 36). The pivot is read from the current size on every call, so a
        // view that has not been laid out yet gets pivot 0.
        if (isRtl){
            AppCompatTextView.setPivotX(AppCompatTextView.getWidth() - AppCompatTextView.getWidth() * 0.1f);
            AppCompatTextView.setPivotY(AppCompatTextView.getHeight() - AppCompatTextView.getHeight() * 0.1f);
        }else{
            AppCompatTextView.setPivotX(AppCompatTextView.getWidth() * 0.1f);
            AppCompatTextView.setPivotY(AppCompatTextView.getHeight() * 0.1f);
        }
        full_scale_animator.setTarget(AppCompatTextView);
        full_scale_animator.start();
    }

    private void showGiftTimes(long fromUid, final int reward, final LottieAnimationView lottieView,
                               boolean isMerge, final int giftSize) {
        if (!isFragmentAlive()) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        // A missing logged-in user is treated as a kick: the login screen opens with a KICK logout
        // reason and nothing is animated.
        if (user == null) {
            // go to login dialog
            LogoutInfo info = new LogoutInfo();
            info.setType(LogoutInfo.Type.KICK.name());
            info.setContent(getString(R.string.account_kick));
            LoginActivity.Companion.start(getContext(), info);
            return;
        }

        long uid = user.getUid();
        // A gift that is not merged into an ongoing combo first clears any running multiplier
        // animation and its sound.
        if (!isMerge) {
            stopLottie(lottieView);
            lottieView.setVisibility(View.INVISIBLE);
            stopSound(giftSize);
        }

        // The sound is stopped for gifts from other users, so only the sender's own gifts keep
        // playing audio.
        if (fromUid != uid) {
            stopSound(giftSize);
        }
        // Rewards of 0 or less change nothing more. Rewards from 1 to 99 only hide the multiplier.
        // 100 to 999 play the 500 asset and 1000 or more play the 1000 asset; for example, 750
        // uses gift_times_500.json.
        if (reward <= 0) {
            return;
        }
        if (reward < 100) {
            stopLottie(lottieView);
            lottieView.setVisibility(View.INVISIBLE);
            return;
        } else {
            String lottie = reward > 999 ? "lottie/gift_times_1000.json"
                    : "lottie/gift_times_500.json";

            lottieView.setAnimation(lottie);
            lottieView.playAnimation();
            TextDelegate textDelegate = new TextDelegate(lottieView);
            // "NAME" is the text layer key inside the Lottie files; its text is replaced with the
            // reward number.
            textDelegate.setText("NAME", String.valueOf(reward));
            lottieView.setTextDelegate(textDelegate);
            lottieView.setVisibility(View.VISIBLE);
        }
        // The lucky animation runs only for the sender's own gifts and only when the win-voice
        // filter option is on.
        if (fromUid == uid) {
            if (liveFilterModel.isWinVoice()) {
                showLuckyAnim(giftSize);
            }
        }
    }

    static PkData.State getPkStateOf(LiveFragment fragment) {
        return fragment.pkState;
    }

    static void refreshFollowState(LiveFragment fragment) {
        fragment.updateFollowViews();
    }

    private String getCurrentAvatar() {
        String avatar;
        // For the broadcaster's own live the value comes from the logged-in user, falling back to
        // an empty string; for a viewer it comes from the anchor, which must be non-null.
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                avatar = user.getAvatar();
            } else {
                avatar = "";
            }
        } else {
            avatar = anchor.getUserBase().getAvatar();
        }
        return avatar;
    }

    private void initPkBoard() {
        // Same one-time ViewStub inflation as the guest view; the listeners are attached only on
        // that first inflation.
        if (pkBoardView == null) {
            ViewStub vs = getView().findViewById(R.id.viewstub_pkboard);
            pkBoardView = (PkBoardView) vs.inflate();
            pkBoardView.setOnFollowClickListener(this::followOpponent);
            pkBoardView.setOnContributorClickListener((userId, isAnchor) -> {
                requestEnterRoom(userId, isAnchor);
            });
            pkBoardView.setOnPkUserClickListener((userId, isAnchor) -> {
                enterLiveRoomQuietly(userId, isAnchor);
            });
        }
    }

    private void hidePreLive() {
        mPreLiveLl.setVisibility(View.GONE);
    }

    private void onNotificationStyleClick(String text, LiveNotification.Style style) {
        switch (style) {
            case TIMES_500:
            case RED_PACK:
                onNotificationClick(text);
                break;
            case SUPER_LUCK:
                openSuperLuckGiftDialog();
                break;
            default:
                break;
        }
    }

    private void openSuperLuckGiftDialog() {
        Anchor anchor = this.anchor;
        if (anchor != null && anchor.getUserBase() != null) {
            showGiftDialog(getCurrentRoomId(), getCurrentUid(), -1L, -1L);
        }
    }

    private void checkEntry(long uid) {
        liveViewModel.checkEntry(getCurrentUid(), "live", uid)
                .observe(this, response -> onEntryChecked(response));
    }

    static boolean isSuperLuckShownOf(LiveFragment fragment) {
        return fragment.isSuperLuckShown;
    }

    static void showFollowRemindDialogOf(LiveFragment fragment) {
        fragment.showFollowRemindDialog();
    }

    private String getCoverUrl() {
        String coverUrl;
        // For a viewer, anchor and its live data must be non-null; for the broadcaster, the entry
        // data must carry full live info.
        if (isSelfLive()) {
            coverUrl = liveEntryData.getLiveFull().getLive().getCover();
        } else {
            coverUrl = anchor.getLive().getCover();
        }
        return coverUrl;
    }

    private void bindPubView() {
        mPubPv.setOnUsernameClickListener(createUsernameClickListener());
        mPubPv.setOnUsernameLongClickListener(createUsernameLongClickListener());
        mPubPv.setOnSendTextTipsClickListener(this::onSendTextTipsClick);
        mPubPv.setOnOpenVipTipsClickListener(this::onOpenVipTipsClick);
        mPubPv.setOnSendGiftTipsClickListener(this::onSendGiftTipsClick);
        mPubPv.setOnFollowClickListener(this::onFollowTipClick);
        mPubPv.setOnSystemTextClickListener(this::onSystemTextClick);
        mPubPv.setOnWishClickListener(this::onWishClick);
        mPubPv.setTranslateGuideEnabled(translateViewModel.isGuideShown());
    }

    private void closeAndMarkClosed() {
        closeLive();
        isClosed = true;
    }

    private void updatePkBoard(PkBoard board) {
        this.pkBoard = board;
        // The board is stored first on the calling thread, and the view is updated on the main
        // thread because IM payloads can arrive on other threads.
        ThreadHelper.getInstance().runOnMainThread(() -> showPkBoard(board));
    }

    private void showGiftDialog(long roomId, long anchorUid, long giftId, long giftTabId) {
        // The panel opens only for viewers, and only when a GiftDialog2 is not already added, so
        // two gift panels never stack.
        if (!isSelfLive() && !FragmentUtil.hasAddedFragment(getChildFragmentManager(),
                GiftDialog2.class.getName())) {
            giftDialog = GiftDialog.Companion.newInstance(roomId, 0L, anchorUid, "live", true, giftId, giftTabId);
            giftDialog.setOnGiftDialogListener(new GiftDialog.IOnGiftDialogListener() {
                @Override
                public void onPanelHeightChanged(int height) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) mGiftRd.getLayoutParams();
                    int offset;
                    // Shifts the gift reward layout up by the part of the panel height that
                    // exceeds its own bottom margin. For example, a height of 600 with a margin of
                    // 100 moves it up by 500, and a height of 0 moves it back to its resting
                    // position.
                    if (height == 0) {
                        offset = 0;
                    } else {
                        offset = height - layoutParams.bottomMargin;
                    }
                    if (getGiftDialogListenerOf(LiveFragment.this) != null) {
                        getGiftDialogListenerOf(LiveFragment.this).onPanelHeightChanged(offset);
                    }
                    mGiftRd.animate().translationY(-offset).setDuration(200L)
                            .setInterpolator(new LinearInterpolator()).start();
                }

                @Override
                public void onSuperLuckShow() {
                    mSuperLuckView.setVisibility(View.VISIBLE);
                    setSuperLuckShownOf(LiveFragment.this, true);
                }

                @Override
                public void onSuperLuckHide() {
                    mSuperLuckView.setVisibility(View.GONE);
                    setSuperLuckShownOf(LiveFragment.this, false);
                }
            });
            giftDialog.show(getChildFragmentManager(), "giftDialog");
            Analytics.getInstance().logEvent(Event.LIVE_LIVEROOM_GIFTPANEL);
        }
    }

    private void stopLottie(LottieAnimationView lottieView) {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    static TranslateViewModel getTranslateViewModelOf(LiveFragment fragment) {
        return fragment.translateViewModel;
    }

    static void playScaleAnimationOf(LiveFragment fragment, int langId, AppCompatTextView textView) {
        fragment.playScaleAnimation(langId, textView);
    }

    /**
     * For the broadcaster this returns null when no user is logged in, so callers must handle a
     * null short id.
     */
    private Long getCurrentShortId() {
        Long shortId;
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                shortId = user.getShortId();
            } else {
                shortId = null;
            }
        } else {
            shortId = anchor.getUserBase().getShortId();
        }
        return shortId;
    }

    private void bindQuickMsgView() {
        mQuickMsgView.setListener(this::onQuickMsgSent);
    }

    private void onNotInterestedResult(BaseResponse response) {
        if (response.isSuccess()) {
            EventBus.getDefault().post(new NotInterestedEvent(anchor));
            ToastUtil.showShortToast(R.string.not_interested_success);
        }
    }

    // Opens the PK dialog matching the current PK state
    private void onPkClick() {
        // A pending PK invite takes priority over the PK state. LOOP, PROCESS and SUMMARY all open
        // the in-progress dialog.
        if (isPkInvitePending) {
            showPkInviteDialog();
        } else {
            switch (pkState) {
                case WAIT:
                    showPkWaitDialog();
                    break;
                case MATCHING:
                    showPkMatchingDialog();
                    break;
                case LOOP:
                    showPkProcessDialogEntry();
                    break;
                case IDLE:
                    showPkStartDialog();
                    break;
                case PROCESS:
                case SUMMARY:
                    showPkProcessDialogEntry();
                    break;
                default:
                    break;
            }
        }
    }

    private void showGiveRedPackDialog() {
        GiveRedPackDialog.Companion.newInstance(getCurrentUid()).show(getChildFragmentManager());
    }

    private void releasePagView(PAGView pagView) {
        if (pagView != null) {
            // Stops playback, detaches the composition and frees the cache, in that order, so the
            // view does not keep its decoded frames in memory after release.
            pagView.stop();
            pagView.setComposition(null);
            pagView.freeCache();
        }
    }

    static void setLastTickMillisOf(LiveFragment fragment, long millis) {
        fragment.lastTickMillis = millis;
    }

    static void openSuperLuckGiftDialogOf(LiveFragment fragment) {
        fragment.openSuperLuckGiftDialog();
    }

    private String getCurrentName() {
        String name;
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                name = user.getName();
            } else {
                name = "";
            }
        } else {
            name = anchor.getUserBase().getName();
        }
        return name;
    }
}
