/*
 * Exposes a private boolean finished flag through getFinished, with no other members.
 */
package com.brirovio.dd.event;

public class LiveFinishEvent {

    private boolean finished;

    public boolean getFinished() {
        return finished;
    }
}
