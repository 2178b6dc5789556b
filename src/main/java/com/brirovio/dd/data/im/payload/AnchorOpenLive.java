/*
 * Holds the fields of one JSON payload, each public field filled from the key named in its
 * @SerializedName; a missing key leaves 0, false or null.
 */
package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;

public class AnchorOpenLive {

    @SerializedName("id")
    public long id;
    @SerializedName("cover")
    public String cover;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("textIn")
    public String textIn;
    @SerializedName("chat")
    public boolean chat;
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
