/*
 * Wraps one SDK RtcEngine for live streaming. The constructor creates the engine with an
 * RtcEventHandler that carries the caller's listener and points the SDK log at FileUtil's path,
 * and most public methods then forward to that engine, some with a log line. The wrapper keeps two
 * pieces of state: the URL stored between startPushStream and stopPushStream, and the canvas kept
 * between setupLocalView and removeLocalView. Two private builders turn a uid map into a
 * mixed-stream layout, which setTranscoding480x960 or setTranscoding240x360 passes to the engine.
 * Engine calls work only after the constructor succeeds and before destroy.
 */
package com.brirovio.dd.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ThreadHelper;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.ContentInspectConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LiveRtcEngine {

    /**
     * Null if RtcEngine.create threw and again after destroy; the forwarding methods use it
     * without a null check, so a call in either state throws NullPointerException.
     */
    private RtcEngine rtcEngine;
    /**
     * Kept so that destroy can remove this same handler from the engine.
     */
    private RtcEventHandler eventHandler;

    private VideoCanvas localCanvas;

    private String pushUrl;

    /**
     * 创建引擎
     * @param appId
     */
    public LiveRtcEngine(Context context,String appId, OnRtcListener listener) {
        if (rtcEngine != null) {
            LogUtil.logDebug("LiveRtcEngine","LiveRtcEngine has been inited.");
            return;
        }

        // The application context is used for both the engine and the log path, so the engine is
        // not given the caller's own context.
        context = context.getApplicationContext();
        eventHandler = new RtcEventHandler();
        eventHandler.addListener(listener);

        try {
            // If this throws, the error is only logged and the object is still built, with
            // rtcEngine left null.
            rtcEngine = RtcEngine.create(context,appId,eventHandler);
            rtcEngine.setLogFile(FileUtil.getLogFilePath(context));
        } catch (Exception e) {
            LogUtil.logError("LiveRtcEngine","LiveRtcEngine init error.");
            e.printStackTrace();
        }
    }

    /**
     * Builds a 480x960 mixed-stream layout whose user count comes from map.size(), not from the
     * map's contents. One entry puts uid alone on the full canvas; two entries put uid on the full
     * canvas with the peer drawn on top. Any other size returns a LiveTranscoding with no users
     * and none of the fields below set.
     */
    private LiveTranscoding createTranscoding480x960(int uid, int iUid, HashMap<Integer,Integer> map) {
        LiveTranscoding transcoding = new LiveTranscoding();

        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();

        switch (map.size()) {
            case 1: {
                user.x = 0;
                user.y = 0;
                user.width = 480;
                user.height = 960;
                user.zOrder = 1;
                user.uid = uid;
                user.audioChannel = 0;
                transcoding.addUser(user);

                transcoding.width = 480;
                transcoding.height = 960;
                transcoding.videoBitrate = 1200;
                transcoding.videoFramerate = 15;
                transcoding.lowLatency = true;
            }break;
            case 2: {

                ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>(map.size());

                user.x = 0;
                user.y = 0;
                user.width = 480;
                user.height = 960;
                user.zOrder = 1;
                user.uid = uid;
                user.audioChannel = 0;
                users.add(user);

                // The peer is a 160x200 inset at (306, 592). It ends at x 466 and y 792, which
                // leaves 14 px to the right edge and 168 px to the bottom of the 480x960 canvas.
                // Its zOrder of 2 draws it above the base user's zOrder of 1.
                LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
                user2.x = 306;
                user2.y = 592;
                user2.width = 160;
                user2.height = 200;
                user2.zOrder = 2;
                // The peer uid is looked up with iUid as the key; if iUid is not in the map,
                // unboxing the null result throws NullPointerException.
                user2.uid = map.get(iUid);
                user2.audioChannel = 0;
                users.add(user2);

                transcoding.setUsers(users);

                transcoding.width = 480;
                transcoding.height = 960;
                transcoding.videoBitrate = 1200;
                transcoding.videoFramerate = 15;
                transcoding.lowLatency = true;
            }break;
            default:break;
        }

        return transcoding;
    }

    /**
     * Chooses the layout by map.size() in the same way as the 480x960 builder, but uses 240x360
     * per user and a bitrate of 400 instead of 1200.
     */
    private LiveTranscoding createTranscoding240x360(int uid, int iUid, HashMap<Integer,Integer> map) {
        LiveTranscoding transcoding = new LiveTranscoding();

        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();

        switch (map.size()) {
            case 1: {
                user.uid = uid;
                user.x = 0;
                user.y = 0;
                user.width = 240;
                user.height = 360;
                user.zOrder = 1;
                user.audioChannel = 0;
                transcoding.addUser(user);

                transcoding.width = 240;
                transcoding.height = 360;
                transcoding.videoBitrate = 400;
                transcoding.videoFramerate = 15;
                transcoding.lowLatency = true;
            }break;
            case 2: {

                ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>(map.size());
                user.uid = uid;
                user.x = 0;
                user.y = 0;
                user.width = 240;
                user.height = 360;
                user.zOrder = 1;
                user.audioChannel = 0;
                users.add(user);

                LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
                // As in the 480x960 builder, iUid must be a key of map.
                user2.uid = map.get(iUid);
                // The two users sit side by side, uid at x 0 and the peer at x 240, both 240 wide.
                // The canvas below therefore widens to 480 while the height stays 360. The frames
                // do not overlap, so the equal zOrder values never compete.
                user2.x = 240;
                user2.y = 0;
                user2.width = 240;
                user2.height = 360;
                user2.zOrder = 1;
                user2.audioChannel = 0;
                users.add(user2);

                transcoding.setUsers(users);

                transcoding.width = 480;
                transcoding.height = 360;
                transcoding.videoBitrate = 400;
                transcoding.videoFramerate = 15;
                transcoding.lowLatency = true;
            }break;
            default:break;
        }

        return transcoding;
    }

    /**
     * 开始推流
     * @param pushUrl
     * @param enableTranscoding 是否进行混流编码
     */
    public void startPushStream(String pushUrl, boolean enableTranscoding) {
        LogUtil.logDebug("LiveRtcEngine", String.format("startPushStream: %s, enableTranscoding: %b", pushUrl, enableTranscoding));
        // The URL is kept so that stopPushStream removes the same one; a second call overwrites
        // it, so only the latest URL is removed later.
        this.pushUrl = pushUrl;
        rtcEngine.addPublishStreamUrl(pushUrl, enableTranscoding);

    }

    /**
     * 本地视频预览
     */
    public void startPreview() {
        // The engine's return code is only logged.
        LogUtil.logDebug("LiveRtcEngine", "startPreview:" + rtcEngine.startPreview());
    }

    /**
     * 设置远端视频
     */
    public void setupRemoteView(int uid,SurfaceView surfaceView) {
        LogUtil.logDebug("LiveRtcEngine", String.format(Locale.getDefault(), "setupRemoteView:%d", uid));
        rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView,VideoCanvas.RENDER_MODE_HIDDEN,uid));
    }

    /**
     * 离开房间
     */
    public void leaveChannel() {
        LogUtil.logDebug("LiveRtcEngine", "leaveChannel");
        rtcEngine.leaveChannel();
    }

    /**
     * 设置本地视频展示
     */
    public void setupLocalView(int userId, SurfaceView surfaceView) {
        LogUtil.logDebug("LiveRtcEngine", "setupLocalView");
        // The canvas is held in localCanvas until removeLocalView clears it and passes null to the
        // engine.
        localCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, userId);
        rtcEngine.setupLocalVideo(localCanvas);
    }

    /**
     * 启用本地视频
     * @param enable
     */
    public void enableLocalVideo(boolean enable) {
        rtcEngine.enableLocalVideo(enable);
    }

    /**
     * 外部数据视频源
     * @param videoSource
     */
    public void setVideoSource(IVideoSource videoSource) {
        rtcEngine.setVideoSource(videoSource);
    }

    /**
     * 加入房间
     */
    public void joinChannel(String token, String channelId,int userId,String info) {
        LogUtil.logDebug("LiveRtcEngine", String.format(Locale.getDefault(), "joinChannel, channel:%s, uid:%d, username:%s",channelId,userId,info));

        // The SDK takes the info string before the uid, so the argument order differs from this
        // method's.
        rtcEngine.joinChannel(token, channelId, info, userId);
    }

    /**
     * 设置视频编码配置
     * @param videoEncoderConfiguration
     */
    public void setVideoEncoderConfiguration(VideoEncoderConfiguration videoEncoderConfiguration) {
        rtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
    }

    /**
     * 静音或取消静音远端用户的音频流
     * @param uid
     * @param mute
     */
    public int muteRemoteAudioStream(int uid, boolean mute) {
        // Returns the engine's status code unchanged; muteAllRemoteAudio and muteLocalAudioStream
        // do the same.
        return rtcEngine.muteRemoteAudioStream(uid, mute);
    }

    /**
     * 取消本地视频展示
     */
    public void removeLocalView() {
        LogUtil.logDebug("LiveRtcEngine", "removeLocalView");
        localCanvas = null;
        rtcEngine.setupLocalVideo(null);
    }

    public void enableVideo() {
        rtcEngine.enableVideo();
    }

    public void disableVideo() {
        rtcEngine.disableVideo();
    }

    /**
     * 取消外部数据视频源
     */
    public void clearVideoSource() {
        rtcEngine.setVideoSource(null);
    }

    /**
     * 静音或取消静音所有远端用户的音频流
     */
    public int muteAllRemoteAudio(boolean mute) {
        return rtcEngine.muteAllRemoteAudioStreams(mute);
    }

    /**
     * 停止推流
     */
    public void stopPushStream() {
        LogUtil.logDebug("LiveRtcEngine", String.format("stopPushStream: %s", pushUrl));
        // Removes whichever URL startPushStream stored last.
        rtcEngine.removePublishStreamUrl(pushUrl);
    }

    public int muteLocalAudioStream(boolean mute) {
        return rtcEngine.muteLocalAudioStream(mute);
    }

    /**
     * 停止本地视频预览
     */
    public void stopPreview() {
        LogUtil.logDebug("LiveRtcEngine", "stopPreview");
        rtcEngine.stopPreview();
    }

    public void muteLocalVideoStream(boolean mute) {
        rtcEngine.muteLocalVideoStream(mute);
    }

    public void switchCamera() {
        rtcEngine.switchCamera();
    }

    /**
     * 获取渲染View
     * @param context
     * @return
     */
    public SurfaceView createRendererView(Context context) {
        // A static SDK call, so it does not use rtcEngine and works even when that field is null.
        return RtcEngine.CreateRendererView(context);
    }

    public void setClientRole(int role) {
        rtcEngine.setClientRole(role);
    }

    public void destroy() {
        LogUtil.logDebug("LiveRtcEngine", "destroy");
        // The handler is detached first so that no more callbacks reach the listeners. The field
        // is then cleared, so any later call on this wrapper throws NullPointerException.
        rtcEngine.removeHandler(eventHandler);
        rtcEngine = null;
        // The static RtcEngine.destroy is handed to ThreadHelper to execute rather than being
        // called here directly.
        ThreadHelper.getInstance().execute(RtcEngine::destroy);
    }

    public void setChannelProfile(int profile) {
        rtcEngine.setChannelProfile(profile);
    }

    public void enableWebSdkInteroperability(boolean enable) {
        rtcEngine.enableWebSdkInteroperability(enable);
    }

    public void removeRemoteView(int uid) {
        LogUtil.logDebug("LiveRtcEngine", String.format(Locale.getDefault(), "removeRemoteView:%d", uid));
        // A canvas with a null view is passed for this uid, which releases that uid's view.
        rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    public void enableContentInspect(boolean enable) {
        // Fills the first entry of the config's preset modules array and declares a single module.
        // The engine's status code is only logged, so callers cannot see a failure.
        ContentInspectConfig contentInspectConfig = new ContentInspectConfig();
        ContentInspectConfig.ContentInspectModule module = contentInspectConfig.modules[0];
        module.type = 2;
        module.interval = 25;
        contentInspectConfig.moduleCount = 1;
        int status = rtcEngine.enableContentInspect(enable, contentInspectConfig);
        LogUtil.logDebug("LiveRtcEngine", "enableContentInspect = " + status);
    }

    public void setLocalVideoRenderer(IVideoSink videoSink) {
        rtcEngine.setLocalVideoRenderer(videoSink);
    }

    /**
     * The layout is rebuilt from uids on every call, so it needs the current one- or two-entry
     * map; any other size sends a layout with no users.
     */
    public void setTranscoding480x960(int uid, int peerUid, HashMap<Integer, Integer> uids) {
        LiveTranscoding transcoding = createTranscoding480x960(uid, peerUid, uids);
        rtcEngine.setLiveTranscoding(transcoding);

    }

    /**
     * Same rule as setTranscoding480x960, using the side-by-side 240x360 builder.
     */
    public void setTranscoding240x360(int uid, int peerUid, HashMap<Integer, Integer> uids) {
        LiveTranscoding transcoding = createTranscoding240x360(uid, peerUid, uids);
        rtcEngine.setLiveTranscoding(transcoding);

    }


}
