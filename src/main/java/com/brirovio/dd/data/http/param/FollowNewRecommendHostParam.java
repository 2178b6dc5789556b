/*
 * Sends a list of user ids under tids with a single onoff flag shared by the whole list.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * follow new recommend hosts
 */

public class FollowNewRecommendHostParam {
    @SerializedName("tids")
    private List<Long> ids;
    @SerializedName("onoff")
    private boolean onoff;

    public FollowNewRecommendHostParam(List<Long> ids, boolean onoff) {
        this.ids = ids;
        this.onoff = onoff;
    }
}
