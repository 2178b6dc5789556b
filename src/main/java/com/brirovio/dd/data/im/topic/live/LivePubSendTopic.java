/*
 * Builds the live sub-path for a message that one user sends toward another.
 */
package com.brirovio.dd.data.im.topic.live;

/**
 * 直播间发送消息pub头信息
 */

public class LivePubSendTopic extends LiveTopic {
    /**
     * 目的用户
     */
    private long targetId;
    /**
     * 发送用户
     */
    private long sourceId;

    public LivePubSendTopic(long targetId, long sourceId) {
        this.targetId = targetId;
        this.sourceId = sourceId;
    }

    @Override
    protected String getSubPath() {
        // The source comes first even though the constructor takes the target first: target 9 and
        // source 7 give "7/pub/9".
        return sourceId + "/pub/" + targetId;
    }
}
