/*
 * Gson target for a notice item; type is read into the NotiseType enum, and the rest are strings
 * such as image and jump URLs.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.notise.NotiseType;

public class NoticeV2 {
    @SerializedName("type")
    public NotiseType type;
    @SerializedName("name")
    public String name;
    @SerializedName("head")
    public String head;
    @SerializedName("value")
    public String value;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("jumpUrl")
    public String jumpUrl;


}
