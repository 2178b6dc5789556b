/*
 * Holds a system HTML message: the markup under the JSON key "html" (stored in text), an icon
 * count, a jump URL and a textIn string. It has public fields and no behaviour.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveSysHtml {

    @SerializedName("html")
    public String text;

    @SerializedName("iconCount")
    public int iconCount;

    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("textIn")
   public String textIn;
}
