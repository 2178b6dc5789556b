/*
 * Carries one recommended anchor entry: Gson fills the fields from the JSON keys named in the
 * annotations, and Parcelable lets an instance pass between Android components. The protected
 * constructor and writeToParcel must handle the same fields in the same order, which is not the
 * declaration order: user, relation, live, hot weight, check-name flag, price, balance flag,
 * status, cover URL. UserBase, Relation and Live are written as nested parcelables, so each of
 * them must implement Parcelable too.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeRecommendAnchor implements Parcelable {

    @SerializedName("user")
    private UserBase mUserBase;

    @SerializedName("live")
    private Live mLive;

    @SerializedName("coverUrl")
    private String mCoverUrl;

    @SerializedName("hotWeight")
    private int mHotWeight;

    @SerializedName("checkName")
    private boolean mCheckName;

    @SerializedName("price")
    private long mPrice;

    /**
     * Filled from the JSON key "balanceReind"; the annotation, not the field name, decides the
     * mapping, so the key must stay as written even if the field or isBalance is renamed.
     */
    @SerializedName("balanceReind")
    private boolean mBalance;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("relation")
    private Relation mRelation;

    /**
     * Reads in exactly the order writeToParcel wrote, and each nested object uses its own class
     * loader so the parcel can build that type. A byte read back as anything but 0 becomes true.
     */
    protected HomeRecommendAnchor(Parcel in) {
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mLive = in.readParcelable(Live.class.getClassLoader());
        mHotWeight = in.readInt();
        mCheckName = in.readByte() != 0;
        mPrice = in.readLong();
        mBalance = in.readByte() != 0;
        mStatus = in.readString();
        mCoverUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUserBase, flags);
        dest.writeParcelable(mRelation, flags);
        dest.writeParcelable(mLive, flags);
        dest.writeInt(mHotWeight);
        dest.writeByte((byte) (mCheckName ? 1 : 0));
        dest.writeLong(mPrice);
        dest.writeByte((byte) (mBalance ? 1 : 0));
        dest.writeString(mStatus);
        dest.writeString(mCoverUrl);
    }

    public static final Creator<HomeRecommendAnchor> CREATOR = new Creator<HomeRecommendAnchor>() {
        @Override
        public HomeRecommendAnchor createFromParcel(Parcel in) {
            return new HomeRecommendAnchor(in);
        }

        @Override
        public HomeRecommendAnchor[] newArray(int size) {
            return new HomeRecommendAnchor[size];
        }
    };

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public int getHotWeight() {
        return mHotWeight;
    }

    public Live getLive() {
        return mLive;
    }

    public long getPrice() {
        return mPrice;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public String getStatus() {
        return mStatus;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public boolean isBalance() {
        return mBalance;
    }

    public boolean isCheckName() {
        return mCheckName;
    }

    public void setBalance(boolean balance) {
        mBalance = balance;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setHotWeight(int hotWeight) {
        mHotWeight = hotWeight;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }
}
