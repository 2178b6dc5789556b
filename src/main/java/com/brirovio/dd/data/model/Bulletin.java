/*
 * Turns a server bulletin, made of a numeric type and a JSON string under contentJson, into
 * display data. Gson fills type and content first; parse then decodes content into the nested
 * Content class, copies its jump URL and avatar, and picks a tag and a tips text from the app's
 * string resources by type. Tag, tips, avatar and jump URL are set only by parse, so they must not
 * be read before parse has run on the object.
 */
package com.brirovio.dd.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

public class Bulletin {
    /**
     * Values of mType that parse recognises; any other value leaves tag and tips unchanged, while
     * avatar and jump URL are still copied.
     */
    public static final int LUCKY_GIFT = 0;                 // 幸运礼物
    public static final int TUMTABLE = 1;                   // 转盘礼物
    public static final int SUPER_GIFT = 2;                 // 超级礼物
    public static final int TREASURE_BOX = 3;               // 宝箱礼物

    @SerializedName("type")
    private int mType;
    @SerializedName("contentJson")
    private String mContent;

    private String mAvatar;
    private String mJumpUrl;
    private String mTag;
    private String mTips;

    /**
     * Works in place on the given bulletin, and every branch reads string resources through
     * MainApplication.getInstance(), so the application instance must already exist.
     */
    public static void parse(Bulletin bulletin) {
        Gson gson = new Gson();
        Content content = gson.fromJson(bulletin.getContent(), Content.class);
        bulletin.setJumpUrl(content.getJumpUrl());
        bulletin.setAvatar(content.getAvatar());
        switch (bulletin.getType()) {
            case LUCKY_GIFT:
                // 幸运礼物
                bulletin.setTag(MainApplication.getInstance().getString(R.string.bulletin_tag_lucky_gift));
                // Both count-based types format bulletin_tips_gift_times with times, e.g. a times
                // of 5 is passed as the single format argument 5.
                bulletin.setTips(String.format(MainApplication.getInstance().getString(R.string.bulletin_tips_gift_times), content.getTimes()));
                break;
            case TUMTABLE:
                // 转盘
                bulletin.setTag(MainApplication.getInstance().getString(R.string.bulletin_tag_tumtable));
                bulletin.setTips(String.format(MainApplication.getInstance().getString(R.string.bulletin_tips_gift_times), content.getTimes()));
                break;
            case SUPER_GIFT:
                // 超级礼物
                bulletin.setTag(MainApplication.getInstance().getString(R.string.bulletin_tag_super_gift));
                // Super gift and treasure box format bulletin_tips_gift_reward with the gift name
                // instead of a count.
                bulletin.setTips(String.format(MainApplication.getInstance().getString(R.string.bulletin_tips_gift_reward), content.getGiftName()));
                break;
            case TREASURE_BOX:
                // 宝箱
                bulletin.setTag(MainApplication.getInstance().getString(R.string.bulletin_tag_treasure_box));
                bulletin.setTips(String.format(MainApplication.getInstance().getString(R.string.bulletin_tips_gift_reward), content.getGiftName()));
                break;

        }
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

    public String getTag() {
        return mTag;
    }

    public String getTips() {
        return mTips;
    }

    public int getType() {
        return mType;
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

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Shape of the JSON held in contentJson; times feeds the lucky gift and turntable tips, and
     * giftName feeds the super gift and treasure box tips.
     */
    public static class Content {
        @SerializedName("jumpUrl")
        private String mJumpUrl;
        @SerializedName("avatar")
        private String mAvatar;
        @SerializedName("giftName")
        private String mGiftName;
        @SerializedName("times")
        private int mTimes;

        public String getAvatar() {
            return mAvatar;
        }

        public String getGiftName() {
            return mGiftName;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public int getTimes() {
            return mTimes;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setGiftName(String giftName) {
            mGiftName = giftName;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setTimes(int times) {
            mTimes = times;
        }
    }

}
