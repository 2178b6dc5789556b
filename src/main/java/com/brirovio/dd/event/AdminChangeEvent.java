/*
 * Carries one public admin flag, set by the constructor and open to later reassignment.
 */
package com.brirovio.dd.event;

public class AdminChangeEvent {
    public boolean admin;

    public AdminChangeEvent(boolean admin) {
        this.admin = admin;
    }
}
