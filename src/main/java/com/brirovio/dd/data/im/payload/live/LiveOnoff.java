/*
 * LiveOnoff is a Gson model for one on/off switch; a missing "onoff" key reads as off.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveOnoff {

    @SerializedName("onoff")
    private boolean mOn;

    public boolean isOn() {
        return mOn;
    }

    public void setOn(boolean on) {
        mOn = on;
    }
}
