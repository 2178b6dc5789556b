/*
 * Wraps one remindEnabled flag, set at construction and read through getRemindEnabled; no setter
 * can change it.
 */
package com.brirovio.dd.event;

public class NotificationOpenRemindEvent {

    private boolean remindEnabled;

    public NotificationOpenRemindEvent(boolean remindEnabled) {
        this.remindEnabled = remindEnabled;
    }

    public boolean getRemindEnabled() {
        return remindEnabled;
    }
}
