/*
 * Wraps one animation flag, fixed at construction because no setter exists, and read through
 * getAnimation.
 */
package com.brirovio.dd.event;

public class BigGiftAnimEvent {

    private boolean animation;

    public BigGiftAnimEvent(boolean animation) {
        this.animation = animation;
    }

    public boolean getAnimation() {
        return animation;
    }

}
