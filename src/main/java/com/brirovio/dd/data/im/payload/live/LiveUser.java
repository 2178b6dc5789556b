/*
 * Describes a live-stream user, filled by Gson from JSON and passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor write and read the same fields in the
 * same order, and WishUser adds its own field after them. Names are formatted on read, and can
 * also be decoded and masked through ExKt and LiveHelper.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo;
import com.brirovio.dd.ktex.ExKt;
import com.brirovio.dd.ui.live.LiveHelper;

import java.util.List;

public class LiveUser implements Parcelable{

    @SerializedName("uid")
    private long mUid;

    @SerializedName("shortId")
    private long mShortId;

    @SerializedName("name")
    private String mName;

    @SerializedName("labelUrlList")
    private List<String> mLabels;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("level")
    private int mLevel;

    @SerializedName("headBox")
    private String mHeadwear;

    @SerializedName("isMystery")
    private boolean mIsMystery;

    @SerializedName("nobleLevel")
    private String mNobleLevel;

    @SerializedName("title")
    private String mTitle;

    /**
     * Unlike the other fields, this one has no SerializedName, so Gson matches it by its field
     * name under its default naming.
     */
    private String mGender;

    @SerializedName("fansInfo")
    private FansGroupInfo mFansInfo;


    /**
     * The Parcel constructor removes the implicit no-arg one, so this keeps plain construction
     * available.
     */
    public LiveUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Masks the formatted name together with the uid through LiveHelper, without decoding it
     * first.
     */
    public String getAnonymousName() {
        return LiveHelper.INSTANCE.maskName(getName(), getUid());
    }
    public String getAnonymousName(boolean isDecodeName) {
        // With true, the name is formatted, then decoded, then masked; with false, it matches the
        // no-argument overload.
        if (isDecodeName) {
            return LiveHelper.INSTANCE.maskName(getDecodeName(), getUid());
        }else {
            return LiveHelper.INSTANCE.maskName(getName(), getUid());
        }
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDecodeName() {
        // This decodes getName, the formatted value, not the raw stored field.
        return ExKt.decodeName(getName());
    }

    public FansGroupInfo getFansInfo() {
        return mFansInfo;
    }

    public String getGender() {
        return mGender;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * Returns the raw name only after ExKt.formatName, so this value can differ from what setName
     * stored.
     */
    public String getName() {
        return ExKt.formatName(mName);
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setFansInfo(FansGroupInfo fansInfo) {
        mFansInfo = fansInfo;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNobleLevel(String nobleLevel) {
        mNobleLevel = nobleLevel;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public static final Creator<LiveUser> CREATOR = new Creator<LiveUser>() {
        @Override
        public LiveUser createFromParcel(Parcel source) {
            return new LiveUser(source);
        }

        @Override
        public LiveUser[] newArray(int size) {
            return new LiveUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; the Parcel constructor must read the same
        // types in the same sequence, or every later field shifts.
        dest.writeLong(this.mUid);
        dest.writeLong(this.mShortId);
        dest.writeString(this.mAvatar);
        // The raw mName is written, not the getName result, so a round trip keeps the stored value
        // and formatting still runs on read.
        dest.writeString(this.mName);
        // A null list is written as a -1 length marker, and createStringArrayList turns it back
        // into null.
        dest.writeStringList(this.mLabels);
        dest.writeString(this.mHeadwear);
        // The boolean travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.mIsMystery ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNobleLevel);
        dest.writeString(this.mTitle);
        dest.writeString(this.mGender);
        dest.writeParcelable(this.mFansInfo, flags);
        // Level is written last, after the fans info; the Parcel constructor and WishUser rely on
        // that position.
        dest.writeInt(this.mLevel);
    }

    protected LiveUser(Parcel in) {
        this.mUid = in.readLong();
        this.mShortId = in.readLong();
        this.mAvatar = in.readString();
        this.mName = in.readString();
        this.mLabels = in.createStringArrayList();
        this.mHeadwear = in.readString();
        this.mIsMystery = in.readByte() != 0;
        this.mNobleLevel = in.readString();
        this.mTitle = in.readString();
        this.mGender = in.readString();
        // FansGroupInfo's class loader lets readParcelable find that class's creator when
        // unparceling.
        this.mFansInfo = in.readParcelable(FansGroupInfo.class.getClassLoader());
        this.mLevel = in.readInt();
    }
}
