/*
 * Wraps one long read from the JSON key time, which stays 0 when that key is absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class Ban {

    @SerializedName("time")
    private long mTime;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
