/*
 * Describes one VIP entry as parsed by Gson. It holds a Level, an expiry time, a headwear string
 * from "headBox", a Price, a list of Giveaway items and a selected flag. The static isVipMatching
 * checks whether an integer type code corresponds to a given Level.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vip {
    public enum Level {
        none,
        vip1,
        vip2,
        vip3
    }

    /**
     * Matches type codes 0 to 3 against Level. Code 0 accepts null or none, and codes 1 to 3
     * accept only vip1 to vip3 respectively. Any other code, for example 4 or -1, falls out of the
     * switch and returns false. isVipMatching(null, 1) is false because null == vip1 fails.
     */
    public static boolean isVipMatching(Level vip, int type) {
        switch (type) {
            case 0:
                return vip == null || vip == Level.none;
            case 1:
                return vip == Level.vip1;
            case 2:
                return vip == Level.vip2;
            case 3:
                return vip == Level.vip3;
        }
        return false;
    }

    @SerializedName("vipLevel")
    private Level mVipLevel;
    /**
     * Declared as a boxed Long, so it stays null when the key is absent, whereas a primitive long
     * would read as 0.
     */
    @SerializedName("expireTime")
    private Long mExpireTime;
    @SerializedName("headBox")
    private String mHeadwear;
    /**
     * Named mScene but read from the key "price". getScene returns it.
     */
    @SerializedName("price")
    private Price mScene;
    @SerializedName("giveaways")
    private List<Giveaway> mGiveaways;

    /**
     * Read from the JSON key "selected" and exposed through selected(). This class has no setter
     * for it.
     */
    @SerializedName("selected")
    private boolean mSelected;

    public Long getExpireTime() {
        return mExpireTime;
    }

    public List<Giveaway> getGiveaways() {
        return mGiveaways;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public Price getScene() {
        return mScene;
    }

    public Level getVipLevel() {
        return mVipLevel;
    }

    public boolean selected() {
        return mSelected;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    /**
     * One item in the giveaways list. It is read-only, with icon, name and svga strings taken from
     * the matching keys.
     */
    public static class Giveaway {
        @SerializedName("icon")
        private String mIcon;
        @SerializedName("name")
        private String mName;
        @SerializedName("svga")
        private String mSvga;

        public String getIcon() {
            return mIcon;
        }

        public String getName() {
            return mName;
        }

        public String getSvga() {
            return mSvga;
        }
    }
}
