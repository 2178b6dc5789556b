/*
 * Gson-filled record of a name, a head string and a long reward. It also travels through a Parcel.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrazyZooMvp implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("head")
    public String head;
    @SerializedName("reward")
    public long reward;

    /**
     * Reads name, head and reward in the same order writeToParcel writes them. Changing the order
     * on one side without the other shifts every later field.
     */
    protected CrazyZooMvp(Parcel in) {
        name = in.readString();
        head = in.readString();
        reward = in.readLong();
    }

    public static final Creator<CrazyZooMvp> CREATOR = new Creator<CrazyZooMvp>() {
        @Override
        public CrazyZooMvp createFromParcel(Parcel in) {
            return new CrazyZooMvp(in);
        }

        @Override
        public CrazyZooMvp[] newArray(int size) {
            return new CrazyZooMvp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(head);
        dest.writeLong(reward);
    }
}
