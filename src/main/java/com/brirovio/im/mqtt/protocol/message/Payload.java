/*
 * Generic class whose only member is a static Gson instance shared by all instances.
 */
package com.brirovio.im.mqtt.protocol.message;

import com.google.gson.Gson;

public class Payload<E> {

    private static final Gson gson = new Gson();

}
