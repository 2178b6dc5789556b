/*
 * Stateless event whose type alone is the signal.
 */
package com.brirovio.dd.event;

/**
 * 重进房间
 */
public class LiveReenterEvent {

    public LiveReenterEvent() {
    }
}
