/*
 * Fieldless event with an explicit no-argument constructor and nothing else.
 */
package com.brirovio.dd.event;

public class MatchFailedEvent {

    public MatchFailedEvent() {
    }
}
