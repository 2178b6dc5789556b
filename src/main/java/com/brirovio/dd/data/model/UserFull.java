/*
 * Groups a user's relation, base profile, details and privacy settings under the relation, user,
 * detail and privacy JSON keys, the same keys UserInfo uses. Unlike UserInfo it is not Parcelable,
 * so only Gson or the setters fill it, and it cannot travel through a Parcel.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class UserFull {
    @SerializedName(value = "relation")
    private Relation mRelation;
    @SerializedName(value = "user")
    private UserBase mUser;
    @SerializedName(value = "detail")
    private UserDetail mUserDetail;
    @SerializedName(value = "privacy")
    private UserPrivacy mUserPrivacy;

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUser() {
        return mUser;
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return mUserPrivacy;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public void setUserDetail(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        mUserPrivacy = userPrivacy;
    }
}
