/*
 * Pairs a Relation with a UserBase, which Gson parses from the JSON keys "relation" and "user".
 * Either field stays null when its key is absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class UserRelation {
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUser;

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
