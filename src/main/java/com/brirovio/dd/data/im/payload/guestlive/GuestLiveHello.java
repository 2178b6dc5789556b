/*
 * Gson wrapper holding one GuestLiveUser under the JSON key head; it is null if that key is
 * absent.
 */
package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

public class GuestLiveHello {

    @SerializedName("head")
    private GuestLiveUser mUser;

    public GuestLiveUser getUser() {
        return mUser;
    }

    public void setUser(GuestLiveUser user) {
        mUser = user;
    }
}
