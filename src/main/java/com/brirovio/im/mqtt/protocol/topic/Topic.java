/*
 * Contract for types that supply the MQTT topic string through getTopic.
 */
package com.brirovio.im.mqtt.protocol.topic;

public interface Topic {

    String getTopic();
}
