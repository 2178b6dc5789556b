/*
 * Holds an int gift id fixed at construction, shaped exactly like BuyFreeGiftEvent.
 */
package com.brirovio.dd.event;

public class ChangeFreeGiftEvent {

    private int giftId;

    public ChangeFreeGiftEvent(int giftId){
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }

}
