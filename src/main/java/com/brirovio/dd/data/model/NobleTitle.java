/*
 * Gson maps a title string, and maps the editPrice key into price.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class NobleTitle {

    @SerializedName("title")
    public String title;
    @SerializedName("editPrice")
    public long price;
}
