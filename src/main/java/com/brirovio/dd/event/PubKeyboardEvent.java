/*
 * Exposes a private visible flag through getVisible, with no other members.
 */
package com.brirovio.dd.event;

/**
 * 公屏输入
 */
public class PubKeyboardEvent {
    private boolean visible;

    public boolean getVisible(){
        return visible;
    }
}
