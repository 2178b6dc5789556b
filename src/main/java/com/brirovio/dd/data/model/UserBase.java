/*
 * Holds a user's public profile, filled by Gson from the @SerializedName keys and passed between
 * Android components as a Parcelable. Identity is the uid alone: equals and hashCode both look
 * only at mUid, so two instances with different names or levels but one uid count as one user in
 * sets and maps. A Parcel carries no field names, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. getName and getAnonymousName return formatted text,
 * while setName stores the raw value.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.medal.UserInfoLabel;
import com.brirovio.dd.ktex.ExKt;
import com.brirovio.dd.ui.live.LiveHelper;

import java.util.List;

public class UserBase implements Parcelable {

    @SerializedName("country")
    private String mCountry;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("level")
    private int mLevel;
    @SerializedName("levelIconUrl")
    private String mLevelIcon;
    @SerializedName("name")
    private String mName;
    @SerializedName("shortId")
    private long mShortId;
    @SerializedName("uid")
    private long mUid;
    @SerializedName("vipLevelIconUrl")
    private String mVipLevelIcon;
    @SerializedName("headBox")
    private String mHeadwear;
    //是否是视频
    @SerializedName("video")
    private boolean mVideo;
    //是否隐身
    @SerializedName("isMystery")
    private boolean mIsMystery;
    //贵族等级
    @SerializedName("nobleLevel")
    private String mNobleLevel;
    //标签
    @SerializedName("labelList")
    private List<String> mLabelList;
    //头衔icon
    @SerializedName("title")
    private String mTitle;
    /**
     * The JSON key here is spelled shorIdType; Gson matches it exactly, so changing the string
     * would leave this field unset.
     */
    @SerializedName("shorIdType")
    private String mIdType;

    @SerializedName("liveLevel")
    private int mLiveLevel;
    @SerializedName("roomNumber")
    private String mRoomNumber;
    @SerializedName("shortIdStyle")
    private String mShortIdStyle;
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    //用户标签的类型
    @SerializedName("label")
    private UserInfoLabel label;

    /**
     * Fields stay at their Java defaults (null, 0, false) until Gson or the setters fill them.
     */
    public UserBase() {
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof also rejects null, so equals(null) is false, and a subclass instance with the
        // same uid compares equal.
        if (!(obj instanceof UserBase)) return false;
        // Only the uid decides equality, so two objects both left at the default uid 0 are equal.
        return ((UserBase) obj).mUid == mUid;
    }

    public String getAnonymousName() {
        // Passes the formatted name from getName, not the raw field, together with the uid to
        // LiveHelper.maskName.
        return LiveHelper.INSTANCE.maskName(getName(), getUid());
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getGender() {
        return mGender;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public String getIdType() {
        return mIdType;
    }

    public UserInfoLabel getLabel() {
        return label;
    }

    public List<String> getLabelList() {
        return mLabelList;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getLevelIcon() {
        return mLevelIcon;
    }

    public int getLiveLevel() {
        return mLiveLevel;
    }

    public String getName() {
        // Runs the stored name through ExKt.formatName on every call, so the result can differ
        // from what setName stored.
        return ExKt.formatName(mName);
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    public String getRoomNumber() {
        return mRoomNumber;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getShortIdStyle() {
        return mShortIdStyle;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUid() {
        return mUid;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public String getVipLevelIcon() {
        return mVipLevelIcon;
    }

    @Override
    public int hashCode() {
        // Hashes only the boxed uid, matching equals, so users that are equal always share a hash
        // code.
        return Objects.hashCode(mUid);
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public boolean isShowAnchorLevel() {
        // A live level of 0, which is the default when the JSON has no liveLevel, or any negative
        // value gives false; 1 or more gives true.
        return mLiveLevel > 0;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setIdType(String type) {
        mIdType = type;
    }

    public void setLabel(UserInfoLabel label) {
        this.label = label;
    }

    public void setLabelList(List<String> labels) {
        mLabelList = labels;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLevelIcon(String icon) {
        mLevelIcon = icon;
    }

    public void setLiveLevel(int level) {
        mLiveLevel = level;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setName(String name) {
        // Stores the raw value; formatting happens on read in getName.
        mName = name;
    }

    public void setNobleLevel(String level) {
        mNobleLevel = level;
    }

    public void setRoomNumber(String roomNumber) {
        mRoomNumber = roomNumber;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setShortIdStyle(String shortIdStyle) {
        mShortIdStyle = shortIdStyle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        mVipLevelIcon = vipLevelIcon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; inserting or moving a write without the
        // matching read in the Parcel constructor shifts every later value.
        dest.writeString(this.mCountry);
        dest.writeString(this.mGender);
        dest.writeString(this.mAvatar);
        dest.writeInt(this.mLevel);
        dest.writeString(this.mLevelIcon);
        dest.writeString(this.mName);
        dest.writeLong(this.mShortId);
        dest.writeLong(this.mUid);
        dest.writeString(this.mVipLevelIcon);
        dest.writeString(this.mHeadwear);
        // Booleans go out as one byte, 1 or 0, and come back true for any nonzero byte.
        dest.writeByte((byte) (this.mVideo ? 1 : 0));
        dest.writeByte((byte) (this.mIsMystery ? 1 : 0));
        dest.writeString(this.mNobleLevel);
        // A null list is written as a null marker, which createStringArrayList turns back into
        // null.
        dest.writeStringList(this.mLabelList);
        dest.writeString(this.mTitle);
        dest.writeString(this.mIdType);
        dest.writeInt(this.mLiveLevel);
        dest.writeString(this.mRoomNumber);
        dest.writeString(this.mShortIdStyle);
        // writeParcelable records the class name of label, or a null marker, so the reader needs a
        // class loader to rebuild it.
        dest.writeParcelable(this.label, flags);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserBase> CREATOR = new Parcelable.Creator<UserBase>() {

        @Override
        public UserBase createFromParcel(Parcel source) {
            return new UserBase(source);
        }

        @Override
        public UserBase[] newArray(int size) {
            return new UserBase[size];
        }
    };

    /**
     * Reads back the values written by writeToParcel in the same sequence; being protected lets
     * subclasses chain to it.
     */
    protected UserBase(Parcel in) {
        this.mCountry = in.readString();
        this.mGender = in.readString();
        this.mAvatar = in.readString();
        this.mLevel = in.readInt();
        this.mLevelIcon = in.readString();
        this.mName = in.readString();
        this.mShortId = in.readLong();
        this.mUid = in.readLong();
        this.mVipLevelIcon = in.readString();
        this.mHeadwear = in.readString();
        this.mVideo = in.readByte() != 0;
        this.mIsMystery = in.readByte() != 0;
        this.mNobleLevel = in.readString();
        this.mLabelList = in.createStringArrayList();
        this.mTitle = in.readString();
        this.mIdType = in.readString();
        this.mLiveLevel = in.readInt();
        this.mRoomNumber = in.readString();
        this.mShortIdStyle = in.readString();
        // UserInfoLabel's class loader resolves the class name stored with the object; a null
        // written value reads back as null.
        this.label = in.readParcelable(UserInfoLabel.class.getClassLoader());
    }

}
