/*
 * Holds a joined flag, set once in the constructor and read via getJoined.
 */
package com.brirovio.dd.event;

public class GuestLiveJoinEvent {
    private boolean joined;

    public GuestLiveJoinEvent(boolean joined) {
        this.joined = joined;
    }

    public boolean getJoined() {
        return joined;
    }
}
