/*
 * Groups one dress-up category with its list of items, as parsed by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the category first and then the item
 * list, and the Parcel constructor reads them back in that same order, so the two must change
 * together. The nested enums list quality levels and the filter choices shown to the user.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;

import java.util.List;

public class DressUp implements Parcelable {

    @SerializedName("list")
    private List<DressUpList> mList;
    @SerializedName("category")
    private DressUpCategory mCategory;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each constant pairs a display name with an id; for the four quality levels both strings
     * equal the constant's own name.
     */
    public enum Filter {
        N("N", "N"),
        R("R", "R"),
        SR("SR", "SR"),
        SSR("SSR", "SSR"),
        /**
         * The display names of the last two constants are read from app resources when the enum
         * class initialises, so MainApplication.getInstance() must already return a usable
         * instance the first time Filter is touched.
         */
        Diamonds(MainApplication.getInstance().getResources().getString(com.brirovio.dd.R.string.diamond), "JEWEL"),
        GoldBeans(MainApplication.getInstance().getResources().getString(com.brirovio.dd.R.string.gold_beans), "BEAN");

        private String name;
        private String id;

        Filter(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public enum Quality {
        N,
        R,
        SR,
        SSR
    }

    public DressUpCategory getCategory() {
        return mCategory;
    }

    public List<DressUpList> getList() {
        return mList;
    }

    public void setCategory(DressUpCategory mCategory) {
        this.mCategory = mCategory;
    }

    public void setList(List<DressUpList> mList) {
        this.mList = mList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mCategory, flags);
        dest.writeTypedList(this.mList);
    }

    protected DressUp(Parcel in) {
        this.mCategory = in.readParcelable(DressUpCategory.class.getClassLoader());
        this.mList = in.createTypedArrayList(DressUpList.CREATOR);
    }

    public static final Creator<DressUp> CREATOR = new Creator<DressUp>() {
        @Override
        public DressUp createFromParcel(Parcel source) {
            return new DressUp(source);
        }

        @Override
        public DressUp[] newArray(int size) {
            return new DressUp[size];
        }
    };
}
