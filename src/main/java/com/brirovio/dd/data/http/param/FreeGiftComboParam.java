/*
 * Sends a target user id under tid with an integer combo value, both fixed when the object is
 * constructed.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * FreeGift combo param bean
 */
public class FreeGiftComboParam {
    @SerializedName(value = "tid")
    private long tid;

    @SerializedName(value = "combo")
    private int combo;

    public FreeGiftComboParam(long tid, int combo) {
        this.tid = tid;
        this.combo = combo;
    }
}
