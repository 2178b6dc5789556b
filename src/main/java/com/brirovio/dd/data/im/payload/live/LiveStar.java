/*
 * Holds a user's star-level progress from a live message: the level, its badge URL, paired current
 * and target counts, and a perfectFinish flag. Gson fills it through @SerializedName keys, and
 * each field has a plain getter and setter with no checks.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveStar {

    @SerializedName("userId")
    private long userId;

    /**
     * Level number from "starLev"; starLevBadgeUrl carries the matching badge image location.
     */
    @SerializedName("starLev")
    private int starLev;

    @SerializedName("starLevBadgeUrl")
    private String starLevBadgeUrl;

    /**
     * targetIncome and currentIncome form a pair read as longs. The class never compares them or
     * computes progress from them.
     */
    @SerializedName("targetIncome")
    private long targetIncome;

    @SerializedName("currentIncome")
    private long currentIncome;

    /**
     * Paired with currentUserSendCount as target and current values. Like the income pair, nothing
     * here relates the two.
     */
    @SerializedName("targetUserSendCount")
    private long targetUserSendCount;

    @SerializedName("currentUserSendCount")
    private long currentUserSendCount;

    /**
     * Read from "perfectFinish". Its getter is named getPerfectFinish rather than isPerfectFinish.
     */
    @SerializedName("perfectFinish")
    private boolean perfectFinish;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
    public int getStarLev() {
        return starLev;
    }

    public void setStarLev(int starLev) {
        this.starLev = starLev;
    }

    public String getStarLevBadgeUrl() {
        return starLevBadgeUrl;
    }

    public void setStarLevBadgeUrl(String starLevBadgeUrl) {
        this.starLevBadgeUrl = starLevBadgeUrl;
    }

    public long getTargetIncome() {
        return targetIncome;
    }

    public void setTargetIncome(long targetIncome) {
        this.targetIncome = targetIncome;
    }

    public long getCurrentIncome() {
        return currentIncome;
    }

    public void setCurrentIncome(long currentIncome) {
        this.currentIncome = currentIncome;
    }

    /**
     * The accessor spells the name "Sendcount" with a lowercase c, while the field and JSON key
     * use "SendCount". Callers must use this spelling.
     */
    public long getTargetUserSendcount() {
        return targetUserSendCount;
    }

    public void setTargetUserSendcount(long targetUserSendCount) {
        this.targetUserSendCount = targetUserSendCount;
    }

    /**
     * The accessor spells it "Usersendcount", which differs from both the field
     * currentUserSendCount and the target accessors above.
     */
    public long getCurrentUsersendcount() {
        return currentUserSendCount;
    }

    public void setCurrentUsersendcount(long currentUserSendCount) {
        this.currentUserSendCount = currentUserSendCount;
    }

    public boolean getPerfectFinish() {
        return perfectFinish;
    }

    public void setPerfectFinish(boolean perfectFinish) {
        this.perfectFinish = perfectFinish;
    }
}
