/*
 * Carries a public int close type; the no-argument constructor defaults it to 1, while the other
 * stores any value unchecked.
 */
package com.brirovio.dd.event;

/**
 * 疯狂动物园关闭事件
 */
public class CrazyZooCloseEvent {

    public int closeType;

    public CrazyZooCloseEvent() {
        closeType = 1;
    }

    public CrazyZooCloseEvent(int closetype) {
        closeType = closetype;
    }
}
