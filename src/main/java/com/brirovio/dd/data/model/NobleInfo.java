/*
 * Gson fills each public field from the JSON key of the same name, giving a noble status record
 * with numeric value, days, nextValue, keepValue, expire and price fields plus a name.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class NobleInfo {
    @SerializedName("value")
    public long value;
    @SerializedName("days")
    public long days;
    @SerializedName("nextValue")
    public long nextValue;
    @SerializedName("keepValue")
    public long keepValue;
    @SerializedName("expire")
    public long expire;
    @SerializedName("price")
    public long price;
    @SerializedName("name")
    public String name;
}
