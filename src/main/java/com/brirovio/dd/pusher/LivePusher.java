/*
 * Wraps an AlivcLivePusher so a screen can preview the camera and push it to a stream URL, and
 * turns the SDK's callbacks into LiveState values on the shared LiveStateLiveData. The constructor
 * builds the push config from an optional PushVideoProfile and registers this object as both info
 * and network listener. The intended flow is to set the URL, then start the preview, and the push
 * begins by itself in onPreviewStarted. The pushing and paused flags gate pause and resume. The
 * filter hooks hand each camera texture to a BeautyFilter. Every SDK call except the filter setup
 * is wrapped so that exceptions are only logged.
 */
package com.brirovio.dd.pusher;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.nama.listener.FURendererListener;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.PushVideoProfile;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.filter.BeautyFilter;
import com.brirovio.dd.util.LogUtil;

import java.io.File;

public class LivePusher implements AlivcLivePushInfoListener, AlivcLivePushNetworkListener {

    private static final String TAG = "LivePusher";
    /**
     * Created and initialised in the constructor; set to null by destroy, after which the instance
     * cannot push again.
     */
    private AlivcLivePusher pusher;
    /**
     * Last URL given to setPushUrl, startPush or reconnectPush. It is read by onPreviewStarted to
     * auto-start and by reconnect to retry.
     */
    private String pushUrl;
    private OnPusherListener listener;
    /**
     * Mirror state currently applied to both the preview and the outgoing stream.
     */
    private boolean mirrored;
    /**
     * Set by startPush and cleared by stopPush. While false, pausePush and resumePush do nothing.
     */
    private boolean pushing;
    private boolean paused;

    public LivePusher(Context context, PushVideoProfile videoProfile) {
        AlivcLivePushConfig config = new AlivcLivePushConfig();
        // Up to 10 connection retries with an interval of 1000 between them.
        config.setConnectRetryCount(10);
        config.setConnectRetryInterval(1000);
        config.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        String pauseImagePath = context.getFilesDir() + File.separator + "res/anchor_leave.png";
        config.setPausePushImage(pauseImagePath);
        config.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        config.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);
        config.setEnableBitrateControl(true);
        // With no profile, fixed defaults are used: 540P at 20 fps, with bitrate bounds of 600
        // minimum, 900 initial and 1200 target.
        if (videoProfile == null) {
            config.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
            config.setFps(AlivcFpsEnum.FPS_20);
            config.setMinVideoBitrate(600);
            config.setInitialVideoBitrate(900);
            config.setTargetVideoBitrate(1200);
        } else {
            // The profile's value must exactly name an AlivcResolutionEnum constant, because
            // valueOf throws otherwise and this call is not guarded.
            config.setResolution(AlivcResolutionEnum.valueOf(videoProfile.getAliEnum()));
            try {
                // The constant name is built from the fps number, e.g. fps 25 gives "FPS_25". If
                // the enum has no such constant, valueOf throws and 20 fps is used instead.
                config.setFps(AlivcFpsEnum.valueOf("FPS_".concat(String.valueOf(videoProfile.getFps()))));
            } catch (Exception e) {
                config.setFps(AlivcFpsEnum.FPS_20);
            }
            // The GOP is divided by 1000 with integer division, e.g. 2000 or 2999 gives 2, so
            // GOP_TWO. Values under 1000 or from 6000 up fall to the default GOP_THREE.
            switch (videoProfile.getGop() / 1000) {
                case 1:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_ONE);
                    break;
                case 2:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);
                    break;
                case 3:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
                case 4:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FOUR);
                    break;
                case 5:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FIVE);
                    break;
                default:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
            }
            config.setMinVideoBitrate(videoProfile.getBrmin());
            config.setInitialVideoBitrate(videoProfile.getBrinit());
            config.setTargetVideoBitrate(videoProfile.getBrmax());
        }
        pusher = new AlivcLivePusher();
        pusher.init(context, config);
        // Registering this object here routes every SDK callback below through this class.
        pusher.setLivePushInfoListener(this);
        pusher.setLivePushNetworkListener(this);
    }

    public void startPreview(SurfaceView view) {
        try {
            LogUtil.logDebug(TAG, "startPreviewAysnc");
            // Asynchronous call; once the preview is running, onPreviewStarted starts the push if
            // a URL is known.
            pusher.startPreviewAysnc(view);
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void reconnectPush(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // Replaces the stored URL, so a later reconnect or preview restart uses this one.
        pushUrl = url;
        try {
            LogUtil.logDebug(TAG, String.format("reconnectPushAsync: %s", url));
            pusher.reconnectPushAsync(pushUrl);
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void startPush(String url) {
        if (TextUtils.isEmpty(url))
            return;
        pushUrl = url;
        try {
            LogUtil.logDebug(TAG, String.format("startPushAysnc: %s", url));
            pusher.startPushAysnc(url);
            // Set once the async start request has been issued, not when the server confirms it.
            // Confirmation comes later through onPushStarted.
            pushing = true;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void switchCamera() {
        try {
            pusher.switchCamera();
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void toggleMirror() {
        try {
            // Both calls take the negated current state, and the flag flips only after both
            // succeed. If either throws, the stored state stays as it was.
            pusher.setPreviewMirror(!mirrored);
            pusher.setPushMirror(!mirrored);
            mirrored = !mirrored;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void resumePush() {
        if (!pushing) return;
        // Resumes only after a successful pausePush, so repeated calls send at most one
        // resumeAsync.
        if (paused) {
            try {
                LogUtil.logDebug(TAG, "resumeAsync");
                pusher.resumeAsync();
                paused = false;
            } catch (Exception e) {
                LogUtil.logError(TAG, e.getMessage());
            }
        }
    }

    public void stopPush() {
        try {
            LogUtil.logDebug(TAG, "stopPush");
            pusher.stopPush();
            // The paused flag is left as it is here; a resume is blocked anyway because pushing is
            // now false.
            pushing = false;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void stopPreview() {
        try {
            LogUtil.logDebug(TAG, "stopPreview");
            pusher.stopPreview();
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void destroy() {
        try {
            LogUtil.logDebug(TAG, "destroy");
            pusher.destroy();
            pusher = null;
            // Clearing the URL makes reconnect and onPreviewStarted do nothing from now on.
            pushUrl = null;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void pausePush() {
        if (!pushing) return;
        try {
            LogUtil.logDebug(TAG, "pause");
            pusher.pause();
            paused = true;
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    public void setBeautyFilter(BeautyFilter beautyFilter, FURendererListener listener) {
        // The SDK calls these hooks on its own rendering thread. The create and destroy hooks
        // bracket the lifetime of the beauty filter.
        pusher.setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                LogUtil.logWarning(TAG, "customFilterCreate");
                beautyFilter.processTextureOriented(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE, true);
            }

            @Override
            public void customFilterUpdateParam(float fRed, float fGreen, float fBlue, float fWidth, float fHeight, float fMirror, float fRotation) {

            }

            @Override
            public void customFilterDestroy() {
                LogUtil.logWarning(TAG, "customFilterDestroy");
                beautyFilter.release();
            }

            @Override
            public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                LogUtil.logDebug(TAG, "customFilterProcess");
                // The texture id returned by renderTexture is what the pusher encodes in place of
                // the camera texture.
                return beautyFilter.renderTexture(inputTexture, textureWidth, textureHeight);
            }

            @Override
            public void customFilterSwitch(boolean bEnable) {

            }
        });
    }

    @Override
    public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPreviewStarted");
        // Starts the push automatically when a URL was set before the preview came up.
        if (!TextUtils.isEmpty(pushUrl)) {
            startPush(pushUrl);
        }
    }

    @Override
    public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPreviewStoped");
    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onFirstFramePreviewed");
        if (listener != null) {
            // The listener is told only once a frame has actually been shown, not when the preview
            // merely starts.
            listener.onPreviewReady();
        }
    }

    @Override
    public void onPushStarted(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushStarted");
        // A first start and a restart both publish CONNECT_SUCCEED to the shared state.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
    }

    @Override
    public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushPauesed");
    }

    @Override
    public void onPushResumed(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushResumed");
    }

    @Override
    public void onPushStoped(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushStoped");
    }

    @Override
    public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushRestarted");
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onFirstAVFramePushed");
    }

    @Override
    public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
        LogUtil.logDebug(TAG, "onDropFrame");
    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {
        LogUtil.logDebug(TAG, "onAdjustBitRate");
    }

    @Override
    public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {
        LogUtil.logDebug(TAG, "onAdjustFps");
    }

    @Override
    public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onPushURLAuthenticationOverdue");
        return null;
    }

    @Override
    public void onSendMessage(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onSendMessage");
    }

    @Override
    public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onNetworkPoor");
    }

    @Override
    public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onNetworkRecovery");
    }

    @Override
    public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onReconnectStart");
    }

    @Override
    public void onConnectionLost(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onConnectionLost");
        // Publishing CONNECT_LOST lets observers decide whether to call reconnect.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);
    }

    /**
     * Retries with the stored URL and leaves it unchanged, unlike reconnectPush.
     */
    public void reconnect() {
        if (TextUtils.isEmpty(pushUrl))
            return;
        try {
            LogUtil.logDebug(TAG, String.format("reconnectPushAsync: %s", pushUrl));
            pusher.reconnectPushAsync(pushUrl);
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
        LogUtil.logDebug(TAG, "onReconnectSucceed");
        LiveStateLiveData.getInstance().setState(LiveState.RECONNECT_SUCCEED);
    }

    @Override
    public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
        LogUtil.logError(TAG, "onReconnectFail");
        // Each connection outcome maps to its own LiveState value; the remaining callbacks only
        // log.
        LiveStateLiveData.getInstance().setState(LiveState.RECONNECT_FAILED);
    }

    @Override
    public void onConnectFail(AlivcLivePusher alivcLivePusher) {
        LogUtil.logError(TAG, "onConnectFail");
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);
    }

    @Override
    public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
        LogUtil.logError(TAG, "onSendDataTimeout");
    }

    @Override
    public void onPacketsLost(AlivcLivePusher alivcLivePusher) {
        LogUtil.logError(TAG, "onPacketsLost");
    }


    /**
     * Stores the URL without starting anything; call it before startPreview so onPreviewStarted
     * begins the push.
     */
    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setPusherListener(OnPusherListener listener) {
        this.listener = listener;
    }
}
