/*
 * Summary of a finished live session, filled by Gson from JSON and passed between Android
 * components as a Parcelable. It carries the cover, title, audience, diamond and follow counts,
 * start and stop times, the host LiveUser and a quiet flag, plus a blacklist flag that is set only
 * in code. The Parcel constructor and writeToParcel share one field order that differs from the
 * declaration order, so both must change together.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveComplete implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<LiveComplete> CREATOR = new Creator<LiveComplete>() {
        @Override
        public LiveComplete createFromParcel(Parcel in) {
            return new LiveComplete(in);
        }

        @Override
        public LiveComplete[] newArray(int size) {
            return new LiveComplete[size];
        }
    };

    @SerializedName("audienceCount")
    private long mAudienceCount;

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("diamondCount")
    private long mDiamondCount;

    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("stopTime")
    private long mStopTime;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("quiet")
    private boolean mQuiet;

    /**
     * This field is not part of the JSON. It is set through setBlack and carried only through the
     * Parcel.
     */
    private boolean mIsBlack;    //是否是黑名单


    /**
     * No-arg constructor for building the object in code; fields start as null, 0 and false.
     */
    public LiveComplete() {

    }

    /**
     * Reads fields in the order cover, title, audience, diamond, follow, start, stop, user, quiet,
     * black, matching writeToParcel. The user is read with LiveUser's class loader so that its
     * CREATOR can be found.
     */
    protected LiveComplete(Parcel in) {
        mCover = in.readString();
        mTitle = in.readString();
        mAudienceCount = in.readLong();
        mDiamondCount = in.readLong();
        mFollowCount = in.readLong();
        mStartTime = in.readLong();
        mStopTime = in.readLong();
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        mQuiet = in.readByte() != 0;
        mIsBlack = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCover);
        dest.writeString(mTitle);
        dest.writeLong(mAudienceCount);
        dest.writeLong(mDiamondCount);
        dest.writeLong(mFollowCount);
        dest.writeLong(mStartTime);
        dest.writeLong(mStopTime);
        // writeParcelable stores the user's class name before its fields and writes a null marker
        // when mUser is null; readParcelable turns that marker back into null.
        dest.writeParcelable(mUser, flags);
        // Booleans are written as single bytes, 1 or 0, and read back with non-zero meaning true.
        dest.writeByte((byte) (mQuiet ? 1 : 0));
        dest.writeByte((byte) (mIsBlack ? 1 : 0));
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public String getCover() {
        return mCover;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public LiveUser getUser() {
        return mUser;
    }


    public boolean isBlack() {
        return mIsBlack;
    }

    public boolean isQuiet() {
        return mQuiet;
    }

    public void setAudienceCount(long count) {
        mAudienceCount = count;
    }

    public void setBlack(boolean black) {
        mIsBlack = black;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setDiamondCount(long count) {
        mDiamondCount = count;
    }

    public void setFollowCount(long count) {
        mFollowCount = count;
    }

    public void setQuiet(boolean quiet) {
        mQuiet = quiet;
    }

    public void setStartTime(long time) {
        mStartTime = time;
    }

    public void setStopTime(long time) {
        mStopTime = time;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }
}
