/*
 * Extends Gift with three counts parsed from JSON (revenuePrice, receiveCount, wishCount) and two
 * values set in code, mSelected and mDifference. Parceling first delegates to Gift, then handles
 * this class's five values in a fixed order: selected byte, revenuePrice, receiveCount, wishCount,
 * difference. Equality and hashing use only getGid, so two instances with the same gid count as
 * one in sets and in list lookups, whatever their counts or selection state.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class WishPoolGift extends Gift {
    @SerializedName("revenuePrice")
    private int mRevenuePrice;
    @SerializedName("receiveCount")
    private int mReceiveCount;
    @SerializedName("wishCount")
    private int mWishCount;

    private boolean mSelected;
    private int mDifference;

    public WishPoolGift() {
    }

    /**
     * super(in) must come first because writeToParcel writes Gift's fields before this class's
     * own. The reads below then follow the same order as the writes.
     */
    protected WishPoolGift(Parcel in) {
        super(in);
        mSelected = in.readByte() != 0;
        mRevenuePrice = in.readInt();
        mReceiveCount = in.readInt();
        mWishCount = in.readInt();
        mDifference = in.readInt();
    }

    /**
     * Declares its own CREATOR, so unparceling through this class builds a WishPoolGift that
     * includes the five extra values.
     */
    public static final Parcelable.Creator<WishPoolGift> CREATOR = new Parcelable.Creator<WishPoolGift>() {
        @Override
        public WishPoolGift createFromParcel(Parcel in) {
            return new WishPoolGift(in);
        }

        @Override
        public WishPoolGift[] newArray(int size) {
            return new WishPoolGift[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a plain Gift with the same gid is never equal
        // to a WishPoolGift. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        WishPoolGift gift = (WishPoolGift) o;
        // Compares gid alone. The counts, the difference and the selection state are ignored.
        return getGid() == gift.getGid();
    }

    public int getDifference() {
        return mDifference;
    }

    public int getReceiveCount() {
        return mReceiveCount;
    }

    public int getRevenuePrice() {
        return mRevenuePrice;
    }

    public int getWishCount() {
        return mWishCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same gid that equals compares, so equal gifts always share a hash code.
        return Objects.hash(getGid());
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setDifference(int difference) {
        mDifference = difference;
    }

    public void setReceiveCount(int receiveCount) {
        mReceiveCount = receiveCount;
    }

    public void setRevenuePrice(int revenuePrice) {
        mRevenuePrice = revenuePrice;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setWishCount(int wishCount) {
        mWishCount = wishCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gift's fields are written first so that super(in) in the Parcel constructor reads them
        // back before this class's values.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeInt(mRevenuePrice);
        dest.writeInt(mReceiveCount);
        dest.writeInt(mWishCount);
        dest.writeInt(mDifference);
    }
}
