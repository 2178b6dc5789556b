/*
 * Gson holder for the list of users under the JSON key headList; the list is null when that key is
 * absent.
 */
package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuestLiveBoard {

    @SerializedName("headList")
    private List<GuestLiveUser> mUsers;

    public List<GuestLiveUser> getUsers() {
        return mUsers;
    }

    public void setUsers(List<GuestLiveUser> users) {
        mUsers = users;
    }
}
