/*
 * Fieldless event whose type alone conveys the signal.
 */
package com.brirovio.dd.event;

/**
 * 退出PK
 */
public class QuitPkEvent {

    public QuitPkEvent() {
    }
}
