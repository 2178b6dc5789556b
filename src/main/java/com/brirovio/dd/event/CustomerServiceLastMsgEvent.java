/*
 * Bundles a message id, text and time as plain strings, plus a payload type resolved from its name
 * when the event is built.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.im.payload.PayloadType;

/**
 * 客服最后一条消息
 */
public class CustomerServiceLastMsgEvent {

    public String msgId;

    public String msgText;

    public String msgTime;

    public PayloadType payloadType;

    public CustomerServiceLastMsgEvent(String msgId, String msgText, String msgTime, String payloadType) {
        this.msgId = msgId;
        this.msgText = msgText;
        this.msgTime = msgTime;
        // Resolving here hands subscribers a ready PayloadType, so none of them has to parse the
        // string again.
        this.payloadType = PayloadType.valueOf(payloadType);
    }
}
