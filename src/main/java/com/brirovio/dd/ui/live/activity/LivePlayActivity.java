/*
 * Runs a full-screen live-room viewer: it plays an anchor's stream through the shared
 * PlayerManager, lets the user swipe vertically through a paged list of anchors, and moves to an
 * RTC session when a guest co-hosts or the room is a private 1v1. Entering a room goes through
 * loadData, which shows a blurred cover, prepares the player and observes the entry request.
 * handleLiveEntry then chooses between playing, a ticket or password dialog, a finish screen and a
 * live-id switch, and subscribes the IM topic. IM callbacks, EventBus events and a weak-referenced
 * Handler all read and write the same fields: anchor, live, anchorList and anchorIndex.
 */
package com.brirovio.dd.ui.live.activity;


import app.msg.MsgDispatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.bean.ErrorInfo;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.nama.listener.FURendererListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRecord;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransform;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.AnchorLiveData;
import com.brirovio.dd.data.model.manager.QuicklySendLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.ClickGiftEvent;
import com.brirovio.dd.event.ComboShockEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.GuestLiveJoinEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.LiveFinishEvent;
import com.brirovio.dd.event.LivePlayListEvent;
import com.brirovio.dd.event.LiveReenterEvent;
import com.brirovio.dd.event.LiveRouterDialogEvent;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.event.OnSelfJoinedEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.RechargeEvent;
import com.brirovio.dd.event.ReentryLiveEvent;
import com.brirovio.dd.event.ShowGiftDialogEvent;
import com.brirovio.dd.event.VideoChatCallEvent;
import com.brirovio.dd.event.VideoEnableEvent;
import com.brirovio.dd.event.VideoRenderingStartEvent;
import com.brirovio.dd.filter.BeautyFilter;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.player.LivePlayer;
import com.brirovio.dd.player.PlayerManager;
import com.brirovio.dd.rtc.Constants;
import com.brirovio.dd.rtc.LiveRtcEngine;
import com.brirovio.dd.rtc.OnRtcListener;
import com.brirovio.dd.rtc.fu.FuTextureCamera;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.home.HomeAnchorRecommendHelper;
import com.brirovio.dd.ui.live.GiftHelper;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.LiveRouterType;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.LiveExitRoomDialog;
import com.brirovio.dd.ui.live.dialog.PwdRequireDialog;
import com.brirovio.dd.ui.live.dialog.TicketRequireDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.UserLiveFinishFragment;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.msg.PageRecorder;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.ui.widget.ConfirmFragment;
import com.brirovio.dd.ui.widget.LiveSlideView;
import com.brirovio.dd.ui.widget.QuicklySendView2;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.GuestLiveView;
import com.brirovio.dd.ui.widget.live.LiveLoadingView;
import com.brirovio.dd.util.BarUtils;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.FootprintViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.GuideViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.brirovio.im.mqtt.Subscription;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens on several channels at once: IM payloads for the current anchor (OnMsgListener), RTC
 * channel events (OnRtcListener), the accelerometer for beauty-filter orientation, filter
 * callbacks, player video-size changes to detect the PK layout, and taps on the quick-send combo
 * button.
 */
public class LivePlayActivity extends BaseActivity
        implements OnMsgListener, OnRtcListener, SensorEventListener, FURendererListener, LivePlayer.OnVideoSizeChangedListener, QuicklySendView2.OnSendClickListener {
    /**
     * Handler message that runs checkLiveStatus. Each successful or failed check re-posts it 4000
     * ms later, so it keeps polling until hangupGuest or a cancelled guest request removes it.
     */
    private static final int MSG_CHECK_LIVE = 1;
    /**
     * Handler message that runs scheduleWatchTime(false), which reports watch time and then
     * re-posts this message after watchInterval seconds.
     */
    private static final int MSG_SCHEDULE_TIME = 2;

    /**
     * All view models are fetched in initData, scoped to this activity, and are non-null from then
     * on.
     */
    private FootprintViewModel footprintViewModel;
    private LiveViewModel liveViewModel;
    private MiscViewModel miscViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private GuideViewModel guideViewModel;
    private GiftViewModel giftViewModel;
    private AnchorViewModel anchorViewModel;
    private LiveFilterModel filterModel;

    /**
     * ButterKnife fields are set when initViews binds and are set back to null by unbind in
     * onDestroy. This is why animation callbacks and late events check them for null.
     */
    @BindView(R.id.live_play_iv_cover)
    AppCompatImageView mCoverIv;
    /**
     * Surface the PlayerManager renders into. It fills the screen normally, is shrunk to a 4:3
     * band below the top offset in PK mode, and is hidden for 1v1 rooms.
     */
    @BindView(R.id.live_play_sv_preview)
    SurfaceView mPreviewSv;
    /**
     * Blurred covers of the previous and next anchors. At rest they are parked at -coverOffset and
     * +coverOffset, one screen above and below, and a swipe drags them into view.
     */
    @BindView(R.id.live_play_iv_pre_cover)
    AppCompatImageView mPreCoverIv;
    @BindView(R.id.live_play_iv_next_cover)
    AppCompatImageView mNextCoverIv;
    @BindView(R.id.live_play_lsv_slide)
    LiveSlideView mSlideLsv;
    @BindView(R.id.live_play_llv_loading)
    LiveLoadingView livePlayLlvLoading;
    @BindView(R.id.live_play_iv_leave)
    AppCompatImageView mLeaveIv;
    /**
     * Floating combo button for quick-sending the last chosen gift. It is hidden and disabled
     * whenever a fragment is shown over the room or combo is turned off in the filter settings.
     */
    @BindView(R.id.live_play_qs_q)
    QuicklySendView2 mSendQsv;
    @BindView(R.id.live_play_siv_guide)
    SVGAImageView mGuideSiv;
    /**
     * Split cover showing both PK sides. It is sized in resizePkCover to the same band as the PK
     * preview so the two overlap exactly.
     */
    @BindView(R.id.live_play_ll_pk_cover)
    LinearLayoutCompat mPkCoverLl;
    @BindView(R.id.live_play_iv_pk_self_cover)
    AppCompatImageView mSelfCoverIv;
    @BindView(R.id.live_play_iv_pk_opponent_cover)
    AppCompatImageView mOpponentCoverIv;

    private Unbinder unbinder;
    private LiveFragment liveFragment;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Created in initData, so it is null only when the activity finished early after a state
     * restore. Messages are cleared on each anchor or live-id switch.
     */
    private LivePlayHandler handler;
    /**
     * anchor is the room being watched. live starts as anchor.getLive() but handleLiveEntry
     * replaces it with the server's copy, so the two objects can differ after entry.
     */
    private Anchor anchor;
    private Live live;
    /**
     * Selects which paged endpoint loadMoreAnchors calls. The default 26 shares the hot-anchor
     * request with 21, and any value outside the switch never loads more pages.
     */
    private int listType = 26;
    private String routerType;
    /**
     * Page counter that loadMoreAnchors pre-increments. Starting at -1 makes the first request use
     * offset 0, and handleAnchorPage decrements it on failure so the same page is retried.
     * onLiveList overwrites it with the caller's position.
     */
    private int pageIndex = -1;
    /**
     * Anchors per page. A page with fewer entries than this marks the list as complete.
     */
    protected int pageSize = 15;
    /**
     * Time the room was first opened. onLeaveClick asks for confirmation only after five minutes
     * have passed since then.
     */
    private long enterTime = -1L;
    /**
     * Paging state for loadMoreAnchors: 31 is set while a request is in flight, 32 once a short or
     * empty page arrives or the room is 1v1, and 0 when another page may be fetched.
     */
    private int listState;
    /**
     * Ordered anchors the user can swipe through, with anchorIndex pointing at the current one.
     * Swiping wraps from the end back to the start and the other way.
     */
    private ArrayList<Anchor> anchorList;
    private int anchorIndex;
    /**
     * Direction of the last switch: switchAnchor passes 42 for forward and 41 for backward, and
     * onNewIntent passes 43. loadMoreAnchors prefetches only on forward moves, and showFinishView
     * uses it to pick the next anchor.
     */
    private int switchDirection = 43;
    /**
     * True only when the list holds more than one anchor and no RTC channel has been joined. The
     * slide listener ignores drags while it is false.
     */
    private boolean slideEnabled;
    /**
     * Height of the slide view, measured after layout. Used as the parking offset for the
     * neighbour covers.
     */
    private int coverOffset;
    /**
     * Time of the last accepted guest video toggle, used for the 2-second debounce in
     * onVideoEnable.
     */
    private long lastVideoSwitchTime;
    /**
     * The most recent fragment added by showFragment. Only this one is tracked, so removeFragment
     * removes the latest overlay and leaves any earlier ones. It is held weakly so a fragment
     * removed elsewhere can be collected.
     */
    private WeakReference<Fragment> topFragment;
    private String listCountry;
    private String listTag;
    /**
     * When true, refreshPage does not show the previous-live entry after a jump from a new intent.
     */
    private boolean hidePre;
    /**
     * Set while the stream shows the PK 4:3 layout. It stops the gift panel from shifting the
     * preview and keeps the cover from being cleared on size changes.
     */
    private boolean pkMode;
    /**
     * Set at the end of releaseResources so onDestroy does not release a second time after finish
     * already did.
     */
    private boolean released;
    /**
     * True until the first swipe. On first entry the quick-send view is shown even when combo is
     * turned off.
     */
    private boolean firstEnter = true;

    private DiamondInsufficientDialog diamondDialog;
    private LiveRtcEngine rtcEngine;
    /**
     * guestJoined means a co-host RTC session is active, guestJoining means a request to join is
     * still pending, and guestVideoOn means the local camera is published.
     */
    private boolean guestJoined, guestJoining, guestVideoOn;
    private FuTextureCamera camera;
    /**
     * RTC user ids, narrowed from the long user uids. guestUid is the remote peer: the anchor in a
     * 1v1 room, otherwise the first remote user seen in onUserJoined.
     */
    private int currentUid, guestUid;
    private GuestLiveUser guestUser;
    private RtcConfig rtcConfig;
    /**
     * Used as a set of RTC uids in the channel, including this user after onJoinChannelSuccess.
     * Its size decides whether a joining remote user becomes guestUid.
     */
    private HashMap<Integer, Integer> joinedUsers;
    /**
     * Seconds between watch-time reports, taken from the entry response. A value of zero or less
     * turns reporting off.
     */
    private int watchInterval;
    /**
     * Subscriptions from the last subscribeTopic call. onTopicSubEvent ignores result events that
     * do not match them.
     */
    private Subscription[] topicSubscriptions;
    /**
     * Gift category and gift to open on arrival via a router intent. A value of -1 means none, and
     * sendPendingGift resets both to -1 after one use.
     */
    private long categoryId, giftId;
    GuestLiveView guestLiveView;
    private AgoraSurfaceView guestSurfaceView;

    /**
     * Source tag sent with the entry requests. It is cleared on the first swipe, so only the room
     * opened from the intent carries it.
     */
    private String sourceType = "";

    /**
     * Kept so observeLiveEntry can detach the previous entry observer before starting a new
     * request. Without this, responses for earlier anchors would still reach handleLiveEntry.
     */
    private Observer<BaseResponse<LiveEntryData>> entryObserver;
    private LiveData<BaseResponse<LiveEntryData>> entryLiveData;
    /**
     * Last PK board from IM, read by showPkCover for both sides' covers.
     */
    private PkBoard pkBoard;
    /**
     * Built on a worker thread in initBeautyFilter and released when the RTC session ends. The
     * camera callbacks and onSensorChanged read it.
     */
    private BeautyFilter beautyFilter;

    /**
     * Gift currently bound to the quick-send button. It is set by onGiftSelected or onClickGift
     * and persisted through QuicklySendLiveData.
     */
    private Gift currentGift;

    /**
     * Each factory below fills in the defaults and funnels into buildIntent: list type 26, empty
     * country and tag, no category or gift, and the Live router type.
     */
    public static Intent newIntent(Context context, Anchor anchor) {
        return newListIntent(context, anchor, 26);
    }

    public static Intent newListIntent(Context context, Anchor anchor, int listType) {
        return buildIntent(context, anchor, listType, "", "", false, -1L, -1L, LiveRouterType.Live.name(), "");
    }

    public static Intent newFilteredIntent(Context context, Anchor anchor, int listType, String country, String tag) {
        return buildIntent(context, anchor, listType, country, tag, false, -1L, -1L, LiveRouterType.Live.name(), "");
    }

    public static Intent newSourceIntent(Context context, Anchor anchor, int listType, String country, String tag,
            String sourceType) {
        return buildIntent(context, anchor, listType, country, tag, false, -1L, -1L, LiveRouterType.Live.name(),
                sourceType);
    }

    /**
     * Packs every launch parameter as an extra. initData reads all of them back, but onNewIntent
     * reads only "anchor" and "hide_pre", so the other extras on a later intent are ignored.
     */
    public static Intent buildIntent(Context context, Anchor anchor, int listType, String country, String tag,
            boolean hidePre, long categoryId, long giftId, String routerType, String sourceType) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("anchor", anchor);
        intent.putExtra("live_list_type", listType);
        intent.putExtra("list_country", country);
        intent.putExtra("list_tag", tag);
        intent.putExtra("hide_pre", hidePre);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("gift_id", giftId);
        intent.putExtra("router_type", routerType);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    public static Intent newHidePreIntent(Context context, Anchor anchor, int listType, boolean hidePre) {
        return buildIntent(context, anchor, listType, "", "", hidePre, -1L, -1L, LiveRouterType.Live.name(), "");
    }

    /**
     * Router launches keep the default list type but carry a router type, category and gift.
     * handleRouter acts on these once the room has been entered.
     */
    public static Intent newRouterIntent(Context context, Anchor anchor, String routerType, long categoryId,
            long giftId) {
        return buildIntent(context, anchor, 26, "", "", false, categoryId, giftId, routerType, "");
    }

    /**
     * Shows the combo button only when a gift is selected and that gift allows quick send.
     * Vibration follows the combo-shock setting in the filter model.
     */
    private void showQuicklySendView() {
        if (currentGift != null && currentGift.showQuicklySendView()) {
            mSendQsv.setActive(true);
            mSendQsv.setEnable(true);
            mSendQsv.setVibrateEnabled(filterModel.isComboShock());
            mSendQsv.show(currentGift.getIconUrl(), this);
        }
    }

    /**
     * The RTC teardown is split into three steps that callers run in order. stopRtcEngine leaves
     * the channel, releaseRtc stops the camera and detaches the views, and releaseRtcEngine
     * destroys the engine and clears the field.
     */
    private void releaseRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }
    }

    private void stopRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Reached when a passphrase room's secret state turns on. It removes the password overlay,
     * starts the stream, greets and subscribes, then tells the fragment the anchor changed. If the
     * state is off, the room is closed.
     */
    private void handleSecretOn(boolean on, String liveUrl) {
        if (on) {
            if (firstEnter || !filterModel.isCloseCombo()) {
                showQuicklySendView();
            }
            removeFragment();
            playUrl(liveUrl);
            sendWelcomeMessage();
            subscribeTopic();

            refreshFragment();
        } else {
            finish();
        }
    }

    /**
     * Hides the fragment first and then re-binds it to the current anchor, so it redraws for an
     * unlocked room.
     */
    private void refreshFragment() {
        if (liveFragment != null) {
            liveFragment.onVisibilityChanged(false);
            liveFragment.onAnchorChanged(anchor);
        }
    }

    /**
     * Same flow as handleSecretOn, reached for a paid room after the ticket is bought. If the
     * state is off, the room is left.
     */
    private void handlePriceState(boolean on, String liveUrl) {
        if (on) {
            if (firstEnter || !filterModel.isCloseCombo()) {
                showQuicklySendView();
            }
            removeFragment();
            playUrl(liveUrl);
            sendWelcomeMessage();
            subscribeTopic();

            refreshFragment();
        } else {
            finish();
        }
    }

    /**
     * Returns an empty string when the anchor has no live, so callers can pass it straight to
     * loadCover.
     */
    private String getCoverUrl(Anchor a) {
        Live live = a.getLive();
        return live == null ? "" : live.getCover();
    }

    private void pausePlayer() {
        if (PlayerManager.Companion.getInstance(this).isPlaying()) {
            PlayerManager.Companion.getInstance(this).stop();
        }
    }

    /**
     * Picks the price by room type. PRICE uses the one-off price and any other type uses the
     * period price; for example, a PRICE_IN_PERIOD room sends getPriceInPeriod(). The ids, names
     * and relations come from the current anchor and live fields, while the price comes from the l
     * argument.
     */
    private void showTicketDialog(Live l, LiveRoomType type, Vip.Level level) {
        if (l == null || type == null) {
            return;
        }
        int price;
        if (type == LiveRoomType.PRICE) {
            price = l.getPrice();
        } else {
            price = l.getPriceInPeriod();
        }
        showFragment(TicketRequireDialog.newInstance(type, new TicketRequireDialog.TicketRequestBean(
                live.getLiveId(),
                anchor.getUserBase().getUid(),
                anchor.getUserBase().getAvatar(),
                live.getCover(),
                anchor.getUserBase().getName(),
                anchor.getRelation().follow(),
                anchor.getRelation().black(),
                price,
                level,
                l.getPriceShow()
        )));
    }

    /**
     * One-shot: posts a request to open the gift panel on the target category when one was passed
     * in, then clears both ids so a later router pass cannot reopen it.
     */
    private void sendPendingGift() {
        if (categoryId > -1 && anchor != null && anchor.getUserBase() != null) {
            EventBus.getDefault().post(new ShowGiftDialogEvent(categoryId, anchor.getUserBase().getUid(), giftId));
        }
        categoryId = -1;
        giftId = -1;
    }

    /**
     * Inflates the ViewStub on the first call and caches the result. Every guest-view access goes
     * through here, because the stub can be inflated only once.
     */
    private GuestLiveView getGuestLiveView() {
        if (guestLiveView == null) {
            ViewStub viewStub = findViewById(R.id.viewstub_guestlive);
            guestLiveView = (GuestLiveView) viewStub.inflate();
        }
        return guestLiveView;
    }

    /**
     * Runs at most once per router intent, because routerType is cleared at the end. The value
     * must be the name of a LiveRouterType constant, as the builders produce with name(); valueOf
     * throws on any other string.
     */
    private void handleRouter() {
        if (TextUtils.isEmpty(routerType)) {
            return;
        }
        LiveRouterType type = LiveRouterType.valueOf(routerType);
        switch (type) {
            case LiveRedpack:
            case LiveMore:
            case LiveKeyboard:
            case LIveZoo:
            case LiveGame:
                EventBus.getDefault().post(new LiveRouterDialogEvent(type));
                break;
            case LiveGift:
                sendPendingGift();
                break;
            default:
                break;
        }
        routerType = null;
    }

    /**
     * Shows a blurred cover, using the same placeholder drawable in both placeholder slots. With
     * setVisible false, the view keeps whatever visibility it already has.
     */
    private void loadCover(Object url, ImageView target, boolean setVisible) {
        if (setVisible) {
            target.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadBlurred(this, url, 15, 8, R.drawable.ic_placeholder_rect, R.drawable.ic_placeholder_rect, target);
    }

    /**
     * 1v1 rooms use RTC instead of the player, so the URL is ignored there. An empty URL resets
     * the player so the previous room's stream stops.
     */
    private void playUrl(String url) {
        if (live.isSecret1v1()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            PlayerManager.Companion.getInstance(this).reset();
            return;
        }
        PlayerManager.Companion.getInstance(this).setDataSource(url);
    }

    /**
     * Id of the room on the anchor object. switchLive updates it together with live, so requests
     * made after a transform use the new id.
     */
    private long getAnchorLiveId() {
        return anchor.getLive().getLiveId();
    }

    /**
     * Builds the dialog once and reuses it. The isAdded check stops a second show while the dialog
     * is already on screen, for example during a combo that fails repeatedly.
     */
    private void showDiamondInsufficientDialog() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelClickListener(this::dismissDiamondDialog);
            diamondDialog.setRechargeClickListener(this::onWalletClick);
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getSupportFragmentManager(), "diamondInsufficientDialog");
        }
    }

    /**
     * Heartbeat for a guest session. A failure retries after 4 s. A not-found reply means the room
     * is gone, so the guest is hung up, which also stops the loop. Any other reply re-arms the
     * check.
     */
    private void checkLiveStatus() {
        guestLiveViewModel.touch(getAnchorLiveId()).enqueue(new PlainCallback<BaseResponse>() {
            @Override
            public void onFailed(String err) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_LIVE, 4000);
                }
            }

            @Override
            public void onSucceed(BaseResponse data) {
                if (data.getCode() == ResponseCode.F_NOT_FOUND) {
                    if (!isDestroyed()) {
                        hangupGuest();
                    }
                } else {
                    if (live != null) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_LIVE, 4000);
                    }
                }
            }
        });
    }

    /**
     * Fetches the next page only when the list is a single anchor at index 0, or when a forward
     * swipe lands five from the end. For example, with 20 anchors it fetches after a forward move
     * to index 15. It does nothing while a request is in flight (31) or after the list is complete
     * (32).
     */
    private void loadMoreAnchors() {
        if (anchorList == null) {
            return;
        }

        if (anchorList.size() == 1 && anchorIndex == 0 || anchorList.size() - 5 == anchorIndex && switchDirection == 42) {
            if (listState == 32 || listState == 31) {
                return;
            }
            listState = 31;
            switch (listType) {
                case 21:
                case 26:
                    // The offset is the pre-incremented page times the page size: with pageIndex
                    // at -1, the first request asks for offset 0 and 15 items, and the next for
                    // offset 15.
                    anchorViewModel.getHotAnchors(listCountry, listTag, ++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                case 22:
                    anchorViewModel.getFollowAnchors(++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                case 23:
                    anchorViewModel.getNewAnchors(++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                case 24:
                    anchorViewModel.getSearchRecommendAnchors(++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                case 25:
                    anchorViewModel.getFollowRecommendAnchors(++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                case 27:
                    anchorViewModel.getRecreationLive(++pageIndex * pageSize, pageSize)
                            .observe(this, response -> handleAnchorPage(response));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A 1v1 room turns off paging and swiping entirely. Responses are either a LiveHotData wrapper
     * or a bare list. Both lists are passed to LiveUtil.removeCommonAnchors before appending. A
     * page shorter than pageSize marks the list complete but is still appended, and a failed
     * request rolls pageIndex back so that page is fetched again.
     */
    private void handleAnchorPage(BaseResponse response) {
        if (live.isSecret1v1()) {
            listState = 32;
            slideEnabled = false;
            mSlideLsv.setCanSlideDown(false);
            mSlideLsv.setCanSlideUp(false);
            return;
        }
        if (response.isSuccess()) {
            List anchors;
            if (response.getData() instanceof LiveHotData) {
                anchors = ((LiveHotData) response.getData()).getAnchors();
            } else {
                anchors = (List) response.getData();
            }
            if (anchors == null || anchors.isEmpty()) {
                listState = 32;
                return;
            }
            if (anchors.size() < pageSize) {
                listState = 32;
            }
            LiveUtil.removeCommonAnchors(anchorList, anchors);
            anchorList.addAll(anchors);
            updateSlideState();
            listState = 0;
        } else {
            listState = 0;
            pageIndex--;
        }
    }

    /**
     * Loads the neighbour covers with wrap-around. With 3 anchors at index 0, the previous cover
     * comes from index 2 and the next from index 1; at index 2, they come from index 1 and index
     * 0. It does nothing with one anchor or an index out of range.
     */
    private void updateSlideCovers() {
        if (anchorList != null && anchorList.size() > 1 && anchorIndex >= 0 && anchorIndex < anchorList.size()) {
            String pre, next;
            if (anchorIndex == 0) {
                pre = getCoverUrl(anchorList.get(anchorList.size() - 1));
                next = getCoverUrl(anchorList.get(anchorIndex + 1));
            } else if (anchorIndex == anchorList.size() - 1) {
                pre = getCoverUrl(anchorList.get(anchorIndex - 1));
                next = getCoverUrl(anchorList.get(0));
            } else {
                pre = getCoverUrl(anchorList.get(anchorIndex - 1));
                next = getCoverUrl(anchorList.get(anchorIndex + 1));
            }

            loadCover(pre, mPreCoverIv, true);
            loadCover(next, mNextCoverIv, true);
        }
    }

    /**
     * The first pull URL wins, and null means there is nothing to play. playUrl then resets the
     * player.
     */
    private String getPullUrl(Live live) {
        List<String> pullUrls = live.getPullUrls();
        return pullUrls == null || pullUrls.isEmpty() ? null : pullUrls.get(0);
    }

    private void showPkCover() {
        if (pkBoard == null) {
            return;
        }
        mPkCoverLl.setVisibility(View.VISIBLE);
        ImageLoader.loadCenterCrop(this, pkBoard.getSelf().getCover(), 0, 0, mSelfCoverIv);
        ImageLoader.loadCenterCrop(this, pkBoard.getOpponent().getCover(), 0, 0, mOpponentCoverIv);
    }

    /**
     * Sets this user's RTC uid. For a 1v1 room it marks paging as done and makes the anchor the
     * remote peer; any other room allows paging.
     */
    private void initLiveMode(Live live) {
        currentUid = (int) UserManager.getInstance().getUser().getUid();
        if (live.isSecret1v1()) {
            listState = 32;
            guestUid = (int) anchor.getUserBase().getUid();
        } else {
            listState = 0;
        }
    }

    /**
     * Finishes a downward swipe: the previous cover slides from wherever the finger left it to 0
     * over 200 ms, and only then does the room switch backward. Any running combo stops when the
     * animation starts.
     */
    public void animatePreCoverBack() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mPreCoverIv.getTranslationY(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(this::updatePreCoverTranslation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                if (mSendQsv != null) {
                    mSendQsv.stopCombo();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switchAnchor(false);
            }
        });
        animator.start();
    }

    /**
     * Returns the next cover to its parked position below the screen over 100 ms, with no room
     * switch. Used when a swipe is cancelled or reset.
     */
    private void animateNextCover() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mNextCoverIv.getTranslationY(), coverOffset);
        animator.setDuration(100);
        animator.addUpdateListener(this::updateNextCover);
        animator.start();
    }

    private void animatePreCover() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mPreCoverIv.getTranslationY(), -coverOffset);
        animator.setDuration(100);
        animator.addUpdateListener(this::updatePreCover);
        animator.start();
    }

    /**
     * The four updaters apply the animated value to a cover. They check for null because an
     * animation can still tick after onDestroy has unbound the views.
     */
    private void updatePreCoverTranslation(ValueAnimator anim) {
        if (mPreCoverIv != null) {
            mPreCoverIv.setTranslationY((int) anim.getAnimatedValue());
        }
    }

    private void updatePreCover(ValueAnimator anim) {
        if (mPreCoverIv != null) {
            mPreCoverIv.setTranslationY((int) anim.getAnimatedValue());
        }
    }

    private void updateNextCoverTranslation(ValueAnimator anim) {
        if (mNextCoverIv != null) {
            mNextCoverIv.setTranslationY((int) anim.getAnimatedValue());
        }
    }

    private void updateNextCover(ValueAnimator anim) {
        if (mNextCoverIv != null) {
            mNextCoverIv.setTranslationY((int) anim.getAnimatedValue());
        }
    }

    /**
     * The observer is tied to the activity's lifecycle, so gift selections stop arriving once the
     * activity is destroyed.
     */
    private void observeQuicklySend() {
        QuicklySendLiveData.INSTANCE.observe(this, this::onGiftSelected);
    }

    /**
     * Starts observing 80 ms after posting to the combo view, after initViews has run.
     */
    private void postObserveQuicklySend() {
        mSendQsv.postDelayed(this::observeQuicklySend, 80);
    }

    /**
     * Core room switch. It finishes the activity if the target or current state is unusable,
     * ignores a target with the same live id, stops all handler work, unsubscribes the old topic,
     * drops overlays and the pending guest request, clears PK, refreshes the page and reloads
     * through loadData. The player is restarted before any of these checks.
     */
    private void switchToAnchor(Anchor a, int dir) {
        PlayerManager.Companion.getInstance(this).start();
        if (a == null || a.getLive() == null || anchor == null || mLeaveIv == null) {
            finish();
            return;
        }

        if (anchor.getLive().getLiveId() == a.getLive().getLiveId()) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        guestVideoOn = false;

        TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());

        // 43: opened from a new intent, insert the anchor at the current position
        if (dir == 43) {
            // Example for a jump: with onNewIntent having moved anchorIndex to 3 in a 5-anchor
            // list, the new anchor is inserted at 3, right after the room being left. If the same
            // anchor already sat nearby and was removed, the index steps back first so the insert
            // stays in place.
            if (LiveUtil.removeAnchorWithin(anchorList, a, anchorIndex)) {
                anchorIndex--;
            }
            if (anchorIndex >= anchorList.size()) {
                anchorList.add(a);
            } else {
                if (anchorIndex < 0) {
                    anchorList.add(0, a);
                } else {
                    anchorList.add(anchorIndex, a);
                }
            }
        }

        anchor = a;
        live = a.getLive();
        switchDirection = dir;

        clearFragmentStack();
        mLeaveIv.setVisibility(View.VISIBLE);

        cancelPendingGuestRequest();
        guestJoining = false;
        pkMode = false;

        refreshPage();
        if (!filterModel.isCloseCombo()) {
            showQuicklySendView();
        } else {
            mSendQsv.setVisibility(View.INVISIBLE);
            mSendQsv.setEnable(false);
        }
        loadData();
    }

    /**
     * Resets the visual state for the new anchor: clears any PK background and the combo, re-binds
     * the fragment, and hides the guest view, guide, PK size and neighbour covers. The
     * previous-live entry appears only after a jump (43) with an earlier anchor to return to,
     * unless hidePre is set.
     */
    private void refreshPage() {
        mSlideLsv.setBackgroundResource(0);
        mSendQsv.stopCombo();
        liveFragment.onAnchorChanged(anchor);
        if (43 == switchDirection && anchorIndex > 0 && anchorIndex < anchorList.size()) {
            if (!hidePre) {
                liveFragment.showPreLive(anchorList.get(anchorIndex - 1));
            }
        } else {
            liveFragment.hidePreLive();
        }

        resizePreview();
        hideGuestLiveView();
        hideGuideOverlay();
        resetCoverPositions();
        updateSlideState();
        removeFragment();
    }

    /**
     * Builds a system text payload and posts it on EventBus. It uses the configured welcome text
     * and i18n key when present, and otherwise the built-in string with an empty key.
     */
    private void sendWelcomeMessage() {
        AppConfs confs = new AppConfsRepo().getConfs();
        AppConfs.LiveWelcome msg = confs.getLiveWelcome();
        PayloadWrapper<LiveText> payloadWrapper = new PayloadWrapper<>();
        LiveText liveText = new LiveText();
        payloadWrapper.setPayloadType(PayloadType.LIVE_SYS_TEXT);
        payloadWrapper.setTime(System.currentTimeMillis());
        payloadWrapper.setPayload(liveText);
        payloadWrapper.setMsgId("");
        if (msg == null) {
            liveText.setText(getString(R.string.def_live_welcome_tip));
            liveText.setTextI18n("");
        } else {
            liveText.setText(msg.getMessage());
            liveText.setTextI18n(msg.getI18nKey());
        }
        EventBus.getDefault().post(payloadWrapper);
    }

    /**
     * Removes only the fragment recorded by showFragment and clears the record. State loss is
     * allowed because this can run after the activity has saved its state.
     */
    public void removeFragment() {
        if (topFragment != null && topFragment.get() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(topFragment.get());
            transaction.commitAllowingStateLoss();
            topFragment = null;
        }
    }

    /**
     * Releases the guest surfaces and drops the cached local surface, so initSurfaceView builds a
     * fresh one next time.
     */
    private void hideGuestLiveView() {
        getGuestLiveView().setVisibility(View.GONE);
        getGuestLiveView().releaseSurfaces();
        guestSurfaceView = null;
    }

    /**
     * Restores the preview to full screen with no top margin, undoing the PK sizing.
     */
    private void resizePreview() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPreviewSv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = 0;
        mPreviewSv.setLayoutParams(params);
    }

    /**
     * Stops and clears the SVGA guide only if it is still animating; otherwise it is just hidden.
     */
    private void hideGuideOverlay() {
        mGuideSiv.setVisibility(View.GONE);
        if (mGuideSiv.isAnimating()) {
            mGuideSiv.stopAnimation(true);
            mGuideSiv.clear();
        }
    }

    /**
     * Runs on the UI thread once the beauty filter exists. The camera callbacks set up during
     * createRtcEngine use that filter.
     */
    private void initRtcAndLayout() {
        createRtcEngine();
        updateGuestVisibility();
    }

    /**
     * Clears the upward shift the gift panel's height callback may have applied, so the PK layout
     * starts from an unshifted preview.
     */
    private void resetPreviewTranslation() {
        if (mPreviewSv != null) {
            if (mPreviewSv.getTranslationY() != 0) {
                mPreviewSv.setTranslationY(0);
            }
        }
    }

    /**
     * Mirror of animatePreCoverBack for an upward swipe: the next cover settles at 0, then the
     * room switches forward.
     */
    private void animateNextCoverBack() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mNextCoverIv.getTranslationY(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(this::updateNextCoverTranslation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                if (mSendQsv != null) {
                    mSendQsv.stopCombo();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switchAnchor(true);
            }
        });
        animator.start();
    }

    /**
     * Brings back the plain stream after a guest session or PK: it hides and releases the guest
     * view, shows the preview and clears the PK covers. The preview is resized back to full screen
     * only when the argument is true.
     */
    private void resetPreview(boolean hideCover) {
        mSlideLsv.setBackgroundResource(0);
        getGuestLiveView().setVisibility(View.INVISIBLE);
        getGuestLiveView().releaseSurfaces();
        guestSurfaceView = null;
        mPreviewSv.setVisibility(View.VISIBLE);
        resetCovers();
        if (hideCover) {
            resizePreview();
        }
    }

    /**
     * Parks both neighbour covers just outside the screen, using the measured slide height.
     */
    private void resetCoverPositions() {
        setViewTranslation(mPreCoverIv, -coverOffset);
        setViewTranslation(mNextCoverIv, coverOffset);
    }

    /**
     * Saves the anchor to the viewing history. 1v1 rooms are left out.
     */
    private void recordFootprint() {
        if (anchor == null) {
            return;
        }
        if (live.isSecret1v1()) {
            return;
        }
        footprintViewModel.saveAsync(anchor.getUserBase());
    }

    /**
     * Starts a fresh entry request for the current live id and routes its reply to
     * handleLiveEntry. autoPlay controls whether a public room starts the stream from that reply.
     * It also publishes the anchor to the shared AnchorLiveData.
     */
    private void observeLiveEntry(boolean autoPlay) {
        if (entryLiveData != null && entryObserver != null) {
            entryLiveData.removeObserver(entryObserver);
        }

        long liveId = anchor.getLive().getLiveId();
        entryLiveData = liveViewModel.entryLive(liveId, sourceType);
        entryObserver = entryResponse -> handleLiveEntryResult(autoPlay, entryResponse);
        entryLiveData.observe(this,
                entryObserver);

        AnchorLiveData.INSTANCE.setAnchor(anchor);
    }

    /**
     * For a public room it fully tears down any RTC session, re-attaches the preview surface and
     * starts the pull URL. A 1v1 room hides the preview; if the player is still running, it is
     * stopped and handed the preview holder.
     */
    private void setupPlayer() {
        if (!live.isSecret1v1()) {
            stopRtcEngine();
            releaseRtc();
            releaseRtcEngine();
            bindPreviewHolder();
            mPreviewSv.setVisibility(View.VISIBLE);
            playUrl(getPullUrl(live));
        } else {
            mPreviewSv.setVisibility(View.GONE);
            PlayerManager instance = PlayerManager.Companion.getInstance(this);
            if (instance.isPlaying()) {
                instance.stop();
                instance.setSurface(mPreviewSv.getHolder());
            }
        }
    }

    /**
     * Builds the filter off the main thread, then continues on the UI thread.
     */
    private void initBeautyFilterAsync() {
        ThreadHelper.getInstance().execute(this::initBeautyFilter);
    }

    /**
     * Reuses an existing camera, calling switchCamera when its state reads 0, and makes it the
     * engine's video source. rtcEngine must already exist.
     */
    private void initCamera() {
        if (camera == null) {
            camera = createCamera();
        } else {
            if (camera.getState() == 0) {
                camera.switchCamera();
            }
        }
        rtcEngine.setVideoSource(camera);
    }

    /**
     * Sends the guest hang-up request behind a loading view. handleGuestLiveResult dismisses the
     * loading view and finishes the hang-up.
     */
    private void observeGuestLiveStatus() {
        showDefaultLoading();
        guestLiveViewModel.guestHangup(getAnchorLiveId()).observe(this,
                response -> handleGuestLiveResult(response));
    }

    /**
     * Full teardown, run from finish and, if that never happened, from onDestroy. Listeners are
     * removed first so no callback arrives mid-teardown. The server is told the viewer left, and
     * the player and preview surface are detached before the RTC and filter are released.
     */
    private void releaseResources() {
        IMMsgHandler.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);

        // This only sends a silent cancel when a guest request is still pending.
        // Leaving the room then also withdraws the request.
        cancelPendingGuestRequest();

        if (anchor != null) {
            liveViewModel.exitLive(getAnchorLiveId());
            TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());
        }

        stopPlayerIfPlaying();

        if (mPreviewSv != null) {
            PlayerManager.Companion.getInstance(this).setSurface(mPreviewSv.getHolder());
            mPreviewSv = null;
        }

        stopRtcEngine();
        releaseRtc();
        releaseRtcEngine();
        releaseBeautyFilter();
        // The combo button's position and multiplier are saved only while it is visible, so the
        // next room can restore them with applyQuicklySendData.
        if (mSendQsv != null) {
            if (mSendQsv.getVisibility() == View.VISIBLE) {
                QuicklySendLiveData.INSTANCE.saveCombo(mSendQsv.getMDx(), mSendQsv.getMDy(), mSendQsv.getMMultiple());
            }
            mSendQsv.reset();
        }
        released = true;
    }

    private void stopPlayerIfPlaying() {
        PlayerManager instance = PlayerManager.Companion.getInstance(this);
        if (instance.isPlaying()) {
            instance.stop();
        }
    }

    /**
     * Stops and releases the camera, then leaves the channel and detaches both video views while
     * the engine still exists. The engine itself is kept for releaseRtcEngine.
     */
    private void releaseRtc() {
        if (camera != null) {
            camera.stopCapture();
            camera.release();
            camera = null;
        }

        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.removeRemoteView(guestUid);
            rtcEngine.removeLocalView();

            getGuestLiveView().releaseAnchorSurface();
            getGuestLiveView().setVisibility(View.GONE);
        }
    }

    /**
     * Captures at 640x480 and feeds every frame through the beauty filter. A frame passes through
     * unchanged when the filter has already been released. Camera type 1 maps to front facing and
     * 0 to back, and any other type leaves the facing unchanged.
     */
    private FuTextureCamera createCamera() {
        FuTextureCamera c = new FuTextureCamera(this, 640, 480);
        c.setOnCaptureListener(new FuTextureCamera.OnCaptureListener() {
            @Override
            public void onCameraChanged(int type, int flag) {
                if (type == 1) {
                    beautyFilter.setCameraFacing(CameraFacingEnum.CAMERA_FRONT);
                } else if (type == 0) {
                    beautyFilter.setCameraFacing(CameraFacingEnum.CAMERA_BACK);
                }
            }

            @Override
            public void onCapturerStarted() {
                beautyFilter.processTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE);
            }

            @Override
            public void onCapturerStopped() {
                LogUtil.logDebug("live", "onCapturerStopped");
                beautyFilter.release();
            }

            @Override
            public int onTextureBufferAvailable(int texture, byte[] image, int width, int height) {
                return beautyFilter != null ? beautyFilter.renderBuffer(image, texture, width, height) : texture;
            }
        });
        return c;
    }

    /**
     * Points the player at the preview surface so the stream renders there.
     */
    private void bindPreviewHolder() {
        PlayerManager.Companion.getInstance(this).setDisplay(mPreviewSv.getHolder());
    }

    /**
     * Called when the entered room has already ended. A lone anchor gets a finish screen built
     * from the anchor and live details. Otherwise the ended anchor is dropped and the next one in
     * the same direction opens. For example, with [A,B,C] at B and direction 42, removal gives
     * [A,C], the index steps to 0, and the forward switch lands on C. With direction 41, the index
     * stays 1 and the backward switch lands on A.
     */
    private void showFinishView(Live live, LiveDetail detail) {
        TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());
        stopPlayback();
        if (anchorList.size() == 1) {
            mLeaveIv.setVisibility(View.GONE);
            clearFragmentStack();

            LiveUser user = new LiveUser();
            UserBase userBase = anchor.getUserBase();
            user.setUid(userBase.getUid());
            user.setShortId(userBase.getShortId());
            user.setName(userBase.getName());
            user.setAvatar(userBase.getAvatar());
            user.setLabels(Arrays.asList(userBase.getLevelIcon()));
            user.setGender(userBase.getGender());

            LiveComplete c = new LiveComplete();
            c.setUser(user);
            c.setAudienceCount(live.getAudienceCount());
            c.setDiamondCount(live.getDiamondSum());
            c.setFollowCount(detail.getNewFansCount());
            c.setStartTime(detail.getStartTime());
            c.setStopTime(detail.getStopTime());
            c.setCover(live.getCover());
            c.setBlack(anchor.getRelation().black());

            Fragment f = UserLiveFinishFragment.newInstance(c);
            showFragment(f);
            return;
        }

        try {
            // The removal may fail if the index is out of range. Even then, on a forward switch the
            // index is stepped back, so the switch that follows lands on the neighbour that took
            // the removed anchor's place.
            anchorList.remove(anchorIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (switchDirection == 42) {
            anchorIndex--;
        }
        switchAnchor(switchDirection == 42);
    }

    /**
     * Resets the player, but only if it is playing.
     */
    private void stopPlayback() {
        if (PlayerManager.Companion.getInstance(this).isPlaying()) {
            PlayerManager.Companion.getInstance(this).reset();
        }
    }

    /**
     * Sends the entry check. This runs once the topic subscription succeeds.
     */
    private void joinLive() {
        long liveId = anchor.getLive().getLiveId();
        liveViewModel.checkEntry(liveId, sourceType);
    }

    /**
     * Joins a 1v1 room as the guest of its anchor. handleGuestEnter marks the session live on
     * success.
     */
    private void acceptGuest(long uid) {
        guestLiveViewModel.acceptGuest(getAnchorLiveId(), uid).observe(this,
                response -> handleGuestEnter(response));
    }

    /**
     * Does nothing unless a guest session is active. guestJoined is cleared before HangupEvent is
     * posted, so when onHangupEvent calls back in, that second call returns at once. Public rooms
     * go back to the pull stream and swiping; 1v1 rooms stay as they are.
     */
    private void hangupGuest() {
        if (guestJoined) {
            handler.removeMessages(MSG_CHECK_LIVE);
            guestJoined = false;
            guestUser = null;
            joinedUsers.clear();

            stopRtcEngine();
            releaseRtc();
            releaseRtcEngine();
            releaseBeautyFilter();

            EventBus.getDefault().post(new HangupEvent());
            if (!live.isSecret1v1()) {
                resetPreview(false);
                playUrl(getPullUrl(live));
                updateSlideState();
            }
        }
    }

    /**
     * Runs on a ThreadHelper worker. The filter needs the application context and this activity as
     * its listener.
     */
    private void initBeautyFilter() {
        beautyFilter = new BeautyFilter(getApplicationContext(), CameraFacingEnum.CAMERA_FRONT, this);
        runOnUiThread(this::initRtcAndLayout);
    }

    /**
     * Fire-and-forget cancel: both callbacks are empty, so whether it succeeds does not matter
     * here.
     */
    private void cancelPendingGuestRequest() {
        if (guestJoining) {
            guestLiveViewModel.cancelSilently(getAnchorLiveId()).enqueue(new PlainCallback<BaseResponse<GuestList>>() {
                @Override
                public void onFailed(String err) {
                }

                @Override
                public void onSucceed(BaseResponse<GuestList> data) {
                }
            });
        }
    }

    /**
     * With immediately=true it only arms the timer. Each timer tick reports the watch time, which
     * can get the viewer kicked, and re-arms. For example, an interval of 60 re-posts the message
     * after 60000 ms. Removing the message before re-posting keeps a single timer pending.
     */
    private void scheduleWatchTime(boolean immediately) {
        if (watchInterval <= 0) {
            return;
        }

        if (!immediately) {
            liveViewModel.reportWatchTime(getAnchorLiveId(), anchor.getUserBase().getUid(), live.isSecret1v1())
                    .observe(this, response -> handleKick(response));
        }

        handler.removeMessages(MSG_SCHEDULE_TIME);
        handler.sendEmptyMessageDelayed(MSG_SCHEDULE_TIME, watchInterval * 1000);
    }

    /**
     * A kick reply hangs up any guest session without waiting for the result, then leaves the
     * room.
     */
    private void handleKick(BaseResponse response) {
        if (response.getCode() == ResponseCode.F_KICK) {
            if (guestJoined) {
                guestLiveViewModel.guestHangup(getAnchorLiveId()).observe(this, hangupResponse -> ignoreResponse(hangupResponse));
            }

            ToastUtil.showShortToast(R.string.you_have_been_kicked_out);
            finish();
        }
    }

    /**
     * Builds the engine from the entry's RTC config, so rtcConfig must already be set by
     * handleLiveEntry. The camera is started only when the guest publishes video, then the channel
     * is joined.
     */
    private void createRtcEngine() {
        rtcEngine = new LiveRtcEngine(this, rtcConfig.getAppId(), this);
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(1);
        rtcEngine.setVideoEncoderConfiguration(Constants.smallPortraitConfig);
        rtcEngine.enableVideo();
        if (guestVideoOn) {
            initCamera();
        }
        joinChannel();
    }

    /**
     * Chooses the gate for a locked room that has no ticket, in order: one-off price, then period
     * price, then passphrase. A room with none of these shows nothing.
     */
    private void handleSecretRoom(Live l, Vip.Level level) {
        if (l.priceOn()) {
            showTicketDialog(l, LiveRoomType.PRICE, level);
        } else if (l.priceInPeriodOn()) {
            showTicketDialog(l, LiveRoomType.PRICE_IN_PERIOD, level);
        } else if (l.passphraseOn()) {
            showPasswordDialog(l.getLiveId());
        }
    }

    /**
     * Joins with this user's uid. onJoinChannelSuccess confirms the uid the engine assigned.
     */
    private void joinChannel() {
        rtcEngine.joinChannel(rtcConfig.getToken(), rtcConfig.getChannel(), currentUid, rtcConfig.getUsername());
    }

    /**
     * Adds the room's overlay fragment. State loss is allowed, as with the other transactions
     * here.
     */
    private void addLiveFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.live_play_fl_content, liveFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the stream with the guest view over a blurred cover while the RTC session starts.
     */
    private void showCoverView() {
        getGuestLiveView().setVisibility(View.VISIBLE);
        loadCover(anchor.getLive().getCover(), mCoverIv, true);
        mPreviewSv.setVisibility(View.INVISIBLE);
    }

    /**
     * Confirms before ending a guest session. OK sends the hang-up request and Cancel just closes
     * the dialog.
     */
    private void showHangupDialog() {
        ConfirmDialog d = ConfirmDialog.newInstance(true);
        d.setMessage(getString(R.string.hangup_guestlive_confirm));
        d.setCancelListener(view -> dismissConfirmDialog(d, view));
        d.setOkListener(view -> onHangupConfirm(d, view));
        d.show(getSupportFragmentManager(), "hangupConfirmDialog");
    }

    private static void dismissConfirmDialog(ConfirmDialog d, View view) {
        d.dismissAllowingStateLoss();
    }

    /**
     * Clears both PK side covers and hides their container.
     */
    private void resetCovers() {
        mSelfCoverIv.setImageDrawable(null);
        mOpponentCoverIv.setImageDrawable(null);
        mPkCoverLl.setVisibility(View.GONE);
    }

    /**
     * Asks the fragment for a hot or top recommendation card. A stop time of zero or less means
     * there is no card.
     */
    private void showRecommendCard(boolean live, boolean leaderboard, long stopTime) {
        if (liveFragment == null) {
            return;
        }

        if (stopTime <= 0) {
            return;
        }

        LiveRecommendCard payload = new LiveRecommendCard();
        payload.setHotNow(live);
        payload.setTopNow(leaderboard);
        payload.setStopTime(stopTime);
        liveFragment.showRecommendCard(payload);
    }

    /**
     * Only PRICE and PASSPHRASE states change the room. Any other ticket type falls to the default
     * branch and has no effect.
     */
    private void handleSecretState(LiveSecretState secretState) {
        boolean on = secretState.on();
        String url = secretState.getUrl();
        LiveRoomType type = secretState.getTicketType();
        switch (type) {
            case PRICE:
                handlePriceState(on, url);
                break;
            case PASSPHRASE:
                handleSecretOn(on, url);
                break;
            default:
                break;
        }

    }

    /**
     * IM payloads are delivered only when they belong to the anchor being watched.
     */
    @Override
    public boolean acceptPayload(PayloadWrapper wrapper) {
        return isCurrentAnchorPayload(wrapper);
    }

    /**
     * The accelerometer runs only while the activity is in the foreground. Its readings matter
     * only during a video guest session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing() && !isDestroyed()) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        BarUtils.setNavBarVisibility(this, false);
    }

    private void applySecureFlag(boolean canRecord) {
        // The window is flagged FLAG_SECURE, the platform's secure-window flag, whenever
        // recording is not allowed, the room is 1v1 or the room is secret. Only a public room that
        // allows recording clears it.
        if (!canRecord || live == null || live.isSecret1v1() || live.secretOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * A blocking error with a single OK that leaves the room. onVideoRenderingStartEvent removes
     * it if the stream starts after all.
     */
    private void showErrorDialog(String message) {
        ConfirmFragment f = ConfirmFragment.newInstance(false);
        f.setMessage(message);
        f.setCancelVisible(false);
        f.setOkText(getString(R.string.ok));
        f.setOkListener(view -> onConfirmClick(view));
        showFragment(f);
    }

    /**
     * Puts an overlay over the room. The combo button is hidden and disabled while it is up, and
     * the fragment becomes the one removeFragment will remove.
     */
    public void showFragment(Fragment f) {
        mSendQsv.setVisibility(View.INVISIBLE);
        mSendQsv.setEnable(false);
        topFragment = new WeakReference<>(f);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.live_play_fl_content, f);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Dismisses any open dialog fragments, such as gift or confirm dialogs, before a room change
     * or finish screen.
     */
    private void clearFragmentStack() {
        FragmentUtil.dismissDialogFragments(getSupportFragmentManager());
    }

    /**
     * Sends count copies of the quick-send gift to the current anchor in its current live.
     * handleGiftResponse handles the reply.
     */
    private void sendGift(long stackSize) {
        if (currentGift != null && anchor != null) {
            long liveId = anchor.getLive().getLiveId();
            long toUid = anchor.getUserBase().getUid();
            giftViewModel.sendGiftNewWithoutMessage(currentGift.getGid(), liveId, toUid, currentGift.getLoopId(), stackSize, currentGift.getGIftType())
                    .observe(this, response -> handleGiftResponse(stackSize, response));
        }
    }

    /**
     * On success it records analytics and raises the gift event, using the stored last gift when
     * currentGift has been cleared. Any failure ends the combo. A low balance opens the recharge
     * prompt, a missing gift hides the button and saves it with the true flag, and other errors
     * show the server message.
     */
    private void handleGiftResponse(long stackSize, BaseResponse response) {
        if (response.isSuccess()) {
            Analytics.getInstance().trackSendGift(stackSize);

            GiftSend gs = (GiftSend) response.getData();
            Gift gift;
            if (currentGift != null) {
                gift = currentGift;
            } else if (QuicklySendLiveData.INSTANCE.getLastGift() != null) {
                gift = QuicklySendLiveData.INSTANCE.getLastGift();
            } else {
                gift = null;
            }

            if (gift != null) {
                GiftHelper.INSTANCE.sendGiftEvent(gs, gift);
            }
        } else {
            mSendQsv.stopCombo();

            if (ResponseCode.F_BALANCE == response.getCode()) {
                showDiamondInsufficientDialog();
            } else if (ResponseCode.F_NOT_FOUND == response.getCode()) {
                ToastUtil.showShortToast(R.string.combo_gift_not_found);
                mSendQsv.setVisibility(View.INVISIBLE);
                mSendQsv.setEnable(false);
                QuicklySendLiveData.INSTANCE.saveGift(currentGift, true);
            } else {
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        }
    }

    /**
     * Swiping needs at least two anchors. When it is allowed, the neighbour covers are refreshed
     * to match the current index.
     */
    public void updateSlideState() {
        if (anchorList != null && anchorList.size() > 1) {
            mSlideLsv.setCanSlideDown(true);
            mSlideLsv.setCanSlideUp(true);
            slideEnabled = true;
            updateSlideCovers();
        } else {
            slideEnabled = false;
            mSlideLsv.setCanSlideDown(false);
            mSlideLsv.setCanSlideUp(false);
        }
    }

    /**
     * Needs both the engine and the handler. Local preview surfaces are set up for a video guest
     * or any 1v1 room, and local video is published only when guestVideoOn is set.
     */
    private void updateGuestVisibility() {
        if (rtcEngine != null && handler != null) {
            if (guestVideoOn || live.isSecret1v1()) {
                initSurfaceView();
                setupGuestRtc();
            }

            getGuestLiveView().setGuestVisible(guestVideoOn);
            rtcEngine.enableLocalVideo(guestVideoOn);
            rtcEngine.muteLocalVideoStream(!guestVideoOn);
        }
    }

    /**
     * Quiet release that leaves the field null, so the camera and sensor callbacks skip the filter
     * afterwards.
     */
    private void releaseBeautyFilter() {
        if (beautyFilter != null) {
            beautyFilter.releaseQuietly();
            beautyFilter = null;
        }
    }

    /**
     * Creates the local surface once per session. It shares the camera's EGL context when a camera
     * exists so camera textures can be drawn, and is ordered on top of the stream surface.
     */
    private void initSurfaceView() {
        if (guestSurfaceView == null) {
            guestSurfaceView = new AgoraSurfaceView(this);
            guestSurfaceView.init(camera != null ? camera.getEglContext() : null);
            guestSurfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
            guestSurfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
            guestSurfaceView.setZOrderOnTop(true);
            guestSurfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * The local surface is placed in the guest view only when video is on. It is still registered
     * with the engine as renderer and preview in either case.
     */
    private void setupGuestRtc() {
        if (guestVideoOn) {
            getGuestLiveView().setGuestSurfaceView(guestSurfaceView);
        }
        rtcEngine.setLocalVideoRenderer(guestSurfaceView);
        rtcEngine.setupLocalView(currentUid, guestSurfaceView);
        rtcEngine.startPreview();
    }

    /**
     * Guarded so repeated PK start messages do not redo the layout.
     */
    private void startPk() {
        if (!pkMode) {
            pkMode = true;
            resetPreviewTranslation();
            setupPkPreview();
            showRoomCover(true);
        }
    }

    /**
     * Shows a static cover and stops the stream. It does nothing during a guest session, where the
     * RTC views own the screen.
     */
    public void showRoomCover(boolean pk) {
        if (guestJoined) {
            return;
        }
        if (pk) {
            showPkCover();
        } else {
            loadCover(anchor.getLive().getCover(), mCoverIv, true);
        }
        stopPlayback();
        pausePlayer();
    }

    /**
     * Resizes the preview to a 4:3 band under the top offset: on a 1080-pixel-wide screen the
     * height is 810. Any exception, such as a cast to other layout params, is ignored.
     */
    private void setupPkPreview() {
        try {
            mSlideLsv.setBackgroundResource(R.drawable.bg_pk);
            mPreviewSv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPreviewSv.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtil.getScreenWidth(this) * 3 / 4;
            params.topMargin = LiveUtil.getTopOffset();
            mPreviewSv.requestLayout();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only acts when PK mode is on: it returns to the full-screen preview and shows the plain room
     * cover.
     */
    private void stopPk() {
        if (pkMode) {
            pkMode = false;
            resetPreview(true);
            showRoomCover(false);
        }
    }

    /**
     * Uses the same width, height and top offset as setupPkPreview so the PK covers sit over the
     * PK video band.
     */
    private void resizePkCover() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPkCoverLl.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtil.getScreenWidth(this) * 3 / 4;
        lp.topMargin = LiveUtil.getTopOffset();
        mPkCoverLl.requestLayout();
    }

    /**
     * Posted from setupSlideListener so the slide view has been measured. Before this runs,
     * coverOffset is 0 and the covers would be parked on screen.
     */
    private void updateCoverHeight() {
        if (mSlideLsv != null) {
            coverOffset = mSlideLsv.getHeight();
            resetCoverPositions();
        }
    }

    /**
     * Moves one step with wrap-around and switches to that anchor. With 4 anchors, going forward
     * from index 3 opens index 0, and going back from index 0 opens index 3. Each swipe drops the
     * launch source type and ends the first-entry state.
     */
    private void switchAnchor(boolean next) {
        sourceType = "";
        firstEnter = false;
        if (anchorList == null || mPreviewSv == null) {
            return;
        }

        if (next) {
            if (anchorIndex == anchorList.size() - 1) {
                anchorIndex = 0;
            } else {
                anchorIndex++;
            }
            if (anchorIndex < 0 || anchorIndex >= anchorList.size()) {
                return;
            }
            switchToAnchor(anchorList.get(anchorIndex), 42);
        } else {
            if (anchorIndex == 0) {
                anchorIndex = anchorList.size() - 1;
            } else {
                anchorIndex--;
            }
            if (anchorIndex < 0 || anchorIndex >= anchorList.size()) {
                return;
            }
            switchToAnchor(anchorList.get(anchorIndex), 41);
        }
    }

    /**
     * Blocks screenshots and recording from the start. applySecureFlag lifts this only for public
     * rooms that allow recording.
     */
    private void setSecureFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private static void ignoreResponse(BaseResponse response) {
    }

    private void showPasswordDialog(long liveId) {
        Fragment f = PwdRequireDialog.newInstance(liveId, anchor);
        showFragment(f);
    }

    /**
     * Restores the combo button's saved position and multiplier from the last room.
     */
    private void applyQuicklySendData() {
        QuicklySendLiveData data = QuicklySendLiveData.INSTANCE;
        float dx = data.getDx();
        float dy = data.getDy();
        long multiple = data.getMultiple();
        mSendQsv.restorePosition(dx, dy, multiple);
    }

    private static void showErrorIfFailed(BaseResponse response) {
        if (!response.isSuccess()) {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Sends the guest hello for the current live. Only a failure is visible, as a toast.
     */
    private void observeGuestLiveResult() {
        guestLiveViewModel.guestHello(getAnchorLiveId()).observe(this,
                response -> showErrorIfFailed(response));
    }

    /**
     * The first selection also restores the button's saved position and shows it. Later selections
     * only swap the gift, leaving the button as it is.
     */
    private void onGiftSelected(Gift g) {
        if (currentGift == null) {
            currentGift = g;
            if (g != null && g.showQuicklySendView()) {
                applyQuicklySendData();
                showQuicklySendView();
            }
        } else {
            currentGift = g;
        }
    }

    /**
     * Plays the swipe-gesture guide until the user taps it once. The tap is stored by the guide
     * view model.
     */
    private void showGuideIfNeeded() {
        if (guideViewModel.hasReadLiveSlideGuide()) {
            return;
        }
        ImageLoader.loadSvgaFromAssets("svga/live_slide_gesture.svga", mGuideSiv, null);
        mGuideSiv.setVisibility(View.VISIBLE);
        mGuideSiv.setOnClickListener(view -> onGuideClick(view));
    }

    /**
     * Marks the guide as read, stops it, and lets the fragment show its own guide.
     */
    private void onGuideClick(View view) {
        guideViewModel.markLiveSlideGuideRead();
        mGuideSiv.stopAnimation(true);
        mGuideSiv.setOnClickListener(null);
        mGuideSiv.setVisibility(View.INVISIBLE);
        if (liveFragment != null) {
            liveFragment.showGuide();
        }
    }

    /**
     * Holds the activity weakly so pending delayed messages do not keep a finished activity in
     * memory. Messages that arrive after it is collected are dropped.
     */
    private static class LivePlayHandler extends Handler {
        private WeakReference<LivePlayActivity> activityRef;

        LivePlayHandler(LivePlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_LIVE:
                    activity.checkLiveStatus();
                    break;
                case MSG_SCHEDULE_TIME:
                    activity.scheduleWatchTime(false);
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // view events
    ///////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.live_play_iv_leave)
    public void onLeaveClick(View v) {
        // A guest must confirm hanging up first. Otherwise the exit dialog appears only after at
        // least five minutes in the room: entering at 10:00 and leaving at 10:06 asks, while
        // leaving at 10:03 closes at once.
        if (guestJoined) {
            showHangupDialog();
        } else if (enterTime >= 0 && (System.currentTimeMillis() - 5 * 60 * 1000) >= enterTime) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the leave button, back never shows the five-minute exit dialog.
        if (guestJoined) {
            showHangupDialog();
        } else {
            finishSafely();
        }
    }

    private void finishSafely() {
        try {
            finish();
        } catch (Exception e) {
            LogUtil.logError("finishActivity", e.getMessage());
        }
    }

    private void showExitDialog() {
        LiveExitRoomDialog.Companion.newInstance().showDialog(getSupportFragmentManager());
    }

    ///////////////////////////////////////////////////////////////////////////
    // some custom event
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveList(LivePlayListEvent event) {
        anchorList = (ArrayList<Anchor>) event.getAnchors();
        pageIndex = event.getPosition();

        anchorIndex = anchorList.indexOf(anchor);
        updateSlideState();
        updateSlideCovers();

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the loading view and cover once video renders, and drops a pending error dialog. It is
     * also called directly with null from onFirstRemoteVideoFrame, so the sticky removal is
     * guarded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoRenderingStartEvent(VideoRenderingStartEvent event) {
        liveViewModel.setFlagValue(true);
        livePlayLlvLoading.hide();
        mCoverIv.setImageDrawable(null);
        mCoverIv.setVisibility(View.INVISIBLE);
        if (topFragment != null && topFragment.get() instanceof ConfirmFragment) {
            removeFragment();
        }

        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        if (anchor != null) {
            anchor.getRelation().setFollow(event.getFollow());
            anchorList.set(anchorIndex, anchor);
        }
    }

    /**
     * Handles only results for this room's subscriptions. A failure resubscribes, and a success
     * sends the entry check and records the visit. Entry is confirmed only after the topic is
     * live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSubEvent(SubscribeTopicEvent event) {
        if (topicSubscriptions == null || !event.matchesSubscriptions(topicSubscriptions)) {
            return;
        }

        if (event.getResult() == BaseOpEvent.Result.FAIL) {
            subscribeTopic();
        } else if (event.getResult() == BaseOpEvent.Result.SUCCESS) {
            joinLive();
            recordFootprint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGuestLiveJoinEvent(GuestLiveJoinEvent event) {
        guestJoining = event.getJoined();

        if (handler == null) {
            finish();
            return;
        }

        if (guestJoining) {
            handler.sendEmptyMessage(MSG_CHECK_LIVE);
        } else {
            handler.removeMessages(MSG_CHECK_LIVE);
        }
    }

    /**
     * Also reached from this activity's own HangupEvent posts, which hangupGuest ignores once
     * guestJoined is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        hangupGuest();
    }

    /**
     * Moves away from an unwanted anchor before removing it. From [A,B,C] at index 0, it switches
     * forward to B, steps the index back to 0, then removes A, leaving [B,C] at 0. At the last
     * index it switches backward instead, so the index stays valid after removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotInterested(NotInterestedEvent event) {
        if (anchorList.isEmpty()) {
            return;
        }

        if (anchorList.size() <= 1) {
            finish();
            return;
        }

        if (anchorIndex >= anchorList.size() - 1) {
            switchAnchor(false);
        } else {
            switchAnchor(true);
            anchorIndex--;
        }

        anchorList.remove(event.anchor);
        updateSlideState();
    }

    /**
     * Reacts to a video call by pausing or resuming the stream and RTC media, or by hanging up and
     * leaving, depending on the call type. The pause and resume act only on a player that reports
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChatCall(VideoChatCallEvent event) {
        if (isFinishing()) {
            return;
        }
        int eventType = event.callType;
        switch (eventType) {
            case 257: {
                PlayerManager instance = PlayerManager.Companion.getInstance(this);
                if (instance.isPlaying()) {
                    instance.pause();
                }
                if (rtcEngine != null) {
                    rtcEngine.muteRemoteAudioStream(guestUid, true);
                    rtcEngine.muteLocalVideoStream(true);
                }
                break;
            }
            case 258: {
                if (guestJoined) {
                    hangupGuest();
                }
                finish();
                break;
            }
            case 259: {
                PlayerManager instance = PlayerManager.Companion.getInstance(this);
                if (instance.isPlaying()) {
                    instance.resume();
                }
                if (rtcEngine != null) {
                    rtcEngine.muteRemoteAudioStream(guestUid, false);
                    rtcEngine.muteLocalVideoStream(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseComboShockEvent(ComboShockEvent event) {
        if (mSendQsv != null) {
            mSendQsv.setVibrateEnabled(event.getShock());
        }
    }

    /**
     * A quick-send gift becomes current and is shown; it is saved as the last gift only when the
     * click did not come from quick send itself. A gift without quick send stops any running
     * combo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGift(ClickGiftEvent event) {
        if (event.getGift() != null && event.getGift().showQuicklySendView()) {
            currentGift = event.getGift();
            showQuicklySendView();
            if (!event.getQuickSend()) {
                QuicklySendLiveData.INSTANCE.saveGift(event.getGift(), false);
            }

        } else if (event.getGift() != null && !event.getGift().showQuicklySendView()) {
            if (mSendQsv != null) {
                mSendQsv.stopCombo();
            }
        }

    }

    /**
     * Closes the balance prompt and opens the wallet in its place.
     */
    private void onWalletClick(View v) {
        diamondDialog.dismissAllowingStateLoss();
        WalletDialog.Companion.newInstance(false).showDialog(getSupportFragmentManager());
    }

    private void dismissDiamondDialog(View v) {
        diamondDialog.dismissAllowingStateLoss();
    }

    /**
     * Declared with no thread mode, so it runs on the thread that posted the event. It re-enters
     * the room only once the fragment exists.
     */
    @Subscribe
    public void reentryLive(ReentryLiveEvent event) {
        if (liveFragment != null) {
            removeFragment();
            observeLiveEntry(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onVideoPlayError(ErrorInfo error) {
        if (!TextUtils.isEmpty(getPullUrl(live))) {
            showErrorDialog(getString(R.string.video_play_error));
        }
    }

    /**
     * After a successful recharge that is not the first, it reopens the ticket dialog for paid
     * rooms. The VIP level comes from the entry data and falls back to none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRechargeEvent(RechargeEvent event) {
        if (event.getFirstTime() || !event.getSucceeded() || live == null) {
            return;
        }
        Vip.Level level;
        if (liveViewModel.getEntryData().getValue() == null) {
            level = Vip.Level.none;
        } else {
            level = liveViewModel.getEntryData().getValue().getVipLevel();
        }
        if (live.priceOn()) {
            showTicketDialog(live, LiveRoomType.PRICE, level);
        } else if (live.priceInPeriodOn()) {
            showTicketDialog(live, LiveRoomType.PRICE_IN_PERIOD, level);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent event) {
        if (event.getFinished()) {
            finish();
        }
    }

    /**
     * Accepts a toggle only if more than 2000 ms have passed since the last one, the state
     * actually changes and the guest view exists. It publishes or mutes local video and updates
     * the fragment's empty seat to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onVideoEnable(VideoEnableEvent event) {
        if ((System.currentTimeMillis() - lastVideoSwitchTime) > 2000) {
            if (this.guestVideoOn != event.enabled && this.guestLiveView != null) {
                lastVideoSwitchTime = System.currentTimeMillis();
                this.guestVideoOn = event.enabled;
                rtcEngine.enableLocalVideo(guestVideoOn);
                getGuestLiveView().setGuestSurfaceView(guestSurfaceView);
                rtcEngine.muteLocalVideoStream(!guestVideoOn);
                liveFragment.setGuestEmptySeat(guestVideoOn);
            }
        } else {
            LogUtil.logDebug("onVideoEnable", "video enable switch too fast");
        }
    }

    /**
     * Switches between the front and back camera during a video guest session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraSwitchEvent(CameraSwitchEvent event) {
        if (camera != null) {
            camera.switchCamera();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveReenter(LiveReenterEvent event) {
        ConfirmDialog2 d = ConfirmDialog2.newInstance(false);
        d.setMessage(getString(R.string.room_changed_pls_reenter));
        d.setOkText(getString(R.string.sure));
        d.setCancelText(getString(R.string.cancel_uc));
        d.setOkListener(view -> onRejoinConfirmed(d, view));
        d.setCancelListener(view -> onFinishClick(view));
        d.show(getSupportFragmentManager(), "confirm_dialog");
    }

    ///////////////////////////////////////////////////////////////////////////
    // activity life cycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        if (!released) {
            releaseResources();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        PageRecorder.livePlayOpen = false;
    }

    /**
     * Every exit path runs the teardown right after finishing, and the released flag keeps
     * onDestroy from repeating it.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    /**
     * Jumping to another room is refused during a 1v1 room, unless its finish screen is showing,
     * and during a guest session. Otherwise the index is advanced so the new anchor is inserted
     * after the current one. From index 2, the new anchor goes in at 3.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (isFinishing() || isDestroyed()) {
            return;
        }

        boolean payFinish = topFragment != null && topFragment.get() instanceof UserLiveFinishFragment;

        if ((live.isSecret1v1() && !payFinish) || guestJoined) {
            showJumpDisabledDialog();
            return;
        }
        Anchor a = intent.getParcelableExtra("anchor");
        hidePre = intent.getBooleanExtra("hide_pre", false);
        if (a == null || a.getLive() == null) {
            return;
        }
        if (anchor.getLive().getLiveId() == a.getLive().getLiveId()) {
            return;
        }
        anchorIndex++;
        initLiveMode(a.getLive());
        switchToAnchor(a, 43);
    }

    private void showJumpDisabledDialog() {
        ConfirmDialog d = ConfirmDialog.newInstance(true);
        d.setShowCancel(false);
        d.setMessage(getString(R.string.live_jump_disabled));
        d.setOkListener(view -> dismissJumpDialog(d, view));
        if (!d.isAdded()) {
            d.show(getSupportFragmentManager(), "jumpDisabledDialog");
        }
    }

    private static void dismissJumpDialog(ConfirmDialog d, View view) {
        d.dismissAllowingStateLoss();
    }

    ///////////////////////////////////////////////////////////////////////////
    // implementation methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_play;
    }

    /**
     * A restored instance clears its fragments and finishes instead of rebuilding the room. A
     * fresh start reads the launch extras and seeds the list with the launching anchor alone.
     * onLiveList may replace that list later.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentUtil.removeAllFragments(getSupportFragmentManager());
            finish();
            return;
        }

        Intent intent = getIntent();
        anchor = intent.getParcelableExtra("anchor");
        listType = intent.getIntExtra("live_list_type", 26);
        listCountry = intent.getStringExtra("list_country");
        listTag = intent.getStringExtra("list_tag");
        hidePre = intent.getBooleanExtra("hide_pre", false);
        categoryId = intent.getLongExtra("category_id", -1);
        giftId = intent.getLongExtra("gift_id", -1);
        routerType = intent.getStringExtra("router_type");
        sourceType = intent.getStringExtra("source_type");
        live = anchor.getLive();
        HomeAnchorRecommendHelper.INSTANCE.onStop();
        enterTime = System.currentTimeMillis();
        anchorList = new ArrayList<>();
        anchorList.add(anchor);
        joinedUsers = new HashMap<>();

        handler = new LivePlayHandler(this);

        initLiveMode(live);
        liveFragment = LiveFragment.newInstance(anchor, live.isSecret1v1());
        liveFragment.setGiftDialogListener(new GiftDialog.IOnGiftDialogListener() {
            @Override
            public void onPathGiftShown() {

            }

            @Override
            public void onPathGiftHidden() {

            }

            // Lifts the preview by the gift panel's height so the video stays visible above it.
            // This is skipped in PK mode, whose layout is fixed.
            @Override
            public void onHeightMeasured(final int height) {
                if (pkMode) {
                    return;
                }
                if (mPreviewSv != null) {
                    mPreviewSv.animate()
                            .translationY(-height)
                            .setDuration(100)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                }
            }
        });
        footprintViewModel = ViewModelProviders.of(this).get(FootprintViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Secret-room unlock results arrive here and are sent to the price or passphrase handler.
        liveViewModel.getSecretState().observe(this, it -> handleSecretState(it));
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);

        filterModel = ViewModelProviders.of(this).get(LiveFilterModel.class);
        filterModel.launchFilter();

        // The accelerometer is only looked up here; onResume registers the listener and onPause
        // removes it.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        PageRecorder.livePlayOpen = true;
        PlayerManager.Companion.getInstance(this).setOnVideoSizeChangedListener(this);
    }

    /**
     * Returns before registering anything when initData finished early and never created the
     * fragment.
     */
    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);

        if (liveFragment == null) {
            return;
        }

        XStatusBarHelper.applyStatusBarMargin(this, mLeaveIv);
        setSecureFlag();

        IMMsgHandler.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        addLiveFragment();

        setupSlideListener();
        showGuideIfNeeded();
        updateSlideState();
        resizePkCover();
        postObserveQuicklySend();
    }

    /**
     * Runs for the first room and again from switchToAnchor. It shows the loading view and blurred
     * cover, prepares the player, and starts the entry request with autoPlay false.
     */
    @Override
    protected void loadData() {
        if (anchor == null || liveFragment == null) {
            finish();
            return;
        }

        livePlayLlvLoading.show();
        resetCovers();
        loadCover(anchor.getLive().getCover(), mCoverIv, true);
        setupPlayer();
        observeLiveEntry(false);
        Analytics.getInstance().logEvent(Event.LIVEROOM_ENTER);
    }

    /**
     * Maps drags to cover positions. With coverOffset 2000 and a 500-pixel downward drag, the
     * previous cover moves to -1500, while the next cover stays parked. Completing the drag
     * animates the switch; cancel or reset animates the covers back.
     */
    private void setupSlideListener() {
        mSlideLsv.post(this::updateCoverHeight);
        mSlideLsv.setOnSlideListener(new LiveSlideView.OnSlideListener() {
            @Override
            public void onDownMove(int offset) {
                if (slideEnabled) {
                    setViewTranslation(mPreCoverIv, -(coverOffset - offset));
                    setViewTranslation(mNextCoverIv, coverOffset);
                }
            }

            @Override
            public void onDownComplete() {
                if (slideEnabled && mSlideLsv != null) {
                    animatePreCoverBack();
                }
            }

            @Override
            public void onUpMove(int offset) {
                if (slideEnabled) {
                    setViewTranslation(mPreCoverIv, -coverOffset);
                    setViewTranslation(mNextCoverIv, coverOffset + offset);
                }
            }

            @Override
            public void onUpComplete() {
                if (slideEnabled && mSlideLsv != null) {
                    animateNextCoverBack();
                }
            }

            @Override
            public void onSlideReset() {
                if (mSlideLsv != null) {
                    updateCoverPositions();
                }
            }

            @Override
            public void onUpCancel() {
                if (slideEnabled && mSlideLsv != null) {
                    updateCoverPositions();
                }
            }

            @Override
            public void onDownCancel() {
                if (slideEnabled && mSlideLsv != null) {
                    updateCoverPositions();
                }
            }
        });
    }

    /**
     * Writes the translation only when it would change.
     */
    private void setViewTranslation(AppCompatImageView view, int offset) {
        float ty = view.getTranslationY();
        if (ty != offset) {
            view.setTranslationY(offset);
        }
    }

    /**
     * Animates back only the covers that are not already parked, so a cancel with no movement
     * starts no animations.
     */
    private void updateCoverPositions() {
        int pty = (int) mPreCoverIv.getTranslationY();
        int ny = (int) mNextCoverIv.getTranslationY();
        if (pty != -coverOffset) {
            animatePreCover();
        }

        if (ny != coverOffset) {
            animateNextCover();
        }
    }

    /**
     * Records the returned subscriptions so onTopicSubEvent can match their results.
     */
    private void subscribeTopic() {
        topicSubscriptions = TopicSubscriber.subscribeLive(anchor.getUserBase().getUid());
    }

    private void onConfirmClick(View view) {
        finish();
    }

    /**
     * Engine callbacks arrive off the main thread, so the work is moved there. While only this
     * user is in the map, the joiner becomes guestUid. With this user and one guest present, a
     * third user is not added and gets no surface.
     */
    @Override
    public void onUserJoined(final int userId) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (joinedUsers.size() < 2) {
                    guestUid = userId;
                    joinedUsers.put(userId, userId);
                }
                if (userId == guestUid) {
                    showGuestSurface();
                }
            }
        });
    }

    @Override
    public void onRtcStatus(int state, boolean available) {
    }

    @Override
    public void onRtcLeft() {
    }

    @Override
    public void onRtcInterrupted() {
    }

    @Override
    public void onRtcRemoteError(int error, boolean available) {
    }

    /**
     * A peer leaving ends a public-room guest session through HangupEvent. In a 1v1 room only the
     * toast appears.
     */
    @Override
    public void onUserOffline(final int uid, final int reason) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (!live.isSecret1v1()) {
                    EventBus.getDefault().post(new HangupEvent());
                }
                ToastUtil.showShortToast(getString(R.string.host_offline));
            }
        });
    }

    @Override
    public void onFpsChanged(double fps, double callTime) {

    }

    @Override
    public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onLocalVideoStopped() {
    }

    @Override
    public void onFirstLocalVideoFramePublished() {
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enable) {
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    /**
     * Records the engine's uid for this user, turns off swiping for the session, and tells
     * listeners whether the joined room is 1v1.
     */
    @Override
    public void onJoinChannelSuccess(String serverVendor, int uid) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                currentUid = uid;
                joinedUsers.put(uid, uid);
                resetJoinFlag();
                EventBus.getDefault().post(new OnSelfJoinedEvent(live.isSecret1v1()));
            }
        });
    }

    /**
     * Sets the flag to false only; the slide view's own permissions are left unchanged.
     */
    public void resetJoinFlag() {
        slideEnabled = false;

    }

    private void onFinishClick(View view) {
        finish();
    }

    /**
     * Reuses the render-start handling to drop the loading view once remote video arrives.
     */
    @Override
    public void onFirstRemoteVideoFrame() {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                onVideoRenderingStartEvent(null);
            }
        });
    }

    /**
     * A successful accept starts the session and its live-status polling.
     */
    private void handleGuestEnter(BaseResponse response) {
        if (response.isSuccess()) {
            guestJoined = true;
            sendWelcomeMessage();
            handler.sendEmptyMessage(MSG_CHECK_LIVE);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Creates a renderer for the remote peer, puts it in the guest view and binds it to guestUid.
     * It does nothing if the engine is gone.
     */
    private void showGuestSurface() {
        if (rtcEngine != null) {
            SurfaceView remoteSurface = rtcEngine.createRendererView(LivePlayActivity.this);
            getGuestLiveView().setVisibility(View.VISIBLE);
            getGuestLiveView().setAnchorSurfaceView(remoteSurface);
            rtcEngine.setupRemoteView(guestUid, remoteSurface);
        }
    }

    private void onHangupConfirm(ConfirmDialog d, View view) {
        d.dismissAllowingStateLoss();
        observeGuestLiveStatus();
    }

    /**
     * A not-found reply is treated like success, because the session is already over. A 1v1 room
     * is left after hanging up; a public room stays open on its stream.
     */
    private void handleGuestLiveResult(BaseResponse response) {
        dismissLoading();
        if (response.isSuccess() || response.getCode() == ResponseCode.F_NOT_FOUND) {
            EventBus.getDefault().post(new HangupEvent());
            if (live.isSecret1v1()) {
                finish();
                return;
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }

    }

    private void handleLiveEntryResult(boolean autoPlay, BaseResponse<LiveEntryData> response) {
        handleLiveEntry(response, autoPlay);
    }

    /**
     * Hides the keyboard, drops the overlay and re-enters through a fresh entry request, then
     * unsubscribes the current topic. A successful entry subscribes it again.
     */
    private void onRejoinConfirmed(ConfirmDialog2 dialog, View view) {
        dialog.dismissAllowingStateLoss();
        SoftInputUtil.hideSoftInput(LivePlayActivity.this, mPreviewSv);
        removeFragment();
        observeLiveEntry(false);
        TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());
    }

    /**
     * Replies for a different live id than the one on screen are ignored. An ended room shows the
     * finish view, and a reply naming a new anchor switches the live id. Otherwise it stores the
     * entry data, starts watch-time reports and opens the room: 1v1 rooms start RTC, locked rooms
     * without a ticket get their gate, and other rooms play and greet.
     */
    private void handleLiveEntry(BaseResponse<LiveEntryData> response, boolean autoPlay) {
        // The next page is requested before the entry result is checked, so paging continues even
        // when entry fails.
        loadMoreAnchors();

        dismissLoading();

        if (!response.isSuccess()) {
            stopPlayerIfPlaying();
            showErrorDialog(response.getLocalizedMessage());
            return;
        }
        LiveEntryData data = response.getData();
        LiveFull liveFull = data.getLiveFull();
        if (liveFull == null || (live != null && live.getLiveId() != liveFull.getLive().getLiveId())) {
            return;
        }
        Anchor a = data.getNewAnchor();
        if (a == null || a.getLive() == null) {
            live = liveFull.getLive();

            LiveHelper.INSTANCE.setHideNameState(live.isCheckName(), getAnchor().getLive().getLiveId());

            LiveDetail liveDetail = liveFull.getLiveDetail();
            rtcConfig = data.getRtcConfig();

            if (liveDetail == null) {
                finish();
                ToastUtil.showShortToast(R.string.network_error);
                return;
            }

            if (liveDetail.getStopTime() > 0L) {
                showFinishView(live, liveDetail);
                return;
            }
            liveViewModel.setEntryData(data);

            watchInterval = data.getWatchTimeInterval();
            scheduleWatchTime(true);

            if (live.isSecret1v1()) {
                initBeautyFilterAsync();
                acceptGuest(guestUid);
                subscribeTopic();
            } else if (live.secretOn()) {
                if (data.getTicket() == null) {
                    handleSecretRoom(live, data.getVipLevel());
                } else {
                    playUrl(getPullUrl(live));
                    sendWelcomeMessage();
                    subscribeTopic();
                }
            } else {
                if (autoPlay) {
                    playUrl(getPullUrl(live));
                }
                sendWelcomeMessage();
                subscribeTopic();
            }

            applySecureFlag(live.isCanRecord());
        } else {
            switchLive(a.getLive().getLiveId());
        }
        // Router actions are delayed 500 ms so the room's fragment has time to show. They are
        // skipped in secret rooms.
        showRecommendCard(live.isUseHotNow(), live.isUseTopNow(), data.getRecommendStopTime());
        if (handler != null && !TextUtils.isEmpty(routerType) && !live.secretOn()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleRouter();
                }
            }, 500);
        }
    }

    /**
     * Moves the same anchor to a new live id in place, on both live and the anchor's own live, and
     * writes the anchor back into its list slot. Pending handler work and the old topic are
     * dropped, then the room is re-entered with autoPlay on.
     */
    private void switchLive(long newLiveId) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());

        live.setLiveId(newLiveId);
        anchor.getLive().setLiveId(newLiveId);
        if (anchorList != null && !anchorList.isEmpty()) {
            try {
                anchorList.set(anchorIndex, anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(anchor);
        mSendQsv.setVisibility(View.INVISIBLE);
        liveFragment.onAnchorChanged(anchor);
        observeLiveEntry(true);
    }

    /**
     * Plain message types are passed straight to MsgDispatcher, with this activity as context, on
     * the thread they arrive on.
     */
    @Override
    public void onLiveGift(PayloadWrapper payload) {
        MsgDispatcher.onLiveGift(this, payload);
    }

    /**
     * PK messages store the board and enter the PK layout on the main thread. startPk ignores
     * repeats.
     */
    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> payload) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                pkBoard = payload.getPayload();
                startPk();
            }
        });
    }

    @Override
    public void onLiveText(PayloadWrapper payload) {
        MsgDispatcher.onLiveText(this, payload);
    }

    @Override
    public void onLiveFollow(PayloadWrapper payload) {
        MsgDispatcher.onLiveFollow(this, payload);
    }

    @Override
    public void onLiveAudience(PayloadWrapper payload) {
        MsgDispatcher.onLiveAudience(this, payload);
    }

    /**
     * At the end of a send, the current gift is saved as the last gift so the next room can
     * restore it.
     */
    @Override
    public void onSendFinished() {
        if (currentGift != null) {
            QuicklySendLiveData.INSTANCE.saveGift(currentGift, true);
        }
    }

    @Override
    public void onComboEnd() {
    }

    @Override
    public void onComboCancel() {
    }

    /**
     * A video guest builds the beauty filter first, and initRtcAndLayout then creates the engine.
     * An audio-only guest creates the engine at once. In both cases the stream stops and the cover
     * shows while RTC starts.
     */
    @Override
    public void onGuestLiveAccepted(PayloadWrapper<GuestLiveHello> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Guest hello messages are ignored in 1v1 rooms, which are joined through
                // acceptGuest instead.
                if (live.isSecret1v1()) {
                    return;
                }

                guestJoined = true;
                guestJoining = false;
                guestUser = wrapper.getPayload().getUser();
                guestVideoOn = guestUser.video();
                stopPlayback();
                observeGuestLiveResult();
                showCoverView();
                if (guestVideoOn) {
                    initBeautyFilterAsync();
                } else {
                    createRtcEngine();
                    updateGuestVisibility();
                }
            }
        });
    }

    /**
     * An empty board ends the guest session. Otherwise the first listed user fills in a missing
     * guest after a join.
     */
    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                GuestLiveBoard payload = wrapper.getPayload();
                List<GuestLiveUser> users = payload.getUsers();
                if (users == null || users.isEmpty()) {
                    hangupGuest();
                } else if (guestJoined && guestUser == null) {
                    guestUser = users.get(0);
                }
            }
        });
    }

    @Override
    public void onLiveSuperLuck(PayloadWrapper payload) {
        MsgDispatcher.onLiveSuperLuck(this, payload);
    }

    /**
     * A kick hangs up any guest session and leaves without waiting for the hang-up result.
     */
    @Override
    public void onLiveKick(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (wrapper.getPayload().isOn()) {
                    if (guestJoined) {
                        guestLiveViewModel.guestHangup(getAnchorLiveId()).observe(LivePlayActivity.this, response -> onKickResponse(response));
                    }

                    ToastUtil.showShortToast(R.string.you_have_been_kicked_out);
                    finish();
                }
            }

            private void onKickResponse(BaseResponse response) {

            }
        });
    }

    /**
     * A quiet end keeps the viewer in place with a loading view. A normal end unsubscribes, stops
     * the stream, ends any guest session and shows the finish screen built from the payload.
     */
    @Override
    public void onLiveComplete(PayloadWrapper<LiveComplete> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveComplete complete = wrapper.getPayload();
                if (complete.isQuiet()) {
                    stopPlayback();
                    clearFragmentStack();
                    showDefaultLoading();
                } else {
                    TopicSubscriber.unsubscribeLive(anchor.getUserBase().getUid());
                    stopPlayback();
                    hangupGuest();
                    mLeaveIv.setVisibility(View.INVISIBLE);
                    clearFragmentStack();

                    Fragment f = UserLiveFinishFragment.newInstance(complete);
                    showFragment(f);
                }
            }
        });
    }

    @Override
    public void onLiveHappyTime(PayloadWrapper payload) {
        MsgDispatcher.onLiveHappyTime(this, payload);
    }

    @Override
    public void onLiveWish(PayloadWrapper payload) {
        MsgDispatcher.onLiveWish(this, payload);
    }

    @Override
    public void onLiveTrumpet(PayloadWrapper payload) {
        MsgDispatcher.onLiveTrumpet(this, payload);
    }

    /**
     * Gives the gift a fresh loop id before each send, falling back to the stored last gift. The
     * request itself uses only currentGift, so nothing is sent when it is null.
     */
    @Override
    public void onSend(long count) {
        if (currentGift != null) {
            LiveUtil.updateGiftLoopId(currentGift);
        } else if (QuicklySendLiveData.INSTANCE.getLastGift() != null) {
            LiveUtil.updateGiftLoopId(QuicklySendLiveData.INSTANCE.getLastGift());
        }
        sendGift(count);
    }

    /**
     * Ignores the arguments and always sets a transparent status bar in light mode.
     */
    @Override
    protected void setStatusBar(int color, boolean darkMode) {
        XStatusBarHelper.setStatusBarLightMode(this, true);
        XStatusBarHelper.setStatusBarTransparent(this);
    }

    public void v2Placeholder() {
    }

    @Override
    public void onLiveRecord(PayloadWrapper<LiveRecord> wrapper) {
        // A record message without a payload is ignored.
        LiveRecord liveRecord = wrapper.getPayload();
        if (liveRecord != null) {
            ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                @Override
                protected void onRun() {
                    //根据服务端截屏指令返回值限制主播直播间是否可截屏
                    applySecureFlag(liveRecord.isCanRecord());
                }
            });
        }
    }

    @Override
    public void onLiveRoulette(PayloadWrapper payload) {
        MsgDispatcher.onLiveRoulette(this, payload);
    }

    /**
     * Same as onPkBegin; both store the board and enter PK mode.
     */
    public void onPkStart(PayloadWrapper<PkBoard> payload) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                pkBoard = payload.getPayload();
                startPk();
            }
        });
    }

    @Override
    public void onLiveFirstCharge(PayloadWrapper payload) {
        MsgDispatcher.onLiveFirstCharge(this, payload);
    }

    /**
     * Leaves PK mode on the main thread, and only if it is active.
     */
    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> payload) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                stopPk();
            }
        });
    }

    /**
     * Tells the user they were made or removed as an admin, using a single OK that dismisses.
     */
    @Override
    public void onLiveAdmin(PayloadWrapper<LiveOnoff> payload) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveOnoff data = payload.getPayload();
                ConfirmDialog2 dialog = new ConfirmDialog2();
                if (data.isOn()) {
                    dialog.setMessage(getString(R.string.become_admin_content));
                } else {
                    dialog.setMessage(getString(R.string.cancel_admin_content));
                }
                dialog.setCancelVisible(false);
                dialog.setOkText(getString(R.string.confirm));

                dialog.setOkListener(view -> dismissDialog(dialog, view));
                dialog.show(getSupportFragmentManager(), "confirm_admin");
            }

            private void dismissDialog(ConfirmDialog2 dialog, View view) {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Works only during a video guest session. A tilt counts only when x or y exceeds 3, and the
     * larger axis picks the orientation. For example, x = -5 and y = 2 gives 180, while x = 1 and
     * y = 6 gives 90.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (beautyFilter == null || !guestVideoOn) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    beautyFilter.setPreviewOrientation(x > 0 ? 0 : 180);
                } else {
                    beautyFilter.setPreviewOrientation(y > 0 ? 90 : 270);
                }
            }
        }
    }

    /**
     * A stream with an exact 4:3 ratio, such as 640x480, is taken as PK. It switches the preview
     * to the PK band and posts a sticky PkBeginEvent. Any other size outside PK hides the cover
     * once the player is prepared. Sizes are ignored during a guest session or when either side is
     * 0.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (guestJoined || isDestroyed() || isFinishing()) {
            return;
        }

        if (width == 0 || height == 0) {
            return;
        }

        if ((width * 1f / height) == (4 * 1f / 3)) {
            setupPkPreview();
            resetCovers();
            EventBus.getDefault().postSticky(new PkBeginEvent());
            pkMode = true;
        } else if (!pkMode) {
            if (PlayerManager.Companion.getInstance(this).isPrepared()) {
                mCoverIv.setImageDrawable(null);
                mCoverIv.setVisibility(View.INVISIBLE);
            }
        }

        LogUtil.logDebug("onVideoSizeChanged", width + "   " + height);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    /**
     * Switches to the room's new live id unless that id is already the one being watched.
     */
    @Override
    public void onLiveTransform(PayloadWrapper<LiveTransform> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveTransform t = wrapper.getPayload();
                long newLiveId = t.getNewLivingId();
                if (getAnchorLiveId() == newLiveId) {
                    return;
                }
                switchLive(newLiveId);
            }
        });
    }

    @Override
    public void onLiveChat(PayloadWrapper payload) {
        MsgDispatcher.onLiveChat(this, payload);
    }

    /**
     * Matches by anchor uid, so payloads for this anchor pass even across a live-id switch.
     */
    private boolean isCurrentAnchorPayload(PayloadWrapper wrapper) {
        return anchor != null && wrapper != null && wrapper.getAnchorUid() == anchor.getUserBase().getUid();
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Maps the live to a room type in order of precedence: 1v1 first, then public when secret is
     * off, then one-off price, period price and passphrase. A secret room with none of these
     * counts as public.
     */
    public LiveRoomType getRoomType() {
        LiveRoomType roomType;
        if (live.isSecret1v1()) {
            roomType = LiveRoomType.LIVE_1V1;
        } else if (!live.secretOn()) {
            roomType = LiveRoomType.PUBLIC;
        } else if (live.priceOn()) {
            roomType = LiveRoomType.PRICE;
        } else if (live.priceInPeriodOn()) {
            roomType = LiveRoomType.PRICE_IN_PERIOD;
        } else if (live.passphraseOn()) {
            roomType = LiveRoomType.PASSPHRASE;
        } else {
            roomType = LiveRoomType.PUBLIC;
        }
        return roomType;
    }
}
