/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.brirovio.im.mqtt.protocol.message;

public final class LastWillMessage {

}
