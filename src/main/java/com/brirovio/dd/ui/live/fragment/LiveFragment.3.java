package com.brirovio.dd.ui.live.fragment;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.en.download.util.DownloadFileUtil;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo;
import com.brirovio.dd.data.model.fansgroup.FansStatus;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooDialog;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolAnchorGiftDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolEditDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.webview.WebViewHelper;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.rewardlayout.anim.AnimUtils;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.youth.banner.Banner;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Live room screen that binds room views and reacts to connection, gift, banner, wish-pool and zoo
 * events. The static call/get helpers expose private state and methods to code outside the class
 * that holds a fragment reference.
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {

    LiveNotifyView liveNotifyView;
    private CrazyZooFragment crazyZooFragment;

    @BindView(R.id.banner_fl)
    FrameLayout mBannerFl;

    @BindView(R.id.crazy_zoo_container)
    FrameLayout mCrazyZooContainer;
    @BindView(R.id.game_rv)
    Banner mGameRv;
    @BindView(R.id.free_gift_view)
    View mFreeGiftView;
    @BindView(R.id.free_gift_combo)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.gift_pavilion_view)
    View mGiftPavilionView;
    @BindView(R.id.c_lear_screen)
    ClearScreenLayout mCLearScreenLayout;
    @BindView(R.id.pk_amin_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.libLive_gift_icon)
    LottieAnimationView mGiftIv;
    @BindView(R.id.tv_tip_anchor_label_live)
    AppCompatTextView mLabelTv;
    @BindView(R.id.tv_tip_anchor_live)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.live_wish_view)
    LiveWishViewNew mLiveWishView;

    @BindView(R.id.reconnect_tv)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.livFansGuard)
    ConstraintLayout mLivFansGuard;

    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private LiveFilterModel liveFilterModel;
    private TranslateViewModel translateViewModel;
    private RelationViewModel relationViewModel;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;
    private FragmentActivity activity;
    private LiveRoomType roomType;
    private LiveEntryData liveEntryData;
    private LiveCountDown countDown;
    private LiveHandler handler;
    LiveEntryAnim entryAnim;

    // Live room state
    private long roomId;
    private long lastTickMillis;
    private List<Object> avatars;
    private GuestLiveUser guestLiveUser;
    GuestView guestView;
    private boolean guestAccepted;
    private boolean guestLiveActive;
    private boolean inviteHandled;
    private boolean isImConnected = true;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private int matchRetryCount = 0;

    private boolean crazyZooAvailable = true;
    private boolean settingZooEnabled = true;
    private ConfirmDialog confirmDialog;
    private boolean stateFlag;
    private String currentSource;

    /**
     * Slides a barrage item in, then starts its combo effect, counter, times animation and count
     * pulse once the entry finishes.
     */
    private void playGiftBarrage(View view, GiftCombo combo, int position) {
        Animation inAnim = AnimUtils.getInAnimation(activity);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LottieAnimationView lottieAnimationView = view.findViewById(R.id.gift_barrage_lav_fire);
                PAGView pagView = view.findViewById(R.id.gift_barrage_pag_fire);
                showGiftComboAnim(LiveFragment.this, lottieAnimationView, pagView, null, combo);
                updateCounterView(LiveFragment.this, combo.getTimes(), view.findViewById(R.id.gift_barrage_tv_times), position);
                showGiftComboView(LiveFragment.this, (LottieAnimationView) view.findViewById(R.id.gift_barrage_lav_times),
                        position, combo, false);
                triggerScaleAnimation(LiveFragment.this, position, view.findViewById(R.id.gift_barrage_tv_count));
            }
        });
        view.startAnimation(inAnim);
    }

    static LiveFilterModel getLiveFilterModel(LiveFragment fragment) {
        return fragment.liveFilterModel;
    }

    static void callRefreshRoomState(LiveFragment fragment) {
        fragment.refreshRoomState();
    }

    /**
     * Without a current uid no red-pack request is made. The uid is read once into a local so the
     * callback uses the same value.
     */
    private void observeRedPackInfo() {
        if (this.getCurrentUid() == null) {
            return;
        }
        final long uid = this.getCurrentUid();
        redPackViewModel.getRedPackInfo(uid)
                .observe(this, response -> onRedPackInfoResponse(uid, response));
    }

    private void setupFreeGiftView() {
        // Hosts of their own room and a cleared screen get no free-gift view.
        if (isSelfLive() || mCLearScreenLayout.isCleared) {
            return;
        }
        mFreeGiftComboView.setRoomInfo(this.getLiveId(), this.getCurrentShortId());

        // Aligns the combo view with the free-gift button once layout gives its screen position;
        // the listener removes itself after one pass.
        mFreeGiftView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFreeGiftComboView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFreeGiftComboView.getLayoutParams();
                    int[] location = new int[2];
                    mFreeGiftView.getLocationOnScreen(location);
                    int x = location[0];
                    // The combo view starts 9dp left of the button, e.g. a button at x=300px with
                    // 3px/dp gives a left margin of 273px.
                    int adjust = (x - DensityUtil.dp2px(9));

                    // In landscape the offset is a right margin: screen width minus that start,
                    // minus the combo width, minus 2dp.
                    if (isLandscape()) { //横屏幕右边开始算起
                        int rightMargin = ScreenUtil.getScreenWidth(getContext()) - adjust - mFreeGiftComboView.getMeasuredWidth() - DensityUtil.dp2px(2);
                        if (rightMargin != layoutParams.rightMargin) {
                            layoutParams.rightMargin = rightMargin;
                        }
                    } else {
                        if (adjust != layoutParams.leftMargin) {
                            layoutParams.leftMargin = adjust;
                        }
                    }
                }
                mFreeGiftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Gift data is fetched only while the combo view has no listener; later calls just refresh
        // the gift already set.
        if (mFreeGiftComboView.getMOnListener() == null) {
            liveItemsViewModel.fetchFreeGift(false, this.getLiveId())
                    .observe(this, this::handleFreeGiftResponse);
        } else {
            mFreeGiftComboView.refreshGift(null);
        }
    }

    private void onChatButtonClick(View v) {
        showChatDialog();
    }

    private void onLiveOnDataReady(final LiveOnData data) {
        liveEntryData = data.getEntryData();
        initLiveViews();
    }

    /**
     * Chooses the reconnect banner and guest tip from IM connectivity and stream state. It returns
     * early once the view is gone, because every branch touches bound views.
     */
    private void updateReconnectState() {
        if (isDetached() || isRemoving() || getView() == null) {
            return;
        }
        // This branch covers only the viewer who is the current guest co-host in someone else's
        // room; that user sees connection tips on the guest view.
        if (guestLiveActive && !isSelfLive() && guestLiveUser != null && guestLiveUser.getUid() == UserManager.getInstance().getUser().getUid()) {
            if (!isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
            } else {
                mReconnectTv.setVisibility(View.INVISIBLE);
            }

            guestView.setConnectionStateVisible(true);
            switch (liveState) {
                case RECONNECT_SUCCEED:
                case CONNECT_SUCCEED:
                    guestView.setConnectionStateTips(R.string.connected);
                    // After a successful connect the "connected" tip is followed one second later
                    // by onConnectedTip on the handler.
                    handler.postDelayed(this::onConnectedTip, 1000);
                    break;
                case CONNECTING:
                    guestView.setConnectionStateTips(R.string.connecting);
                    break;
                case RECONNECTING:
                    guestView.setConnectionStateTips(R.string.reconnecting);
                    break;
                case CONNECT_FAILED:
                case RECONNECT_FAILED:
                    guestView.setConnectionStateTips(R.string.connect_failed);
                    break;
                case CONNECT_LOST:
                    guestView.setConnectionStateTips(R.string.disconnected);
                    break;
            }
        } else {
            // Every state other than the two success states counts as a stream fault here.
            boolean showNetworkErrorView = liveState == LiveState.CONNECT_LOST
                    || liveState == LiveState.CONNECTING
                    || liveState == LiveState.RECONNECTING
                    || liveState == LiveState.RECONNECT_FAILED
                    || liveState == LiveState.CONNECT_FAILED;
            //IM
            if (showNetworkErrorView && !isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_sm);
                return;
            }
            if (!showNetworkErrorView && !isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
                return;
            }
            //stream
            if (showNetworkErrorView) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_stream);
            } else {
                mReconnectTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The countdown and its listener are created once and reused; each call restarts it.
     */
    private void startCountDown() {
        if (countDown == null) {
            countDown = new LiveCountDown();
            countDown.setListener(tick -> onCountDownTick(tick));
        }
        countDown.start();
    }

    static LiveItemsViewModel getLiveItemsViewModel(LiveFragment fragment) {
        return fragment.liveItemsViewModel;
    }

    static void callMentionUser(LiveFragment fragment, AtUser user) {
        fragment.mentionUser(user);
    }

    /**
     * The chat is translated into the app's selected locale, not the device locale.
     */
    private void translateChat(final int startIndex, final LiveChat liveChat, final boolean c) {
        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        translateViewModel
                .fetchTranslate2(c, country, language, liveChat.getText(), "LIVE")
                .observe(this, response -> onTranslateResult(liveChat, startIndex, c, response));
    }

    private void setupBannerListener() {
        mGameRv.setOnBannerListener((data, position) -> onBannerClicked(data, position));
    }

    private void onVipClick(View v) {
        startActivity(VipActivity.createIntent(activity));
    }

    private void hideRoomCover() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            ((LivePlayActivity) activity).showRoomCover(false);
        }
    }

    private void showCrazyZooDialog() {
        CrazyZooDialog.Companion.newInstance(getCurrentUid(), getLiveId())
                .showDialog(getChildFragmentManager());
    }

    private void showComboTimes(final LottieAnimationView animationView,
                                int position, final GiftCombo combo, final boolean update) {
        final int times = combo.getTimes();
        showGiftTimes(combo.getTheUserId(), times, animationView, update, position);

    }

    static LiveViewModel getLiveViewModel(LiveFragment fragment) {
        return fragment.liveViewModel;
    }

    static boolean callShowLiveEntry(LiveFragment fragment, LiveEntry entry) {
        return fragment.showLiveEntry(entry);
    }

    private void validateTurntableData() {
        turntableViewModel
                .validateTurntable(getCurrentUid())
                .observe(this, this::onTurntableValid);
    }

    private void initGiftAnimation() {
        mGiftIv.setAnimation("lottie/live_gift.json");
        mGiftIv.O0oO0();
        mGiftIv.addAnimatorUpdateListener(this::onAnimationProgress);
    }

    private void onCrazyZooClick(View v) {
        showSuperLuckGift();
    }

    /**
     * The new state is stored only while liveState is still null; otherwise the stored state is
     * kept and the banner is just redrawn from it.
     */
    private void updateLiveState(LiveState state) {
        if (liveState == null) {
            liveState = state;
            return;
        }
        updateReconnectState();
    }

    /**
     * An INTERRUPT status closes the zoo no matter who is watching.
     */
    private void handleCrazyZooUpdate(CrazyZoo model) {
        if (model.status == BaseCrazyZoo.Status.INTERRUPT) {
            closeCrazyZoo(model.interruptDesc);
            return;
        }
        // For the host with the zoo setting off, the container is hidden and its fragment released
        // once, and the zoo is marked available again.
        if (isSelfLive() && !settingZooEnabled) {
            if (mCrazyZooContainer.getVisibility() == View.VISIBLE) {
                mCrazyZooContainer.setVisibility(View.GONE);
                crazyZooFragment.releaseResources();
                crazyZooAvailable = true;
            }
            return;
        }
        // Any zoo that gets shown marks the zoo unavailable until it is hidden again.
        crazyZooAvailable = false;
        crazyZooFragment.onZooReceived(model);
        if (mCrazyZooContainer.getVisibility() != View.VISIBLE) {
            mCrazyZooContainer.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(model);
    }

    private void showPkAnim() {
        mPkAminView.show();
    }

    static List getAvatars(LiveFragment fragment) {
        return fragment.avatars;
    }

    static void callResetViews(LiveFragment fragment) {
        fragment.resetViews();
    }

    /**
     * Loads the room's H5 banner, creating and configuring the WebView only once and reusing it on
     * later calls.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadBannerWebView() {
        final String bannerUrl = liveEntryData.getH5BannerUrl();

        // An empty banner URL hides the banner and never creates a WebView.
        if (TextUtils.isEmpty(bannerUrl)) {
            hideBanner();
            return;
        }

        WebView webView = getBannerWebView();
        if (webView == null) {
            webView = WebViewHelper.createWebView(mBannerFl, 0);
            if (webView == null) return;
            webView.setLongClickable(true);
            webView.setOnLongClickListener(v -> isShowable(v));
            webView.setBackgroundColor(0);
            WebViewHelper.configureSettings(webView);
            webView.addJavascriptInterface(new JsAndroid(getActivity()), "JsAndroid");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The banner becomes visible only after the page finishes and while it is not
                    // blocked; a load error hides it.
                    if (mBannerFl != null && !isBannerBlocked(LiveFragment.this)) {
                        mBannerFl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mBannerFl != null) {
                        mBannerFl.setVisibility(View.GONE);
                    }
                }
            });
            webView.setOnTouchListener((v, event) -> onPubTouch(v, event));
        }
        // The current room uid is appended as liveUserId on every load.
        webView.loadUrl(PageRouter.appendUserParams(bannerUrl, "liveUserId=" + getCurrentUid()));
    }

    /**
     * Outlines the gift pavilion with a 1dp border and 8dp corners over its background. Nothing is
     * set when the view is absent.
     */
    private void initGiftPavilionBackground() {
        BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dp2px(1));
        borderDrawable.setColors(new int[]{Color.parseColor("#99FFFFFF"), Color.TRANSPARENT});
        borderDrawable.setRadius(DensityUtil.dp2px(8));
        LayerDrawable layerDrawable = null;
        if (mGiftPavilionView != null) {
            Drawable drawable = activity.getDrawable(R.drawable.live_gift_pavilion_bg);
            layerDrawable = new LayerDrawable(new Drawable[]{drawable, borderDrawable});
            mGiftPavilionView.setBackground(layerDrawable);
        }

    }

    private void onFollowAnchorClick(View v) {
        followAnchor();
    }

    /**
     * The host opens the gift list when a wish is shown, else the editor. Viewers get a dialog
     * only when a wish is shown.
     */
    private void showWishPoolDialog() {
        if (isSelfLive()) {
            if (mLiveWishView.isWishShown()) {
                WishPoolAnchorGiftDialog.Companion.newInstance(getLiveId(), getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolAnchorGiftDialog");
            } else {
                WishPoolEditDialog.Companion.newInstance(getLiveId(), getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolEditDialog");
            }
        } else {
            if (mLiveWishView.isWishShown()) {
                WishPoolUserGiftDialog.Companion.newInstance(getLiveId(), getCurrentUid(), getCurrentName())
                        .show(getChildFragmentManager(), "WishPoolUserGiftDialog");
            }
        }
    }

    private void showEffectSettingDialog() {
        EffectSettingDialog mEffectSettingDialog = new EffectSettingDialog(R.style.BottomDialog);
        mEffectSettingDialog.setDescriptionChangeListener(this::showToast);
        mEffectSettingDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    /**
     * Plays the combo effect for currentCombo on pagView, keeping lastComboUrl in step so a combo
     * repeating the same effect is not restarted. A null pagView leaves the combo untouched.
     */
    private void loadComboAnimation(PAGView pagView, GiftCombo lastCombo, GiftCombo currentCombo) {

        String lasUrl = lastCombo != null ? lastCombo.getLastComboUrl() : null;
        String url = currentCombo.getComboUrl();
        if (pagView != null) {
            // The effect file is looked up in the local PAG download path, not fetched here; the
            // URL only names the cached file.
            String fullPath = DownloadFileUtil.instance.getFullPath(url, PathConfig.getPagPath(), false);
            File file = new File(fullPath);
            // If the new effect is not on disk yet but an earlier one exists, the combo carries
            // the earlier URL forward and nothing new is loaded, so the effect already playing
            // continues.
            if (!file.exists() && !TextUtils.isEmpty(lasUrl)) {
                currentCombo.setLastComboUrl(lasUrl);
                return;
            }
            // A playing view is stopped and its cache freed only when the effect changes; the same
            // URL keeps playing without a restart.
            if (pagView.isPlaying()) {
                if (TextUtils.isEmpty(lasUrl) || !lasUrl.equalsIgnoreCase(url)) {
                    pagView.stop();
                    pagView.freeCache();
                } else {
                    currentCombo.setLastComboUrl(url);
                    return;
                }
            }
            currentCombo.setLastComboUrl(url);
            pagView.setComposition(PAGFile.Load(file.getAbsolutePath()));
            // A repeat count of 0 is passed as given; the player's own rules decide how many times
            // that plays.
            pagView.setRepeatCount(0);
            pagView.play();
        }
    }

    static int getMatchRetryCount(LiveFragment fragment) {
        return fragment.matchRetryCount;
    }

    static void callUpdateViewState(LiveFragment fragment, boolean enabled, boolean animate) {
        fragment.updateViewState(enabled, animate);
    }

    private void updateAudienceCount() {
        // Any missing part of the live info leaves the audience and diamond labels unchanged.
        final LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) return;
        final Live live = liveFull.getLive();
        if (live == null) return;
        final long count = live.getAudienceCount();
        // lastTickMillis receives the audience count here, not a time value.
        lastTickMillis = count;
        mAudienceTv.setText(NumberFormater.formatCompactNumber(count));
        // Only the host sees the diamond total, with the candy icon in the label.
        if (isSelfLive()) {
            mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
            mLabelTv.setText(NumberFormater.formatCompactNumber(live.getDiamondSum()));
        }
    }

    private void updateGiftPavilion() {

        setGiftPavilionData(liveEntryData.getGiftPavilion());

    }

    private void showTipIfNotEmpty(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            showTip(tip);
        }
    }

    /**
     * Any room type other than PUBLIC shows the secret-room data; a public room resets the secret
     * display.
     */
    private void updateSecretLiveState() {
        if (liveEntryData == null) return;
        if (roomType != LiveRoomType.PUBLIC) {
            showSecretLiveData();
        } else {
            showSecretLiveChange(false, 0, false);
        }
    }

    private void updateFansGuard() {
        if (liveEntryData == null) return;
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (fansStatus != null) {
            // Fans statuses other than the two listed leave the guard's selection unchanged.
            switch (fansStatus.fansStatus) {
                case "NOT_CREATED":
                    mLivFansGuard.setSelected(false);
                    break;
                case "CREATED":
                    mLivFansGuard.setSelected(true);
                    break;
            }
        }
    }

    /**
     * The times label shows only for values 1 to 99; 0, negatives and 100 or more hide it.
     */
    private void updateTimesText(int position, AppCompatTextView timesView, int color) {
        if (position < 100 && position > 0) {
            if (timesView.getVisibility() == View.INVISIBLE) {
                timesView.setVisibility(View.VISIBLE);
            }
            timesView.setText(String.format(activity.getString(R.string.plain_times_format), position));
        } else {
            if (timesView.getVisibility() == View.VISIBLE) {
                timesView.setVisibility(View.INVISIBLE);
            }
        }
    }

    static long getRoomId(LiveFragment fragment) {
        return fragment.roomId;
    }

    static void callGuestUserChanged(LiveFragment fragment, GuestLiveUser user) {
        fragment.onGuestUserChanged(user);
    }

    // Drops any pending handler message with what == 6
    private void removePendingMessage() {
        handler.removeMessages(6);
    }
}
