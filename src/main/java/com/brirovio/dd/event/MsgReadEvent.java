/*
 * Carries a message id as a public long, set by its constructor.
 */
package com.brirovio.dd.event;

public class MsgReadEvent {
    public long msgId;

    public MsgReadEvent(long msgId) {
        this.msgId = msgId;
    }
}
