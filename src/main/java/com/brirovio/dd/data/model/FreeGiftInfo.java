/*
 * Holds a free gift's counters, which Gson reads from the JSON keys bean, buyCount, price and
 * remainingTimes, and lets them pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must agree on one layout. Each nullable Integer goes out as a presence
 * byte and then, if present, an int, in the order bean, price, remainingTimes. buyCount comes last
 * as a plain int.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreeGiftInfo implements Parcelable {
    @SerializedName("bean")
    private Integer bean;
    @SerializedName("buyCount")
    private int buyCount;
    @SerializedName("price")
    private Integer price;
    @SerializedName("remainingTimes")
    private Integer remainingTimes;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A flag byte of 0 restores
     * null and skips the int, so with bean=4 and price=null the reader takes 1, 4, then 0 before
     * it reaches remainingTimes.
     */
    protected FreeGiftInfo(Parcel in) {
        if (in.readByte() == 0) {
            bean = null;
        } else {
            bean = in.readInt();
        }
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readInt();
        }
        if (in.readByte() == 0) {
            remainingTimes = null;
        } else {
            remainingTimes = in.readInt();
        }
        // buyCount is a primitive with no flag, so it is always read, and it comes after the three
        // optional values.
        buyCount = in.readInt();
    }

    public static final Creator<FreeGiftInfo> CREATOR = new Creator<FreeGiftInfo>() {
        @Override
        public FreeGiftInfo createFromParcel(Parcel in) {
            return new FreeGiftInfo(in);
        }

        @Override
        public FreeGiftInfo[] newArray(int size) {
            return new FreeGiftInfo[size];
        }
    };

    public Integer getBean() {
        return bean;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getRemainingTimes() {
        return remainingTimes;
    }

    public void setBean(Integer bean) {
        this.bean = bean;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRemainingTimes(Integer remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (bean == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bean);
        }
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(price);
        }
        if (remainingTimes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(remainingTimes);
        }
        dest.writeInt(buyCount);
    }
}
