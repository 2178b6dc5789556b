/*
 * Gson payload pairing a LiveUser with an int level, under the keys user and level.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class AnchorLevelUp {
    @SerializedName("user")
    public LiveUser user;

    @SerializedName("level")
    public int level;
}
