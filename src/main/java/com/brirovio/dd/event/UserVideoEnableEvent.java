/*
 * Carries one public enabled flag, set by its constructor.
 */
package com.brirovio.dd.event;

public class UserVideoEnableEvent {
    public boolean enabled;

    public UserVideoEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
