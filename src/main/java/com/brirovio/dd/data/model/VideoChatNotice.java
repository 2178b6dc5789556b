/*
 * Holds one notice parsed by Gson. It carries an owner id, the visiting user's id and UserBase,
 * their Relation, a visit time, an expiry time and whether an invite is allowed. Plain getters and
 * setters expose every field. mRead is the only field without @SerializedName and is changed in
 * code through setRead.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class VideoChatNotice {
    @SerializedName("ownUid")
    private long mOwnUid;
    /**
     * Field names differ from the JSON keys: mUserId comes from "visitorsUserId", and mTime below
     * comes from "visitorsTime".
     */
    @SerializedName("visitorsUserId")
    private long mUserId;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("visitorsTime")
    private long mTime;
    @SerializedName("expireTime")
    private long mExpireTime;
    @SerializedName("canInvited")
    private boolean mCanInvited;
    /**
     * Starts as false. In this class it is written by setRead and read by isRead.
     */
    private boolean mRead;


    public long getExpireTime() {
        return mExpireTime;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public long getTime() {
        return mTime;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public long getUserId() {
        return mUserId;
    }

    public boolean isCanInvited() {
        return mCanInvited;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setCanInvited(boolean canInvited) {
        mCanInvited = canInvited;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
