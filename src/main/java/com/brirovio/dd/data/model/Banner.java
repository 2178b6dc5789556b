/*
 * Describes one banner from a Gson-mapped response: a title, two image URLs, a jump URL, an int
 * id, and show time and text strings. It is parceled for passing between Android components. The
 * parcel constructor and writeToParcel must list fields in the same order, six strings around a
 * single int, since a Parcel stores no field names.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @SerializedName("title")
    private String mTitle;

    @SerializedName("imgUrl")
    private String mImgUrl;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("newImgUrl")
    private String mNewImgUrl;

    @SerializedName("bannerId")
    private int mBannerId;

    /**
     * showTime is kept as a String, so no date parsing happens in this class.
     */
    @SerializedName("showTime")
    private String mShowTime;

    @SerializedName("showText")
    private String mShowText;

    /**
     * Reads title, imgUrl, jumpUrl, newImgUrl, then the int bannerId, then showTime and showText.
     * Moving bannerId's place would read string data as an int.
     */
    protected Banner(Parcel in) {
        this.mTitle = in.readString();
        this.mImgUrl = in.readString();
        this.mJumpUrl = in.readString();
        this.mNewImgUrl = in.readString();
        this.mBannerId = in.readInt();
        this.mShowTime = in.readString();
        this.mShowText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBannerId() {
        return mBannerId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getNewImgUrl() {
        return mNewImgUrl;
    }

    public String getShowText() {
        return mShowText;
    }

    public String getShowTime() {
        return mShowTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setBannerId(int bannerId) {
        mBannerId = bannerId;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setNewImgUrl(String newImgUrl) {
        mNewImgUrl = newImgUrl;
    }

    public void setShowText(String showText) {
        mShowText = showText;
    }

    public void setShowTime(String showTime) {
        mShowTime = showTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * This order is the contract the parcel constructor depends on, so a new field must go at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mImgUrl);
        dest.writeString(this.mJumpUrl);
        dest.writeString(this.mNewImgUrl);
        dest.writeInt(this.mBannerId);
        dest.writeString(this.mShowTime);
        dest.writeString(this.mShowText);
    }
}
