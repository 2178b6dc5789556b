/*
 * Turns a red-pack notice (sender name, avatar and jump URL) into a LiveNotification of style
 * RED_PACK. The HTML shows the name in yellow followed by a white localized "giving red envelopes"
 * string.
 */
package com.brirovio.dd.data.im.payload.live;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

public class LiveRedPackNotify {

    @SerializedName("name")
    public String name;

    @SerializedName("head")
    public String head;

    @SerializedName("jumpUrl")
    public String jumpUrl;

    public LiveNotification toLiveNotification() {
        LiveNotification notification = new LiveNotification();

        notification.setAvatar(head);
        notification.setJumpUrl(jumpUrl);
        notification.setStyle(LiveNotification.Style.RED_PACK);
        StringBuilder html = new StringBuilder();

        // Truncates before htmlEncode, so the five-character limit counts raw characters, not
        // entities. For example, "abcdefgh" becomes "abcde...". The field itself is overwritten,
        // and a second call leaves "abcde..." unchanged because its first five characters are
        // kept.
        if (name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }
        // The name is HTML-encoded so that markup characters in it cannot break the surrounding
        // font tags. The trailing &nbsp; separates this text from whatever follows it.
        html.append("<font color='#FFE878'>")
                .append(TextUtils.htmlEncode(name)).append("</font>")
                .append("&nbsp;").append("<font color='#FFFFFF'>")
                .append(MainApplication.getInstance().getString(R.string.giving_red_envelopes)).append("</font>").append("&nbsp;");
        notification.setHtml(html.toString());

        return notification;
    }
}
