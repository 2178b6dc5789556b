/*
 * One participant's PK standing, parsed by Gson: audience count, times and wins as longs, season
 * info and the user. There are only getters, so values come solely from deserialization.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.pk.PkSeason;

public class PkGrade {
    public long getTimes() {
        return mTimes;
    }

    public long getWins() {
        return mWins;
    }

    @SerializedName("audienceCount") private int mAudienceCount;
    @SerializedName("times") private long    mTimes;
    @SerializedName("wins") private long    mWins;
    @SerializedName("seasonInfo") private PkSeason seasonInfo;
    @SerializedName("user") private com.brirovio.dd.data.model.UserBase mUser;

    public PkSeason getSeasonInfo() {
        return seasonInfo;
    }

    public int getAudienceCount() {
        return mAudienceCount;
    }

    public com.brirovio.dd.data.model.UserBase getUser() {
        return mUser;
    }

}
