/*
 * Sends a single name string under the key name.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class NameParam {
    @SerializedName("name")
    private String name;

    public NameParam(String name) {
        this.name = name;
    }
}
