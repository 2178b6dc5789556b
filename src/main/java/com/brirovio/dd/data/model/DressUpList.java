/*
 * Describes one dress-up item: Gson fills the annotated fields (media URLs, name, type, codes,
 * prices, expiry, flags, discounts), while the adapter item type and category are set by the
 * constructor or setters. It is a Parcelable, so lists of items can travel inside DressUp, and a
 * MultiItemEntity, so a multi-type RecyclerView adapter can choose a layout per entry from
 * getItemType. Parcel writes and reads follow one shared field order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DressUpList implements Parcelable, MultiItemEntity {

    @SerializedName("code")
    private int mCode;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("svgaUrl")
    private String mSvgaUrl;
    @SerializedName("mp4Url")
    private String mMp4Url;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("type")
    private String mType;
    @SerializedName("codeForVip")
    private int mCodeForVip;
    @SerializedName("codeForNoble")
    private int mCodeForNoble;
    @SerializedName("categoryId")
    private int mCategoryId;
    @SerializedName("expireTime")
    private long mExpireTime;
    /**
     * setSelected also writes this flag, so a parcelled copy carries any local selection change
     * along with the parsed value.
     */
    @SerializedName("selected")
    private boolean mSelected;
    @SerializedName("days")
    private int mDays;
    @SerializedName("quality")
    private String mQuality;
    /**
     * Prices here are long, wider than the int amounts in DressUpDiscount.
     */
    @SerializedName("jewel")
    private long mJewel;
    @SerializedName("bean")
    private long mBean;
    @SerializedName("valid")
    private boolean mValid;
    @SerializedName("fullScreen")
    private boolean mFullScreen;
    /**
     * Stays null when the JSON has no "discounts" key; the parcel code carries that null through
     * unchanged.
     */
    @SerializedName("discounts")
    private List<DressUpDiscount> mDiscounts;
    @SerializedName("pagUrl")
    private String mPagUrl;
    /**
     * These two fields have no JSON key annotation; they are filled by the two-argument
     * constructor or the setters and are kept through parcelling.
     */
    private int mItemType;
    private DressUpCategory mCategory;

    /**
     * Only the adapter item type and the category are set here; every annotated field keeps its
     * Java default (null, 0 or false) until a setter runs.
     */
    public DressUpList(int itemType, DressUpCategory category) {
        this.mItemType = itemType;
        this.mCategory = category;
    }

    public long getBean() {
        return mBean;
    }

    public DressUpCategory getCategory() {
        return mCategory;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getCode() {
        return mCode;
    }

    public int getCodeForNoble() {
        return mCodeForNoble;
    }

    public int getCodeForVip() {
        return mCodeForVip;
    }

    public int getDays() {
        return mDays;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<DressUpDiscount> getDiscounts() {
        return mDiscounts;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * Read by the multi-type adapter to choose the row layout; the value comes from the
     * constructor or the Parcel, not from an annotated JSON key.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }

    public long getJewel() {
        return mJewel;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public String getName() {
        return mName;
    }

    public String getPagUrl() {
        return mPagUrl;
    }

    public String getQuality() {
        return mQuality;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public String getType() {
        return mType;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isValid() {
        return mValid;
    }

    public void setBean(long mBean) {
        this.mBean = mBean;
    }

    public void setCategory(DressUpCategory mCategory) {
        this.mCategory = mCategory;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setCodeForNoble(int mCodeForNoble) {
        this.mCodeForNoble = mCodeForNoble;
    }

    public void setCodeForVip(int mCodeForVip) {
        this.mCodeForVip = mCodeForVip;
    }

    public void setDays(int mDays) {
        this.mDays = mDays;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setDiscounts(List<DressUpDiscount> mDiscounts) {
        this.mDiscounts = mDiscounts;
    }

    public void setExpireTime(long mExpireTime) {
        this.mExpireTime = mExpireTime;
    }

    public void setFullScreen(boolean mFullScreen) {
        this.mFullScreen = mFullScreen;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setJewel(long mJewel) {
        this.mJewel = mJewel;
    }

    public void setMp4Url(String mMp4Url) {
        this.mMp4Url = mMp4Url;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPagUrl(String mPagUrl) {
        this.mPagUrl = mPagUrl;
    }

    public void setQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    public void setSvgaUrl(String mSvgaUrl) {
        this.mSvgaUrl = mSvgaUrl;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setValid(boolean mValid) {
        this.mValid = mValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 22 values in a fixed order with no field names; the Parcel constructor must read
     * the same types in the same order, so a new field has to go at the same position in both, for
     * example at the end after mPagUrl. A mismatch shifts every later read: reading a long where
     * an int was written corrupts all the fields that follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCode);
        dest.writeString(this.mIconUrl);
        dest.writeString(this.mSvgaUrl);
        dest.writeString(this.mMp4Url);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.mType);
        dest.writeInt(this.mCodeForVip);
        dest.writeInt(this.mCodeForNoble);
        dest.writeInt(this.mCategoryId);
        dest.writeLong(this.mExpireTime);
        // Booleans go out as one byte, 1 for true and 0 for false, and are read back as true for
        // any non-zero byte.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mDays);
        dest.writeString(this.mQuality);
        dest.writeLong(this.mJewel);
        dest.writeLong(this.mBean);
        dest.writeByte(this.mValid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFullScreen ? (byte) 1 : (byte) 0);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than into an empty list.
        dest.writeTypedList(this.mDiscounts);
        dest.writeInt(this.mItemType);
        // writeParcelable records the class name before the category's own fields, which is why
        // the read side passes DressUpCategory's class loader; a null category round-trips as
        // null.
        dest.writeParcelable(this.mCategory, flags);
        dest.writeString(this.mPagUrl);
    }

    protected DressUpList(Parcel in) {
        this.mCode = in.readInt();
        this.mIconUrl = in.readString();
        this.mSvgaUrl = in.readString();
        this.mMp4Url = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mType = in.readString();
        this.mCodeForVip = in.readInt();
        this.mCodeForNoble = in.readInt();
        this.mCategoryId = in.readInt();
        this.mExpireTime = in.readLong();
        this.mSelected = in.readByte() != 0;
        this.mDays = in.readInt();
        this.mQuality = in.readString();
        this.mJewel = in.readLong();
        this.mBean = in.readLong();
        this.mValid = in.readByte() != 0;
        this.mFullScreen = in.readByte() != 0;
        this.mDiscounts = in.createTypedArrayList(DressUpDiscount.CREATOR);
        this.mItemType = in.readInt();
        this.mCategory = in.readParcelable(DressUpCategory.class.getClassLoader());
        this.mPagUrl = in.readString();
    }

    /**
     * Rebuilds items through the Parcel constructor; DressUp uses it to read back its typed list.
     */
    public static final Creator<DressUpList> CREATOR = new Creator<DressUpList>() {
        @Override
        public DressUpList createFromParcel(Parcel source) {
            return new DressUpList(source);
        }

        @Override
        public DressUpList[] newArray(int size) {
            return new DressUpList[size];
        }
    };
}
