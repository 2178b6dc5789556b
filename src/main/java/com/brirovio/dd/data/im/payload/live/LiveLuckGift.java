/*
 * LiveLuckGift is a lucky-gift event parsed by Gson on top of LiveChat. toLiveNotification turns
 * it into a LiveNotification with HTML text and the TIMES_500 style, using the sender from
 * getUser() and the jump URL from LiveChat.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

public class LiveLuckGift extends LiveChat {

    @SerializedName("count")
    private int mCount;

    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    /**
     * The JSON key "luck" lands in mTimes, as in LiveGift.
     */
    @SerializedName("luck")
    private int mTimes;

    public int getCount() {
        return mCount;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    /**
     * getUser() and its getName() must be non-null, because name.length() is called on the result.
     * The uid, avatar, jump URL and icon are copied as they are. The style is always TIMES_500
     * here, whatever mTimes holds. The strings R.string.win and R.string.times500 come from the
     * application context.
     */
    public LiveNotification toLiveNotification() {
        LiveUser user = getUser();
        LiveNotification notification = new LiveNotification();
        notification.setUid(user.getUid());
        notification.setAvatar(user.getAvatar());
        notification.setJumpUrl(getJumpUrl());
        notification.setIconUrl(getIconUrl());
        notification.setStyle(LiveNotification.Style.TIMES_500);

        String name = user.getName();
        // Names longer than 5 characters are cut to the first 5 plus "...", so "Alexander" becomes
        // "Alexa..."; a name of exactly 5 characters is kept whole.
        if (name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }

        // Markup for an HTML renderer: &nbsp; keeps the parts apart, and the yellow #FFE878 marks
        // the name and the multiplier against white text.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color='#FFE878'>");
        stringBuilder.append(name);
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");
        stringBuilder.append("<font color='#FFFFFF'>");
        stringBuilder.append(MainApplication.getInstance().getString(R.string.win));
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");
        stringBuilder.append("<font color='#FFE878'>");
        stringBuilder.append(MainApplication.getInstance().getString(R.string.times500));
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");
        // A yellow "." ends the sentence, and a trailing &nbsp; follows it.
        stringBuilder.append("<font color='#FFE878'>");
        stringBuilder.append(".");
        stringBuilder.append("</font>");
        stringBuilder.append("&nbsp;");

        notification.setHtml(stringBuilder.toString());

        notification.setHtml(stringBuilder.toString());

        return notification;
    }
}
