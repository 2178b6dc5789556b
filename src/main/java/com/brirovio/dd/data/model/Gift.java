/*
 * Describes one gift as Gson reads it from JSON and lets it pass between Android components as a
 * Parcelable. Server keys map onto the prefixed fields, while mLoopId, mGIftType and lastComboTime
 * carry no key mapping. The Parcel constructor and writeToParcel share one fixed field order,
 * which differs from the declaration order. A field added to one must be added to the other at the
 * same position. GiftCombo reuses COMBO_TIME as its default stay time.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.live.LiveGiftType;

public class Gift implements Parcelable {
    /**
     * Three seconds in milliseconds (3 * 1000 = 3000); GiftCombo uses it as its starting
     * giftStayTime.
     */
    public static final long COMBO_TIME = 3 * 1000L;

    @SerializedName("gid")
    private long mGid;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("price")
    private int mPrice;
    @SerializedName("priceUnit")
    private String mPriceUnit;
    @SerializedName("count")
    private long mCount;
    @SerializedName("tagUrl")
    private String mTag;
    /**
     * Mapped from the JSON key multiple and read back through showQuicklySendView(), not through a
     * getter named after the field.
     */
    @SerializedName("multiple")

    private boolean mShowQuicklySendView;
    /**
     * Mapped from the JSON key draw and exposed as isPathGift().
     */
    @SerializedName("draw")
    private boolean mPathGift;

    private Long mLoopId;
    private int mGIftType;

    private long lastComboTime;

    @SerializedName("namedImg")
    private String namedImg;

    /**
     * Gson maps the giftType value onto a LiveGiftType constant.
     */
    @SerializedName("giftType")
    private LiveGiftType remoteGiftType;

    public Gift() {
    }

    /**
     * Reads in the writeToParcel order: mGIftType comes right after the quick-send flag, then the
     * optional mLoopId, then mPathGift, lastComboTime, namedImg and finally remoteGiftType.
     */
    protected Gift(Parcel in) {
        mGid = in.readLong();
        mName = in.readString();
        mDescription = in.readString();
        mIconUrl = in.readString();
        mPrice = in.readInt();
        mPriceUnit = in.readString();
        mCount = in.readLong();
        mTag = in.readString();
        mShowQuicklySendView = in.readByte() != 0;
        mGIftType = in.readInt();
        // A zero flag byte means writeToParcel saw a null mLoopId and wrote no long after it.
        if (in.readByte() == 0) {
            mLoopId = null;
        } else {
            mLoopId = in.readLong();
        }
        mPathGift = in.readByte() != 0;
        lastComboTime = in.readLong();
        namedImg = in.readString();
        // Rebuilt from the constant name that name() wrote in writeToParcel. valueOf throws
        // IllegalArgumentException for a string that matches no LiveGiftType constant.
        remoteGiftType = LiveGiftType.valueOf(in.readString());
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    public long getCount() {
        return mCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getGIftType() {
        return mGIftType;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public long getLastComboTime() {
        return lastComboTime;
    }

    public Long getLoopId() {
        return mLoopId;
    }

    public String getName() {
        return mName;
    }

    public String getNamedImg() {
        return namedImg;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getPriceUnit() {
        return mPriceUnit;
    }

    public LiveGiftType getRemoteGiftType() {
        return remoteGiftType;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isPathGift() {
        return mPathGift;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setGIftType(int GIftType) {
        mGIftType = GIftType;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLastComboTime(long lastComboTime) {
        this.lastComboTime = lastComboTime;
    }

    public void setLoopId(Long loopId) {
        mLoopId = loopId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNamedImg(String namedImg) {
        this.namedImg = namedImg;
    }

    public void setPathGift(boolean pathGift) {
        mPathGift = pathGift;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPriceUnit(String priceUnit) {
        mPriceUnit = priceUnit;
    }

    public void setRemoteGiftType(LiveGiftType remoteGiftType) {
        this.remoteGiftType = remoteGiftType;
    }

    public void setShowQuicklySendView(boolean showQuicklySendView) {
        mShowQuicklySendView = showQuicklySendView;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * @return 是否显示快速赠送的View
     */
    public boolean showQuicklySendView() {
        return mShowQuicklySendView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mGid);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
        dest.writeInt(mPrice);
        dest.writeString(mPriceUnit);
        dest.writeLong(mCount);
        dest.writeString(mTag);
        // Booleans travel as one byte, 1 for true and 0 for false, which matches the != 0 test on
        // read.
        dest.writeByte((byte) (mShowQuicklySendView ? 1 : 0));
        dest.writeInt(mGIftType);
        if (mLoopId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLoopId);
        }
        dest.writeByte((byte) (mPathGift ? 1 : 0));
        dest.writeLong(lastComboTime);
        dest.writeString(namedImg);
        // Written as the enum's constant name so the reader can rebuild it with
        // LiveGiftType.valueOf.
        dest.writeString(remoteGiftType.name());
    }
}
