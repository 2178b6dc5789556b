/*
 * LiveGuardEntry holds a guard-arrival event parsed by Gson and turns it into a
 * LiveFloatingScreen. changeFloating builds that screen from the two avatars, the two names and
 * the i18n field. The html field is only stored; changeFloating does not read it.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ktex.ExKt;

import java.util.ArrayList;
import java.util.List;

public class LiveGuardEntry {

    @SerializedName("html")
    private String html;

    @SerializedName("i18n")
    private String i18n;

    @SerializedName("liveUserHead")
    private String liveUserHead;

    @SerializedName("liveUserName")
    private String liveUserName;

    @SerializedName("userHead")
    private String userHead;

    @SerializedName("userName")
    private String userName;

    /**
     * Each call builds a new screen with a fixed 1126 x 480 size and the "guard_enter.mp4" file,
     * then adds three effects in order: IMG "avatar" with the live user's head, IMG "avatar2" with
     * the user's head, and TEXT "copywriting". For liveUserName "Ann" and userName "Bob", the text
     * is "The guardian of Ann , Bob has arrived！" (the last character is a full-width exclamation
     * mark). The i18n value goes into the text effect as its last argument.
     */
    public LiveFloatingScreen changeFloating() {

        LiveFloatingScreen floatingScreen = new LiveFloatingScreen();
        floatingScreen.setWidth(1126);
        floatingScreen.setHeight(480);
        floatingScreen.setAnimationFile("guard_enter.mp4");
        List<LiveSuperLuckEffect> effectList = new ArrayList<>();
        LiveSuperLuckEffect imgEffect = new LiveSuperLuckEffect("IMG", "avatar", "", getLiveUserHead(), "");
        effectList.add(imgEffect);
        LiveSuperLuckEffect imgEffect2 = new LiveSuperLuckEffect("IMG", "avatar2", "", getUserHead(), "");
        effectList.add(imgEffect2);
        // Java string concatenation writes a null name as the text "null".
        String copywriting = "The guardian of " + getLiveUserName() + " , " + getUserName() + " has arrived\uff01";
        LiveSuperLuckEffect textEffect2 = new LiveSuperLuckEffect("TEXT", "copywriting", ExKt.nonNullText(copywriting), "", getI18n());
        effectList.add(textEffect2);
        floatingScreen.setEffects(effectList);

        return floatingScreen;

    }

    public String getHtml() {
        return html;
    }

    public String getI18n() {
        return i18n;
    }

    public String getLiveUserHead() {
        return liveUserHead;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setLiveUserHead(String liveUserHead) {
        this.liveUserHead = liveUserHead;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


}
