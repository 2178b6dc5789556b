/*
 * A user's fan group status, filled by Gson and carried by Parcel: group id, one of the three
 * status strings named by the constants, and a membership flag.
 */
package com.brirovio.dd.data.model.fansgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// 查询用户粉丝团状态
public class FansStatus implements Parcelable {

    /**
     * These match the fansStatus values listed below; compare with equals, since Gson builds new
     * String instances.
     */
    public static final String NOT_CREATED = "NOT_CREATED";
    public static final String NOT_ELIGIBLE  = "NOT_ELIGIBLE";
    public static final String CREATED = "CREATED";

    @SerializedName("fansId")
    public long fansId;

    /**
     * 主播用户没有创建粉丝团 NOT_CREATED
     * 未达到创建粉丝团的条件 NOT_ELIGIBLE
     * 已创建 CREATED
     */
    @SerializedName("fansStatus")
    public String fansStatus;

    /**
     * 是否加入粉丝团
     */
    @SerializedName("isMember")
    public boolean isMember;

    /**
     * The order is fansId, then fansStatus, then isMember as one byte where nonzero means true,
     * the same as in writeToParcel.
     */
    protected FansStatus(Parcel in) {
        fansId = in.readLong();
        fansStatus = in.readString();
        isMember = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fansId);
        dest.writeString(fansStatus);
        dest.writeByte((byte) (isMember ? 1 : 0));
    }

    public static final Creator<FansStatus> CREATOR = new Creator<FansStatus>() {
        @Override
        public FansStatus createFromParcel(Parcel in) {
            return new FansStatus(in);
        }

        @Override
        public FansStatus[] newArray(int size) {
            return new FansStatus[size];
        }
    };
}
