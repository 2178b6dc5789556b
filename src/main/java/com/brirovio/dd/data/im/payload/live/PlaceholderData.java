/*
 * Holds one key and value string pair that Gson fills from the key and value JSON fields; the
 * setters replace them without checks.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class PlaceholderData {
    @SerializedName("key")
    private String mKey;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
