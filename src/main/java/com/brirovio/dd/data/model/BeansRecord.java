package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the bean trade list: what it was for, when (epoch millis) and how many beans came
 * in (positive) or went out (negative).
 */
public class BeansRecord {

    @SerializedName("title")
    private String title;

    @SerializedName("time")
    private long time;

    @SerializedName("count")
    private long count;

    public long getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
