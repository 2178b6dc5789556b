/*
 * Gson model that groups the live, relation and user objects of one JSON entry. Each is exposed by
 * a getter and setter that pass the reference straight through, and a key missing from the JSON
 * leaves its field null.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveUser {

    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUser;

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
