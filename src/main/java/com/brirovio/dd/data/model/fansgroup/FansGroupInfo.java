/*
 * One fan group member: expiry flag, group id and name, user name, avatar, user id, level, score,
 * special view flag, next-level score and user level. Gson fills it from JSON and takes uid from
 * key userId. Parcel reads and writes follow the declaration order, and FansGroup relies on this
 * Parcel form when it parcels its member list.
 */
package com.brirovio.dd.data.model.fansgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FansGroupInfo implements Parcelable {


    @SerializedName("expire")
    public boolean expire;

    @SerializedName("fansId")
    public long fansId;

    @SerializedName("fansName")
    public String fansName;

    @SerializedName("name")
    public String name;

    @SerializedName("head")
    public String head;

    @SerializedName("userId")
    public long uid;

    @SerializedName("lev")
    public int lev;

    /**
     * 得分
     */
    @SerializedName("score")
    public int score;

    /**
     * true :表示要单独一条 false:表示没有挂件
     */
    @SerializedName("specialView")
    public boolean specialView;

    /**
     * 下一个挂件等级贡献值  就是当前的值
     */
    @SerializedName("nextLevScore")
    public int nextLevScore;

    @SerializedName("userLevel")
    public int userLevel;


    protected FansGroupInfo(Parcel in) {
        // Each boolean is a single byte and nonzero reads as true, so expire and specialView must
        // stay in these exact slots.
        expire = in.readByte() != 0;
        fansId = in.readLong();
        fansName = in.readString();
        name = in.readString();
        head = in.readString();
        // uid sits between head and lev in both methods; moving it on one side alone shifts every
        // later field.
        uid = in.readLong();
        lev = in.readInt();
        score = in.readInt();
        specialView = in.readByte() != 0;
        nextLevScore = in.readInt();
        userLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (expire ? 1 : 0));
        dest.writeLong(fansId);
        dest.writeString(fansName);
        dest.writeString(name);
        dest.writeString(head);
        dest.writeLong(uid);
        dest.writeInt(lev);
        dest.writeInt(score);
        dest.writeByte((byte) (specialView ? 1 : 0));
        dest.writeInt(nextLevScore);
        dest.writeInt(userLevel);
    }

    /**
     * Used when FansGroup reads its list with readArrayList, which finds this CREATOR through the
     * FansGroupInfo class loader.
     */
    public static final Creator<FansGroupInfo> CREATOR = new Creator<FansGroupInfo>() {
        @Override
        public FansGroupInfo createFromParcel(Parcel in) {
            return new FansGroupInfo(in);
        }

        @Override
        public FansGroupInfo[] newArray(int size) {
            return new FansGroupInfo[size];
        }
    };
}
