/*
 * Fieldless event; the empty constructor is all it declares.
 */
package com.brirovio.dd.event;

/**
 * 直播结束
 */
public class LiveOffEvent {

    public LiveOffEvent() {
    }
}
