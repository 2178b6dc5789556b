/*
 * Adds a visit time, read from the "visitTime" key, to the fields inherited from LiveUser.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class Footprint extends LiveUser {

    @SerializedName("visitTime")
    private long mTime;

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }
}
