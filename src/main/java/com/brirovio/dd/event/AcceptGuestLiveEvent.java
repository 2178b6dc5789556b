/*
 * Stateless event with only an empty constructor; its type is the whole message.
 */
package com.brirovio.dd.event;

public class AcceptGuestLiveEvent {

    public AcceptGuestLiveEvent() {
    }
}
