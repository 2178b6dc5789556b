package com.brirovio.dd.rtc;

/**
 * RtcEventHandler forwards these callbacks to each added listener within the same engine event
 * call. Implementations therefore run on the thread that delivered that event.
 */
public interface OnRtcListener {

    /**
     * 成功进入房间
     * @param channel
     * @param uid
     */
    void onJoinChannelSuccess(String channel, int uid);

    /**
     * 监听到其他用户加入房间
     * @param uid
     */
    void onUserJoined(int uid);

    /**
     * 第一帧远端视频开始渲染
     */
    void onFirstRemoteVideoFrame();

    /**
     * 用户离开房间
     * @param uid
     * @param opcode 离线原因
     */
    void onUserOffline(int uid,int opcode);

    /**
     * 用户启用或关闭本地视频
     * @param uid
     * @param enable
     */
    void onUserEnableLocalVideo(int uid, boolean enable);

    /**
     * 首帧视频流已发布
     */
    void onFirstLocalVideoFramePublished();

    /**
     * 本地视频状态变为 0
     */
    void onLocalVideoStopped();

    /**
     * 用户暂停或恢复发送视频
     * @param uid
     * @param muted
     */
    void onUserMuteVideo(int uid, boolean muted);

    /**
     * 连接状态变化
     * @param state 连接状态
     * @param available 是否已连接
     */
    default void onRtcStatus(int state, boolean available) {
    }

    /**
     * 已离开房间
     */
    default void onRtcLeft() {
    }

    /**
     * 连接中断
     */
    default void onRtcInterrupted() {
    }

    /**
     * 引擎报错
     * @param error 错误码
     * @param available 出错时是否已连接
     */
    default void onRtcRemoteError(int error, boolean available) {
    }
}
