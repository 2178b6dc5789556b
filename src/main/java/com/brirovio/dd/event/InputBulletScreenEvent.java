/*
 * Fieldless event with an empty constructor and no data to pass.
 */
package com.brirovio.dd.event;

/**
 * 输入弹幕
 */
public class InputBulletScreenEvent {

    public InputBulletScreenEvent() {
    }
}
