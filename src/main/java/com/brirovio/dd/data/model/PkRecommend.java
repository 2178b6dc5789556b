/*
 * Two lists of PkGrade candidates, taken from the friends and nearby keys; a list stays null if
 * its key is absent from the JSON.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PkRecommend {
    @SerializedName("friends") private List<PkGrade> mFriends;
    @SerializedName("nearby") private List<PkGrade> mNearby;

    public List<PkGrade> getFriends() {
        return mFriends;
    }

    public List<PkGrade> getNearby() {
        return mNearby;
    }

    public void setFriends(List<PkGrade> friends) {
        mFriends = friends;
    }

    public void setNearby(List<PkGrade> nearby) {
        mNearby = nearby;
    }
}
