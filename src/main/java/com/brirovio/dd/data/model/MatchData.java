/*
 * Gson model with public fields for a duration, a mateFlag string and a nextMateTime, which
 * callers read directly without accessors.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class MatchData {

    @SerializedName("duration")
    public long duration;

    @SerializedName("mateFlag")
    public String mateFlag;

    @SerializedName("nextMateTime")
    public long nextMateTime;
}
