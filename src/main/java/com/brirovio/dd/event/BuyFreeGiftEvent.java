/*
 * Holds an int gift id, set once in the constructor and read via getGiftId.
 */
package com.brirovio.dd.event;

public class BuyFreeGiftEvent {

    private int giftId;

    public BuyFreeGiftEvent(int giftId){
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }

}
