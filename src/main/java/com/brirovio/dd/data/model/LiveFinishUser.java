/*
 * Represents one user row shown when a live ends, with the user, their live and relation, a count
 * and an integer rank, filled by Gson and carried between Android components as a Parcelable. The
 * Parcel constructor reads three nested objects, then a long and an int, in the same order
 * writeToParcel writes them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveFinishUser implements Parcelable {

    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("count")
    private long mCount;
    /**
     * Rank is an int here, so a JSON rank given as a non-numeric string would make Gson throw;
     * LiveAnchor keeps rank as a String.
     */
    @SerializedName("rank")
    private int mRank;

    protected LiveFinishUser(Parcel in) {
        // Each nested read uses its own type's class loader so the Parcel can locate that type's
        // CREATOR; null entries come back as null.
        mLive = in.readParcelable(Live.class.getClassLoader());
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mCount = in.readLong();
        mRank = in.readInt();
    }

    public static final Creator<LiveFinishUser> CREATOR = new Creator<LiveFinishUser>() {
        @Override
        public LiveFinishUser createFromParcel(Parcel in) {
            return new LiveFinishUser(in);
        }

        @Override
        public LiveFinishUser[] newArray(int size) {
            return new LiveFinishUser[size];
        }
    };

    public long getCount() {
        return mCount;
    }

    public Live getLive() {
        return mLive;
    }

    public int getRank() {
        return mRank;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mLive, i);
        parcel.writeParcelable(mRelation, i);
        parcel.writeParcelable(mUserBase, i);
        parcel.writeLong(mCount);
        parcel.writeInt(mRank);
    }
}
