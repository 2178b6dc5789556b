/*
 * Holds app-wide settings that Gson fills from a config response: which login methods to show,
 * feature switches, a chat level threshold, several URLs, a welcome message and popup timing. The
 * class has an implicit no-arg constructor, so Gson runs the field initializers first. Keys
 * missing from the response therefore keep those defaults rather than becoming zero or null. The
 * login flags are read through showX methods, and the other booleans through isX.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class AppConfs {

    /**
     * Google and phone login default to shown and Facebook to hidden when the response omits their
     * keys.
     */
    @SerializedName("google")
    private boolean mShowGoogleLogin = true;

    @SerializedName("facebook")
    private boolean mShowFacebookLogin;

    @SerializedName("phone")
    private boolean mShowPhoneLogin = true;

    @SerializedName("showHot")
    private boolean mShowHot;

    @SerializedName("showPrizeGift")
    private boolean mShowPrizeGift;

    /**
     * Has no initializer, so a missing chatLevelGe leaves the threshold at 0.
     */
    @SerializedName("chatLevelGe")
    private int mCanChatLevel;

    @SerializedName("welcomeContent")
    private LiveWelcome mLiveWelcome;

    /**
     * Defaults to 1 rather than 0 when mainIndex is absent.
     */
    @SerializedName("mainIndex")
    private int mMainIndex = 1;

    @SerializedName("customerServiceUrl")
    private String mCustomerServiceUrl;

    @SerializedName("gameCenterUrl")
    private String mGameCenterUrl;

    @SerializedName("gameIconUrl")
    private String mGameIconUrl;

    @SerializedName("mainActiveUrl")
    private String mMainActiveUrl;

    @SerializedName("freeGiftMeta")
    private String mFreeGiftMeta;

    /**
     * Starts non-null, so getPopupDataConf returns triggerSec 7 and times 4 when the response has
     * no popUpData object.
     */
    @SerializedName("popUpData")
    private PopupDataConf mPopupDataConf = new PopupDataConf();

    public int getCanChatLevel() {
        return mCanChatLevel;
    }

    public String getCustomerServiceUrl() {
        return mCustomerServiceUrl;
    }

    public String getFreeGiftMeta() {
        return mFreeGiftMeta;
    }

    public String getGameCenterUrl() {
        return mGameCenterUrl;
    }

    public String getGameIconUrl() {
        return mGameIconUrl;
    }

    public LiveWelcome getLiveWelcome() {
        return mLiveWelcome;
    }

    public String getMainActiveUrl() {
        return mMainActiveUrl;
    }

    public int getMainIndex() {
        return mMainIndex;
    }

    public PopupDataConf getPopupDataConf() {
        return mPopupDataConf;
    }

    public boolean isShowHot() {
        return mShowHot;
    }

    public boolean isShowPrizeGift() {
        return mShowPrizeGift;
    }

    public void setCanChatLevel(int canChatLevel) {
        mCanChatLevel = canChatLevel;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        mCustomerServiceUrl = customerServiceUrl;
    }

    public void setFreeGiftMeta(String freeGiftMeta) {
        mFreeGiftMeta = freeGiftMeta;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        mGameCenterUrl = gameCenterUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        mGameIconUrl = gameIconUrl;
    }

    public void setLiveWelcome(LiveWelcome liveWelcome) {
        mLiveWelcome = liveWelcome;
    }

    public void setMainActiveUrl(String mainActiveUrl) {
        mMainActiveUrl = mainActiveUrl;
    }

    public void setMainIndex(int mainIndex) {
        mMainIndex = mainIndex;
    }

    public void setPopupDataConf(PopupDataConf popupDataConf) {
        mPopupDataConf = popupDataConf;
    }

    public void setShowFacebookLogin(boolean showFacebookLogin) {
        mShowFacebookLogin = showFacebookLogin;
    }

    public void setShowGoogleLogin(boolean showGoogleLogin) {
        mShowGoogleLogin = showGoogleLogin;
    }

    public void setShowHot(boolean showHot) {
        mShowHot = showHot;
    }

    public void setShowPhoneLogin(boolean showPhoneLogin) {
        mShowPhoneLogin = showPhoneLogin;
    }

    public void setShowPrizeGift(boolean showPrizeGift) {
        mShowPrizeGift = showPrizeGift;
    }

    public boolean showFacebookLogin() {
        return mShowFacebookLogin;
    }

    public boolean showGoogleLogin() {
        return mShowGoogleLogin;
    }

    public boolean showPhoneLogin() {
        return mShowPhoneLogin;
    }

    /**
     * Holds welcome text for a live room as a literal message plus the key named by messageI18n;
     * nothing here chooses between the two.
     */
    public static class LiveWelcome {

        @SerializedName("messageI18n")
        private String mI18nKey;

        @SerializedName("message")
        private String mMessage;

        public String getI18nKey() {
            return mI18nKey;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setI18nKey(String i18nKey) {
            mI18nKey = i18nKey;
        }

        public void setMessage(String message) {
            mMessage = message;
        }
    }

    /**
     * Popup timing whose own initializers supply triggerSec 7 and times 4 for any key that the
     * popUpData object lacks.
     */
    public static class PopupDataConf {

        @SerializedName("triggerSec")
        private int triggerSec = 7;

        @SerializedName("times")
        private int times = 4;

        public int getTimes() {
            return times;
        }

        public int getTriggerSec() {
            return triggerSec;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setTriggerSec(int triggerSec) {
            this.triggerSec = triggerSec;
        }
    }
}
