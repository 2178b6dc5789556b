/*
 * Carries no data; receivers can only react to its arrival.
 */
package com.brirovio.dd.event;

/**
 * 获取用户气泡失败
 */
public class LoadBubblesFailedEvent {

    public LoadBubblesFailedEvent() {
    }
}
