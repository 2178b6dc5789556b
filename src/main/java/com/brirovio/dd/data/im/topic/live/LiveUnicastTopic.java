/*
 * Builds the live sub-path for a unicast from one sender to one receiver.
 */
package com.brirovio.dd.data.im.topic.live;

/**
 * 观众接收主播的单播消息
 */
public class LiveUnicastTopic extends LiveTopic {
    /**
     * 接受用户
     */
    private long receiverId;
    /**
     * 发送用户
     */
    private long senderId;

    public LiveUnicastTopic(long receiverId, long senderId) {
        this.receiverId = receiverId;
        this.senderId = senderId;
    }

    @Override
    protected String getSubPath() {
        // The sender leads, the reverse of constructor order: receiver 5 and sender 3 give
        // "3/ucast/5".
        return senderId + "/ucast/" + receiverId;
    }
}
