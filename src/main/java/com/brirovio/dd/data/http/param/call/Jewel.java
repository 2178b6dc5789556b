/*
 * Gson-mapped holder of score, jewel and a time read from the timeMillis key; with no constructor,
 * each field stays 0 until Gson fills it.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class Jewel {
    @SerializedName("score")
    public long score;

    @SerializedName("jewel")
    public long jewel;

    @SerializedName("timeMillis")
    public long time;
}
