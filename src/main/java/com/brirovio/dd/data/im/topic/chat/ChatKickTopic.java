/*
 * Builds dream/chat/kick/ followed by userId; the no-argument constructor leaves userId at its
 * default of zero.
 */
package com.brirovio.dd.data.im.topic.chat;

/**
 *
 * 踢下线
 * 
 */
public class ChatKickTopic extends ChatTopic {

    private long userId;

    public ChatKickTopic() {
    }

    public ChatKickTopic(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getSubPath() {
        return "kick/" + userId;
    }
}
