/*
 * Fieldless event with an explicit no-argument constructor; it carries no data.
 */
package com.brirovio.dd.event;

public class CancelPkEvent {

    public CancelPkEvent() {
    }
}
