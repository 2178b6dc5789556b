/*
 * Plain topic-and-payload message event, posted under the fixed name msg_instant_message.
 */
package com.brirovio.im.api.events.biz;

/**
 * EventBus message payload
 */
public class InstantMessage extends BaseMsgEvent {
    
    public InstantMessage(String topic,
                          String payload) {
        super("msg_instant_message", topic, payload);
    }
}
