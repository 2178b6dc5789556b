/*
 * Tells receivers whether to show a dialog and which GiftPavilionGift it concerns.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.GiftPavilionGift;

/**
 * 触发gift dialog
 */
public class LiveGiftDialogEvent {

    private boolean showDialog;
    private GiftPavilionGift gift;

    /**
     * Defaults to hiding the dialog and leaves gift null, so receivers must handle a missing gift.
     */
    public LiveGiftDialogEvent() {
        showDialog = false;
    }

    public GiftPavilionGift getGift() {
        return gift;
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public LiveGiftDialogEvent(boolean showDialog, GiftPavilionGift gift) {
        this.showDialog = showDialog;
        this.gift = gift;
    }
}
