package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A downloadable skin: the URL of its archive and the time window (epoch millis) it is shown in.
 */
public class Skin {

    @SerializedName("url")
    private String url;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
