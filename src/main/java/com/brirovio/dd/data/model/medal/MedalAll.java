/*
 * Extends Medal with wall images, a position and its own gain and end times, all mapped by Gson
 * and carried through Parcels. These endTime and gainTime fields are separate from own.endTime and
 * own.gainTime, and getState reads only own. ManagerWear uses this CREATOR to rebuild its lists.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MedalAll extends Medal implements Parcelable {

    /**
     * 勋章墙 关闭时使用的暗图
     */
    @SerializedName("img")
    public String img;

    /**
     * 标签来源tag图
     */
    @SerializedName("tagImg")
    public String tagImg;

    /**
     * 位置
     */
    @SerializedName("pos")
    public int position;

    /**
     * 过期时间
     */
    @SerializedName("endTime")
    public long endTime;

    /**
     * 获得时间
     */
    @SerializedName("gainTime")
    public long gainTime;

    /**
     * After the Medal block, the fields are read as img, tagImg, position, gainTime and endTime.
     * gainTime comes before endTime here, matching writeToParcel.
     */
    protected MedalAll(Parcel in) {
        super(in);
        img = in.readString();
        tagImg = in.readString();
        position = in.readInt();
        gainTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the constructor: gainTime is written before endTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.img);
        dest.writeString(this.tagImg);
        dest.writeInt(this.position);
        dest.writeLong(this.gainTime);
        dest.writeLong(this.endTime);
    }

    public static final Creator<MedalAll> CREATOR = new Creator<MedalAll>() {
        @Override
        public MedalAll createFromParcel(Parcel in) {
            return new MedalAll(in);
        }

        @Override
        public MedalAll[] newArray(int size) {
            return new MedalAll[size];
        }
    };

}
