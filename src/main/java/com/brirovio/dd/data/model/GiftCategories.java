package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One gift panel category: the id each gift page loads by, and its tab title.
 */
public class GiftCategories {

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
