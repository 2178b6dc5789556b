/*
 * Gson model in which the JSON key expireTime is stored in the field named time, alongside
 * iconUrl.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class MeDress {

    @SerializedName("expireTime")
    public long time;

    @SerializedName("iconUrl")
    public String iconUrl;
}
