/*
 * LiveNotification is the model a live-room notification is rendered from: an avatar, a background
 * URL, HTML text, an icon, a jump URL, a Style and a user id. Gson fills the annotated fields,
 * while LiveLuckGift fills it in code. It inherits the image count from LiveHtml.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveNotification extends LiveHtml {

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("bgUrl")
    private String bgUrl;

    /**
     * Holds markup such as the font-colour HTML that LiveLuckGift builds, not plain text.
     */
    @SerializedName("html")
    private String mHtml;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    private Style style;

    private long uid;


    public String getAvatar() {
        return mAvatar;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public Style getStyle() {
        return style;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Picks the notification's look; LiveLuckGift sets TIMES_500.
     */
    public enum Style {
        TIMES_500,
        RED_PACK,
        SUPER_LUCK
    }
}
