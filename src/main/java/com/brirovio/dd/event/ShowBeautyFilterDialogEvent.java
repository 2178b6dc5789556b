/*
 * Wraps one visible flag, set at construction and read through getVisible.
 */
package com.brirovio.dd.event;

public class ShowBeautyFilterDialogEvent {
    private boolean visible;

    public ShowBeautyFilterDialogEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible(){
        return visible;
    }
}
