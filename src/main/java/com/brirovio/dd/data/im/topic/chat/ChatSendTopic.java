/*
 * The constructor takes peerId before userId, the reverse of the path order, so new
 * ChatSendTopic(4, 7) publishes to dream/chat/7/send/4.
 */
package com.brirovio.dd.data.im.topic.chat;

/**
 *
 * 发布：
 *
 * dream/chat/<userId>/send/<peerId>
 */
public class ChatSendTopic extends ChatTopic {

    private long peerId;
    private long userId;

    public ChatSendTopic(long peerId, long userId) {
        this.peerId = peerId;
        this.userId = userId;
    }

    @Override
    protected String getSubPath() {
        return userId + "/send/" + peerId;
    }
}
