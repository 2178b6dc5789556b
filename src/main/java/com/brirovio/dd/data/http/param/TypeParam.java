/*
 * Wraps a single type string as the JSON body under the type key.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class TypeParam {

    @SerializedName("type")
    private String type;

    public TypeParam(String type) {
        this.type = type;
    }
}
