/*
 * Fieldless event whose arrival is the whole message; no data is attached.
 */
package com.brirovio.dd.event;

/**
 * 更新守护信息
 */
public class GuardUpdateEvent {

    public GuardUpdateEvent() {
    }
}
