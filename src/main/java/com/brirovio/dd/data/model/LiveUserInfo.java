/*
 * Profile snapshot of a user, filled by Gson from JSON and written to and read from an Android
 * Parcel. It holds four long counters and one int counter, several nested Parcelable objects,
 * permission and role flags, and chat, invite and call flags. Gson sets fields by their
 * @SerializedName keys, while parcelling depends only on the position of each value, so
 * writeToParcel and the Parcel constructor must list the fields in the same order. The role flags
 * come in pairs, such as admin and isAdmin, that are separate JSON keys with separate accessors.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.model.fansgroup.UserFansData;

public class LiveUserInfo implements Parcelable {

    public static final Creator<LiveUserInfo> CREATOR = new Creator<LiveUserInfo>() {
        @Override
        public LiveUserInfo createFromParcel(Parcel in) {
            return new LiveUserInfo(in);
        }

        @Override
        public LiveUserInfo[] newArray(int size) {
            return new LiveUserInfo[size];
        }
    };
    @SerializedName("fansCount")
    private long mFansCount;
    @SerializedName("followCount")
    private long mFollowCount;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("detail")
    private UserDetail mUserDetail;
    @SerializedName("privacy")
    private UserPrivacy mUserPrivacy;
    @SerializedName("giftReceiveCount")
    private long mGiftReceiveCount;
    @SerializedName("giftSendCount")
    private long mGiftSendCount;
    @SerializedName("live")
    private Live mLive;
    @SerializedName("userFansData")
    private UserFansData mUserFansData;
    @SerializedName("giftHallData")
    private InfoGiftPavilionData mGiftPavilionData;
    /**
     * The only int counter; it is parcelled with writeInt and readInt, unlike the long counts
     * above.
     */
    @SerializedName("giftReceiveKindsCount")
    private int mGiftReceiveKindsCount;
    @SerializedName("guardInfo")
    private UserGuardData mGuardInfo;
    @SerializedName("seasonInfo")
    private PkSeason mPkSeason;
    /**
     * Mapped from the JSON key admin, which is separate from isAdmin below; hasAdminPermission
     * reads this field and setHasAdminPermission writes it.
     */
    @SerializedName("admin")
    private boolean mHasAdminPermission;
    /**
     * Mapped from the key forbid; isForbid is a different key stored in mIsForbid.
     */
    @SerializedName("forbid")
    private boolean mHasForbidPermission;
    @SerializedName("kick")
    private boolean mHasKickPermission;
    /**
     * Mapped from isAdmin and read by isAdmin() and setAdmin, not by the admin-permission pair.
     */
    @SerializedName("isAdmin")
    private boolean mIsAdmin;
    @SerializedName("isForbid")
    private boolean mIsForbid;
    /**
     * Filled only by Gson: no accessor reads it and writeToParcel skips it, so an instance rebuilt
     * from a Parcel holds false here.
     */
    @SerializedName("isHost")
    private boolean mIsHost;

    /**
     * Parcelled between the privacy object and the live object, not next to the other flags.
     */
    @SerializedName("canChat")
    private boolean mCanChat;

    /**
     * 是否可以邀请连麦
     */
    @SerializedName("canInvite")
    private boolean mCanInvite;

    /**
     * 是否可以邀请视频聊天
     */
    @SerializedName("canCall")
    private boolean mCanCall;

    /**
     * Reads the same sequence that writeToParcel writes: five flag bytes, four long counts, four
     * nested objects, canChat, live, canCall, canInvite, fans data, the int kinds count, then the
     * gift pavilion, guard and season objects. Because a Parcel holds no field names, adding,
     * removing or moving a read without the matching write misaligns every later value.
     */
    protected LiveUserInfo(Parcel in) {
        // Each flag byte is turned back into a boolean, with any nonzero value meaning true.
        mHasAdminPermission = in.readByte() != 0;
        mIsAdmin = in.readByte() != 0;
        mHasKickPermission = in.readByte() != 0;
        mHasForbidPermission = in.readByte() != 0;
        mIsForbid = in.readByte() != 0;
        mFansCount = in.readLong();
        mFollowCount = in.readLong();
        mGiftReceiveCount = in.readLong();
        mGiftSendCount = in.readLong();
        // Each nested object is read with its own class's loader so that readParcelable can locate
        // that type's CREATOR; a null written by writeParcelable comes back as null.
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mUserDetail = in.readParcelable(UserDetail.class.getClassLoader());
        mUserPrivacy = in.readParcelable(UserPrivacy.class.getClassLoader());
        mCanChat = in.readByte() != 0;
        mLive = in.readParcelable(Live.class.getClassLoader());
        // mCanCall is read before mCanInvite, matching the write side, even though they are
        // declared the other way round.
        mCanCall = in.readByte() != 0;
        mCanInvite = in.readByte() != 0;
        mUserFansData = in.readParcelable(UserFansData.class.getClassLoader());
        // Must be readInt, because the write side uses writeInt; reading a long here would consume
        // the next value's bytes.
        mGiftReceiveKindsCount = in.readInt();
        mGiftPavilionData = in.readParcelable(InfoGiftPavilionData.class.getClassLoader());
        mGuardInfo = in.readParcelable(UserGuardData.class.getClassLoader());
        mPkSeason = in.readParcelable(PkSeason.class.getClassLoader());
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

    public int getGiftReceiveKindsCount() {
        return mGiftReceiveKindsCount;
    }

    public long getGiftSendCount() {
        return mGiftSendCount;
    }

    public UserGuardData getGuardInfo() {
        return mGuardInfo;
    }

    public Live getLive() {
        return mLive;
    }

    public PkSeason getPkSeason() {
        return mPkSeason;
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

    /**
     * Reads the admin key field; isAdmin returns the separate isAdmin key.
     */
    public boolean hasAdminPermission() {
        return mHasAdminPermission;
    }

    public boolean hasForbidPermission() {
        return mHasForbidPermission;
    }

    public boolean hasKickPermission() {
        return mHasKickPermission;
    }

    /**
     * Returns the isAdmin key field, which setAdmin writes.
     */
    public boolean isAdmin() {
        return mIsAdmin;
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

    public boolean isForbid() {
        return mIsForbid;
    }

    /**
     * Writes mIsAdmin only; the admin permission field changes through setHasAdminPermission.
     */
    public void setAdmin(boolean admin) {
        mIsAdmin = admin;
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

    /**
     * Writes mIsForbid only; the forbid permission field changes through setHasForbidPermission.
     */
    public void setForbid(boolean forbid) {
        mIsForbid = forbid;
    }

    public void setGiftPavilionData(InfoGiftPavilionData giftPavilionData) {
        mGiftPavilionData = giftPavilionData;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        mGiftReceiveCount = giftReceiveCount;
    }

    public void setGiftReceiveKindsCount(int giftReceiveKindsCount) {
        mGiftReceiveKindsCount = giftReceiveKindsCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        mGiftSendCount = giftSendCount;
    }

    public void setGuardInfo(UserGuardData guardInfo) {
        mGuardInfo = guardInfo;
    }

    public void setHasAdminPermission(boolean hasAdminPermission) {
        mHasAdminPermission = hasAdminPermission;
    }

    public void setHasForbidPermission(boolean hasForbidPermission) {
        mHasForbidPermission = hasForbidPermission;
    }

    public void setHasKickPermission(boolean hasKickPermission) {
        mHasKickPermission = hasKickPermission;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setPkSeason(PkSeason pkSeason) {
        mPkSeason = pkSeason;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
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

    /**
     * Booleans go out as single bytes, 1 for true and 0 for false, and longs, ints and nested
     * objects use their own writers. The flags argument is passed unchanged to each nested
     * writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mHasAdminPermission ? 1 : 0));
        dest.writeByte((byte) (mIsAdmin ? 1 : 0));
        dest.writeByte((byte) (mHasKickPermission ? 1 : 0));
        dest.writeByte((byte) (mHasForbidPermission ? 1 : 0));
        dest.writeByte((byte) (mIsForbid ? 1 : 0));
        dest.writeLong(mFansCount);
        dest.writeLong(mFollowCount);
        dest.writeLong(mGiftReceiveCount);
        dest.writeLong(mGiftSendCount);
        dest.writeParcelable(mRelation, flags);
        dest.writeParcelable(mUserBase, flags);
        dest.writeParcelable(mUserDetail, flags);
        dest.writeParcelable(mUserPrivacy, flags);
        // canChat is written here, after privacy and before live, so the constructor must read it
        // at this same position.
        dest.writeByte((byte) (mCanChat ? 1 : 0));
        dest.writeParcelable(mLive, flags);
        dest.writeByte((byte) (mCanCall ? 1 : 0));
        dest.writeByte((byte) (mCanInvite ? 1 : 0));
        dest.writeParcelable(mUserFansData, flags);
        // Written as an int, which the constructor must read back with readInt at the same point.
        dest.writeInt(mGiftReceiveKindsCount);
        dest.writeParcelable(mGiftPavilionData, flags);
        dest.writeParcelable(mGuardInfo, flags);
        dest.writeParcelable(mPkSeason, flags);
    }
}
