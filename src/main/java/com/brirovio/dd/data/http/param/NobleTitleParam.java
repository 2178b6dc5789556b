/*
 * Sends one title string, serialized under the key title.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class NobleTitleParam {

    @SerializedName("title")
    private String title;

    public NobleTitleParam(String title) {
        this.title = title;
    }
}
