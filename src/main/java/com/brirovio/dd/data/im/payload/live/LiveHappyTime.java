/*
 * LiveHappyTime is a Gson model for one happy-time event in a live room: amounts, a reward cap,
 * the spend, a start time and a duration value. It has no behaviour beyond getters and setters,
 * and the class does not define units for startTime or time.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveHappyTime {

    @SerializedName("amount")
    private int amount;

    /**
     * Parsed separately from amount; the class does not derive or check one against the other.
     */
    @SerializedName("amountBeLeft")
    private int amountBeLeft;

    /**
     * The JSON key "head" is stored as avatar.
     */
    @SerializedName("head")
    private String avatar;

    /**
     * The JSON key "redpackId" is stored as happyTimeId; LiveHappyTimeNotify uses the same key and
     * mapping, so the two can be matched on this value.
     */
    @SerializedName("redpackId")
    private long happyTimeId;

    /**
     * A long, like happyTimeId, so ids outside the int range are kept.
     */
    @SerializedName("livingId")
    private long livingId;

    @SerializedName("maxReward")
    private int maxReward;

    @SerializedName("spend")
    private int spend;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("time")
    private int time;

    public int getAmount() {
        return amount;
    }

    public int getAmountBeLeft() {
        return amountBeLeft;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getHappyTimeId() {
        return happyTimeId;
    }

    public long getLivingId() {
        return livingId;
    }

    public int getMaxReward() {
        return maxReward;
    }

    public int getSpend() {
        return spend;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTime() {
        return time;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountBeLeft(int amountBeLeft) {
        this.amountBeLeft = amountBeLeft;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHappyTimeId(long happyTimeId) {
        this.happyTimeId = happyTimeId;
    }

    public void setLivingId(long livingId) {
        this.livingId = livingId;
    }

    public void setMaxReward(int maxReward) {
        this.maxReward = maxReward;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
