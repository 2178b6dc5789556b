/*
 * Gson payload giving a user's uid, an avatar from the JSON key head, and a followed flag. The
 * flag is read through followed() rather than an is-prefixed getter.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveFollow {

    /**
     * Defaults to false when the key is absent, which reads the same as not followed.
     */
    @SerializedName("followed")
    private boolean mFollowed;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("uid")
    private long mUid;

    public boolean followed() {
        return mFollowed;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

}
