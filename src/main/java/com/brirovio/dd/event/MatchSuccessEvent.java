/*
 * Carries matched users as an untyped List of Object plus a long match id; the list is kept as
 * passed, so receivers cast its elements.
 */
package com.brirovio.dd.event;

import java.util.List;

public class MatchSuccessEvent {
    private List<Object> matchedUsers;
    private long matchId;

    public MatchSuccessEvent(List<Object> matchedUsers, long matchId) {
        this.matchedUsers = matchedUsers;
        this.matchId = matchId;
    }

    public List<Object> getMatchedUsers() {
        return matchedUsers;
    }

    public long getMatchId() {
        return matchId;
    }
}
