/*
 * Models one live room. Gson fills it from JSON, and Parcelable lets it pass between components.
 * Identity rests on the room id alone: equals and hashCode look only at mLiveId, so two snapshots
 * of the same room with different audience counts or prices count as one object in sets and maps.
 * The protected constructor and writeToParcel handle all 25 fields in declaration order. Each
 * boolean is a single byte, and each string list is written with a length prefix. The three price
 * values each come with their own on flag. These flags are stored independently, and nothing here
 * ties a price to its flag.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Live implements Parcelable {

    @SerializedName("audienceCount")
    private long mAudienceCount;

    @SerializedName("coverUrl")
    private String mCover;
    @SerializedName("tagList")
    private List<String> mTags;
    @SerializedName("diamondSum")
    private long mDiamondSum;
    /**
     * The only field equals and hashCode use, so changing it with setLiveId while the object sits
     * in a HashSet or HashMap key leaves it filed under the old hash.
     */
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("passphraseOn")
    private boolean mPassphraseOn;
    @SerializedName("priceOn")
    private boolean mPriceOn;
    @SerializedName("price")
    private int mPrice;
    @SerializedName("priceInPeriodOn")
    private boolean mPriceInPeriodOn;
    @SerializedName("priceInPeriod")
    private int mPriceInPeriod;
    /**
     * JSON key "secret" fills this flag, read through secretOn(); the key differs from the field
     * name, so the annotation must stay.
     */
    @SerializedName("secret")
    private boolean mSecretOn;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("pullUrlList")
    private List<String> mPullUrls;
    /**
     * Filled from the JSON key "pk" and read through inPk(); Gson binds fields, so the getter
     * names play no part in parsing.
     */
    @SerializedName("pk")
    private boolean mInPk;
    @SerializedName("hotNow")
    private boolean mUseHotNow;
    @SerializedName("topNow")
    private boolean mUseTopNow;
    /**
     * Filled from the JSON key "hasRedpack", exposed as isHappyTime and setHappyTime.
     */
    @SerializedName("hasRedpack")
    private boolean mHappyTime;
    @SerializedName("priceShow")
    private int mPriceShow;
    @SerializedName("tagUrlList")
    private List<String> mTagImageList;

    @SerializedName("frame")
    private String mFrame;

    @SerializedName("secret1v1")
    private boolean mSecret1v1;
    @SerializedName("coverTag")
    private String mCoverTag;

    @SerializedName("checkName")
    private boolean mCheckName;

    @SerializedName("leftBgUrl")
    private String mLeftBgUrl;

    /**
     * Unlike the other fields, this one has no m prefix, so setCanRecord assigns through
     * this.canRecord to avoid shadowing by the parameter.
     */
    @SerializedName("canRecord")
    private boolean canRecord;

    /**
     * Reads every field in the exact order writeToParcel wrote it, because a Parcel carries no
     * field names. Inserting a field in one method and not the other shifts every later read. For
     * example, a missing byte would make mPriceInPeriod read bytes meant for a boolean.
     */
    protected Live(Parcel in) {
        mAudienceCount = in.readLong();
        mCover = in.readString();
        mTags = in.createStringArrayList();
        mDiamondSum = in.readLong();
        mLiveId = in.readLong();
        mPassphraseOn = in.readByte() != 0;
        mPriceOn = in.readByte() != 0;
        mPrice = in.readInt();
        mPriceInPeriodOn = in.readByte() != 0;
        mPriceInPeriod = in.readInt();
        mSecretOn = in.readByte() != 0;
        mTitle = in.readString();
        mPullUrls = in.createStringArrayList();
        mInPk = in.readByte() != 0;
        mUseHotNow = in.readByte() != 0;
        mUseTopNow = in.readByte() != 0;
        mHappyTime = in.readByte() != 0;
        mPriceShow = in.readInt();
        mTagImageList = in.createStringArrayList();
        mFrame = in.readString();
        mSecret1v1 = in.readByte() != 0;
        mCoverTag = in.readString();
        mCheckName = in.readByte() != 0;
        mLeftBgUrl = in.readString();
        canRecord = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as 1 or 0, and the constructor turns any nonzero byte back into true. For
     * example, mPassphraseOn true and mPriceOn false write the bytes 1 then 0, followed by mPrice
     * as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAudienceCount);
        dest.writeString(mCover);
        dest.writeStringList(mTags);
        dest.writeLong(mDiamondSum);
        dest.writeLong(mLiveId);
        dest.writeByte((byte) (mPassphraseOn ? 1 : 0));
        dest.writeByte((byte) (mPriceOn ? 1 : 0));
        dest.writeInt(mPrice);
        dest.writeByte((byte) (mPriceInPeriodOn ? 1 : 0));
        dest.writeInt(mPriceInPeriod);
        dest.writeByte((byte) (mSecretOn ? 1 : 0));
        dest.writeString(mTitle);
        dest.writeStringList(mPullUrls);
        dest.writeByte((byte) (mInPk ? 1 : 0));
        dest.writeByte((byte) (mUseHotNow ? 1 : 0));
        dest.writeByte((byte) (mUseTopNow ? 1 : 0));
        dest.writeByte((byte) (mHappyTime ? 1 : 0));
        dest.writeInt(mPriceShow);
        dest.writeStringList(mTagImageList);
        dest.writeString(mFrame);
        dest.writeByte((byte) (mSecret1v1 ? 1 : 0));
        dest.writeString(mCoverTag);
        dest.writeByte((byte) (mCheckName ? 1 : 0));
        dest.writeString(mLeftBgUrl);
        dest.writeByte((byte) (canRecord ? 1 : 0));
    }

    /**
     * Android looks up this static field to rebuild Live objects and arrays from a parcel.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };

    /**
     * A null or non-Live argument fails the instanceof test and yields false. Otherwise, only the
     * ids are compared; for example, two objects with lid 42 but different titles are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof Live ? ((Live) obj).mLiveId == mLiveId : false;
    }

    /**
     * Guava's Objects.hashCode boxes the id into a one-element array, so equal ids always give
     * equal hashes, which keeps the contract with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mLiveId);
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public String getCover() {
        return mCover;
    }

    public String getCoverTag() {
        return mCoverTag;
    }

    public long getDiamondSum() {
        return mDiamondSum;
    }

    public String getFrame() {
        return mFrame;
    }

    public String getLeftBgUrl() {
        return mLeftBgUrl;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public int getPriceShow() {
        return mPriceShow;
    }

    public List<String> getPullUrls() {
        return mPullUrls;
    }

    public List<String> getTagImageList() {
        return mTagImageList;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean inPk() {
        return mInPk;
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public boolean isCheckName() {
        return mCheckName;
    }

    public boolean isHappyTime() {
        return mHappyTime;
    }

    public boolean isSecret1v1() {
        return mSecret1v1;
    }

    public boolean isUseHotNow() {
        return mUseHotNow;
    }

    public boolean isUseTopNow() {
        return mUseTopNow;
    }

    public boolean passphraseOn() {
        return mPassphraseOn;
    }

    public boolean priceInPeriodOn() {
        return mPriceInPeriodOn;
    }

    public boolean priceOn() {
        return mPriceOn;
    }

    public boolean secretOn() {
        return mSecretOn;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setCoverTag(String coverTag) {
        mCoverTag = coverTag;
    }

    public void setDiamondSum(long diamondSum) {
        mDiamondSum = diamondSum;
    }

    public void setFrame(String frame) {
        mFrame = frame;
    }

    public void setHappyTime(boolean happyTime) {
        mHappyTime = happyTime;
    }

    public void setInPk(boolean inPk) {
        mInPk = inPk;
    }

    public void setLeftBgUrl(String leftBgUrl) {
        mLeftBgUrl = leftBgUrl;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public void setPassphraseOn(boolean passphraseOn) {
        mPassphraseOn = passphraseOn;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }

    public void setPriceInPeriodOn(boolean priceInPeriodOn) {
        mPriceInPeriodOn = priceInPeriodOn;
    }

    public void setPriceOn(boolean priceOn) {
        mPriceOn = priceOn;
    }

    public void setPriceShow(int priceShow) {
        mPriceShow = priceShow;
    }

    public void setPullUrls(List<String> pullUrls) {
        mPullUrls = pullUrls;
    }

    public void setSecret1v1(boolean secret1v1) {
        mSecret1v1 = secret1v1;
    }

    public void setSecretOn(boolean secretOn) {
        mSecretOn = secretOn;
    }

    public void setTagImageList(List<String> tagImageList) {
        mTagImageList = tagImageList;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUseHotNow(boolean useHotNow) {
        mUseHotNow = useHotNow;
    }

    public void setUseTopNow(boolean useTopNow) {
        mUseTopNow = useTopNow;
    }

}
