/*
 * Empty final class with no members in the MQTT manager package.
 */
package com.brirovio.im.mqtt.manager;

public final class MqttManagerMarker {
}
