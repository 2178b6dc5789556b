/*
 * Fan group summary: name, fans name, owner flag, member count, logo, and the top members as
 * FansGroupInfo. Gson fills it from JSON, and Parcel support carries it between components, with
 * JoinCondition extending it. The parcel order differs from the field order, so reads and writes
 * must be kept in step by hand.
 */
package com.brirovio.dd.data.model.fansgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansGroup implements Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("fansName")
    public String fansName;

    /**
     * 0 缺少群主 1有群主
     */
    @SerializedName("isOwner")
    public boolean isOwner;

    /**
     * 成员数量
     */
    @SerializedName("members")
    public int members;
    /**
     * logo
     */
    @SerializedName("head")
    public String head;
    /**
     * 前十
     */
    @SerializedName("list")
    public List<FansGroupInfo> list;

    /**
     * Read order: name, fansName, head, isOwner, members, list. This is not the field declaration order,
     * and JoinCondition's fields follow.
     */
    protected FansGroup(Parcel in) {
        name = in.readString();
        fansName = in.readString();
        head = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        isOwner = in.readByte() != 0;
        members = in.readInt();
        // writeList stored each element as a Parcelable with its class name, so the FansGroupInfo
        // class loader is needed to rebuild it.
        list = in.readArrayList(FansGroupInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fansName);
        dest.writeString(head);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeInt(members);
        dest.writeList(list);
    }

    public static final Creator<FansGroup> CREATOR = new Creator<FansGroup>() {
        @Override
        public FansGroup createFromParcel(Parcel in) {
            return new FansGroup(in);
        }

        @Override
        public FansGroup[] newArray(int size) {
            return new FansGroup[size];
        }
    };
}
