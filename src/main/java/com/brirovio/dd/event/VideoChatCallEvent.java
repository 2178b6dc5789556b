/*
 * Carries a call type as a public int, set by its constructor.
 */
package com.brirovio.dd.event;

/**
 * 视频聊天发起呼叫
 */
public class VideoChatCallEvent {
    public int callType;

    public VideoChatCallEvent(int callType) {
        this.callType = callType;
    }
}
