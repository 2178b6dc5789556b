/*
 * Carries no data; the empty constructor is its only member.
 */
package com.brirovio.dd.event;

/**
 * 拒绝通话
 */
public class RejectEvent {

    public RejectEvent() {
    }
}
