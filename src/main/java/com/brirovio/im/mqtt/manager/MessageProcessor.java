package com.brirovio.im.mqtt.manager;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * IM messages fetch processor
 */
interface MessageProcessor {
    
    /**
     * Process received message.
     *
     * @param topic   topic
     * @param message message
     */
    void process(String topic, MqttMessage message);
}
