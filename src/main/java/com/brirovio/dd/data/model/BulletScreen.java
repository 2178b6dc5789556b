/*
 * Extends LiveChat with the display data of one bullet chat message: a background URL, an HTML
 * body, noble and VIP style flags, and a type that tells NORMAL bullets from CRAZY_ZOO ones.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.live.LiveChat;

public class BulletScreen extends LiveChat {

    /**
     * Values for type; getType returns one of these only as long as setType is only ever given one
     * of them.
     */
    public static final String NORMAL = "normal";
    public static final String CRAZY_ZOO = "crazy_zoo";

    @SerializedName("bgUrl")
    private String mBgUrl;
    @SerializedName("html")
    private String mBulletHtml;
    @SerializedName("nobleStyle")
    private boolean mNobleStyle;
    @SerializedName("vipStyle")
    private boolean mVipStyle;

    // 弹幕的类型：普通弹幕or疯狂动物园弹幕
    private String type;

    /**
     * Sets type to NORMAL, so a message built without a setType call counts as a normal bullet.
     */
    public BulletScreen() {
        super();
        type = NORMAL;
    }


    public String getBgUrl() {
        return mBgUrl;
    }

    public String getBulletHtml() {
        return mBulletHtml;
    }

    public String getType() {
        return type;
    }

    public boolean isNobleStyle() {
        return mNobleStyle;
    }

    public boolean isVipStyle() {
        return mVipStyle;
    }

    public void setBgUrl(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public void setBulletHtml(String bulletHtml) {
        mBulletHtml = bulletHtml;
    }

    public void setNobleStyle(boolean nobleStyle) {
        mNobleStyle = nobleStyle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipStyle(boolean vipStyle) {
        mVipStyle = vipStyle;
    }
}
