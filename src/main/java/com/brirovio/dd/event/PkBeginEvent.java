/*
 * Fieldless event with no data; its type is the message.
 */
package com.brirovio.dd.event;

/**
 * 开始pk
 */
public class PkBeginEvent {

    public PkBeginEvent() {
    }
}
