/*
 * Pairs an MQTT message with the topic it goes to and an id string that identifies it.
 */
package com.brirovio.im.mqtt;

import com.brirovio.im.mqtt.protocol.topic.Topic;

import org.apache.commons.lang3.RandomStringUtils;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 待发布的MQTT消息
 */
public class Publication {

    private final Topic topic;
    private final MqttMessage message;
    private final String id;

    public Publication(Topic topic, MqttMessage message) {
        // The default id is 15 random letters and digits, so ids are likely to differ, but nothing
        // checks that they are unique.
        this(topic, message, RandomStringUtils.randomAlphanumeric(15));
    }

    public MqttMessage getMessage() {
        return message;
    }


    public Topic getTopic() {
        return topic;
    }

    public String getId() {
        return id;
    }

    
    public Publication(Topic topic, MqttMessage message, String id) {
        this.topic = topic;
        this.message = message;
        this.id = id;
    }
}
