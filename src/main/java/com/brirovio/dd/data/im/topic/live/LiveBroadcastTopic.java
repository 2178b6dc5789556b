/*
 * Names the broadcast topic for one live room: with roomId 42, the sub-path is "42/bcast".
 */
package com.brirovio.dd.data.im.topic.live;

public class LiveBroadcastTopic extends LiveTopic {
    private long roomId;

    public LiveBroadcastTopic(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getSubPath() {
        return roomId + "/bcast";
    }
}
