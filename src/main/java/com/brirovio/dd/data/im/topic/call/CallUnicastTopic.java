/*
 * Builds owner/ucast/peer under dream/call, so owner 100 and peer 7 give dream/call/100/ucast/7,
 * and argument order decides the path.
 */
package com.brirovio.dd.data.im.topic.call;

/**
 *
 * 消息接收话题
 */
public class CallUnicastTopic extends CallTopic {

    private final long ownerId;
    private final long peerId;

    public CallUnicastTopic(long ownerId, long peerId) {
        this.ownerId = ownerId;
        this.peerId = peerId;
    }

    @Override
    protected String getSubPath() {
        return ownerId + "/ucast/" + peerId;
    }

}
