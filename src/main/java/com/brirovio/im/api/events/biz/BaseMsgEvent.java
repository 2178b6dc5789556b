/*
 * Base for EventBus message events: it carries a topic that is fixed at construction and a payload
 * string that setPayload can still replace afterwards, unlike the name and the topic.
 */
package com.brirovio.im.api.events.biz;

import com.brirovio.im.api.events.BaseEvent;

/**
 * EventBus message event, base
 *
 * @see InstantMessage
 */
public abstract class BaseMsgEvent extends BaseEvent {
    
    private final String topic;
    private       String payload;
    
    protected BaseMsgEvent(String name, String topic, String payload) {
        super(name);
        this.topic = topic;
        this.payload = payload;
    }
    
    public String getPayload() {
        return payload;
    }
    
    public String getTopic() {
        return topic;
    }
    
    public void setPayload(String payload) {
        this.payload = payload;
    }
}
