/*
 * Holds a Gift reference, set by its only constructor.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

public class ShowQuicklySendEvent {
    private Gift gift;

    public ShowQuicklySendEvent(Gift gift) {
        this.gift = gift;
    }
}
