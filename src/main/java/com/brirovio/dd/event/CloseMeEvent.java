/*
 * Fieldless event whose type alone is the signal; it has no state.
 */
package com.brirovio.dd.event;

/**
 * 关闭自己
 */
public class CloseMeEvent {

    public CloseMeEvent() {
    }
}
