/*
 * Holds a private joined flag, set by its only constructor.
 */
package com.brirovio.dd.event;

public class OnSelfJoinedEvent {
    private boolean joined;

    public OnSelfJoinedEvent(boolean joined) {
        this.joined = joined;
    }
}
