/*
 * Receives SDK engine callbacks, logs each one, and passes selected ones on to the registered
 * OnRtcListener objects, either by calling them directly or through RtcNotifier helpers.
 * Connection callbacks also write a LiveState into the LiveStateLiveData singleton and update the
 * connected flag, which onError later reports with each error. LiveRtcEngine registers its
 * listener through addListener before it creates the engine.
 */
package com.brirovio.dd.rtc;

import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.util.LogUtil;

import app.rtc.RtcNotifier;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Logs engine events and turns connection events into LiveStateLiveData states. Join, leave, user,
 * video-frame, video-state, connection and error events are forwarded to listeners, in the order
 * the listeners were added.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * Iterated on each forwarded callback; addListener does not check for duplicates, so a
     * listener added twice is notified twice.
     */
    private ArrayList<OnRtcListener> listeners = new ArrayList<>();

    /**
     * Starts false and becomes true only when the connection state is 3; any other state, and
     * onConnectionLost, set it back to false.
     */
    private boolean connected;

    public void addListener(OnRtcListener l) {
        listeners.add(l);
    }

    @Override
    public void onConnectionLost() {
        LogUtil.logDebug("RtcEventHandler", "onConnectionLost()");
        // Sets CONNECT_LOST and clears connected before notifying listeners, so an error that
        // follows is reported as not connected.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);
        connected = false;
        for (OnRtcListener l : listeners) {
            RtcNotifier.notifyInterrupted(l);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onConnectionStateChanged(), state:%d, reason:%d", state, reason));

        // States 1 to 5 map to CONNECT_LOST, CONNECTING, CONNECT_SUCCEED, RECONNECTING and
        // CONNECT_FAILED. Any other value leaves LiveStateLiveData unchanged but still updates
        // connected and notifies listeners.
        switch (state) {
            case 1: {

                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);

            }break;
            case 2: {

                LiveStateLiveData.getInstance().setState(LiveState.CONNECTING);

            }break;
            case 3: {

                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);

            }break;
            case 4: {

                LiveStateLiveData.getInstance().setState(LiveState.RECONNECTING);

            }break;
            case 5: {

                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);

            }break;
            default:break;
        }
        // For example, state 4 posts RECONNECTING, sets connected to false and calls
        // notifyStatus(l, 4, false) for each listener; state 3 is the only value that gives true.
        connected = state == 3;
        for (OnRtcListener l : listeners) {
            RtcNotifier.notifyStatus(l, state, connected);
        }
    }

    @Override
    public void onError(int err) {
        // LiveStateLiveData does not see errors; listeners hear them with the connection state.
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onError(), error:%d", err));
        for (OnRtcListener l : listeners) {
            // connected holds the value left by the last connection callback, or false if none has
            // arrived yet.
            RtcNotifier.notifyError(l, err, connected);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        // Only logged; listeners learn about local video through onFirstLocalVideoFramePublished
        // below.
        super.onFirstLocalVideoFrame(width, height, elapsed);
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onFirstLocalVideoFrame(), width:%d, height:%d, elapsed:%d", width, height, elapsed));
    }

    @Override
    public void onFirstLocalVideoFramePublished(int elapsed) {
        super.onFirstLocalVideoFramePublished(elapsed);
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onFirstLocalVideoFramePublished(), elapsed:%d", elapsed));
        // The elapsed time is dropped, and listeners get a call with no arguments.
        for (OnRtcListener l : listeners) {
            l.onFirstLocalVideoFramePublished();
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onFirstRemoteVideoFrame(), uid:%d, width:%d, height:%d, elapsed:%d", uid, width, height, elapsed));
        // The uid, frame size and elapsed time are only logged, so listeners cannot tell whose
        // frame arrived.
        for (OnRtcListener l : listeners) {
            l.onFirstRemoteVideoFrame();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onSelfJoined(), channel:%s, uid:%d, elapsed:%d", channel, uid, elapsed));
        // Each listener gets its direct callback and then notifyJoined before the next listener is
        // reached.
        for (OnRtcListener l : listeners) {
            l.onJoinChannelSuccess(channel, uid);
            RtcNotifier.notifyJoined(l);
        }
    }

    /**
     * The lastmile callbacks only log and notify no listener.
     */
    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        LogUtil.logDebug("RtcEventHandler", "onLastmileProbeResult()");
    }

    @Override
    public void onLastmileQuality(int quality) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onLastmileQuality(), quality:%d", quality));
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        LogUtil.logDebug("RtcEventHandler", "onLeaveChannel()");
        // The RtcStats passed in is not used.
        for (OnRtcListener l : listeners) {
            RtcNotifier.notifyLeft(l);
        }
    }

    /**
     * 本地视频状态为 0 时通知监听者
     * @param state
     * @param error
     */
    @Override
    public void onLocalVideoStateChanged(int state, int error) {
        super.onLocalVideoStateChanged(state, error);
        LogUtil.logDebug("RtcEventHandler","localVideoState :" + state + ",  error :" + error);
        // Only state 0 is forwarded, as onLocalVideoStopped, and the error value is not passed on.
        // Other states are only logged.
        switch (state) {
            case 0:{
                for (OnRtcListener l : listeners) {
                    l.onLocalVideoStopped();
                }
            }break;
            default:break;
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        // Logged under the tag onLocalVideoStats instead of the class tag used by the other
        // callbacks.
        LogUtil.logDebug("onLocalVideoStats", "sendFrame :" + stats.sentFrameRate + "  sendBr :" + stats.sentBitrate
                + " targetBr :" + stats.targetBitrate + " targetFrame :" + stats.targetFrameRate
                + " encodeBr :" + stats.encodedBitrate
                + " encodeFrameWidth :" + stats.encodedFrameWidth
                + " encodeFrameHeight :" + stats.encodedFrameHeight
        );
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onNetworkQuality(), uid:%d, txQuality:%d, rxQuality:%d", uid, txQuality, rxQuality));
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        LogUtil.logDebug("RtcEventHandler", "onRemoteAudioStats()");
    }

    /**
     * Remote video state changes, like the stats callbacks around them, are only logged; listeners
     * hear about remote video through onUserEnableLocalVideo and onUserMuteVideo.
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onRemoteVideoStateChanged(), uid:%d, state:%d, reason:%d, elapsed:%d", uid, state, reason, elapsed));
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        LogUtil.logDebug("RtcEventHandler", "onRemoteVideoStats()");
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Only the user count from the stats is logged.
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onRtcStats(), userCount:%d", stats.users));
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        super.onUserEnableLocalVideo(uid, enabled);
        LogUtil.logDebug("RtcEventHandler","onUserEnableLocalVideo()  uid:" + uid + "  enabled:" + enabled);
        // Forwarded unchanged to each listener; onUserMuteVideo below works the same way.
        for (OnRtcListener l : listeners) {
            l.onUserEnableLocalVideo(uid, enabled);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onOpponentJoined(), uid:%d, elapsed:%d", uid, elapsed));

        // The elapsed time is logged but not forwarded.
        for (OnRtcListener l : listeners) {
            l.onUserJoined(uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
        LogUtil.logDebug("RtcEventHandler","onUserMuteVideo()  uid:" + uid + "  muted:" + muted);
        for (OnRtcListener l : listeners) {
            l.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        LogUtil.logDebug("RtcEventHandler", String.format(Locale.getDefault(), "onUserOffline(), uid:%d, reason:%d", uid, reason));

        // The SDK's reason value reaches listeners as the opcode argument.
        for (OnRtcListener l : listeners) {
            l.onUserOffline(uid, reason);
        }
    }

}
