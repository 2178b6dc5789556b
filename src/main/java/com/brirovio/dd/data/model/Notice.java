package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one home notice. type is the plain server string ("SL_GIFT", "LUCK_GIFT",
 * "EXPENSIVE_GIFT", "RED_PACK"); value is the amount won, where the type has one.
 */
public class Notice {
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("head")
    public String head;
    @SerializedName("value")
    public long value;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
