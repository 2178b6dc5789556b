/*
 * Holds one discount option for a dress-up item: a multiple, a discount percentage, and jewel and
 * bean amounts, each paired with a "before" counterpart, all plain ints filled by Gson. Parcelling
 * writes the six ints in a fixed order that the Parcel constructor reads back by position, so both
 * lists must stay aligned.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DressUpDiscount implements Parcelable {

    @SerializedName("multiple")
    private int mMultiple;
    @SerializedName("discountInPercent")
    private int mDiscountInPercent;
    @SerializedName("jewelBefore")
    private int mJewelBefore;
    @SerializedName("jewel")
    private int mJewel;
    @SerializedName("beanBefore")
    private int mBeanBefore;
    @SerializedName("bean")
    private int mBean;

    public int getBean() {
        return mBean;
    }

    public int getBeanBefore() {
        return mBeanBefore;
    }

    public int getDiscountInPercent() {
        return mDiscountInPercent;
    }

    public int getJewel() {
        return mJewel;
    }

    public int getJewelBefore() {
        return mJewelBefore;
    }

    public int getMultiple() {
        return mMultiple;
    }

    public void setBean(int mBean) {
        this.mBean = mBean;
    }

    public void setBeanBefore(int mBeanBefore) {
        this.mBeanBefore = mBeanBefore;
    }

    public void setDiscountInPercent(int mDiscountInPercent) {
        this.mDiscountInPercent = mDiscountInPercent;
    }

    public void setJewel(int mJewel) {
        this.mJewel = mJewel;
    }

    public void setJewelBefore(int mJewelBefore) {
        this.mJewelBefore = mJewelBefore;
    }

    public void setMultiple(int mMultiple) {
        this.mMultiple = mMultiple;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, only the sequence multiple, discountInPercent, jewelBefore,
     * jewel, beanBefore, bean. Swapping two writes without swapping the matching reads raises no
     * error because every value is an int; for example jewelBefore 100 and jewel 80 would simply
     * come back reversed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mMultiple);
        dest.writeInt(this.mDiscountInPercent);
        dest.writeInt(this.mJewelBefore);
        dest.writeInt(this.mJewel);
        dest.writeInt(this.mBeanBefore);
        dest.writeInt(this.mBean);
    }

    protected DressUpDiscount(Parcel in) {
        this.mMultiple = in.readInt();
        this.mDiscountInPercent = in.readInt();
        this.mJewelBefore = in.readInt();
        this.mJewel = in.readInt();
        this.mBeanBefore = in.readInt();
        this.mBean = in.readInt();
    }

    /**
     * DressUpList rebuilds its discounts list through createTypedArrayList with this creator, so
     * it must stay public and static.
     */
    public static final Creator<DressUpDiscount> CREATOR = new Creator<DressUpDiscount>() {
        @Override
        public DressUpDiscount createFromParcel(Parcel source) {
            return new DressUpDiscount(source);
        }

        @Override
        public DressUpDiscount[] newArray(int size) {
            return new DressUpDiscount[size];
        }
    };
}
