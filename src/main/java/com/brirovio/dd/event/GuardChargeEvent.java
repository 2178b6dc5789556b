/*
 * Fieldless event; only the empty constructor is declared.
 */
package com.brirovio.dd.event;

/**
 * 续费守护
 */
public class GuardChargeEvent {

    public GuardChargeEvent() {
    }
}
