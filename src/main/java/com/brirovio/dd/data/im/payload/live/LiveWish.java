/*
 * Holds a wish pool state read from JSON by Gson: wishing users, wished gifts, a support count and
 * an auto-wish flag. It is also a Parcelable, and the Parcel constructor reads the four values in
 * the same order writeToParcel writes them.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.WishPoolGift;

import java.util.List;

public class LiveWish implements Parcelable {
    /**
     * Elements are WishUser, so each user also carries that subclass's value field, both from JSON
     * and through a parcel.
     */
    @SerializedName("rList")
    private List<WishUser> mUsers;

    @SerializedName("gList")
    private List<WishPoolGift> mGifts;

    @SerializedName("supportCount")
    private int mCount;

    @SerializedName("autoWish")
    private boolean mAutoWish;


    public List<WishPoolGift> getGifts() {
        return mGifts;
    }

    public List<WishUser> getUsers() {
        return mUsers;
    }

    public void setAutoWish(boolean autoWish) {
        mAutoWish = autoWish;
    }

    public boolean isAutoWish() {
        return mAutoWish;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGifts(List<WishPoolGift> gifts) {
        mGifts = gifts;
    }

    public void setUsers(List<WishUser> users) {
        mUsers = users;
    }

    public LiveWish() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList has each element write itself; a null list becomes a -1 marker, which
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.mUsers);
        dest.writeTypedList(this.mGifts);
        dest.writeInt(this.mCount);
        dest.writeByte(this.mAutoWish ? (byte) 1 : (byte) 0);
    }

    protected LiveWish(Parcel in) {
        // WishUser.CREATOR is used here, not LiveUser.CREATOR, so the elements come back as
        // WishUser and read their extra value after the LiveUser fields.
        this.mUsers = in.createTypedArrayList(WishUser.CREATOR);
        this.mGifts = in.createTypedArrayList(WishPoolGift.CREATOR);
        this.mCount = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.mAutoWish = in.readByte() != 0;
    }

    public static final Creator<LiveWish> CREATOR = new Creator<LiveWish>() {
        @Override
        public LiveWish createFromParcel(Parcel source) {
            return new LiveWish(source);
        }

        @Override
        public LiveWish[] newArray(int size) {
            return new LiveWish[size];
        }
    };
}
