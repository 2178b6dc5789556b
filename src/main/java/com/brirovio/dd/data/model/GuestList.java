/*
 * Gson model splitting users into two lists by the JSON keys connecting and waiting. Either list
 * is null when its key is absent, and getters return the stored list without copying.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuestList {

    @SerializedName("connecting")
    private List<UserBase> mConnectedUsers;
    @SerializedName("waiting")
    private List<UserBase> mWaitingUsers;

    public List<UserBase> getConnectedUsers() {
        return mConnectedUsers;
    }

    public List<UserBase> getWaitingUsers() {
        return mWaitingUsers;
    }

    public void setConnectedUsers(List<UserBase> connectedUsers) {
        mConnectedUsers = connectedUsers;
    }

    public void setWaitingUsers(List<UserBase> waitingUsers) {
        mWaitingUsers = waitingUsers;
    }
}
