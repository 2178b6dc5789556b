/*
 * Its package-private constructor limits MQTT operation result events to subclasses in this
 * package.
 */
package com.brirovio.im.api.events.mqtt;

import com.brirovio.im.api.events.BaseOpEvent;

/**
 * EventBus MQTT operation
 */
public abstract class MqttOpEvent extends BaseOpEvent {
    
    MqttOpEvent(String name, Result result) {
        super(name, result);
    }
}
