/*
 * Stateless event; only the empty constructor is declared.
 */
package com.brirovio.dd.event;

public class PusherInitFinishEvent {

    public PusherInitFinishEvent() {
    }
}
