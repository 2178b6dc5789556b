// Stand-in for the Agora RTC engine (not served; its native engine cannot run here): the engine's events; every one does nothing unless a subclass overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class LastmileProbeResult {
        public short state;
        public int rtt;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int targetBitrate;
        public int targetFrameRate;
        public int encodedBitrate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
    }

    public static class RemoteAudioStats {
        public int uid;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
    }

    public void onError(int err) { }
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onLeaveChannel(RtcStats stats) { }
    public void onConnectionLost() { }
    public void onConnectionStateChanged(int state, int reason) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
    public void onUserMuteVideo(int uid, boolean muted) { }
    public void onUserEnableLocalVideo(int uid, boolean enabled) { }
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) { }
    public void onFirstLocalVideoFramePublished(int elapsed) { }
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) { }
    public void onLocalVideoStateChanged(int localVideoState, int error) { }
    public void onLocalVideoStats(LocalVideoStats stats) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onRemoteVideoStats(RemoteVideoStats stats) { }
    public void onRemoteAudioStats(RemoteAudioStats stats) { }
    public void onRtcStats(RtcStats stats) { }
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) { }
    public void onLastmileQuality(int quality) { }
    public void onLastmileProbeResult(LastmileProbeResult result) { }
}
