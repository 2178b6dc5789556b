// Stand-in for the Alivc live pusher (not served; its native encoder cannot run here). It keeps the state a
// pusher goes through and reports it to the listeners on the main thread: the preview starts at once (its
// frames pass through the custom filter as texture 0); a push opens a TCP connection to the URL's host and
// port (RTMP's 1935 by default) and reports started, or a connect failure when nothing answers there. No
// media is encoded or sent.
package com.alivc.live.pusher;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class AlivcLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushCustomFilter customFilter;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private Socket connection;

    /**
     * The context is ignored here and the config is kept only so that checkInit passes; the real
     * pusher sets up its capture and encoder from them.
     */
    public void init(Context context, AlivcLivePushConfig config) {
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
    }

    public void startPreviewAysnc(SurfaceView view) {
        checkInit();
        if (previewing) throw new IllegalStateException("preview already started");
        previewing = true;
        main.post(() -> {
            if (!previewing) return;
            if (customFilter != null) {
                customFilter.customFilterCreate();
                customFilter.customFilterProcess(0, 0, 0, 0);
            }
            if (infoListener != null) {
                infoListener.onPreviewStarted(this);
                infoListener.onFirstFramePreviewed(this);
            }
        });
    }

    public void stopPreview() {
        checkInit();
        if (!previewing) return;
        previewing = false;
        AlivcLivePushCustomFilter filter = customFilter; // destroyed even when destroy() follows at once
        AlivcLivePushInfoListener listener = infoListener;
        main.post(() -> {
            if (filter != null) filter.customFilterDestroy();
            if (listener != null) listener.onPreviewStoped(this);
        });
    }

    public void startPushAysnc(String url) {
        checkInit();
        if (!previewing) throw new IllegalStateException("push needs a started preview");
        pushing = true;
        connect(url, false);
    }

    public void reconnectPushAsync(String url) {
        checkInit();
        if (networkListener != null) main.post(() -> networkListener.onReconnectStart(this));
        connect(url, true);
    }

    private void connect(String url, boolean reconnect) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        int port = uri.getPort() != -1 ? uri.getPort() : "rtmp".equals(uri.getScheme()) ? 1935 : 80;
        new Thread(() -> {
            closeConnection();
            Socket socket = new Socket();
            boolean ok;
            try {
                if (host == null) throw new IOException("no host in " + url);
                socket.connect(new InetSocketAddress(host, port), 3000);
                connection = socket;
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            final boolean connected = ok;
            main.post(() -> {
                if (!connected) {
                    pushing = reconnect && pushing;
                    if (networkListener != null) {
                        if (reconnect) networkListener.onReconnectFail(this);
                        else networkListener.onConnectFail(this);
                    }
                    return;
                }
                if (infoListener == null) return;
                if (reconnect) {
                    if (networkListener != null) networkListener.onReconnectSucceed(this);
                } else {
                    infoListener.onPushStarted(this);
                    infoListener.onFirstAVFramePushed(this);
                }
            });
        }, "AlivcPushConnect").start();
    }

    public void pause() {
        checkInit();
        if (!pushing || paused) return;
        paused = true;
        if (infoListener != null) main.post(() -> infoListener.onPushPauesed(this));
    }

    public void resumeAsync() {
        checkInit();
        if (!paused) return;
        paused = false;
        if (infoListener != null) main.post(() -> infoListener.onPushResumed(this));
    }

    public void stopPush() {
        checkInit();
        if (!pushing) throw new IllegalStateException("not pushing");
        pushing = false;
        paused = false;
        closeConnection();
        AlivcLivePushInfoListener listener = infoListener; // told even when destroy() follows at once
        if (listener != null) main.post(() -> listener.onPushStoped(this));
    }

    /**
     * Only checks init here: this stub opens no camera, so nothing is switched, unlike the real
     * pusher, which swaps between front and back cameras.
     */
    public void switchCamera() {
        checkInit();
    }

    /**
     * The mirror flag is ignored in this stub, whereas the real pusher mirrors the preview.
     */
    public void setPreviewMirror(boolean mirror) {
        checkInit();
    }

    /**
     * The mirror flag is ignored in this stub, whereas the real pusher mirrors the pushed stream.
     */
    public void setPushMirror(boolean mirror) {
        checkInit();
    }

    public void destroy() {
        previewing = false;
        pushing = false;
        closeConnection();
        config = null;
        infoListener = null;
        networkListener = null;
        customFilter = null;
    }

    private void checkInit() {
        if (config == null) throw new IllegalStateException("pusher is not initialised");
    }

    private void closeConnection() {
        Socket s = connection;
        connection = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
