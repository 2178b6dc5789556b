/*
 * Gson fills editPrice and isRegistered from JSON keys of the same names.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class CheckId {

    @SerializedName("editPrice")
    public long editPrice;

    @SerializedName("isRegistered")
    public boolean isRegistered;
}
