/*
 * Carries three public long ids for anchor, room and gift, all set together by one constructor.
 */
package com.brirovio.dd.event;

/**
 * 显示送礼对话框
 */
public class ShowGiftDialogEvent {
    public long anchorId;
    public long roomId;
    public long giftId;

    public ShowGiftDialogEvent(long anchorId, long roomId, long giftId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
        this.giftId = giftId;
    }
}
