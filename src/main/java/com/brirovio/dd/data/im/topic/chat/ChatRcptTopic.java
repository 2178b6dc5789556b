/*
 * Builds the receipt-status topic userId/rcpt/peerId under dream/chat, with the constructor taking
 * peerId first, so (4, 7) gives dream/chat/7/rcpt/4.
 */
package com.brirovio.dd.data.im.topic.chat;

/**
 *
 * 消息接收状态
 * 
 */
public class ChatRcptTopic extends ChatTopic {

    private long peerId;
    private long userId;

    public ChatRcptTopic(long peerId, long userId) {
        this.peerId = peerId;
        this.userId = userId;
    }

    @Override
    protected String getSubPath() {
        return userId + "/rcpt/" + peerId;
    }
}
