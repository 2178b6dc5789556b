/*
 * Holds one trumpet broadcast read from JSON by Gson: sender name, avatar, text and link, plus a
 * LiveItems constant for its type. Gson matches each field by its SerializedName key. The type can
 * be set directly or from a constant's name string.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.LiveItems;

public class LiveTrumpet {
    @SerializedName("name")
    private String mName;

    @SerializedName("avatar")
    private String mAvatar;

    /**
     * The text key is stored as content, so the getter and setter use that name rather than the
     * JSON key.
     */
    @SerializedName("text")
    private String mContent;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("type")
    private LiveItems mItemType;

    public String getName() {
        return mName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getContent() {
        return mContent;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public LiveItems getItemType() {
        return mItemType;
    }

    public void setItemType(LiveItems itemType) {
        mItemType = itemType;
    }

    /**
     * Enum.valueOf matches the exact, case-sensitive constant name; a string that matches no
     * constant is ignored and keeps the previous type.
     */
    public void setItemType(String itemType) {
        try {
            mItemType = LiveItems.valueOf(itemType);
        } catch (IllegalArgumentException ignore) {
        }
    }

    public void setName(String name) {
        mName = name;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }
}
