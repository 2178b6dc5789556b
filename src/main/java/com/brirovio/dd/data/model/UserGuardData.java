/*
 * Holds a list of guard entries and a member count, filled by Gson from the list and members keys
 * and passed between components as a Parcelable. Each entry is written with writeTypedList and
 * rebuilt through UserGuardItemData.CREATOR, and the count follows the list in both directions.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserGuardData implements Parcelable {

    @SerializedName(value = "list")
    private List<UserGuardItemData> guardList;
    @SerializedName(value = "members")
    private int members;

    protected UserGuardData(Parcel in) {
        guardList = in.createTypedArrayList(UserGuardItemData.CREATOR);
        members = in.readInt();
    }

    public static final Creator<UserGuardData> CREATOR = new Creator<UserGuardData>() {
        @Override
        public UserGuardData createFromParcel(Parcel in) {
            return new UserGuardData(in);
        }

        @Override
        public UserGuardData[] newArray(int size) {
            return new UserGuardData[size];
        }
    };

    public List<UserGuardItemData> getGuardList() {
        return guardList;
    }

    public int getMembers() {
        return members;
    }

    public void setGuardList(List<UserGuardItemData> guardList) {
        this.guardList = guardList;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(guardList);
        dest.writeInt(members);
    }
}
