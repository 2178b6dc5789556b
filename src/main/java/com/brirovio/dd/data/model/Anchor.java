/*
 * Bundles live, relation and user data for one anchor entry. Gson maps it from a response, and it
 * passes between Android components as a Parcelable. Identity rests on the user part alone, so two
 * entries for the same user match even when their live data or selection flag differ. The
 * mIsSelect flag has no JSON key of its own, but it still travels through the parcel along with
 * the other three fields.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Anchor implements Parcelable, MultiItemEntity {
    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel source) {
            return new Anchor(source);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };
    @SerializedName("live")
    private Live mLive;

    @SerializedName("relation")
    private Relation mRelation;

    @SerializedName("user")
    private UserBase mUserBase;

    /**
     * 是否选中
     */
    private boolean mIsSelect;

    /**
     * Takes no arguments and sets nothing, so every field starts at null or false.
     */
    protected Anchor() {

    }

    /**
     * Reads live, relation, user and then the selection byte, the exact sequence writeToParcel
     * writes. Moving any one read would hand every later field the wrong data.
     */
    protected Anchor(Parcel in) {
        this.mLive = in.readParcelable(Live.class.getClassLoader());
        this.mRelation = in.readParcelable(Relation.class.getClassLoader());
        this.mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        // Any nonzero byte reads as selected, and writeToParcel only ever writes 1 or 0.
        this.mIsSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The instanceof check also rejects null, so equals(null) returns false.
        if (!(obj instanceof Anchor)) {
            return false;
        }
        Anchor anchor = (Anchor) obj;
        anchor.getLive();
        return Objects.equals(anchor.getUserBase(), mUserBase);
    }

    @Override
    public int getItemType() {
        // Every Anchor reports the same view type, 1, to the multi-type list adapter.
        return 1;
    }

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    /**
     * hashCode uses only mUserBase, like equals, so two equal anchors always hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mUserBase);
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public void setUserBase(UserBase baseUser) {
        mUserBase = baseUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLive, flags);
        dest.writeParcelable(this.mRelation, flags);
        dest.writeParcelable(this.mUserBase, flags);
        dest.writeByte(this.mIsSelect ? (byte) 1 : (byte) 0);
    }
}
