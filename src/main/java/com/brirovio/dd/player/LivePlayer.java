/*
 * Wraps a single AliPlayer for live stream playback behind a lazily created singleton and
 * reconnects automatically. play stores the url and prepares the stream with auto-play. A player
 * error marks the live state as failed and schedules a retry through CountdownHandler, which calls
 * retryPlayback to replay the stored url; onRenderingStart clears the retry count and reports
 * success. Views supply output through attachSurface, whose callback binds and unbinds the
 * display, and they receive size changes through a weakly held listener. destroy or releasePlayer
 * tears the player down, after which getInstance builds a new one.
 */
package com.brirovio.dd.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.cicada.player.utils.Logger;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.event.VideoRenderingStartEvent;
import com.brirovio.dd.util.LogUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LivePlayer implements
        IPlayer.OnErrorListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnLoadingStatusListener {

    /**
     * Double-checked locking on the volatile instance, keeping only the application context so no
     * Activity is held. The first call must run on a thread with a Looper, because the retry
     * handler is created together with the instance.
     */
    public static LivePlayer getInstance(final Context context) {
        if (instance == null) {
            synchronized (LivePlayer.class) {
                if (instance == null) {
                    instance = new LivePlayer(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private LivePlayer(Context context){
        player = AliPlayerFactory.createAliPlayer(context);
        Logger.getInstance(context).enableConsoleLog(true);
        Logger.getInstance(context).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        player.setOnRenderingStartListener(this);
        player.setOnLoadingStatusListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        // The config is a copy, so the change takes effect only once it is written back with
        // setConfig.
        player.setConfig(config);
        // The display is bound when the surface is created and cleared when it is destroyed, so
        // the player never renders into a surface that is gone. A size change triggers redraw to
        // repaint the current frame.
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null)
                    player.setDisplay(holder);
                LogUtil.logWarning("LivePlayer","surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.logWarning("surfaceChanged", "format: " + format + "  width:  " + width + "  height:  " + height);
                if (player != null){
                    player.redraw();
                }
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        };
    }

    private void replay() {
        play(this.url);
    }


    /**
     * Each retry increments retryCount before replaying, and onError compares that count with 10.
     */
    private void retryPlayback() {
        retryCount++;
        replay();
    }

    public static void destroy() {
        if (instance != null) {
            instance.releasePlayer();
            instance = null;
        }
    }

    public void prepare() { player.prepare(); }

    public void play(String url) {
        // An empty url is logged and ignored, leaving the previous url and player state unchanged.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError(TAG, "Url is empty.");
            return;
        }
        this.url = url;
        // rendering stays false until onRenderingStart fires for this source.
        this.rendering = false;

        LogUtil.logDebug(TAG, String.format("Url: %s", url));

        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.setAutoPlay(true);
        player.prepare();
    }

    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public void releasePlayer() {
        rendering = false;
        // Pending retries are dropped first so no tick replays on a released player. instance is
        // also cleared, so a later getInstance builds a new player.
        if (retryHandler != null)
            retryHandler.removeCallbacksAndMessages(null);
        retryHandler = null;
        player.release();
        player = null;
        instance = null;
    }

    public void detachSurface(SurfaceHolder holder) {
        holder.removeCallback(surfaceCallback);
    }

    public void stop() {
        this.rendering = false;
        this.retryCount = 0;
        // Only message 0 is removed, which is the one onError schedules. Resetting retryCount
        // gives the next play a full set of retries.
        if(this.retryHandler != null)
            this.retryHandler.removeMessages(0);
        player.stop();
    }

    public void setVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly; once it is
        // collected, size callbacks stop without any error.
        videoSizeListenerRef = new WeakReference<>(listener);
    }

    public boolean isCreated() {
        // Reports whether the static singleton exists, not whether this particular object is still
        // the live one.
        return instance != null;
    }

    public void attachSurface(SurfaceHolder holder) {
        holder.addCallback(surfaceCallback);
    }

    public boolean isRendering() {
        return rendering;
    }


    public void mute() {
        player.setMute(true);
    }

    public void unmute() {
        player.setMute(false);
    }

    public void pause() {
        rendering = false;
        player.pause();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        LogUtil.logDebug(TAG, String.format("onError, code:%s, msg:%s, extra:%s",
                errorInfo.getCode().toString(), errorInfo.getMsg(), errorInfo.getExtra()));
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);
        // With retryCount starting at 0, errors at counts 0 through 10 each schedule a replay
        // after 3000 ms, so up to 11 retries run. An error at count 11 is posted on EventBus
        // instead.
        if (retryCount > 10){
            ///超过10次之后，直接播放失败
            EventBus.getDefault().post(errorInfo);
        }else {
            retryHandler.sendEmptyMessageDelayed(0,3000);
        }
    }

    @Override
    public void onLoadingBegin() {
        LogUtil.logDebug(TAG, String.format("onLoadingBegin"));
    }

    @Override
    public void onLoadingEnd() {
        LogUtil.logDebug(TAG, String.format("onLoadingEnd"));
    }

    @Override
    public void onLoadingProgress(int i, float v) {
        LogUtil.logDebug(TAG, String.format("onLoadingProgress, progress: %d", i));
    }

    @Override
    public void onRenderingStart() {
        LogUtil.logDebug(TAG, String.format("onRenderingStart"));
        this.rendering = true;
        this.retryCount = 0;
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
        // Posted as sticky, so subscribers that register after the first frame still receive the
        // event.
        EventBus.getDefault().postSticky(new VideoRenderingStartEvent());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtil.logDebug(TAG, String.format("onVideoSizeChanged, width:%d, height: %d", width, height));
        if (videoSizeListenerRef != null && videoSizeListenerRef.get() != null) {
            videoSizeListenerRef.get().onVideoSizeChanged(width, height);
        }
    }

    private static final String TAG = "LivePlayer";

    /**
     * volatile lets the unlocked read in getInstance see a fully constructed player.
     */
    private volatile static LivePlayer instance;

    /// 播放器
    private AliPlayer player;

    /// 画面窗口尺寸变化
    private WeakReference<OnVideoSizeChangedListener> videoSizeListenerRef;

    private String url;
    /**
     * Number of automatic replays since the last successful render, stop or resetRetryCount.
     */
    private int retryCount;
    private boolean rendering;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this player.
     */
    private CountdownHandler retryHandler = new CountdownHandler(this);

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * The handler holds the player only weakly, so a queued retry message does not keep it
     * reachable; a tick that arrives after the player is collected is ignored.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<LivePlayer> playerRef;

        CountdownHandler(LivePlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayer livePlayer = playerRef.get();
            if (livePlayer == null)
                return;
            livePlayer.onRetryTick(livePlayer);
        }
    }

    private void onRetryTick(LivePlayer livePlayer) {
       livePlayer.retryPlayback();
    }
}
