/*
 * Describes one dress-up category, with an id, a title and a sort value, filled by Gson and copied
 * between components as a Parcelable.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DressUpCategory implements Parcelable {

    @SerializedName("categoryId")
    private int mCategoryId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("sort")
    private int mSort;

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getSort() {
        return mSort;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setSort(int mSort) {
        this.mSort = mSort;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title and sort in that order; the Parcel constructor reads the same sequence, so
     * a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCategoryId);
        dest.writeString(this.mTitle);
        dest.writeInt(this.mSort);
    }

    protected DressUpCategory(Parcel in) {
        this.mCategoryId = in.readInt();
        this.mTitle = in.readString();
        this.mSort = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<DressUpCategory> CREATOR = new Creator<DressUpCategory>() {
        @Override
        public DressUpCategory createFromParcel(Parcel source) {
            return new DressUpCategory(source);
        }

        @Override
        public DressUpCategory[] newArray(int size) {
            return new DressUpCategory[size];
        }
    };
}
