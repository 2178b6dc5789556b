/*
 * Gson payload with a total audience count and a list of LiveSimpleUser entries.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAudience {

    /**
     * The count is a separate long from the list, so it can differ from the list's size; neither
     * can be derived from the other.
     */
    @SerializedName("audienceCount")
    private long mCount;

    @SerializedName("audienceList")
    private List<LiveSimpleUser> mAudiences;

    public List<LiveSimpleUser> getAudiences() {
        return mAudiences;
    }

    public long getCount() {
        return mCount;
    }

    public void setAudiences(List<LiveSimpleUser> audiences) {
        mAudiences = audiences;
    }

    public void setCount(long count) {
        mCount = count;
    }
}
