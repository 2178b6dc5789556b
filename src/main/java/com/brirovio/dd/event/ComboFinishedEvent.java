/*
 * Carries no data; only the empty constructor is declared.
 */
package com.brirovio.dd.event;

/**
 * Combo完成
 */
public class ComboFinishedEvent {

    public ComboFinishedEvent() {
    }
}
