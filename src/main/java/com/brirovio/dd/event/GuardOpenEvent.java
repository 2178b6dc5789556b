/*
 * Carries no state, so receivers can only match on its type.
 */
package com.brirovio.dd.event;

/**
 * 开通守护
 */
public class GuardOpenEvent {

    public GuardOpenEvent() {
    }
}
