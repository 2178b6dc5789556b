/*
 * The constructor takes channelId first and ownerId second, the reverse of their order in the
 * path, so (3, 8) yields dream/call/8/pub/3.
 */
package com.brirovio.dd.data.im.topic.call;

/**
 * 发布：
 *
 * dream/call/<ownerId>/pub/<channelId>
 */
public class CallPubSendTopic extends CallTopic {

    private final long ownerId;
    private final long channelId;

    public CallPubSendTopic(long channelId, long ownerId) {
        this.ownerId = ownerId;
        this.channelId = channelId;
    }

    @Override
    protected String getSubPath() {
        return ownerId + "/pub/" + channelId;
    }

}
