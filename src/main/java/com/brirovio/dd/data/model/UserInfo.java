/*
 * Collects one user's full profile view: fan, follow, gift and income counters, nested objects for
 * relation, base profile, details, privacy, live session, fan data, gift hall data and guard list,
 * and boolean flags such as canChat and canCall. Gson fills everything from the @SerializedName
 * keys, and a missing key leaves 0, false or null. writeToParcel writes twenty values, and the
 * Parcel constructor reads them back in the identical order, rebuilding nested objects such as
 * UserBase, UserDetail and UserGuardData through their own Parcel code.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.fansgroup.UserFansData;

public class UserInfo implements Parcelable {

    /**
     * Counts are long, so values past the int limit of about 2.1 billion still fit.
     */
    @SerializedName("fansCount")
    private long mFansCount;
    @SerializedName("followCount")
    private long mFollowCount;
    @SerializedName("giftReceiveCount")
    private long mGiftReceiveCount;
    @SerializedName("giftSendCount")
    private long mGiftSendCount;
    @SerializedName("relation")
    private Relation mRelation;
    /**
     * Same base profile type that UserFull holds under the user key; here the getter is
     * getUserBase rather than getUser.
     */
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("detail")
    private UserDetail mUserDetail;
    @SerializedName("privacy")
    private UserPrivacy mUserPrivacy;
    @SerializedName("live")
    private Live mLive;

    @SerializedName("canChat")
    private boolean mCanChat;

    @SerializedName("showFollowList")
    private boolean mShowFollowList;

    @SerializedName("income")
    private long mIncome;
    //直播状态图标
    @SerializedName("liveIcon")
    private String mLiveIcon;

    @SerializedName("canCall")
    private boolean mCanCall;

    @SerializedName("viewInfo")
    private boolean mViewInfo;

    @SerializedName("isHost")
    private boolean mIsHost;

    @SerializedName("canInvite")
    private boolean mCanInvite;

    @SerializedName("userFansData")
    private UserFansData mUserFansData;

    /**
     * Filled from the giftHallData key, though the field and accessors are named for a gift
     * pavilion.
     */
    @SerializedName("giftHallData")
    private InfoGiftPavilionData mGiftPavilionData;

    //守护列表数据
    @SerializedName("guardInfo")
    private UserGuardData mGuardInfo;

    /**
     * Every field keeps its Java default until Gson or a setter sets it.
     */
    public UserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getFansCount() {
        return mFansCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public InfoGiftPavilionData getGiftPavilionData() {
        return mGiftPavilionData;
    }

    public long getGiftReceiveCount() {
        return mGiftReceiveCount;
    }

    public long getGiftSendCount() {
        return mGiftSendCount;
    }

    public UserGuardData getGuardInfo() {
        return mGuardInfo;
    }

    public long getIncome() {
        return mIncome;
    }

    public Live getLive() {
        return mLive;
    }

    public String getLiveIcon() {
        return mLiveIcon;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }

    public UserFansData getUserFansData() {
        return mUserFansData;
    }

    public UserPrivacy getUserPrivacy() {
        return mUserPrivacy;
    }

    public boolean isCanCall() {
        return mCanCall;
    }

    public boolean isCanChat() {
        return mCanChat;
    }

    public boolean isCanInvite() {
        return mCanInvite;
    }

    public boolean isHost() {
        return mIsHost;
    }

    public boolean isShowFollowList() {
        return mShowFollowList;
    }

    public boolean isViewInfo() {
        return mViewInfo;
    }

    public void setCanCall(boolean canCall) {
        mCanCall = canCall;
    }

    public void setCanChat(boolean canChat) {
        mCanChat = canChat;
    }

    public void setCanInvite(boolean canInvite) {
        mCanInvite = canInvite;
    }

    public void setFansCount(long fansCount) {
        mFansCount = fansCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public void setGiftPavilionData(InfoGiftPavilionData giftPavilionData) {
        mGiftPavilionData = giftPavilionData;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        mGiftReceiveCount = giftReceiveCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        mGiftSendCount = giftSendCount;
    }

    public void setGuardInfo(UserGuardData guardInfo) {
        mGuardInfo = guardInfo;
    }

    public void setHost(boolean host) {
        mIsHost = host;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setLiveIcon(String icon) {
        mLiveIcon = icon;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setShowFollowList(boolean showFollowList) {
        mShowFollowList = showFollowList;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public void setUserDetail(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public void setUserFansData(UserFansData userFansData) {
        mUserFansData = userFansData;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        mUserPrivacy = userPrivacy;
    }

    public void setViewInfo(boolean viewInfo) {
        mViewInfo = viewInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the format the Parcel constructor relies on; adding a field means
        // adding its write and its read at the same position in both.
        dest.writeLong(this.mFansCount);
        dest.writeLong(this.mFollowCount);
        dest.writeLong(this.mGiftReceiveCount);
        dest.writeLong(this.mGiftSendCount);
        // Each nested object is written with its class name, or a null marker when absent, so a
        // missing relation or user comes back as null.
        dest.writeParcelable(this.mRelation, flags);
        dest.writeParcelable(this.mUserBase, flags);
        dest.writeParcelable(this.mUserDetail, flags);
        dest.writeParcelable(this.mUserPrivacy, flags);
        dest.writeParcelable(this.mLive, flags);
        // Each flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.mCanChat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowFollowList ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mIncome);
        // mLiveIcon sits between income and canCall; its position, not its name, is what the
        // reader matches.
        dest.writeString(this.mLiveIcon);
        dest.writeByte(this.mCanCall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mViewInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsHost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanInvite ? (byte) 1 : (byte) 0);
        // These last three objects, fan data, gift hall data and guard info, must stay in the same
        // order as the last three reads in the constructor.
        dest.writeParcelable(this.mUserFansData, flags);
        dest.writeParcelable(this.mGiftPavilionData, flags);
        dest.writeParcelable(this.mGuardInfo, flags);
    }

    /**
     * Android looks up this public static CREATOR field when a Parcel holding a UserInfo is read.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading primitives and nested
     * objects in exactly that sequence.
     */
    protected UserInfo(Parcel in) {
        this.mFansCount = in.readLong();
        this.mFollowCount = in.readLong();
        this.mGiftReceiveCount = in.readLong();
        this.mGiftSendCount = in.readLong();
        // Each readParcelable passes the class loader of the expected type so the class name
        // stored by writeParcelable can be resolved; if the read order drifted from the write
        // order, later fields would get the wrong values.
        this.mRelation = in.readParcelable(Relation.class.getClassLoader());
        this.mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        this.mUserDetail = in.readParcelable(UserDetail.class.getClassLoader());
        this.mUserPrivacy = in.readParcelable(UserPrivacy.class.getClassLoader());
        this.mLive = in.readParcelable(Live.class.getClassLoader());
        this.mCanChat = in.readByte() != 0;
        this.mShowFollowList = in.readByte() != 0;
        this.mIncome = in.readLong();
        this.mLiveIcon = in.readString();
        this.mCanCall = in.readByte() != 0;
        this.mViewInfo = in.readByte() != 0;
        this.mIsHost = in.readByte() != 0;
        this.mCanInvite = in.readByte() != 0;
        this.mUserFansData = in.readParcelable(UserFansData.class.getClassLoader());
        this.mGiftPavilionData = in.readParcelable(InfoGiftPavilionData.class.getClassLoader());
        // Guard info is read last; UserGuardData's own Parcel constructor rebuilds its list
        // through UserGuardItemData.CREATOR.
        this.mGuardInfo = in.readParcelable(UserGuardData.class.getClassLoader());
    }
}
