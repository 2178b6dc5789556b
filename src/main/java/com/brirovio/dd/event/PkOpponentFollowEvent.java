/*
 * Exposes a private long opponent id through getOpponentId, its only method.
 */
package com.brirovio.dd.event;

/**
 * pk对手被关注
 */
public class PkOpponentFollowEvent {
    private long opponentId;

    public long getOpponentId() {
        return opponentId;
    }
}
