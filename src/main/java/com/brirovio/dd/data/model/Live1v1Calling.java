/*
 * Holds an incoming one-to-one call entry: the other user's avatar, name and id, a room id and an
 * end time. It is filled from JSON and sent through a Parcel. Several JSON keys differ from the
 * field names, so the annotations, not the names, bind them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Live1v1Calling implements Parcelable {

    @SerializedName("liveUserHead")
    private String mAvatar;

    @SerializedName("liveUserName")
    private String mName;

    /**
     * JSON key "liveUserId" fills this id, read through getUid.
     */
    @SerializedName("liveUserId")
    private long mUid;

    /**
     * JSON key "livingId" fills this id, read through getLid.
     */
    @SerializedName("livingId")
    private long mLid;

    @SerializedName("endTime")
    private long mEndTime;

    /**
     * The parcel order is end time, avatar, name, user id, then room id, with the end time first,
     * unlike the declarations. Both ids are longs, so swapping them in one method would still read
     * without error but mix the two values.
     */
    protected Live1v1Calling(Parcel in) {
        mEndTime = in.readLong();
        mAvatar = in.readString();
        mName = in.readString();
        mUid = in.readLong();
        mLid = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mEndTime);
        dest.writeString(mAvatar);
        dest.writeString(mName);
        dest.writeLong(mUid);
        dest.writeLong(mLid);
    }

    public static final Creator<Live1v1Calling> CREATOR = new Creator<Live1v1Calling>() {
        @Override
        public Live1v1Calling createFromParcel(Parcel in) {
            return new Live1v1Calling(in);
        }

        @Override
        public Live1v1Calling[] newArray(int size) {
            return new Live1v1Calling[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getLid() {
        return mLid;
    }

    public String getName() {
        return mName;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

}
