package com.brirovio.dd.ui.live.fragment;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.im.topic.live.LivePubSendTopic;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.CopyText;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveQuickMsg2;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.TranslateInfo;
import com.brirovio.dd.data.model.TranslateText;
import com.brirovio.dd.data.model.TurntableValid;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.event.MatchSuccessEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.live.dialog.PkInvitedDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.notify.LiveGuardEnterNotifyView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubTextView3;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGView;

/**
 * 直播房间
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {

    private UserViewModel userViewModel;
    private PopupPloyRepo popupPloyRepo;

    private LiveHandler handler;
    LiveNotifyView liveNotifyView;
    private LiveLuckNotifyView luckNotifyView;
    private LiveSuperLuckNotifyView superLuckNotifyView;

    GuestView guestView;

    BigGiftView bigGiftView;
    BulletScreenView<BulletScreen> bulletScreenView;

    private ConfirmDialog confirmDialog;


    private TurntableViewModel turntableViewModel;

    private TranslateViewModel translateViewModel;

    private GiftViewModel giftViewModel;

    private FragmentActivity activity;

    private LiveCountDown liveCountDown;

    private LiveEntryData liveEntryData;

    @BindView(R.id.crazy_zoo_container)
    FrameLayout mCrazyZooContainer;

    @BindView(R.id.live_user_bg)
    LiveUserBgView mLiveUserBg;

    @BindView(R.id.rl_live_game_container)
    RelativeLayout mLiveGameContainer;

    @BindView(R.id.game_rv)
    Banner mGameRv;

    @BindView(R.id.rl_turntable_container)
    RelativeLayout mRlTurntableContainer;


    @BindView(R.id.red_pack_rain_cd)
    RedPackRainLiveCdView mRedPackRainLiveCdView;

    @BindView(R.id.red_pack)
    RedPackView mLiveRedPackView;

    @BindView(R.id.pub_pv)
    PubView mPubPv;

    @BindView(R.id.vf_rank)
    ViewFlipper mVfRank;

    @BindView(R.id.hot_tv)
    AppCompatTextView mHotTv;

    @BindView(R.id.vf_wish)
    ViewFlipper mVfWishPavilion;

    @BindView(R.id.reconnect_tv)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.pop_tv)
    PopularGiftView mRecommendCardTv;

    @BindView(R.id.label_tv)
    AppCompatTextView mLabelTv;

    @BindView(R.id.audience_tv)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.audience_list)
    RecyclerView mAudienceRv;


    @BindView(R.id.gift_recycler)
    RewardLayout mGiftRd;

    @BindView(R.id.iv_headwear)
    MainAvatarView mSivHeadwear;

    @BindView(R.id.tv_live_recommend)
    AppCompatTextView mTvLiveRecommend;

    @BindView(R.id.user_ll)
    LinearLayoutCompat mUserLl;

    @BindView(R.id.live_wish_view)
    LiveWishViewNew mLiveWishView;

    @BindView(R.id.small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.live_banner_fl)
    FrameLayout mBannerFl;

    @BindView(R.id.live_date_star_view)
    DayStarView mDayStarView;

    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;

    @BindView(R.id.tv_id)
    GradientTextView mRoomIdTv;

    @BindView(R.id.super_luck_level_view)
    SuperLuckLevelView mSuperLuckView;

    @BindView(R.id.quick_msg_view)
    QuickMsgView mQuickMsgView;
    @BindView(R.id.hv_scroll)
    HorizontalScrollView mHorScrollView;

    @BindView(R.id.pk_animation_view)
    RotateAnimView mPkAminView;

    private int matchRetryCount = 0;
    private boolean inviteHandled;

    private String currentSource;

    private PkUser pkUser;

    private PkViewModel pkViewModel;

    private RedPackViewModel redPackViewModel;

    private boolean stateFlag;

    private List<com.brirovio.dd.data.model.Banner> bannerList;


    /**
     * Static forwarder so code outside this class can start a combo animation on a given fragment
     * instance; it only delegates to the instance method.
     */
    static void animateGiftComboOf(LiveFragment instance, LottieAnimationView view, int index, GiftCombo combo, boolean sameUser) {
        instance.animateGiftCombo(view, index, combo, sameUser);
    }

    /**
     * Lazily inflates the super-luck banner from its ViewStub on first use. ViewStub.inflate
     * replaces the stub in the hierarchy, so a second lookup finds no stub and stays null; the
     * cached field keeps the inflated view. Returns null when the stub is absent, and getView()
     * must be non-null, so call only while the fragment has a view.
     */
    private LiveSuperLuckNotifyView getSuperLuckNotifyView() {
        if (superLuckNotifyView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.live_viewstub_sl_notify);
            if (stub != null) {
                superLuckNotifyView = (LiveSuperLuckNotifyView) stub.inflate();
                // The notify view is given this fragment as its lifecycle owner before any click
                // can arrive.
                superLuckNotifyView.liveCycleOwner = LiveFragment.this;
                superLuckNotifyView.setOnViewClickListener((content, style) -> handleNotificationStyle(content, style));
            }
        }
        return superLuckNotifyView;
    }

    /**
     * No-op until the pub view is bound; otherwise always relays with the first flag true and the
     * caller's initialize flag.
     */
    private void updatePubState(boolean isInitialize) {
        if (mPubPv == null) {
            return;
        }
        updatePubLayout(true, isInitialize);

    }

    private void showToast(String toastType) {
        ((LivePushActivity) getActivity()).showEffectDesc(toastType, 1500);
    }

    /**
     * The retry counter is incremented before the request, so the first call makes it 1 and the
     * success path below runs the start-of-PK UI only when the count read back is exactly 1.
     */
    private void requestPkData(boolean isSingleMatch, boolean isAnchor) {
        matchRetryCount++;
        pkViewModel.sendBacInvite(getRoomId(), 0L, isSingleMatch, isAnchor, currentSource)
                .enqueue(new PlainCallback<BaseResponse<PkData>>() {
                    @Override
                    public void onFailed(String msg) {
                        // Every failure branch (network error, unsuccessful response, null data,
                        // missing opponent grade) restores the room UI so the screen does not stay
                        // in a matching state.
                        refreshRoomUi(LiveFragment.this);
                        ToastUtil.showShortToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResponse<PkData> response) {
                        if (!response.isSuccess()) {
                            refreshRoomUi(LiveFragment.this);
                            ToastUtil.showShortToast(response.getLocalizedMessage());
                        } else {
                            PkData data = response.getData();
                            if (data == null) {
                                refreshRoomUi(LiveFragment.this);
                            } else if (data.getOpponentGrade() == null) {
                                refreshRoomUi(LiveFragment.this);
                            } else {
                                // Match state is stored before the RTC event is posted, so
                                // listeners reacting to RtcConfigEvent can read the new values.
                                setAnchorUid(LiveFragment.this, response.getData().getNextSeconeds());
                                setRequestTag(LiveFragment.this, response.getData().getUniqueMatchKey());
                                RtcConfig rtcConfig = response.getData().getRtcConfig();
                                long pkId = response.getData().getPkId();
                                // Posts the RTC config with the PK id to subscribers of
                                // RtcConfigEvent.
                                EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig, pkId));
                                // On a later retry (count 2 or more) only the match state and RTC
                                // config above are refreshed; the animation, grades and
                                // MatchSuccessEvent are not repeated.
                                if (getMatchRetryCount(LiveFragment.this) == 1) {
                                    mPkAminView.show();
                                    setPkGrades(LiveFragment.this, data.getList());
                                    onPkStartedOf(LiveFragment.this);
                                    EventBus.getDefault().post(new MatchSuccessEvent(getMatchedUsersOf(LiveFragment.this), getMatchIdOf(LiveFragment.this)));

                                }
                            }

                        }
                    }
                });
    }

    private void showVipTips() {
        PayloadWrapper payloadWrapper = new PayloadWrapper<>();
        payloadWrapper.setPayloadType(PayloadType.LIVE_OPEN_VIP_TIPS);
        mPubPv.addMessage(payloadWrapper);
    }

    static BigGiftView getBigGiftViewOf(LiveFragment fragment) {
        return fragment.getBigGiftView();
    }

    static void onPkStartedOf(LiveFragment instance) {
        instance.onPkStarted();
    }

    private PubTextView.OnUsernameClickListener createUsernameClickListener() {
        return new PubTextView.OnUsernameClickListener() {
            @Override
            public void onUsernameClick(long uid, boolean isFollowing) {
                // The report dialog is opened only when the helper reports that the profile dialog
                // was shown.
                boolean showProfile = LiveHelper.INSTANCE.showProfileDialogInFragment(getRoomIdOf(LiveFragment.this),
                        uid, isFollowing, LiveFragment.this);
                if (showProfile) {
                    showReportDialogFor(LiveFragment.this, uid);
                }
            }

            @Override
            public void onLiveChatClick(int position, LiveChat message) {
                openChatMenu(LiveFragment.this, position, message);
            }
        };
    }

    /**
     * Paid translations first show a charge tip while the tip setting is on; free ones are shown
     * at once and switch the tip setting back on. Unsuccessful responses are ignored here.
     */
    private void onTranslateResponse(int position, LiveChat message, BaseResponse response) {
        if (response.isSuccess()) {
            TranslateInfo translateInfo = (TranslateInfo) response.getData();
            boolean isShowTip = translateViewModel.isShowTipEnabled();
            // Example: free=false with the tip enabled shows "opt_charge" with the price;
            // free=false with the tip disabled translates straight away.
            if (!translateInfo.getFree() && isShowTip) {
                showTranslateTip("opt_charge", position, translateInfo.getPrice());
            } else {
                showTranslation(position, message, translateInfo.getFree());
                if (translateInfo.getFree()) {
                    translateViewModel.setTranslateShowTip(true);
                }
            }
        }
    }

    /**
     * The dialog is dismissed with state loss allowed so a click arriving after state save does
     * not throw. The adapter item must be a Banner, or the cast fails.
     */
    private void onGameItemClick(GamePanelDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismissAllowingStateLoss();
        openJumpUrl(((com.brirovio.dd.data.model.Banner) adapter.getItem(position)).getJumpUrl());
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_GAMELIST_CLICK);
    }

    /**
     * Publishes on the topic built from the sender's uid and the room's current uid; UserManager
     * must hold a logged-in user or getUser() is dereferenced.
     */
    private void sendPubMessage(String content) {
        LiveSendBody body = new LiveSendBody(content);
        long uid = UserManager.getInstance().getUser().getUid();
        IMClient.publish(new LivePubSendTopic(uid, getCurrentUid()), body.toString());
    }

    /**
     * A new dialog is created each call, so the isAdded check passes for every fresh instance.
     */
    private void showPkDialog() {
        PkDialog dialog = PkDialog.newInstance(getRoomId());
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), PkDialog.class.getName());
        }
    }

    static BulletScreenView getBulletScreenViewOf(LiveFragment liveFragment) {
        return liveFragment.getBulletScreenView();
    }

    static void updateCounterView(LiveFragment instance, int delay, AppCompatTextView textView, int addend) {
        instance.updateCounterText(delay, textView, addend);
    }

    private PubAdapter.OnUsernameLongClickListener createUsernameLongClickListener() {
        return LiveFragment.this::onLiveChat;
    }

    /**
     * Today's quick-message display is recorded only when at least one item was shown, so an empty
     * list leaves it available for another try.
     */
    private void onQuickMsgResponse(BaseResponse response) {
        if (response.isSuccess()) {
            List<CopyText> items = ((LiveQuickMsg2) response.getData()).getCopyTexts();
            if (items != null && !items.isEmpty()) {
                mQuickMsgView.showMessages(items, true);
                getPopupPloyRepo().saveQuickMsgTodayLives(getCurrentUid());
            }
        }
    }

    private static void dismissConfirmDialog(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Room id and label are exclusive: a non-empty room id shows the id and hides the label, an
     * empty or null one does the reverse. Both are left alone in the user's own live room. Name
     * and avatar always update.
     */
    private void updateRoomInfo(long userId, String roomId, String name, String avatar, String headwear) {
        if (!isSelfLive()) {
            if (!TextUtils.isEmpty(roomId)) {
                mRoomIdTv.setText(roomId);
                mRoomIdTv.useAkrobatBlack();
                mRoomIdTv.setVisibility(View.VISIBLE);
                mLabelTv.setVisibility(View.GONE);
            } else {
                mRoomIdTv.setVisibility(View.GONE);
                mLabelTv.setVisibility(View.VISIBLE);
            }
        }
        mUsernameTv.setText(name);
        mSivHeadwear.setAvatar(avatar,headwear);
    }

    /**
     * Nothing is shown for a null result, a NONE result or zero points.
     */
    private void showPkResultToast(PkResult result) {
        if (result == null || result.getResult() == PkResult.Result.NONE || result.getPoint() == 0)
            return;
        View toastRoot = LayoutInflater.from(activity).inflate(R.layout.pk_integral_toast, null);
        AppCompatTextView status = toastRoot.findViewById(R.id.pk_tv_status);
        AppCompatTextView integral = toastRoot.findViewById(R.id.pk_tv_integral);
        if (result.getResult() == PkResult.Result.WIN) {
            status.setText(R.string.pk_win);
            // Win and tie prefix "+"; lose prints the point as is, so a negative value keeps its
            // own minus sign, e.g. -5 shows "-5".
            integral.setText("+" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FAFF29"));
        } else if (result.getResult() == PkResult.Result.TIE) {
            status.setText(R.string.pk_tie);
            integral.setText("+" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FAFF29"));
        } else if (result.getResult() == PkResult.Result.LOSE) {
            status.setText(R.string.pk_lose);
            integral.setText("" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FFA800"));
        }
        // A Toast with a custom view and centered gravity; the inflate above has no parent, so the
        // root layout's own params are not applied.
        Toast toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    static void resetLiveViewsOf(LiveFragment instance) {
        instance.resetLiveViews();
    }

    static void showGiftComboAnim(LiveFragment instance, LottieAnimationView comboOne, PAGView comboTwo, GiftCombo giftCombo, GiftCombo subscriptCombo) {
        instance.showComboAnimation(comboOne, comboTwo, giftCombo, subscriptCombo);
    }

    private void observeUserInfo(long userId) {
        userViewModel.loadUserInfo(userId).observe(LiveFragment.this, response -> onUserInfoResponse(response));
    }

    /**
     * Responses for a receiver other than the room's current uid are dropped, so a late reply
     * after switching rooms does not overwrite the red-pack state.
     */
    private void onRedPackInfoResponse(long receiverId, BaseResponse response) {
        if (receiverId != getCurrentUid()) {
            return;
        }
        if (response.isSuccess()) {
            // postValue is used so this can be called off the main thread; the value reaches
            // observers asynchronously.
            redPackViewModel.getRedPackInfoLiveData().postValue((RedPackInfo) response.getData());
        }
    }

    private static void dismissConfirmDialogOnClick(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Early return uses mUserLl's alpha as the marker for the whole group, so every view here must
     * be set together, or later calls may skip.
     */
    private void setContentAlpha(float alpha) {
        if (alpha == mUserLl.getAlpha()) {
            return;
        }
        mTvLiveRecommend.setAlpha(alpha);
        mCrazyZooContainer.setAlpha(alpha);
        mSivHeadwear.setAlpha(alpha);
        mUserLl.setAlpha(alpha);
        mAudienceTv.setAlpha(alpha);
        mAudienceRv.setAlpha(alpha);
        mVfRank.setAlpha(alpha);
        mHotTv.setAlpha(alpha);
        mSmallNotificationView.setAlpha(alpha);
        mBannerFl.setAlpha(alpha);
        mGiftRd.setAlpha(alpha);
        mReconnectTv.setAlpha(alpha);
        mRecommendCardTv.setAlpha(alpha);
        getLiveNotifyView().setAlpha(alpha);
        // The luck banner is toggled by visibility rather than alpha, and only when it already
        // exists; exactly 0 hides it, any other alpha shows it.
        if (luckNotifyView != null) {
            luckNotifyView.setVisibility(alpha == 0.0f ? View.INVISIBLE : View.VISIBLE);
        }
        getEntryAnimView().setAlpha(alpha);
        getBigGiftView().setAlpha(alpha);
        mLiveWishView.setAlpha(alpha);
        mSuperLuckView.setAlpha(alpha);
        mRedPackRainLiveCdView.setAlpha(alpha);
        mLiveRedPackView.setAlpha(alpha);
        mHorScrollView.setAlpha(alpha);
        mDayStarView.setAlpha(alpha);
        mLiveUserBg.setAlpha(alpha);
        mVfWishPavilion.setAlpha(alpha);
    }

    private void showPkInviteDialog() {
        PkInviteDialog dialog = PkInviteDialog.newInstanceWithRestart(getRoomId(), pkUser, false);
        dialog.show(getChildFragmentManager(), PkInviteDialog.class.getName());
    }

    /**
     * Despite its name this forwards to observeLiveItems.
     */
    static void hideEntryAnim(LiveFragment instance) {
        instance.observeLiveItems();
    }

    /**
     * Forwards to the super-luck combo display.
     */
    static void showGiftCombo(LiveFragment instance, GiftCombo combo) {
        instance.showSuperLuckCombo(combo);
    }

    private void observeGiftCombo(long giftId) {
        giftViewModel.fetchGiftPopInfo(giftId, true).observe(LiveFragment.this, response -> onGiftPopResponse(giftId, response));
    }

    /**
     * Success with null data changes nothing. A low-balance code always opens the top-up dialog;
     * otherwise, with the tip on, the server message is shown as a toast only when non-empty, and
     * with it off the failure tip is shown at price 0.
     */
    private void onTranslateResult(LiveChat chat, int position, boolean isShowTip, BaseResponse response) {
        if (response.isSuccess()) {
            // 展示翻译文本
            TranslateText translateText = (TranslateText) response.getData();
            if (translateText != null) {
                chat.setTranslation(translateText.getTargetText());
                if (mPubPv != null) {
                    mPubPv.updateTranslation(position);
                }
            }
        } else {
            // 翻译错误，按需提示
            if (ResponseCode.F_BALANCE == response.getCode()) {
                showDiamondInsufficientDialog();
            } else if (isShowTip) {
                if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                    ToastUtil.showLongToast(response.getLocalizedMessage());
                }
            } else {
                showTranslateTip("opt_failed", position, 0L);
            }
        }
    }

    private void onConfirmAction(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
        exitLiveRoom();
    }

    private void bindBulletScreenView(BulletScreen bulletScreen, View view) {
        AppCompatImageView userIcon = view.findViewById(R.id.bullet_screen_avatar_iv);
        GradientTextView userName = view.findViewById(R.id.bullet_screen_name_tv);
        PubTextView3 bulletScreenContent = view.findViewById(R.id.bullet_screen_txt_iv);
        AppCompatImageView bulletScreenVipInfo = view.findViewById(R.id.bullet_screen_ex_iv);
        LiveUser user = bulletScreen.getUser();


        // The user must be non-null; the name is rendered from HTML text.
        bulletScreenContent.setHtmlContent(0L, bulletScreen.getHtml(), 1, 14);
        userName.setTextColor(getResources().getColor(R.color.white));
        userName.disableGradient();
        userName.setText(Html.fromHtml(user.getAnonymousName()));
        ImageLoader.loadCircle(getContext(), user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, userIcon);
        view.setBackgroundResource(R.drawable.bg_bullet_screen_crazy_zoo);
        bulletScreenVipInfo.setImageResource(R.drawable.bullet_screen_ex_crazy_zoo);
    }

    /**
     * Any open invite or invited dialog is dismissed first so only one PK invitation dialog is on
     * screen.
     */
    private void showPkInvitedDialog(PkInvitation invitation) {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkInviteDialog.class.getName());
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkInvitedDialog.class.getName());

        PkInvitedDialog dialog = PkInvitedDialog.newInstance(this.getRoomId(), invitation);
        dialog.show(getChildFragmentManager(), PkInvitedDialog.class.getName());
    }

    static LiveEntryAnim getEntryAnimViewOf(LiveFragment instance) {
        return instance.getEntryAnimView();
    }

    static void updateGiftAnim(LiveFragment instance, LottieAnimationView animationView) {
        instance.stopLottie(animationView);
    }

    /**
     * Created on first use and then reused.
     */
    private PopupPloyRepo getPopupPloyRepo() {
        if (popupPloyRepo == null) {
            popupPloyRepo = new PopupPloyRepo();
        }
        return popupPloyRepo;
    }

    /**
     * data.valid is unboxed, so a null flag in a successful response throws.
     */
    private void onTurntableValid(BaseResponse result) {
        if (result.isSuccess()) {
            TurntableValid data = (TurntableValid) result.getData();
            mRlTurntableContainer.setVisibility(data.valid.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only liveId is passed to the dialog; the other arguments are not used.
     */
    private void showReportDialog(long liveId, int to, String uniqueId) {
        ReportDialog reportDialog = ReportDialog.newInstance(liveId);
        reportDialog.show(getChildFragmentManager(), "report_dialog");
    }

    /**
     * The game container is hidden when there is no entry data or the game list is null or empty.
     * The banner adapter is bound to this fragment's lifecycle so it pauses and stops with it.
     */
    private void updateBannerGames() {
        if (liveEntryData == null) {
            mLiveGameContainer.setVisibility(View.GONE);
        } else {
            bannerList = liveEntryData.getBannerGames();
            if (bannerList == null || bannerList.isEmpty()) {
                mLiveGameContainer.setVisibility(View.GONE);
            } else {
                mLiveGameContainer.setVisibility(View.VISIBLE);
                mGameRv.setAdapter(new BannerImageAdapter<com.brirovio.dd.data.model.Banner>(bannerList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, com.brirovio.dd.data.model.Banner data, int position, int size) {
                        // Banner images are loaded as GIFs.
                        ImageLoader.loadGif(LiveFragment.this.getContext(), data.getImgUrl(), holder.imageView);
                    }
                }).addBannerLifecycleObserver(this).start();
                startBannerPlay();
            }
        }
    }

    static LiveGuardEnterNotifyView getGuardEnterNotifyView(LiveFragment instance) {
        return instance.getGuardEnterView();
    }

    static void releasePagViewOf(LiveFragment instance, PAGView view) {
        instance.releasePagView(view);
    }
}
