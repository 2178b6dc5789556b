/*
 * Holds one room key string that Gson maps to and from the JSON field roomKey.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveRoomId {

    @SerializedName("roomKey")
    public String roomKey;

    public LiveRoomId(String roomKey) {
        this.roomKey = roomKey;
    }
}
