/*
 * Request body pairing a long price with a notDisturb boolean, set once in the constructor and
 * serialized by Gson under those keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UnitPriceParam {
    @SerializedName("price")
    private long price;
    @SerializedName("notDisturb")
    private boolean notDisturb;

    public UnitPriceParam(long price, boolean notDisturb) {
        this.price = price;
        this.notDisturb = notDisturb;
    }
}
