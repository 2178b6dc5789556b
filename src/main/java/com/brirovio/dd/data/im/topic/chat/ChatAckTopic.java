/*
 * Builds an ack topic under dream/chat with userId first, although the constructor takes peerId
 * first, so (2, 9) gives dream/chat/9/ack/2.
 */
package com.brirovio.dd.data.im.topic.chat;

/**
 *
 * 消息接收确认
 * 
 */
public class ChatAckTopic extends ChatTopic {

    private long peerId;
    private long userId;

    public ChatAckTopic(long peerId, long userId) {
        this.peerId = peerId;
        this.userId = userId;
    }

    @Override
    protected String getSubPath() {
        return userId + "/ack/" + peerId;
    }
}
