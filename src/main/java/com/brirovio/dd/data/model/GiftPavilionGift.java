/*
 * Gson model of one gift that also implements Parcelable, so an instance parsed from JSON can be
 * put into a Bundle or Intent and rebuilt on the other side. JSON fills fields by the keys in the
 * annotations, while the protected Parcel constructor and writeToParcel move the same eleven
 * fields in one fixed order. Those two methods must stay in step. The getters and setters only
 * read or replace single fields.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftPavilionGift implements Parcelable {

    @SerializedName("gid")
    private long mGid;
    @SerializedName("price")
    private long mPrice;
    @SerializedName("revenuePrice")
    private long mRevenuePrice;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("draw")
    private boolean mDraw;
    @SerializedName("multiple")
    private boolean mMultiple;
    @SerializedName("categoryId")
    private long mCategoryId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("priceUnit")
    private String mPriceUnit;
    @SerializedName("name")
    private String mName;
    @SerializedName("tagUrl")
    private String mTagUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them: three longs, two flag bytes,
     * categoryId, then five strings. Parcel data carries no keys, so adding, removing or
     * reordering a field on only one side shifts every later read and yields wrong values or an
     * exception.
     */
    protected GiftPavilionGift(Parcel in) {
        mGid = in.readLong();
        mPrice = in.readLong();
        mRevenuePrice = in.readLong();
        // Each boolean travels as one byte, and any nonzero byte reads back as true, so 1 becomes
        // true and 0 false.
        mDraw = in.readByte() != 0;
        mMultiple = in.readByte() != 0;
        mCategoryId = in.readLong();
        mIconUrl = in.readString();
        mDescription = in.readString();
        mPriceUnit = in.readString();
        mName = in.readString();
        mTagUrl = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<GiftPavilionGift> CREATOR = new Creator<GiftPavilionGift>() {
        @Override
        public GiftPavilionGift createFromParcel(Parcel in) {
            return new GiftPavilionGift(in);
        }

        @Override
        public GiftPavilionGift[] newArray(int size) {
            return new GiftPavilionGift[size];
        }
    };

    public long getCategoryId() {
        return mCategoryId;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getName() {
        return mName;
    }

    public long getPrice() {
        return mPrice;
    }

    public String getPriceUnit() {
        return mPriceUnit;
    }

    public long getRevenuePrice() {
        return mRevenuePrice;
    }

    public String getTagUrl() {
        return mTagUrl;
    }

    public boolean isDraw() {
        return mDraw;
    }

    public boolean isMultiple() {
        return mMultiple;
    }

    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDraw(boolean draw) {
        mDraw = draw;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setMultiple(boolean multiple) {
        mMultiple = multiple;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public void setPriceUnit(String priceUnit) {
        mPriceUnit = priceUnit;
    }

    public void setRevenuePrice(long revenuePrice) {
        mRevenuePrice = revenuePrice;
    }

    public void setTagUrl(String tagUrl) {
        mTagUrl = tagUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mGid);
        parcel.writeLong(mPrice);
        parcel.writeLong(mRevenuePrice);
        // Writes 1 for true and 0 for false, matching the nonzero test in the constructor.
        parcel.writeByte((byte) (mDraw ? 1 : 0));
        parcel.writeByte((byte) (mMultiple ? 1 : 0));
        parcel.writeLong(mCategoryId);
        parcel.writeString(mIconUrl);
        parcel.writeString(mDescription);
        parcel.writeString(mPriceUnit);
        parcel.writeString(mName);
        parcel.writeString(mTagUrl);
    }
}
