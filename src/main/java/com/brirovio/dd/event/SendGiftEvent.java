/*
 * Holds a Gift, a quick-send flag and a separate string gift id; the id comes only from a
 * constructor, the other two only from setters.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

/**
 * 赠送礼物
 */
public class SendGiftEvent {

    private Gift gift;
    private boolean quickSend;
    private String giftId;

    public SendGiftEvent() {
    }

    public void setQuickSend(boolean quickSend) {
        this.quickSend = quickSend;
    }

    public boolean getQuickSend() {
        return quickSend;
    }

    public  String getGiftId() {
        return giftId;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Leaves gift null and quickSend false until their setters run.
     */
    public SendGiftEvent(String giftId){
        this.giftId = giftId;
    }
}
