package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One kind of gift on a user's gift wall: its name, icon and how many were received.
 */
public class GiftReceive {

    @SerializedName("name")
    private String name;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("count")
    private long count;

    public long getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
