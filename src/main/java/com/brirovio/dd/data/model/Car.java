/*
 * Describes one car item read from JSON: name, icon, SVGA and MP4 URLs, expiry, a selected flag, a
 * single price, a list of prices, a VIP code and a description. As a Parcelable it can be passed
 * between Android components, and as a MultiItemEntity from com.chad.library a multi-type list
 * adapter can choose its layout from getItemType.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Car implements Parcelable, MultiItemEntity {
    @SerializedName("name")
    private String mName;
    @SerializedName("iconUrl")
    private String mIcon;
    @SerializedName("svgaUrl")
    private String mSvga;
    @SerializedName("mp4Url")
    private String mMp4Url;
    @SerializedName("expireTime")
    private long mExpireTime;
    /**
     * The JSON key selected lands here; use() reads it and setUse writes it.
     */
    @SerializedName("selected")
    private boolean mUse;
    @SerializedName("price")
    private Price mPrice;
    @SerializedName("priceInMultiple")
    private List<Price> mPrices;
    @SerializedName("codeForVip")
    private int mCodeForVip;
    @SerializedName("description")
    private String mDesc;

    /**
     * Has no serialized name and is not written to the parcel, so a Car rebuilt from a parcel
     * always has item type 0 until setItemType changes it.
     */
    private int mItemType = 0;

    /**
     * Reads fields in the exact order writeToParcel writes them, with mMp4Url last; a field added
     * on one side must go to the same spot on the other, or every later value is read from the
     * wrong place.
     */
    protected Car(Parcel in) {
        mName = in.readString();
        mIcon = in.readString();
        mSvga = in.readString();
        mExpireTime = in.readLong();
        mUse = in.readByte() != 0;
        // The Price class loader lets readParcelable find the Price type, and createTypedArrayList
        // builds the list through Price.CREATOR, matching writeParcelable and writeTypedList
        // below.
        mPrice = in.readParcelable(Price.class.getClassLoader());
        mPrices = in.createTypedArrayList(Price.CREATOR);
        mCodeForVip = in.readInt();
        mDesc = in.readString();
        mMp4Url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mIcon);
        dest.writeString(mSvga);
        dest.writeLong(mExpireTime);
        // The boolean travels as one byte, 1 for true and 0 for false, which the constructor turns
        // back with != 0.
        dest.writeByte((byte) (mUse ? 1 : 0));
        dest.writeParcelable(mPrice, flags);
        dest.writeTypedList(mPrices);
        dest.writeInt(mCodeForVip);
        dest.writeString(mDesc);
        dest.writeString(mMp4Url);
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    public int getCodeForVip() {
        return mCodeForVip;
    }

    public String getDesc() {
        return mDesc;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public String getIcon() {
        return mIcon;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public String getName() {
        return mName;
    }

    public Price getPrice() {
        return mPrice;
    }

    public List<Price> getPrices() {
        return mPrices;
    }

    public String getSvga() {
        return mSvga;
    }

    public void setCodeForVip(int codeForVip) {
        mCodeForVip = codeForVip;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(Price price) {
        mPrice = price;
    }

    public void setPrices(List<Price> prices) {
        mPrices = prices;
    }

    public void setSvga(String svga) {
        mSvga = svga;
    }

    public void setUse(boolean use) {
        mUse = use;
    }

    public boolean use() {
        return mUse;
    }
}
