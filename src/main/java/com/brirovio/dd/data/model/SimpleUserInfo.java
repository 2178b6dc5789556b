/*
 * Carries a user's base profile, their relation record and three chat settings (a subscription
 * flag, a chat price and an invite permission). Gson fills it through the serialized names, and it
 * travels between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two methods must always change together.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo implements Parcelable {

    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("chatSubscribe")
    private boolean  mChatSubscribe;
    @SerializedName("chatPrice")
    private int      mChatPrice;
    @SerializedName("canInvite")
    private boolean mCanInvite;


    /**
     * Each boolean arrives as one byte, and any nonzero byte reads as true. Each nested object is
     * read with its own class's loader so that its CREATOR can be found.
     */
    protected SimpleUserInfo(Parcel in) {
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mChatSubscribe = in.readByte() != 0;
        mChatPrice = in.readInt();
        mCanInvite = in.readByte() != 0;
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel in) {
            return new SimpleUserInfo(in);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };

    public int getChatPrice() {
        return mChatPrice;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public boolean isCanInvite() {
        return mCanInvite;
    }

    public boolean isChatSubscribe() {
        return mChatSubscribe;
    }

    public void setCanInvite(boolean canInvite) {
        mCanInvite = canInvite;
    }

    public void setChatPrice(int chatPrice) {
        mChatPrice = chatPrice;
    }

    public void setChatSubscribe(boolean chatSubscribe) {
        mChatSubscribe = chatSubscribe;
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
    public void writeToParcel(Parcel dest, int flags) {
        // The order is user, relation, subscribe byte, price, then invite byte, matching the
        // constructor. Adding a field in only one of the two places shifts every later read.
        dest.writeParcelable(mUserBase, flags);
        dest.writeParcelable(mRelation, flags);
        dest.writeByte((byte) (mChatSubscribe ? 1 : 0));
        dest.writeInt(mChatPrice);
        dest.writeByte((byte) (mCanInvite ? 1 : 0));
    }
}
