/*
 * Pairs a numeric id, sent under the key shortId, with a type string that qualifies it.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckIdParam {
    @SerializedName(value = "shortId")
    private long id;

    @SerializedName(value = "type")
    private String type;

    public CheckIdParam(long id, String type) {
        this.id = id;
        this.type = type;
    }
}
