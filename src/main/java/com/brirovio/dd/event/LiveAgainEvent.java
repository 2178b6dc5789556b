/*
 * Carries one public restart flag, set by its single constructor.
 */
package com.brirovio.dd.event;

public class LiveAgainEvent {

    public boolean restart;

    public LiveAgainEvent(boolean restart) {
        this.restart = restart;
    }
}
