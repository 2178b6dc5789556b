/*
 * Title label that adds a display image and a tag image to the Manager fields and is carried
 * through Parcels. Its getState follows the same rules as Medal's but has no PROGRESS branch, so
 * the inherited currentProgress never changes a title's state.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Title extends Manager {

    /**
     * 用户称号等展示时的图片
     */
    @SerializedName("img")
    public String img;

    /**
     * 用户称号等层次时的图片
     */
    @SerializedName("tagImg")
    public String tagImg;

    /**
     * super(in) consumes the base block, then img and tagImg are read in the order writeToParcel
     * appends them.
     */
    protected Title(Parcel in) {
        super(in);
        img = in.readString();
        tagImg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An owned title is EXPIRUED once the clock passes own.endTime and GAIN otherwise, including
     * when the clock equals endTime. An unowned title is NONE_ACT when jumpUrl is null or empty
     * and NONE otherwise.
     */
    public int getState(){
        if (own != null) {
            long tick = System.currentTimeMillis();
            return tick > own.endTime ? EXPIRUED : GAIN;
        }
        return jumpUrl == null || TextUtils.isEmpty(jumpUrl) ? NONE_ACT : NONE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base block is written first, matching the constructor's super(in) call.
        super.writeToParcel(dest, flags);
        dest.writeString(this.img);
        dest.writeString(this.tagImg);
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };
}
