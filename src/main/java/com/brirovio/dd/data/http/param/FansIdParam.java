/*
 * Wraps one id, serialized by Gson under the key fansId.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 用于以粉丝团ID为条件的网络请求参数
 *
 */

public class FansIdParam {

    @SerializedName(value = "fansId")
    private long fansId;

    public FansIdParam(long id) {
        fansId = id;
    }
}
