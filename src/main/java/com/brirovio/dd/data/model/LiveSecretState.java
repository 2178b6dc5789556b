/*
 * Mutable holder that pairs an on/off flag with a URL string and a LiveRoomType. All three are
 * given to the constructor and can each be replaced later through its own setter.
 */
package com.brirovio.dd.data.model;

public class LiveSecretState {

    private boolean mOn;
    private String mUrl;
    private LiveRoomType mLiveRoomType;

    public LiveSecretState(boolean on, String url, LiveRoomType liveRoomType) {
        mOn = on;
        mUrl = url;
        mLiveRoomType = liveRoomType;
    }

    /**
     * Despite the ticket wording, this returns the same room-type field that the constructor and
     * setTicketType write.
     */
    public LiveRoomType getTicketType() {
        return mLiveRoomType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean on() {
        return mOn;
    }

    public void setOn(boolean on) {
        mOn = on;
    }

    public void setTicketType(LiveRoomType liveRoomType) {
        mLiveRoomType = liveRoomType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
