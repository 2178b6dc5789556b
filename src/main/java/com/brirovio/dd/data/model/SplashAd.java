/*
 * Gson model for one splash-screen ad: an id, a start and stop time, a sort value, an image URL, a
 * jump URL and a countdown. It implements Serializable so whole instances can be written with Java
 * serialization.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashAd implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("startTime")
    private long startTime;
    /**
     * The JSON key is stopTime, while the field and its accessors use endTime. Renaming the field
     * changes nothing on the wire; changing the annotation breaks parsing.
     */
    @SerializedName("stopTime")
    private long endTime;
    @SerializedName("sort")
    private int sort;
    @SerializedName("imgUrl")
    private String imageUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    /**
     * Read from the JSON key countDown but exposed as getShowTime and setShowTime.
     */
    @SerializedName("countDown")
    private int showTime;

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getSort() {
        return sort;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
