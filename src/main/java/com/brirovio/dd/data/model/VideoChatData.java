/*
 * One row of a multi-type list holding a user, a cover URL, a price and a status, all parsed by
 * Gson. Equality and hashing depend on the user alone.
 */
package com.brirovio.dd.data.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class VideoChatData implements MultiItemEntity {
    @SerializedName("user")
    public UserBase user;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("price")
    public long price;
    @SerializedName("status")
    public String status;

    @Override
    public boolean equals(@Nullable Object o) {
        // The instanceof test also rejects null, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof VideoChatData)) {
            return false;
        }
        // Two instances with an equal user are equal even when coverUrl, price or status differ.
        return Objects.equals(((VideoChatData) o).user, user);
    }

    @Override
    public int getItemType() {
        // Every instance reports the same item type, 16.
        return 16;
    }

    @Override
    public int hashCode() {
        // Hashes only user, which matches equals, so equal instances produce equal hash codes.
        return Objects.hash(user);
    }
}
