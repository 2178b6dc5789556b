/*
 * Adds public country and tag filters to the offset and limit fields held by PageParam. The
 * constructor forwards offset and limit to super first.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class HotLiveParam extends PageParam {
    @SerializedName(value = "country")
    public String country;

    @SerializedName(value = "tag")
    public String tag;

    public HotLiveParam(String country, String tag, int offset, int limit) {
        super(offset, limit);
        this.country = country;
        this.tag = tag;
    }
}
