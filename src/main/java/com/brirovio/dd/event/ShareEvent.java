/*
 * Carries one public success flag, set by its constructor.
 */
package com.brirovio.dd.event;

/**
 * 分享事件
 */
public class ShareEvent {
    public boolean success;

    public ShareEvent(boolean success) {
        this.success = success;
    }
}
