/*
 * Runs the host side of a live broadcast: it reads a LivePrepare from the launching intent, builds
 * the beauty filter on a worker thread, and then either opens a stream pusher with a SurfaceView
 * preview or, for one-to-one sessions, an RTC engine fed by a texture camera. Live data from
 * LiveViewModel starts a countdown on LivePushHandler, after which streaming begins and the static
 * liveStarted flag is set. IM payloads and EventBus events move the room between single pushing,
 * guest co-hosting and PK: onGuestLiveAccepted and onPkBegin stop the pusher and start the RTC
 * engine, and the PK reset and the guest reset outside one-to-one tear the engine down and restart
 * the pusher after 500 ms. The pusher, engine, camera and filter sit in fields shared by all these
 * paths, so releaseLive tears them down in a fixed order and sets liveFinished so onDestroy does
 * not repeat it.
 */
package com.brirovio.dd.ui.live.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.live.pusher.SurfaceStatus;
import com.en.download.dl.Download;
import com.en.download.event.DownloadEvent;
import com.en.download.util.DownloadFileUtil;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.BeautyBean;
import com.faceunity.nama.data.Effect;
import com.faceunity.nama.listener.FURendererListener;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.CameraStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AnchorLiveGuideRepo;
import com.brirovio.dd.data.repository.EffectRepo;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.data.repository.VideoChatTipRepo;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.LiveFinishEvent;
import com.brirovio.dd.event.LiveOffEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.OnSelfJoinedEvent;
import com.brirovio.dd.event.PubKeyboardEvent;
import com.brirovio.dd.event.PusherInitFinishEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.RejectEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.event.UserVideoEnableEvent;
import com.brirovio.dd.filter.Beauty;
import com.brirovio.dd.filter.BeautyFilter;
import com.brirovio.dd.filter.EffectEnum;
import com.brirovio.dd.notification.MainNotification;
import com.brirovio.dd.pusher.LivePusher;
import com.brirovio.dd.pusher.OnPusherListener;
import com.brirovio.dd.rtc.Constants;
import com.brirovio.dd.rtc.LiveRtcEngine;
import com.brirovio.dd.rtc.OnRtcListener;
import com.brirovio.dd.rtc.fu.FuTextureCamera;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.dialog.AdminDialog;
import com.brirovio.dd.ui.live.dialog.LiveWindowSizeChangeDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.LiveSettingFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.HostLiveFinishFragment;
import com.brirovio.dd.ui.videochat.dialog.VideoChatSettingDialog;
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LoadingCoverView;
import com.brirovio.dd.ui.widget.PkView;
import com.brirovio.dd.ui.widget.TouchFrameLayout;
import com.brirovio.dd.ui.widget.live.GuestLiveView;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.BarUtils;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.EffectViewModel;
import com.brirovio.dd.vm.FilterViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives IM payloads, accelerometer readings, RTC engine callbacks, face-tracking callbacks and
 * pusher callbacks. Many of these callbacks post their work through ThreadHelper.runOnMainThread
 * wrapped in a MainRunnable before touching views or session flags.
 */
public class LivePushActivity extends BaseActivity implements OnMsgListener, SensorEventListener, OnRtcListener, FURendererListener, OnPusherListener {

    private static final String TAG = "LivePushActivity";

    private static final String EXTRA_LIVE_PREPARE_DATA = "live_prepare_data";
    private static final String EXTRA_LIVE_1V1 = "live_is_1v1";
    private static final String EXTRA_AUTO_START = "auto_start";

    /**
     * Static, so a value set by onFaceEffectReceived outlives this instance; it starts at 180000
     * ms and becomes keep × 1000 when an effect bundle arrives, e.g. keep 20 gives 20000 ms before
     * message 3 restores the previous effect.
     */
    private static int effectKeepMillis = 3 * 60 * 1000; // 特效保持时间，收到后重新配置

    /**
     * Public statics visible outside this class. liveStarted turns true in startLivePush and false
     * in releaseLive; liveEnded is reset in initData and set once the live is switched off or
     * completed, and acceptPayload and several callbacks check both before acting.
     */
    public static boolean liveStarted;
    public static boolean liveEnded;

    private LivePrepare livePrepare;
    private boolean oneToOne;
    private boolean autoStart;

    private LiveViewModel liveViewModel;
    private LiveEntryData liveEntryData;
    private AnchorLiveGuideRepo guideRepo;
    private VideoChatTipRepo videoChatTipRepo;
    private int screenWidth;
    private int screenHeight;
    private LiveWindowSizeChangeDialog windowSizeDialog;
    private boolean windowSizeDialogShowing;

    private LivePusher livePusher;
    private String pushStreamUrl;
    SurfaceView previewSurfaceView;
    private SurfaceHolder.Callback surfaceCallback;
    private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;

    GuestLiveView guestLiveView;
    private GuestLiveViewModel guestLiveViewModel;
    private PkViewModel pkViewModel;

    private BeautyFilter beautyFilter;

    private AgoraSurfaceView localSurfaceView;
    private AgoraSurfaceView pkSelfSurfaceView;
    /**
     * Used as a set of uids (key equals value). onJoinChannelSuccess adds the host's own uid, so
     * the size counts the host too, and the map is also handed to the transcoding layouts.
     */
    private HashMap<Integer, Integer> remoteUids;
    /**
     * Uid of the guest or PK opponent currently shown; 0 means none, and every reset path writes 0
     * back.
     */
    private int currentGuestUid;
    private int localUid;
    private boolean guestMode;
    private boolean guestVideoEnabled;
    /**
     * pkActive and pkSessionActive are set and cleared together for a PK session. guestMode marks
     * guest co-hosting, so the two sessions use separate flags.
     */
    private boolean pkActive;
    private boolean pkSessionActive;
    private LiveRtcEngine rtcEngine;
    private FuTextureCamera textureCamera;

    private GuestLiveUser guestUser;
    private RtcConfig rtcConfig;
    /**
     * Config carried by the last RtcConfigEvent; startRtcEngine joins with it when a PK session
     * begins, while guest co-hosting uses rtcConfig from the live entry data.
     */
    private RtcConfig pendingRtcConfig;

    private String rtcPushStreamUrl;

    private LiveFilterModel liveFilterModel;

    private PkView pkView;

    @BindView(R.id.live_push_cover)
    LoadingCoverView mPublicCover;
    @BindView(R.id.live_push_fl_push_container)
    TouchFrameLayout mPushContainer;
    @BindView(R.id.live_push_fl_root)
    FrameLayout mRootFl;
    @BindView(R.id.live_push_iv_live_off)
    AppCompatImageView mLiveOffIv;
    @BindView(R.id.live_push_tv_countdown)
    AppCompatTextView mCountdownTv;
    @BindView(R.id.live_push_tv_effect_desc)
    AppCompatTextView mEffectDesTv;
    @BindView(R.id.live_push_tv_effect_tip)
    AppCompatTextView mFaceTipTv;
    @BindView(R.id.live_push_fl_touch_guide)
    FrameLayout mFlTouchGuide;

    /**
     * Seconds shown before pushing starts; tickCountdown decrements it once per second until it
     * reaches 0.
     */
    private int countdownSeconds = 3;

    private LiveFragment liveFragment;

    private LivePushHandler livePushHandler;

    // 传感器
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private boolean liveFinished;
    /**
     * Set in onStop only when a texture camera exists, so onStart restarts capture only after an
     * earlier stop; releaseLive clears it.
     */
    private boolean stoppedInBackground;
    private Unbinder unbinder;
    /**
     * Request code and id of the leave-app notification, kept so onStart can cancel the same
     * notification later.
     */
    private int notificationId;

    /**
     * Clears and hides the effect description; showEffectDesc posts it with a delay and removes
     * any earlier pending copy.
     */
    private final Runnable hideEffectDescRunnable = new Runnable() {
        @Override
        public void run() {
            mEffectDesTv.setText("");
            mEffectDesTv.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Builds the launch intent; initData reads the same three extras back, and a missing
     * LivePrepare makes the activity finish at once.
     */
    public static Intent createIntent(Context context, LivePrepare livePrepare, boolean oneToOne, boolean autoStart) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra(EXTRA_LIVE_PREPARE_DATA, livePrepare);
        intent.putExtra(EXTRA_LIVE_1V1, oneToOne);
        intent.putExtra(EXTRA_AUTO_START, autoStart);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A recreated instance finishes instead of restoring the session; livePrepare stays null,
        // so initViews also returns early.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        livePrepare = getIntent().getParcelableExtra(EXTRA_LIVE_PREPARE_DATA);
        oneToOne = getIntent().getBooleanExtra(EXTRA_LIVE_1V1, false);
        autoStart = getIntent().getBooleanExtra(EXTRA_AUTO_START, false);
        // RTC uid of the host, narrowed from the user's long uid; it is used for joining, local
        // views and transcoding layouts.
        localUid = (int) UserManager.getInstance().getUser().getUid();
        if (livePrepare == null) {
            finish();
            return;
        }
        // liveEnded is static, so a value left by an earlier session must be cleared before this
        // one accepts IM payloads.
        liveEnded = false;
        remoteUids = new HashMap<>();

        livePushHandler = new LivePushHandler(this);

        // These observers route panel choices into beautyFilter; applyBeauty, applyBeautyBean and
        // onEffectSelected drop values that arrive before the worker thread has built the filter.
        BeautyViewModel beautyViewModel = ViewModelProviders.of(this).get(BeautyViewModel.class);
        beautyViewModel.getSavedLiveData().observe(this, this::onFaceEnabledChanged);
        beautyViewModel.getPreviewingOriginalLiveData().observe(this, this::onPreviewingOriginalChanged);
        beautyViewModel.getSelectedBeautyLiveData().observe(this, this::applyBeauty);
        ViewModelProviders.of(this).get(FilterViewModel.class).getSelectedFilterLiveData().observe(this, this::applyBeautyBean);
        ViewModelProviders.of(this).get(EffectViewModel.class).getEffectLiveData().observe(this, this::onEffectSelected);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);

        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        // Live data arriving here starts the countdown; the shared live state drives the reconnect
        // dialog or guest status requests.
        liveViewModel.getLiveOnData().observe(this, this::onLiveDataReceived);
        LiveStateLiveData.getInstance().observe(this, this::onLiveStateChanged);

        guideRepo = new AnchorLiveGuideRepo();
        videoChatTipRepo = new VideoChatTipRepo();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // onSensorChanged derives the face orientation from the accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Window size at start, compared in onConfigurationChanged to detect a resize during the
        // live.
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);

        liveFilterModel = ViewModelProviders.of(this).get(LiveFilterModel.class);
        liveFilterModel.launchFilter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_push;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // initData already called finish when there is no LivePrepare, so no views, listeners or
        // init task are set up.
        if (livePrepare == null) {
            return;
        }
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, mLiveOffIv);
        // Filter creation starts in the background while the setting fragment is shown;
        // onBackPressed is ignored until that task completes.
        scheduleInit();
        showLiveSettingFragment();
        IMMsgHandler.getInstance().addListener(this);
        mPushContainer.setListener(this::onPushContainerClicked);

        mFlTouchGuide.setOnClickListener(this::onGuideClick);
    }

    private void scheduleInit() {
        // The runnable is stored so releaseLive can remove it if it has not run yet, and
        // onInitComplete clears it when it has.
        ThreadHelper.getInstance().execute(initTask = this::initBeautyFilter);
    }

    private Runnable initTask;

    /**
     * The flag stops a second dialog while one is up; it is reset only when onConfigurationChanged
     * sees the original size again and dismisses the dialog.
     */
    private void showWindowSizeDialog() {
        if (windowSizeDialogShowing) {
            return;
        }
        windowSizeDialogShowing = true;
        windowSizeDialog = new LiveWindowSizeChangeDialog();
        windowSizeDialog.setCloseListener(this::requestLiveOff);
        windowSizeDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * A new pusher is built each time. The preview starts here only if the surface already reached
     * CHANGED; otherwise the surface callback starts it through startSinglePreview. onInitComplete
     * passes null and the reset paths pass the current pushStreamUrl.
     */
    private void startPusher(String streamUrl) {
        livePusher = new LivePusher(MainApplication.getInstance(), livePrepare.getPushVideoProfile());
        livePusher.setPusherListener(this);

        livePusher.setBeautyFilter(beautyFilter, this);
        livePusher.setPushUrl(streamUrl);
        if (surfaceStatus == SurfaceStatus.CHANGED) {
            livePusher.startPreview(previewSurfaceView);
        }
    }

    /**
     * Does nothing until startRtcEngine has created the engine; the host joins with its own
     * localUid.
     */
    private void joinRtcChannel(RtcConfig rtcConfig) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.joinChannel(rtcConfig.getToken(), rtcConfig.getChannel(), localUid, rtcConfig.getUsername());
        LogUtil.logDebug("LivePushActivity", "joinChannel " + " token : " + rtcConfig.getToken() + " channel : " + rtcConfig.getChannel() + " uid : " + localUid + " username : " + rtcConfig.getUsername());
    }

    private void leaveRtcChannel() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.leaveChannel();
    }

    /**
     * Starts relaying the RTC stream to rtcPushStreamUrl; called from onJoinChannelSuccess for
     * guest and one-to-one sessions.
     */
    private void publishRtcStream() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.startPushStream(rtcPushStreamUrl, true);
    }

    /**
     * Needs guestLiveView from createGuestView and textureCamera from startRtcEngine, because
     * createSurfaceView reads the camera's EGL context. The current effect is applied again once
     * the new local view is set.
     */
    private void setupLocalVideo() {
        if (rtcEngine == null) {
            return;
        }
        localSurfaceView = createSurfaceView();
        guestLiveView.setAnchorSurfaceView(localSurfaceView);

        rtcEngine.setLocalVideoRenderer(localSurfaceView);
        LogUtil.logDebug(TAG, "setLocalVideoRenderer");
        rtcEngine.setupLocalView(localUid, localSurfaceView);
        rtcEngine.startPreview();
        applyEffect(FURenderer.getCurrentEffect());
    }

    private void updatePkLayout() {
        if (rtcEngine == null) {
            return;
        }
        // Sets the PK transcoding layout, using the self uid, the current guest uid and the remote
        // uids.
        rtcEngine.setTranscoding240x360(localUid, currentGuestUid, remoteUids);
    }

    /**
     * Layout used for guest co-hosting and one-to-one, fed the same uids as the PK layout.
     */
    private void updateRemoteLayout() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.setTranscoding480x960(localUid, currentGuestUid, remoteUids);
    }

    /**
     * The view shares the texture camera's EGL context and takes 2D texture buffers, so frames
     * rendered by the beauty filter can be drawn directly.
     */
    private AgoraSurfaceView createSurfaceView() {
        AgoraSurfaceView surfaceView = new AgoraSurfaceView(this);
        surfaceView.init(textureCamera.getEglContext());
        surfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
        return surfaceView;
    }

    /**
     * PK counterpart of setupLocalVideo: the host's own image goes into the PK board instead of
     * the guest view, and the current effect is applied again.
     */
    private void setupSelfPkView() {
        if (rtcEngine == null) {
            return;
        }
        pkSelfSurfaceView = createSurfaceView();
        pkView.setSelfSurfaceView(pkSelfSurfaceView);

        rtcEngine.setLocalVideoRenderer(pkSelfSurfaceView);

        rtcEngine.setupLocalView(localUid, pkSelfSurfaceView);
        rtcEngine.startPreview();
        applyEffect(FURenderer.getCurrentEffect());
    }

    /**
     * Binds the remote view to currentGuestUid, so it only makes sense after onUserJoined has
     * stored the opponent's uid, which is where it is called.
     */
    private void setupOpponentView() {
        if (rtcEngine == null) {
            return;
        }
        SurfaceView view = rtcEngine.createRendererView(this);
        pkView.setOpponentSurfaceView(view);
        rtcEngine.setupRemoteView(currentGuestUid, view);
    }

    /**
     * The guest view is put above other surfaces in z-order so it draws over the host's surface in
     * the guest layout.
     */
    private void showGuestVideo() {
        if (rtcEngine != null) {
            SurfaceView view = rtcEngine.createRendererView(this);
            view.setZOrderOnTop(true);
            view.setZOrderMediaOverlay(true);
            guestLiveView.setGuestSurfaceView(view);
            rtcEngine.setupRemoteView(currentGuestUid, view);
        }
    }

    private void hideGuestVideo() {
        if (rtcEngine != null) {
            guestLiveView.releaseGuestSurface();
            rtcEngine.removeRemoteView(currentGuestUid);
        }
    }

    /**
     * Order matters: textureCamera must exist before setVideoSource, and callers set guestMode or
     * pkSessionActive before calling so the right config is joined. A one-to-one start matches
     * neither branch and joins later in startLivePush. An existing camera whose facing reads 0 is
     * switched once before it is reused.
     */
    private void startRtcEngine(RtcConfig rtcConfig, VideoEncoderConfiguration configuration) {
        rtcEngine = new LiveRtcEngine(this, rtcConfig.getAppId(), this);

        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(1);
        rtcEngine.setVideoEncoderConfiguration(configuration);
        rtcEngine.enableVideo();

        if (textureCamera == null) {
            textureCamera = createTextureCamera();
        } else if (textureCamera.getCameraFacing() == 0) {
            textureCamera.switchCamera();
        }
        rtcEngine.setVideoSource(textureCamera);

        // 连麦时使用直播的 RTC 配置，PK 时使用 RtcConfigEvent 带来的配置
        if (guestMode && !oneToOne) {
            joinRtcChannel(this.rtcConfig);
        } else if (pkSessionActive) {
            joinRtcChannel(pendingRtcConfig);
        }
    }

    private FuTextureCamera createTextureCamera() {
        // Frames from the 640×480 capture pass through beautyFilter: capture start prepares it for
        // OES textures, capture stop releases it, each buffer is rendered and its new texture id
        // returned, or the original id when there is no filter, and a camera change passes the
        // width on.
        FuTextureCamera fuTextureCamera = new FuTextureCamera(this, 640, 480);
        fuTextureCamera.setOnCaptureListener(new FuTextureCamera.OnCaptureListener() {
            @Override
            public void onCapturerStarted() {
                LogUtil.logDebug(TAG, "onCapturerStarted threadId = " + Thread.currentThread().getId());
                if (beautyFilter != null) {
                    beautyFilter.processTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE);
                }
            }

            @Override
            public void onCapturerStopped() {
                LogUtil.logDebug(TAG, "onCapturerStopped threadId = " + Thread.currentThread().getId());
                if (beautyFilter != null) {
                    beautyFilter.release();
                }
            }

            @Override
            public int onTextureBufferAvailable(int textureId, byte[] image, int width, int height) {
                return beautyFilter != null
                        ? beautyFilter.renderBuffer(image, textureId, width, height) : textureId;
            }

            @Override
            public void onCameraChanged(int width, int height) {
                if (beautyFilter != null) {
                    beautyFilter.switchCamera(width);
                }
            }
        });
        return fuTextureCamera;
    }

    /**
     * Shows the live cover over the host area of the guest view; returns without effect while
     * entry data or its live is missing.
     */
    private void updateGuestCover() {
        if (liveEntryData == null || liveEntryData.getLiveFull() == null) {
            return;
        }

        Live live = liveEntryData.getLiveFull().getLive();
        if (live == null) {
            return;
        }
        if (guestLiveView != null) {
            guestLiveView.setAnchorCoverState(true, live.getCover());
        }
    }

    /**
     * Covers the screen with the live cover during a session reset; onPreviewReady hides it once
     * the restarted pusher shows frames.
     */
    private void showLiveCover() {
        if (liveEntryData == null || liveEntryData.getLiveFull() == null) {
            return;
        }

        Live live = liveEntryData.getLiveFull().getLive();
        if (live == null) {
            return;
        }
        if (mPublicCover != null) {
            mPublicCover.show(live.getCover());
        }
    }

    private void publishRtcStreamOnJoin() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.startPushStream(rtcPushStreamUrl, true);
    }

    /**
     * Nulling the field makes later engine helpers return early instead of calling a destroyed
     * engine.
     */
    private void destroyRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * Returns to single-push display: guest and PK views are hidden and released, the SurfaceView
     * is added once at index 0 behind other children, and the callback is built once but added on
     * every call because stopPusher removes it.
     */
    private void initPreviewSurface() {
        if (guestLiveView != null) {
            guestLiveView.setVisibility(View.INVISIBLE);
            guestLiveView.releaseSurfaces();
        }
        if (pkView != null) {
            pkView.setBackgroundResource(0);
            pkView.setVisibility(View.INVISIBLE);
            pkView.release();
        }

        if (previewSurfaceView == null) {
            previewSurfaceView = new SurfaceView(this);
            mRootFl.addView(previewSurfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        final SurfaceHolder holder = previewSurfaceView.getHolder();
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // State machine: the first creation starts the preview, a creation after a
                    // destroy only records RECREATED, and surfaceChanged moves to CHANGED, which
                    // startPusher checks. releaseResources resets it to UNINITED, so after a reset
                    // the next creation starts the preview again.
                    if (surfaceStatus == SurfaceStatus.UNINITED) {
                        surfaceStatus = SurfaceStatus.CREATED;
                        LogUtil.logDebug("LivePusher", "surfaceCreated -> startPreviewAysnc");
                        startSinglePreview();
                    } else if (surfaceStatus == SurfaceStatus.DESTROYED) {
                        surfaceStatus = SurfaceStatus.RECREATED;
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    surfaceStatus = SurfaceStatus.CHANGED;
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceStatus = SurfaceStatus.DESTROYED;
                }
            };
        }
        holder.addCallback(surfaceCallback);
        previewSurfaceView.setVisibility(View.VISIBLE);

        // The RTC render views are dropped because the engine that drew into them is gone in
        // single-push mode.
        pkSelfSurfaceView = null;
        localSurfaceView = null;
        applyEffect(FURenderer.getCurrentEffect());
    }

    /**
     * Errors from starting the preview are logged and not rethrown, so a failed start leaves the
     * live running without a preview.
     */
    private void startSinglePreview() {
        if (livePusher != null) {
            try {
                LogUtil.logDebug(TAG, "startSinglePreview");
                livePusher.startPreview(previewSurfaceView);
            } catch (Exception e) {
                LogUtil.logError(TAG, e.getMessage());
            }
        }
    }

    /**
     * Runs on a ThreadHelper thread; onInitComplete is posted to the UI thread only while the
     * activity is neither finishing nor destroyed.
     */
    private void initBeautyFilter() {
        beautyFilter = new BeautyFilter(getApplicationContext(), CameraFacingEnum.CAMERA_FRONT, this);
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(this::onInitComplete);
        }
    }

    /**
     * Regular lives get the pusher and SurfaceView; one-to-one gets the guest view, RTC engine and
     * local video in that order. The event is sticky, so subscribers registering later still
     * receive it.
     */
    private void onInitComplete() {
        if (!oneToOne) {
            startPusher(null);
            initPreviewSurface();
        } else {
            createGuestView();
            startRtcEngine(livePrepare.getRtcConfig(), Constants.landscapeConfig);
            setupLocalVideo();
        }
        EventBus.getDefault().postSticky(new PusherInitFinishEvent());
        initTask = null;
    }

    private void applyBeauty(Beauty beauty) {
        if (beautyFilter == null) {
            return;
        }
        beautyFilter.applyBeauty(beauty);
    }

    private void applyBeautyBean(BeautyBean beanWrapper) {
        if (beautyFilter == null) {
            return;
        }
        beautyFilter.applyBeautyBean(beanWrapper);
    }

    /**
     * The chosen effect is remembered so resetEffect can restore it when a gift effect's keep time
     * ends.
     */
    private void onEffectSelected(Effect effect) {
        if (beautyFilter == null) {
            return;
        }
        currentEffect = effect;
        applyEffect(effect);
    }

    /**
     * Skipped during PK. Earlier pending hides are removed so the duration counts from the latest
     * call: two calls one second apart with 3000 hide the text 3000 ms after the second.
     */
    public void showEffectDesc(String desc, int duration) {
        if (pkSessionActive) {
            return;
        }
        mEffectDesTv.removeCallbacks(hideEffectDescRunnable);
        mEffectDesTv.setVisibility(View.VISIBLE);
        mEffectDesTv.setText(desc);
        mEffectDesTv.postDelayed(hideEffectDescRunnable, duration);
    }

    public void applyEffect(Effect effect) {
        applyEffectWithGift(effect, false);
    }

    /**
     * beautyFilter is used without a check, so callers run this only after initBeautyFilter. The
     * gift flag is copied to EffectRepo and to the camera state published by updateCameraState.
     */
    public void applyEffectWithGift(Effect effect, boolean giftEffectBoolean) {
        beautyFilter.setEffect(effect);
        EffectRepo.INSTANCE.setGiftEffect(giftEffectBoolean);
        giftEffectActive = giftEffectBoolean;
        updateCameraState();
    }

    /**
     * Publishes gift effect, camera switch and mirror flags together, so each change to one of
     * them must call this to keep observers current.
     */
    private void updateCameraState() {
        CameraStateLiveData.Companion.getInstance().setCameraState(new CameraStateLiveData.CameraState(giftEffectActive, cameraSwitched, mirrorEnabled));
        LogUtil.logDebug("camera_state", giftEffectActive + "  " + cameraSwitched + "  " + mirrorEnabled);
    }

    /**
     * Only true reloads the default beauty; false leaves the current parameters in place.
     */
    private void onFaceEnabledChanged(Boolean enabled) {
        if (enabled) {
            beautyFilter.reloadDefaultBeauty();
        }
    }

    private void onPreviewingOriginalChanged(Boolean previewingOriginal) {
        // The flag is inverted: the filter module is disabled while the original is previewed.
        beautyFilter.setModuleEnabled(!previewingOriginal);
    }

    @Override
    protected void setStatusBar(int color, boolean transparentBar) {
        XStatusBarHelper.setStatusBarLightMode(this, true);
        XStatusBarHelper.setStatusBarTransparent(this);
    }

    /**
     * Back is ignored while the init task is pending. Once live data has arrived and the live has
     * not ended, leaving goes through confirmLeave; otherwise the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        if (initTask != null) {
            return;
        }
        if (liveEntryData != null && !liveEnded) {
            confirmLeave();
        } else {
            finish();
        }
    }

    /**
     * Every finish path also runs releaseLive, and liveFinished then keeps onDestroy from
     * releasing a second time.
     */
    @Override
    public void finish() {
        super.finish();
        releaseLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent event) {
        if (event.getFinished()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        LogUtil.logDebug("guest", "onHangupEvent");
        resetGuestSession();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        resetPkSession();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChatCall(LiveOffEvent event) {
        requestLiveOff();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPubKeyboardEvent(PubKeyboardEvent event) {
        boolean visible = event.getVisible();
        mLiveOffIv.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * An empty push URL is ignored. Otherwise the topic is resubscribed and the pusher reconnects
     * to the new URL; livePusher is used directly, so this expects single-push mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveChange(LiveOnData liveData) {
        if (TextUtils.isEmpty(liveData.getPushStreamUrl())) {
            return;
        }
        unsubscribeTopic();
        subscribeTopic();

        liveEntryData = liveData.getEntryData();
        pushStreamUrl = liveData.getPushStreamUrl();
        rtcPushStreamUrl = liveData.getRtcPushStreamUrl();
        livePusher.reconnectPush(pushStreamUrl);
    }

    /**
     * The config is always stored for the next PK start; when the event is enabled the pusher is
     * stopped before the PK begins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent rtcConfigEvent) {
        pendingRtcConfig = rtcConfigEvent.getConfig();
        if (rtcConfigEvent.getEnabled()) {
            stopPusher();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraSwitchEvent(CameraSwitchEvent event) {
        // The flag is toggled before the camera calls. The texture camera, when there is one, is
        // switched once below.
        cameraSwitched = !cameraSwitched;
        updateCameraState();
        if (livePusher != null) {
            livePusher.switchCamera();
        }
        if (textureCamera != null) {
            textureCamera.switchCamera();
        }
    }

    /**
     * Mirroring is ignored in PK and guest modes, and the flag flips only when a pusher exists to
     * toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraMirrorEvent(CameraMirrorEvent event) {
        if (pkSessionActive || guestMode) {
            return;
        }
        if (livePusher != null) {
            livePusher.toggleMirror();
            mirrorEnabled = !mirrorEnabled;
            updateCameraState();
        }
    }

    /**
     * Only an event whose state equals 2 and whose URL matches the pending bundle applies the
     * effect. The earlier expiry message is removed first, so only the newest gift effect's keep
     * time runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEffectDownload(DownloadEvent event) {
        if (event.getState() == 2) {
            if (effectBundle != null && effectBundle.getUrl().equals(event.getUrl())) {
                applyEffectWithGift(new Effect(effectBundle.getName(), event.getFilePath(), effectBundle.getMaxFace(), effectBundle.getType(), 3, effectBundle.getIcon(), effectBundle.getDesc()), true);
                livePushHandler.removeMessages(3);
                livePushHandler.sendEmptyMessageDelayed(3, effectKeepMillis);
                LogUtil.logDebug(TAG, "effect download successful apply it");
            }
        }
    }

    /**
     * Hides the first-use overlay and stores that it has been seen, so onLiveDataReceived keeps it
     * hidden on later lives.
     */
    private void onGuideClick(View view) {
        mFlTouchGuide.setVisibility(View.INVISIBLE);
        guideRepo.saveGuide(true);
    }

    @OnClick(R.id.live_push_iv_live_off)
    public void onLiveOffClick(View view) {
        confirmLeave();
    }

    /**
     * The admin dialog opens only once the live has started and the entry data includes its
     * detail; each missing piece returns silently. Fast repeat taps are dropped.
     */
    private void onPushContainerClicked() {
        if (AntiShakeUtil.isFastClick(mPushContainer)) {
            return;
        }
        if (!liveStarted) {
            return;
        }

        if (liveEntryData == null) {
            return;
        }
        LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) {
            return;
        }
        LiveDetail liveDetail = liveFull.getLiveDetail();
        if (liveDetail == null) {
            return;
        }
        int level = liveDetail.getAdminLimit();
        guideRepo.saveGuide(true);
        AdminDialog dialog = AdminDialog.Companion.newInstance(getLiveId(), level);
        dialog.showDialog(getSupportFragmentManager());
    }

    private void unsubscribeTopic() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            TopicSubscriber.unsubscribeLive(user.getUid());
        }
    }

    private void subscribeTopic() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            TopicSubscriber.subscribeLive(user.getUid());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again whenever focus comes back, since dialogs and system
        // UI can bring it back.
        if (hasFocus) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BarUtils.setNavBarVisibility(this, false);
    }

    /**
     * The sensor listener is registered only while the live is running. Pushing resumes, capture
     * restarts only after onStop stopped it, and a leave-app notification posted earlier is
     * cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!liveEnded) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (livePusher != null) {
            livePusher.resumePush();
        }
        if (textureCamera != null && stoppedInBackground) {
            textureCamera.startCapture();
        }
        if (liveStarted) {
            showLiveNotification();
        }
    }

    /**
     * Pairs with onStart: pushing pauses, capture stops and the sensor listener is removed
     * whenever the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (livePusher != null) {
            livePusher.pausePush();
        }
        if (textureCamera != null) {
            textureCamera.stopCapture();
            stoppedInBackground = true;
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * Exceptions from building the notification are caught so leaving the app cannot crash while
     * the live runs.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (liveStarted) {
            try {
                notifyLeaveApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * releaseLive runs only if no earlier path has run it. The filter is released last, after the
     * views are unbound.
     */
    @Override
    protected void onDestroy() {
        FragmentUtil.dismissDialogFragments(getSupportFragmentManager());
        if (!liveFinished) {
            releaseLive();
        }
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
        releaseBeautyFilter();
    }

    /**
     * Listeners, EventBus, the init task and handler messages are removed before the media is
     * stopped, so no callback or message reaches a half-released state. releaseResources must run
     * before destroyRtcEngine because it works only while rtcEngine is still set. Nulling
     * livePushHandler also stops the countdown and PK touch loops.
     */
    private void releaseLive() {
        liveStarted = false;
        stoppedInBackground = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        if (remoteUids != null) {
            remoteUids.clear();
        }
        IMMsgHandler.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);

        unsubscribeTopic();
        if (initTask != null) {
            ThreadHelper.getInstance().removePendingCallback(initTask);
            initTask = null;
        }

        if (livePushHandler != null) {
            livePushHandler.removeCallbacksAndMessages(null);
            livePushHandler = null;
        }
        stopPusher();
        leaveRtcChannel();
        releaseResources();
        destroyRtcEngine();
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
        liveFinished = true;
    }

    /**
     * The surface callback is removed with the pusher, so surface events no longer update
     * surfaceStatus until initPreviewSurface adds it again; previewSurfaceView is assumed to exist
     * whenever a pusher does.
     */
    public void stopPusher() {
        if (livePusher != null) {
            previewSurfaceView.getHolder().removeCallback(surfaceCallback);
            livePusher.stopPush();
            livePusher.stopPreview();
            livePusher.destroy();
            livePusher = null;
        }
    }

    /**
     * Stops the engine's preview and video, releases the guest and PK surfaces and the camera, and
     * resets surfaceStatus so the next surface creation starts the preview again.
     */
    private void releaseResources() {
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
            rtcEngine.disableVideo();
            rtcEngine.clearVideoSource();
            rtcEngine.removeRemoteView(currentGuestUid);
        }
        if (guestLiveView != null) {
            guestLiveView.releaseSurfaces();
        }
        if (pkView != null) {
            pkView.release();
        }
        if (textureCamera != null) {
            textureCamera.stopCapture();
            textureCamera = null;
        }
        surfaceStatus = SurfaceStatus.UNINITED;
    }

    private void releaseBeautyFilter() {
        if (beautyFilter != null) {
            beautyFilter.releaseQuietly();
            beautyFilter = null;
        }
    }

    /**
     * Only matters while the live runs. Multi-window and picture-in-picture always show the
     * dialog; otherwise the size is compared with the start size, e.g. 1080×2340 becoming
     * 2340×1080 shows it, and a return to 1080×2340 dismisses it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!liveStarted) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                (isInMultiWindowMode() || isInPictureInPictureMode())) {
            showWindowSizeDialog();
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (this.screenWidth != screenWidth || this.screenHeight != screenHeight) {
            showWindowSizeDialog();
        } else {
            if (windowSizeDialog != null && windowSizeDialog.isAdded()) {
                windowSizeDialog.dismissAllowingStateLoss();
                windowSizeDialogShowing = false;
            }
        }
    }

    /**
     * Only when the whole app is in the background and live data exists. The time-based id serves
     * as both request code and notification id, and the intent relaunches this activity by
     * component name.
     */
    private void notifyLeaveApp() {
        if (ActivityManager.getInstance().appForeground() || liveEntryData == null) {
            return;
        }
        String name = UserManager.getInstance().getUser().getName();

        String title = String.format(getString(R.string.live_leave_title), name);
        String content = getString(R.string.live_leave_body);
        notificationId = (int) System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        intent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent;
        // Android 12 and later get FLAG_IMMUTABLE; older versions use FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        MainNotification.Builder builder = new MainNotification.Builder(this).
                setTitle(title).
                setContentText(content).
                setContentIntent(pendingIntent).
                setNotificationId(notificationId);
        MainNotification.showNotification(builder);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Readings whose x and y magnitudes are both at most 3 are ignored. The stronger axis picks
     * the angle: x=8, y=2 gives 0; x=-1, y=-9 gives 270. The second argument tells the filter
     * whether a pusher is active.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (beautyFilter == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) > 3 || Math.abs(y) > 3) {
            final int orientation;
            if (Math.abs(x) > Math.abs(y)) {
                orientation = (x > 0) ? 0 : 180;
            } else {
                orientation = (y > 0) ? 90 : 270;
            }
            beautyFilter.setOrientation(orientation, livePusher != null);
        }
    }

    /**
     * Expects non-null entry data. Fields are stored before the live fragment appears, and the
     * first countdown tick is queued 100 ms later.
     */
    private void onLiveDataReceived(LiveOnData liveOnData) {
        this.liveEntryData = liveOnData.getEntryData();
        this.rtcConfig = this.liveEntryData.getRtcConfig();
        this.pushStreamUrl = liveOnData.getPushStreamUrl();
        this.rtcPushStreamUrl = liveOnData.getRtcPushStreamUrl();
        showLiveFragment();

        livePushHandler.sendEmptyMessageDelayed(1, 100L);
        mFlTouchGuide.setVisibility(guideRepo.isGuide() ? View.INVISIBLE : View.VISIBLE);
        showVideoChatTips();
    }

    /**
     * Before the live starts nothing happens. In guest mode a connecting, reconnecting or
     * connected state asks the server for the guest status again; otherwise only a failed
     * reconnect shows the retry dialog.
     */
    private void onLiveStateChanged(LiveState state) {
        if (!liveStarted) {
            return;
        }
        if (state != null) {
            if (guestMode) {
                switch (state) {
                    case RECONNECTING:
                    case CONNECTING:
                    case CONNECT_SUCCEED:
                        requestGuestStatus();
                        break;
                    default:
                        break;
                }
            } else {
                if (LiveState.RECONNECT_FAILED == state) {
                    showReconnectDialog();
                }
            }
        }
    }

    private static void showResponseError(BaseResponse response) {
        if (!response.isSuccess()) {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * On success the live ends and is released; without returned data the activity just finishes,
     * else a summary is built for the finish page. On failure only F_UNKNOWN finishes, and other
     * codes leave the live running.
     */
    private void onLiveOffResponse(BaseResponse<LiveEntryData> response) {
        dismissLoading();
        if (response.isSuccess()) {
            liveEnded = true;
            mCountdownTv.setVisibility(View.INVISIBLE);
            mEffectDesTv.setVisibility(View.INVISIBLE);
            mFaceTipTv.setVisibility(View.INVISIBLE);
            releaseLive();
            LiveEntryData liveEntryData = response.getData();
            if (liveEntryData == null) {
                finish();
            } else {

                LiveComplete liveComplete = buildLiveComplete(liveEntryData);

                showLiveFinish(liveComplete);
            }
        } else {
            if (response.getCode() == ResponseCode.F_UNKNOWN) {
                finish();
            }
        }
    }

    private static void dismissConfirmDialog(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    private void onLiveOffConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        requestLiveOff();
    }

    private void onReconnectRetry(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        if (livePusher != null) {
            livePusher.reconnect();
        }
    }

    private void onReconnectExit(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        requestLiveOff();
    }

    /**
     * Retry asks the pusher to reconnect if one exists; cancel switches the live off.
     */
    private void showReconnectDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.network_reconnect_failed));
        confirmDialog.setOkText(getString(R.string.reconnect));
        confirmDialog.setCancelText(getString(R.string.to_live_off));
        confirmDialog.setOkListener(v -> onReconnectRetry(confirmDialog, v));
        confirmDialog.setCancelListener(v -> onReconnectExit(confirmDialog, v));
        confirmDialog.show(getSupportFragmentManager(), "reconnectConfirmDialog");
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Message 1 ticks the
     * countdown, 2 sends the PK touch, 3 ends a gift effect.
     */
    private static class LivePushHandler extends Handler {

        private final WeakReference<LivePushActivity> activityWeakReference;

        LivePushHandler(LivePushActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePushActivity liveActivity = activityWeakReference.get();
            if (liveActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    liveActivity.tickCountdown();
                    break;
                case 2:
                    liveActivity.sendPkTouch();
                    break;
                case 3:
                    liveActivity.resetEffect();
                    break;
            }
        }
    }

    /**
     * Starting from 3, the first tick shows 3, and ticks one second apart show 2 and 1; the fourth
     * finds 0, hides the text, offers the recommend card and starts pushing. A null handler means
     * the live was released, so the loop stops.
     */
    private void tickCountdown() {
        if (livePushHandler == null) {
            return;
        }
        if (countdownSeconds <= 0) {
            mCountdownTv.setVisibility(View.INVISIBLE);
            //直播倒计时结束
            Live live = liveEntryData.getLiveFull().getLive();
            showRecommendCard(live.isUseHotNow(), live.isUseTopNow(), liveEntryData.getRecommendStopTime());
            startLivePush();
        } else {
            mCountdownTv.setVisibility(View.VISIBLE);
            mCountdownTv.setText(String.valueOf(countdownSeconds));

            animateScale(mCountdownTv, 0F, 1.5F, 1F);
            countdownSeconds--;
            livePushHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * Scales both axes through the same values over 300 ms; the countdown passes 0, 1.5, 1 for a
     * pop that settles at normal size.
     */
    private void animateScale(View view, float... values) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", values);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.setDuration(300);
        set.start();
    }

    /**
     * Regular lives push to pushStreamUrl, one-to-one lives join the prepared RTC channel, and
     * liveStarted is set in every case.
     */
    private void startLivePush() {
        if (livePusher != null && !oneToOne) {
            livePusher.startPush(pushStreamUrl);
        } else if (rtcEngine != null && oneToOne) {
            joinRtcChannel(livePrepare.getRtcConfig());
        }
        liveStarted = true;
    }

    /**
     * The host's own uid enters remoteUids here. PK and guest or one-to-one each set their
     * transcoding layout and start relaying; one-to-one and guest also announce the join on
     * EventBus.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        remoteUids.put(uid, uid);
        if (pkSessionActive) {
            updatePkLayout();
            publishRtcStreamOnJoin();
        } else if (guestMode || oneToOne) {
            updateRemoteLayout();
            publishRtcStream();
            EventBus.getDefault().post(new OnSelfJoinedEvent(oneToOne));
        }
    }

    @Override
    public void onUserJoined(int uid) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // 最多两路远端
                int remoteCount = remoteUids.size();
                // The size includes the host's own uid: after joining it is 1, so the first remote
                // user is taken and makes 2, and any further user is ignored. PK also binds the
                // opponent view; guest mode only updates the layout.
                if (pkActive && (remoteCount < 2)) {
                    currentGuestUid = uid;
                    remoteUids.put(uid, uid);
                    updatePkLayout();

                    setupOpponentView();
                } else if (guestMode && (remoteCount < 2)) {
                    currentGuestUid = uid;
                    remoteUids.put(uid, uid);
                    updateRemoteLayout();
                }
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(LivePushActivity.this) {
            @Override
            protected void onRun() {
                // In PK any departure ends the session. In guest mode only the current guest's
                // departure clears the uid, updates the layout and posts a hangup, while the toast
                // appears for any user.
                if (pkSessionActive) {
                    resetPkSession();
                } else if (guestMode) {
                    if (currentGuestUid == uid) {
                        currentGuestUid = 0;
                        remoteUids.remove(uid);
                        updateRemoteLayout();
                        EventBus.getDefault().post(new HangupEvent());
                    }
                    ToastUtil.showShortToast(getString(R.string.user_offline));
                }
            }
        });
    }

    /**
     * The tip is hidden during PK. Otherwise it shows while the tracked count is 0 or less, with
     * the no-face text set only for the face processor.
     */
    @Override
    public void onTrackStatusChanged(FUAIProcessorEnum type, int count) {
        LogUtil.logError(TAG, "type=" + type + "   status=" + count);
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(LivePushActivity.this) {
            @Override
            protected void onRun() {
                if (mFaceTipTv == null) {
                    return;
                }
                if (pkSessionActive) {
                    mFaceTipTv.setVisibility(View.INVISIBLE);
                } else {
                    mFaceTipTv.setVisibility(count <= 0 ? View.VISIBLE : View.INVISIBLE);
                    if (count <= 0) {
                        int tipResId = 0;
                        if (type == FUAIProcessorEnum.FACE_PROCESSOR) {
                            tipResId = R.string.faceunity_no_face_tip;
                        }
                        if (tipResId > 0) {
                            mFaceTipTv.setText(tipResId);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFpsChanged(double fps, double callTime) {
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(LivePushActivity.this) {
            @Override
            protected void onRun() {
                // Acts only when the current guest's video state actually changes in guest mode;
                // the new state is stored first so repeated callbacks with the same value are
                // ignored.
                if (currentGuestUid == uid && guestVideoEnabled != enabled) {
                    if (!guestMode) {
                        return;
                    }
                    guestVideoEnabled = enabled;
                    if (enabled) {
                        showGuestVideo();
                    } else {
                        hideGuestVideo();
                    }
                    EventBus.getDefault().post(new UserVideoEnableEvent(enabled));
                }
            }
        });
    }

    @Override
    public void onLiveComplete(PayloadWrapper<LiveComplete> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(LivePushActivity.this) {
            @Override
            protected void onRun() {
                LiveComplete payload = payloadWrapper.getPayload();
                // Ignored once ended or before start. A normal completion hides the overlays,
                // releases the live and shows the finish page with the server's summary.
                if (liveEnded || !liveStarted) {
                    return;
                }
                if (payload.isQuiet()) {
                    // 静默关播
                    return;
                }
                liveEnded = true;
                mCountdownTv.setVisibility(View.INVISIBLE);
                mEffectDesTv.setVisibility(View.INVISIBLE);
                mFaceTipTv.setVisibility(View.INVISIBLE);
                releaseLive();
                showLiveFinish(payload);
            }
        });
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // An empty or missing user list ends the guest session. Otherwise the first user
                // is adopted only while in guest mode with no guest yet, so later boards do not
                // replace them.
                List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
                if (users == null || users.isEmpty()) {
                    resetGuestSession();
                    return;
                }
                if (guestMode && guestUser == null) {
                    guestUser = users.get(0);
                    EventBus.getDefault().post(guestUser);
                }
            }
        });
    }

    @Override
    public void onFirstRemoteVideoFrame() {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // In PK the opponent cover is hidden once video arrives; in guest mode the
                // video-enabled event is posted only when the guest has video.
                if (pkActive && (pkView != null)) {
                    pkView.hideOpponentCover();
                } else if (guestMode && (guestUser != null)) {
                    if (guestUser.video()) {
                        EventBus.getDefault().post(new UserVideoEnableEvent(true));
                    }
                }
            }
        });
    }

    @Override
    public void onFirstLocalVideoFramePublished() {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            private void hidePkCover() {
                pkView.hideSelfCover();
            }

            private void hideAnchorCover() {
                guestLiveView.setAnchorCoverState(false, null);
            }

            @Override
            protected void onRun() {
                // Covers are hidden 300 ms after the first local frame is published, in PK on the
                // board and in guest mode over the host area.
                if (pkActive && pkView != null) {
                    pkView.postDelayed(() -> hidePkCover(), 300L);
                } else if (guestMode) {
                    if (guestLiveView != null) {
                        guestLiveView.postDelayed(() -> hideAnchorCover(), 300L);
                    }
                }
            }
        });
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    @Override
    public void onLocalVideoStopped() {
    }

    @Override
    public void onPreviewReady() {
        // The cover is hidden 400 ms after the preview reports ready.
        if (mPublicCover != null) {
            mPublicCover.postDelayed(() -> hidePublicCover(), 400L);
        }
    }

    private void hidePublicCover() {
        if (mPublicCover != null) {
            mPublicCover.hide();
        }
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // A one-to-one session is already on RTC, so a hello only marks guest mode; in
                // every case the guest is stored and posted on EventBus.
                if (oneToOne) {
                    guestMode = true;
                }
                guestUser = payloadWrapper.getPayload().getUser();
                EventBus.getDefault().post(guestUser);
            }
        });
    }

    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (liveEnded || !liveStarted) {
                    return;
                }
                resetPkSession();
            }
        });
    }

    /**
     * Payloads are refused once the live has ended, and otherwise accepted only when their anchor
     * uid is the signed-in user's uid.
     */
    @Override
    public boolean acceptPayload(PayloadWrapper payloadWrapper) {
        if (liveEnded) {
            return false;
        }
        return isOwnPayload(payloadWrapper);
    }

    private boolean isOwnPayload(PayloadWrapper payloadWrapper) {
        return payloadWrapper != null && payloadWrapper.getAnchorUid() == UserManager.getInstance().getUser().getUid();
    }

    @Override
    public void onGuestLiveAccepted(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Ignored before the live starts or when a guest is already connected. guestMode
                // is set before startRtcEngine so the engine joins the live's channel, and the
                // pusher is stopped before the engine takes the camera.
                if (!liveStarted || guestMode) {
                    return;
                }
                guestMode = true;
                stopPusher();
                guestUser = payloadWrapper.getPayload().getUser();
                createGuestView();
                startRtcEngine(rtcConfig, Constants.landscapeConfig);
                setupLocalVideo();

                LivePushActivity.this.guestLiveView.setGuestVisible(guestUser.video());
                requestGuestStatus();
            }
        });
    }

    @Override
    public void onGuestLiveRejected(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        // Only forwards the rejection on EventBus; no session state changes here.
        EventBus.getDefault().post(new RejectEvent());
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        LogUtil.logDebug("guest", "onLiveGuestHangUp");
        resetGuestSession();
    }

    /**
     * 重置连麦会话。
     */
    private void resetGuestSession() {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            private void restartPreview() {
                startPusher(pushStreamUrl);
                initPreviewSurface();
            }

            @Override
            protected void onRun() {
                // Clears the guest fields first; in one-to-one the RTC session stays up. Otherwise
                // the engine is released and destroyed, the cover hides the gap, and the pusher
                // and preview restart 500 ms later with the current push URL.
                if (guestMode) {
                    guestMode = false;
                    guestUser = null;
                    guestVideoEnabled = false;
                    currentGuestUid = 0;

                    if (oneToOne) {
                        return;
                    }
                    remoteUids.clear();
                    leaveRtcChannel();
                    releaseResources();
                    destroyRtcEngine();

                    showLiveCover();

                    previewSurfaceView.postDelayed(() -> restartPreview(), 500L);
                }
            }
        });
    }

    /**
     * 重置 PK 会话。
     */
    private void resetPkSession() {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            private void restartPreviewAndQuitPk() {
                startPusher(pushStreamUrl);
                initPreviewSurface();
                EventBus.getDefault().post(new QuitPkEvent());
            }

            @Override
            protected void onRun() {
                // pkSessionActive is a PK flag, so a call outside a PK does nothing.
                if (pkSessionActive) {
                    pkActive = false;
                    pkSessionActive = false;
                    remoteUids.clear();
                    guestVideoEnabled = false;
                    currentGuestUid = 0;

                    // Removing message 2 stops the touch loop before the engine goes away.
                    if (livePushHandler != null) {
                        livePushHandler.removeMessages(2);
                    }
                    leaveRtcChannel();
                    releaseResources();
                    destroyRtcEngine();
                    showLiveCover();

                    previewSurfaceView.postDelayed(() -> restartPreviewAndQuitPk(), 500L);
                }
            }
        });
    }

    @Override
    public void onEffectBundle(PayloadWrapper<EffectBundle> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Effect bundles are ignored unless the live is running.
                if (liveEnded || !liveStarted) {
                    return;
                }
                onFaceEffectReceived(payloadWrapper.getPayload());
            }
        });
    }

    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // The first board while live starts the PK: the pusher stops, the engine starts
                // with the pending config, the room sets up its PK board, and the keep-alive loop
                // begins.
                if (!liveEnded && liveStarted && !pkActive) {
                    pkActive = true;
                    pkSessionActive = true;
                    stopPusher();
                    showPkView(payloadWrapper.getPayload());
                    EventBus.getDefault().postSticky(new PkBeginEvent());
                    startRtcEngine(pendingRtcConfig, Constants.portraitConfig);
                    mFaceTipTv.setVisibility(View.INVISIBLE);
                    setupSelfPkView();
                    new PkRepo().recordStartPkTime();
                    livePushHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onPkInvitationRejected(PayloadWrapper<PkInvitation> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Stops the pusher only while the live runs; the PK start itself comes from
                // onPkBegin.
                if (!liveEnded && liveStarted) {
                    stopPusher();
                }
            }
        });
    }

    /**
     * 加载 PK 弹层。
     */
    private void showPkView(PkBoard board) {

        // The preview surface is released and hidden because the RTC engine draws the host's video
        // into the PK board. The stub is inflated on first use and the view reused after that, and
        // both covers stay until first frames arrive.
        PkUser self = board.getSelf();
        PkUser opponent = board.getOpponent();
        previewSurfaceView.getHolder().getSurface().release();
        previewSurfaceView.setVisibility(View.INVISIBLE);
        if (pkView == null) {
            ViewStub stub = findViewById(R.id.viewstub_pk);
            pkView = (PkView) stub.inflate();
        }
        pkView.setBackgroundResource(R.drawable.bg_pk);

        pkView.setVisibility(View.VISIBLE);
        pkView.showSelfCover(self.getCover());
        pkView.showOpponentCover(opponent.getCover());
    }

    /**
     * 创建连麦view
     */
    private void createGuestView() {
        // A new GuestLiveView is added at index 0 on each call, behind the fragment container,
        // after the preview surface has been released and hidden.
        if (previewSurfaceView != null) {
            previewSurfaceView.getHolder().getSurface().release();
            previewSurfaceView.setVisibility(View.INVISIBLE);
        }
        guestLiveView = new GuestLiveView(LivePushActivity.this);
        mRootFl.addView(guestLiveView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        updateGuestCover();
        guestLiveView.setVisibility(View.VISIBLE);
    }

    /**
     * The keep time in seconds becomes milliseconds. The local file name is derived from the
     * bundle URL; when the file exists the gift effect is applied now and its expiry scheduled,
     * otherwise a download starts and notifyEffectDownload finishes the job.
     */
    private void onFaceEffectReceived(EffectBundle effectBundle) {
        LogUtil.logDebug(TAG, "onFaceEffectReceive");
        this.effectBundle = effectBundle;
        effectKeepMillis = effectBundle.getKeep() * 1000;
        File file = new File(PathConfig.getEffectPath(), DownloadFileUtil.instance.getFileName(effectBundle.getUrl(), false));
        if (file.exists()) {
            LogUtil.logDebug(TAG, "effect exists");
            applyEffectWithGift(new Effect(effectBundle.getName(), file.getAbsolutePath(), effectBundle.getMaxFace(), effectBundle.getType(), 3, effectBundle.getIcon(), effectBundle.getDesc()), true);
            livePushHandler.removeMessages(3);
            livePushHandler.sendEmptyMessageDelayed(3, effectKeepMillis);
        } else {
            LogUtil.logDebug(TAG, "effect not exists download start");
            Download.Companion.getInstance().download(effectBundle.getUrl(), PathConfig.getEffectPath(), null);
        }
    }

    // effect
    private EffectBundle effectBundle;
    /**
     * Last effect chosen in the effect panel; null means none was chosen.
     */
    private Effect currentEffect = null;
    private boolean giftEffectActive;
    private boolean cameraSwitched = false;
    private boolean mirrorEnabled = false;

    /**
     * Restores the panel's effect, or EffectNone when there is none, then clears the gift flag
     * that applyEffect had set to false.
     */
    private void resetEffect() {
        Effect currentEffect = this.currentEffect;
        if (currentEffect == null) {
            currentEffect = EffectEnum.EffectNone.getEffect();
        }
        applyEffect(currentEffect);
        EffectRepo.INSTANCE.setGiftEffect(false);
        giftEffectActive = false;
    }

    /**
     * 展示直播结束界面。
     */
    private void showLiveFinish(LiveComplete liveComplete) {
        // The finish fragment replaces whatever is in the container, and open dialogs are
        // dismissed first so none stays over it.
        mLiveOffIv.setVisibility(View.INVISIBLE);
        mFaceTipTv.setVisibility(View.INVISIBLE);
        mEffectDesTv.setVisibility(View.INVISIBLE);
        FragmentUtil.dismissDialogFragments(getSupportFragmentManager());
        HostLiveFinishFragment liveFinishFragment = HostLiveFinishFragment.newInstance(liveComplete, getLiveId(), oneToOne);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_push_fl_container, liveFinishFragment)
                .commitAllowingStateLoss();

    }

    private void showLiveFragment() {
        mLiveOffIv.setVisibility(View.VISIBLE);
        // Opened with no live data; the PK entry is shown only when the prepare data allows PK.
        liveFragment = LiveFragment.newInstance(null, oneToOne);

        liveFragment.setPkVisible(this.livePrepare.isShowPk());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.live_push_fl_container, liveFragment);
        ft.commitAllowingStateLoss();
    }

    private void showLiveSettingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Shows the pre-live setting screen with the prepare data and the one-to-one and
        // auto-start flags.
        ft.replace(R.id.live_push_fl_container, LiveSettingFragment.newInstance(livePrepare, oneToOne, autoStart));
        ft.commit();
    }

    public LivePrepare getLivePrepare() {
        return livePrepare;
    }

    /**
     * Expects live entry data with its live, which exists only after onLiveDataReceived or
     * onLiveChange.
     */
    public long getLiveId() {
        return liveEntryData.getLiveFull().getLive().getLiveId();
    }

    /**
     * Shows a loading dialog that cannot be cancelled; the response arrives in onLiveOffResponse.
     */
    private void requestLiveOff() {
        showLoadingResCancelable(R.string.live_off, false);
        liveViewModel.turnOffLive(getLiveId()).observe(this, this::onLiveOffResponse);
    }

    /**
     * Builds the host's finish summary from the live, its detail and the signed-in user when the
     * live-off response carries data.
     */
    private LiveComplete buildLiveComplete(LiveEntryData data) {
        LiveFull liveFull = data.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();
        User user = UserManager.getInstance().getUser();

        LiveUser liveUser = new LiveUser();
        liveUser.setAvatar(user.getAvatar());
        liveUser.setUid(user.getUid());
        liveUser.setName(user.getName());
        liveUser.setAvatar(user.getAvatar());
        liveUser.setShortId(user.getShortId());

        LiveComplete liveComplete = new LiveComplete();
        liveComplete.setTitle(live.getTitle());
        liveComplete.setCover(live.getCover());
        liveComplete.setUser(liveUser);
        liveComplete.setAudienceCount(live.getAudienceCount()); //观众数
        liveComplete.setDiamondCount(live.getDiamondSum()); //钻石数
        liveComplete.setFollowCount(liveDetail.getNewFansCount()); //新增关注数
        liveComplete.setStartTime(liveDetail.getStartTime());
        liveComplete.setStopTime(liveDetail.getStopTime());
        return liveComplete;
    }

    /**
     * During PK, leaving first asks the live fragment to quit the PK; the live stays on. Otherwise
     * a confirm dialog is shown, and its OK button switches the live off.
     */
    private void confirmLeave() {
        if (AntiShakeUtil.isFastClick(mLiveOffIv)) {
            return;
        }
        if (pkSessionActive || pkActive) {
            if (liveFragment != null) {
                liveFragment.onQuitPk(new QuitPkEvent());
            }
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.exit_live_confirm));
        confirmDialog.setCancelListener(v -> dismissConfirmDialog(confirmDialog, v));
        confirmDialog.setOkListener(v -> onLiveOffConfirmed(confirmDialog, v));
        confirmDialog.show(getSupportFragmentManager(), "quitConfirmDialog");
    }

    private void showLiveNotification() {
        try {
            // Cancels the leave-app notification posted by notifyLeaveApp; errors are printed and
            // ignored.
            MainNotification.cancelNotification(this, notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 最新推荐显示
    private void showRecommendCard(boolean singleshow, boolean topshow, long time) {
        if (liveFragment == null) {
            return;
        }

        // A stop time of 0 or less means there is no card to show.
        if (time <= 0) {
            return;
        }

        LiveRecommendCard liveRecommendCard = new LiveRecommendCard();
        liveRecommendCard.setHotNow(singleshow);
        liveRecommendCard.setTopNow(topshow);
        liveRecommendCard.setStopTime(time);
        liveFragment.showRecommendCard(liveRecommendCard);

    }

    /**
     * The tip shows only when the repository allows it, and the showing time is recorded.
     * Confirming records -1 and opens the video chat settings.
     */
    private void showVideoChatTips() {
        if (!videoChatTipRepo.canTips()) {
            return;
        }

        VideoChatTipsDialog dialog = VideoChatTipsDialog.Companion.newInstance(4);
        dialog.setClickListener(() -> onVideoChatTipConfirmed(dialog));
        dialog.showDialog(getSupportFragmentManager());
        videoChatTipRepo.recordTips(System.currentTimeMillis());
    }

    private void onVideoChatTipConfirmed(VideoChatTipsDialog dialog) {
        videoChatTipRepo.recordTips(-1L);
        VideoChatSettingDialog.Companion.newInstance().showDialog(getSupportFragmentManager());
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Keep-alive during PK: each success schedules the next touch 3000 ms later, F_NOT_FOUND stops
     * the loop, and a failure retries after 3000 ms. A released live or ended live stops
     * rescheduling.
     */
    private void sendPkTouch() {
        pkViewModel.touchLive(getLiveId()).enqueue(new PlainCallback<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse response) {
                if (liveEnded) {
                    return;
                }
                if (livePushHandler == null) {
                    return;
                }
                if (response.getCode() != ResponseCode.F_NOT_FOUND) {
                    LogUtil.logDebug(TAG, "pk touch");
                    livePushHandler.sendEmptyMessageDelayed(2, 3000L);
                } else {
                    LogUtil.logDebug(TAG, "pk ended");
                    livePushHandler.removeMessages(2);
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtil.logDebug(TAG, "pk touch");
                if (!liveEnded && livePushHandler != null) {
                    livePushHandler.sendEmptyMessageDelayed(2, 3000L);
                }
            }
        });
    }

    /**
     * Needs a known guest; failures only show a toast with the server's message.
     */
    private void requestGuestStatus() {
        if (guestUser == null) {
            return;
        }
        guestLiveViewModel.hostHello(getLiveId(), guestUser.getUid()).observe(this, response -> showResponseError(response));
    }
}
