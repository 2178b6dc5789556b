/*
 * Holds the two settings for moving to a secret live room, as read from JSON: a forced flag and a
 * countdown.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTransSecretLive {

    @SerializedName("forced")                   // 是否直接跳转
    private boolean forced;

    /**
     * The JSON key is spelled "countDown", while the field and its accessors use "countdown".
     */
    @SerializedName("countDown")                // 倒计时多少秒
    private int countdown;

    public int getCountdown() {
        return countdown;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

}
