/*
 * Empty generic class parameterized by E, with no fields or methods.
 */
package com.brirovio.im.mqtt.protocol.message;

public class InternalBizData<E> {

}
