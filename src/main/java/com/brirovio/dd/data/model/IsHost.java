/*
 * Wraps one JSON boolean, "isHost"; if the key is absent, the public field stays false.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class IsHost {

   @SerializedName("isHost")
   public boolean isHost;
}
