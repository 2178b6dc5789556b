/*
 * LiveNobleUpgrade is a Gson model for a user's noble-level upgrade. toSmallNotification turns it
 * into a LiveNotificationSmallView.SmallNotification with the icon, the fixed bg_noble_upgrade
 * background, an HTML sentence and the jump URL. The level label comes from Noble.Level, and the
 * other words come from string resources.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;

public class LiveNobleUpgrade {

    @SerializedName("icon")
    private String icon;

    @SerializedName("jumpUrl")
    private String jumpUrl;

    @SerializedName("level")
    private int level;

    @SerializedName("userName")
    private String userName;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getUserName() {
        return userName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public LiveNotificationSmallView.SmallNotification toSmallNotification() {

        // Stays empty unless level is 1 to 8, so level 0 (a missing key) or 9 yields a blank level
        // label in the text.
        String levelString = "";

        // Each case from 1 to 8 takes the id of the matching Noble.Level constant, noble1 to
        // noble8.
        switch (level) {
            case 1:
                levelString = Noble.Level.noble1.id;
                break;
            case 2:
                levelString = Noble.Level.noble2.id;
                break;
            case 3:
                levelString = Noble.Level.noble3.id;
                break;
            case 4:
                levelString = Noble.Level.noble4.id;
                break;

            case 5:
                levelString = Noble.Level.noble5.id;
                break;

            case 6:
                levelString = Noble.Level.noble6.id;
                break;

            case 7:
                levelString = Noble.Level.noble7.id;
                break;

            case 8:
                levelString = Noble.Level.noble8.id;
                break;
            default:
                break;
        }

        String congratulation = MainApplication.getInstance().getString(R.string.congratulation);
        String upgrateTo = MainApplication.getInstance().getString(R.string.on_upgrade_to);

        // The text is built in the order congratulation (white), user name (yellow), upgrade-to
        // (white), level label (yellow), with &nbsp; after each part. The last two constructor
        // arguments are passed as empty strings.
        return new LiveNotificationSmallView.SmallNotification(icon,
                R.drawable.bg_noble_upgrade,
                "<font color='#FFFFFF'>" + congratulation + "</font>" + "&nbsp;" + "<font color='#FFE878'>" + userName + "</font>" + "&nbsp;" + "<font color='#FFFFFF'>" + upgrateTo + "</font>" + "&nbsp;" + "<font color='#FFE878'>" + levelString + "</font>" + "&nbsp;",
                jumpUrl, "", "");
    }
}
