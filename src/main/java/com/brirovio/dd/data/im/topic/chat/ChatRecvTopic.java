/*
 * Builds userId/recv/peerId under dream/chat, with the constructor arguments in the opposite
 * order, so (4, 7) yields dream/chat/7/recv/4.
 */
package com.brirovio.dd.data.im.topic.chat;

/**
 *
 * 消息接收话题
 */
public class ChatRecvTopic extends ChatTopic {

    private long peerId;
    private long userId;

    public ChatRecvTopic(long peerId, long userId) {
        this.peerId = peerId;
        this.userId = userId;
    }

    @Override
    protected String getSubPath() {
        return userId + "/recv/" + peerId;
    }
}
