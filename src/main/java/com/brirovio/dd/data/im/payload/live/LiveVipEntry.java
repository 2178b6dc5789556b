/*
 * Adds to LiveChat one field, mCar, which Gson fills from the svgaUrl key.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveVipEntry extends LiveChat {
    @SerializedName("svgaUrl")
    private String mCar;

    public String getCar() {
        return mCar;
    }

    public void setCar(String car) {
        mCar = car;
    }
}
