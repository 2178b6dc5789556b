/*
 * Carries two independent flags, succeeded and firstTime, both fixed at construction and read
 * through getters; nothing links one to the other.
 */
package com.brirovio.dd.event;

public class RechargeEvent {
    private boolean succeeded;
    private boolean firstTime;

    public RechargeEvent(boolean succeeded, boolean firstTime) {
        this.succeeded = succeeded;
        this.firstTime = firstTime;
    }

    public boolean getSucceeded() {
        return succeeded;
    }

    public boolean getFirstTime() {
        return firstTime;
    }
}
