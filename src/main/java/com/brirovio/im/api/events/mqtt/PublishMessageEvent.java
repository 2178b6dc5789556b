/*
 * Result event of one publish, named op_publish, holding the target topic string together with
 * SUCCESS or FAIL.
 */
package com.brirovio.im.api.events.mqtt;

import com.brirovio.im.api.events.BaseOpEvent;

/**
 * EventBus message publish operation event
 */
public class PublishMessageEvent extends MqttOpEvent {
    
    private final String topic;
    
    public PublishMessageEvent(String topic,
                               Result result) {
        super("op_publish", result);
        this.topic = topic;
    }
}
