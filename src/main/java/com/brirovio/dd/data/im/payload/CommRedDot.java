/*
 * Maps a JSON payload in which posType becomes a Type constant matched by name, while extJson
 * stays an unparsed string.
 */
package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;

public class CommRedDot {

    public enum Type {
        CALL_LIST,
        DRESS_UP,
        LABEL,
        LEV,
        TITLE
    }

    @SerializedName("posType")
    public Type posType;
    @SerializedName("extJson")
    public String extJson;
}
