/*
 * Gson model pairing a UserBase from the "user" key with an end time from the "endTime" key.
 * Unlike Live1v1Calling, it implements no Parcelable.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class Live1v1Invite {
    @SerializedName("user")
    private UserBase mUserBase;

    @SerializedName("endTime")
    private long mEndTime;

    public long getEndTime() {
        return mEndTime;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }
}
