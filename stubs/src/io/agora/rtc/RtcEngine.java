// Stand-in for the Agora RTC engine (not served; its native engine cannot run here). It keeps the engine's
// state (channel, local video, video source) and reports what a single user sees to the
// event handlers on the main thread: joining connects and reports the join (a second join, or an empty
// channel name, reports an error instead), leaving reports the leave and the disconnection. The video source
// is started while in a channel with video on. No audio or video is sent or received, so no remote user
// ever joins.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.ContentInspectConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_READY = 3;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private IVideoSource videoSource;
    private boolean sourceStarted;

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) throw new IllegalArgumentException("Invalid appId");
        if (instance == null) instance = new RtcEngine();
        if (handler != null && !instance.handlers.contains(handler)) instance.handlers.add(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        instance.stopSource();
        instance.handlers.clear();
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        updateSource();
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        updateSource();
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        updateSource();
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        stopSource();
        if (videoSource != null) videoSource.onDispose();
        videoSource = source;
        updateSource();
        return true;
    }

    public boolean setLocalVideoRenderer(IVideoSink sink) {
        return true;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return channel == null && canvas != null && canvas.view != null ? -ERR_NOT_READY : 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            post(h -> h.onError(ERR_INVALID_ARGUMENT));
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            post(h -> h.onError(ERR_JOIN_CHANNEL_REJECTED));
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = uid;
        post(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, 0));
        post(h -> h.onJoinChannelSuccess(joined, joinedUid, 0));
        post(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
        updateSource();
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        updateSource();
        post(h -> h.onLeaveChannel(stats));
        post(h -> h.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (TextUtils.isEmpty(url)) return -ERR_INVALID_ARGUMENT;
        return channel == null ? -ERR_NOT_READY : 0;
    }

    public int removePublishStreamUrl(String url) {
        return TextUtils.isEmpty(url) ? -ERR_INVALID_ARGUMENT : 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int enableContentInspect(boolean enabled, ContentInspectConfig config) {
        if (enabled && (config == null || config.moduleCount <= 0)) return -ERR_INVALID_ARGUMENT;
        return 0;
    }

    private void updateSource() {
        boolean run = channel != null && videoEnabled && localVideoEnabled && videoSource != null;
        if (run && !sourceStarted) {
            sourceStarted = true;
            videoSource.onInitialize(new FrameSink());
            videoSource.onStart();
        } else if (!run) {
            stopSource();
        }
    }

    private void stopSource() {
        if (sourceStarted && videoSource != null) {
            sourceStarted = false;
            videoSource.onStop();
        }
    }

    private interface Event {
        void send(IRtcEngineEventHandler handler);
    }

    private void post(Event event) {
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) event.send(h);
        });
    }

    /** Takes the source's frames; the first one counts as the first local frame, published once in a channel. */
    private class FrameSink implements IVideoFrameConsumer {
        private boolean first = true;

        private void frame(int width, int height) {
            if (!first) return;
            first = false;
            post(h -> h.onFirstLocalVideoFrame(width, height, 0));
            if (channel != null && !localVideoMuted) post(h -> h.onFirstLocalVideoFramePublished(0));
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestampMs, float[] matrix) {
            frame(width, height);
        }

        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestampMs) {
            frame(width, height);
        }
    }
}
