/*
 * A user's fan group data, filled by Gson and carried by Parcel: a status string, owner flag,
 * group id, member count and fans name.
 */
package com.brirovio.dd.data.model.fansgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserFansData implements Parcelable {

    @SerializedName("status")
    public String  status;

    @SerializedName("isOwner")
    public boolean isOwner;

    @SerializedName("fansId")
    public long fansId;

    @SerializedName("members")
    public int members;

    @SerializedName("fansName")
    public String fansName;


    /**
     * Parcel order is status, isOwner as a byte, fansId, fansName, then members. Here fansName
     * comes before members, unlike the declaration order, and writeToParcel matches it.
     */
    protected UserFansData(Parcel in) {
        status = in.readString();
        isOwner = in.readByte() != 0;
        fansId = in.readLong();
        fansName = in.readString();
        members = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // Booleans go as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeLong(fansId);
        dest.writeString(fansName);
        dest.writeInt(members);
    }

    public static final Creator<UserFansData> CREATOR = new Creator<UserFansData>() {
        @Override
        public UserFansData createFromParcel(Parcel in) {
            return new UserFansData(in);
        }

        @Override
        public UserFansData[] newArray(int size) {
            return new UserFansData[size];
        }
    };
}
