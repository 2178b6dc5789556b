/*
 * Wraps one renewed flag, fixed at construction and read via getRenewed.
 */
package com.brirovio.dd.event;

public class RenewEvent {

    private boolean renewed;

    public RenewEvent(boolean renewed) {
        this.renewed = renewed;
    }

    public boolean getRenewed() {
        return renewed;
    }

}
