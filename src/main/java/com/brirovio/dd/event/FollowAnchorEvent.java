/*
 * Holds one follow flag, fixed at construction exactly as passed.
 */
package com.brirovio.dd.event;

public class FollowAnchorEvent {
    private boolean follow;

    public FollowAnchorEvent(boolean follow) {
        this.follow = follow;
    }

    public boolean getFollow(){
        return follow;
    }
}
