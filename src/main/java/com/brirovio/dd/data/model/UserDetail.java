/*
 * Holds a user's age, bio text and list of photo strings, filled by Gson from the age, bio and
 * photoList keys. The Parcel constructor reads the three values in the same order writeToParcel
 * writes them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetail implements Parcelable {

    @SerializedName("age")
    private int mAge;
    @SerializedName("bio")
    private String mBio;
    @SerializedName("photoList")
    private List<String> mCovers;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAge() {
        return mAge;
    }

    public String getBio() {
        return mBio;
    }

    public List<String> getCovers() {
        return mCovers;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public void setCovers(List<String> covers) {
        mCovers = covers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAge);
        dest.writeString(this.mBio);
        // A null list survives the round trip as null, since createStringArrayList mirrors
        // writeStringList.
        dest.writeStringList(this.mCovers);
    }

    protected UserDetail(Parcel in) {
        this.mAge = in.readInt();
        this.mBio = in.readString();
        this.mCovers = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UserDetail> CREATOR = new Parcelable.Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel source) {
            return new UserDetail(source);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };
}
