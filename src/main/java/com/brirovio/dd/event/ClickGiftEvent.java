/*
 * Pairs a Gift with a quick-send flag, and the three constructors let callers omit either one,
 * leaving gift null or the flag false.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

/**
 * 点击礼物
 */
public class ClickGiftEvent {

    private Gift gift;
    private boolean quickSend;

    /**
     * Leaves gift null, so getGift callers must handle null.
     */
    public ClickGiftEvent() {
    }

    public Gift getGift() {
        return gift;
    }

    public boolean getQuickSend() {
        return quickSend;
    }

    public ClickGiftEvent(Gift gift) {
        this.gift = gift;
    }

    public ClickGiftEvent(Gift gift, boolean quickSend) {
        this.gift = gift;
        this.quickSend = quickSend;
    }
}
