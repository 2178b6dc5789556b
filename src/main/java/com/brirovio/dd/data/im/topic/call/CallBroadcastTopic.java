/*
 * Names a room's call broadcast topic, so roomId 100 gives dream/call/100/bcast.
 */
package com.brirovio.dd.data.im.topic.call;

/**
 * 广播话题
 */
public class CallBroadcastTopic extends CallTopic {

    private final long roomId;

    public CallBroadcastTopic(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getSubPath() {
        return roomId + "/bcast";
    }
}
