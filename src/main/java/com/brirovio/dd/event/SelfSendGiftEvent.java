/*
 * Wraps a PayloadWrapper of LiveGift, keeping the reference passed in and returning that same
 * object from getGiftPayload.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveGift;

public class SelfSendGiftEvent {
    private PayloadWrapper<LiveGift> giftPayload;

    public SelfSendGiftEvent(PayloadWrapper<LiveGift> giftPayload) {
        this.giftPayload = giftPayload;
    }

    public PayloadWrapper<LiveGift> getGiftPayload() {
        return giftPayload;
    }
}
