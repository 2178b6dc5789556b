/*
 * Stateless event; the empty constructor is its only member.
 */
package com.brirovio.dd.event;

/**
 * 挂断通话
 */
public class HangupEvent {

    public HangupEvent() {
    }
}
