// Stand-in for the Aliyun player (not served; its native decoder cannot run here). prepare() opens the source on a worker thread: a file path or file: URL must exist, an http(s) URL must
// answer 2xx, any other URL must have a host that accepts a TCP connection on its port. Then it reports
// prepared (and, with auto-play, rendering start) on the main thread, or an error. Nothing is decoded or drawn;
// a stream counts as having ended when stop() is called.
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class AliPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnCompletionListener completionListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnLoadingStatusListener loadingStatusListener;
    private UrlSource source;
    private SurfaceHolder display;
    private boolean autoPlay;
    private boolean mute;
    private boolean playing;
    private int generation;

    /**
     * The context is ignored in this stub.
     */
    AliPlayer(Context context) {
    }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingStartListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    /**
     * Stored but never called in this stub, since nothing is decoded; the real player reports the
     * video size once it knows it.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { videoSizeChangedListener = l; }
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loadingStatusListener = l; }
    public void setScaleMode(ScaleMode mode) { scaleMode = mode; }
    public ScaleMode getScaleMode() { return scaleMode; }
    public PlayerConfig getConfig() { return config; }
    public void setConfig(PlayerConfig config) { this.config = config; }
    /**
     * The holder is kept but never drawn to in this stub.
     */
    public void setDisplay(SurfaceHolder holder) { display = holder; }
    /**
     * Does nothing in this stub, whereas the real player redraws the current frame on its surface.
     */
    public void redraw() { }
    public void setDataSource(UrlSource source) { this.source = source; }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    /**
     * Only stored in this stub; no audio is produced, so muting changes nothing.
     */
    public void setMute(boolean mute) { this.mute = mute; }
    public boolean isMute() { return mute; }

    public synchronized void prepare() {
        final int run = ++generation;
        final String uri = source == null ? null : source.getUri();
        if (loadingStatusListener != null) main.post(loadingStatusListener::onLoadingBegin);
        new Thread(() -> {
            String error = open(uri);
            main.post(() -> {
                synchronized (AliPlayer.this) {
                    if (run != generation) return;
                }
                if (loadingStatusListener != null) loadingStatusListener.onLoadingEnd();
                if (error != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(uri == null || uri.isEmpty() ? ErrorCode.ERROR_DATASOURCE_EMPTYURL : ErrorCode.ERROR_SERVER_NO_RESPONSE);
                    info.setMsg(error);
                    info.setExtra(uri);
                    if (errorListener != null) errorListener.onError(info);
                    return;
                }
                if (preparedListener != null) preparedListener.onPrepared();
                if (autoPlay) start();
            });
        }, "AliPlayerPrepare").start();
    }

    public void start() {
        playing = true;
        if (renderingStartListener != null) renderingStartListener.onRenderingStart();
    }

    public synchronized void pause() {
        playing = false;
    }

    public void stop() {
        boolean wasPlaying = playing;
        synchronized (this) {
            generation++;
            playing = false;
        }
        if (wasPlaying && completionListener != null) completionListener.onCompletion();
    }

    public void release() {
        stop();
        errorListener = null;
        preparedListener = null;
        renderingStartListener = null;
        completionListener = null;
        videoSizeChangedListener = null;
        loadingStatusListener = null;
        display = null;
    }

    private static String open(String uri) {
        if (uri == null || uri.isEmpty()) return "empty url";
        Uri u = Uri.parse(uri);
        String scheme = u.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                File f = new File(scheme == null ? uri : u.getPath());
                return f.isFile() ? null : "no such file " + f;
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int code = c.getResponseCode();
                c.disconnect();
                return code / 100 == 2 ? null : "http " + code;
            }
            if (u.getHost() == null) return "no host in " + uri;
            int port = u.getPort() != -1 ? u.getPort() : "rtmp".equals(scheme) ? 1935 : 80;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(u.getHost(), port), 5000);
            }
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }
}
