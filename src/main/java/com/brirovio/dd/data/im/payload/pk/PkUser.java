/*
 * Holds one side of a PK (uid, short id, name, avatar, cover, score, audience count, country, shut
 * flag, contributor list and season data), filled by Gson from JSON and passed as a Parcelable
 * inside PkBoard and PkInvitation. Parceling nests two other types: contributors go out through
 * writeTypedList and come back through PkContributor.CREATOR, while the season goes through
 * writeParcelable and is read back with PkSeason's class loader. The constructor and writeToParcel
 * handle all eleven fields in one shared order.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * PK user
 * <br/>
 * Data class for PK user.
 */
public class PkUser implements Parcelable {

    @SerializedName("uid")
    private long mId;

    @SerializedName("shortId")
    private long mShortId;

    @SerializedName("name")
    private String mUsername;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("score")
    private long mScore;

    @SerializedName("headList")
    private List<PkContributor> mContributors;

    @SerializedName("audienceCount")
    private int mAudience;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("shut")
    private boolean mShut;

    @SerializedName("season")
    private PkSeason pkSeason;

    public PkUser() {
    }

    /**
     * Values come back by position, so each read must line up with writeToParcel; for example, the
     * two longs uid and shortId are read before any string.
     */
    protected PkUser(Parcel in) {
        mId = in.readLong();
        mShortId = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        mCover = in.readString();
        mScore = in.readLong();
        // createTypedArrayList builds a new ArrayList from what writeTypedList wrote, so a list
        // written as null reads back as null and an empty list reads back empty.
        mContributors = in.createTypedArrayList(PkContributor.CREATOR);
        mAudience = in.readInt();
        mCountry = in.readString();
        mShut = in.readByte() != 0;
        // PkSeason's class loader resolves the class name that writeParcelable stored, and a
        // missing season comes back as null.
        pkSeason = in.readParcelable(PkSeason.class.getClassLoader());
    }

    public static final Creator<PkUser> CREATOR = new Creator<PkUser>() {
        @Override
        public PkUser createFromParcel(Parcel in) {
            return new PkUser(in);
        }

        @Override
        public PkUser[] newArray(int size) {
            return new PkUser[size];
        }
    };

    public int getAudience() {
        return mAudience;
    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * The held list itself is returned, so a caller that changes it also changes this user's
     * contributors.
     */
    public List<PkContributor> getContributors() {
        return mContributors;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCover() {
        return mCover;
    }

    public long getId() {
        return mId;
    }

    public long getScore() {
        return mScore;
    }

    public PkSeason getPkSeason() {
        return pkSeason;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isShut() {
        return mShut;
    }

    public void setAudience(int audience) {
        mAudience = audience;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setContributors(List<PkContributor> contributors) {
        mContributors = contributors;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPkSeason(PkSeason pkSeason) {
        this.pkSeason = pkSeason;
    }

    public void setScore(long score) {
        mScore = score;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setShut(boolean shut) {
        mShut = shut;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mShortId);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeString(mCover);
        dest.writeLong(mScore);
        // The typed-list form stores no class name for each element, which is why the reader must
        // be given PkContributor.CREATOR explicitly.
        dest.writeTypedList(mContributors);
        dest.writeInt(mAudience);
        dest.writeString(mCountry);
        dest.writeByte((byte) (mShut ? 1 : 0));
        dest.writeParcelable(pkSeason, flags);
    }
}
