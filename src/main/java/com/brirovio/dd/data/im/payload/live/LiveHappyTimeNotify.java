/*
 * LiveHappyTimeNotify is a Gson model for an update to a happy-time event. It carries the same
 * "redpackId" and "livingId" keys as LiveHappyTime, plus the amount, the amount left, a completed
 * flag and two text fields. It only stores the values.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveHappyTimeNotify {

    @SerializedName("amount")
    private int amount;

    @SerializedName("amountBeLeft")
    private int amountBeLeft;

    /**
     * Stays false when the key is missing, so a payload without "completed" reads as not
     * completed.
     */
    @SerializedName("completed")
    private boolean completed;

    /**
     * The key "redpackId" maps to happyTimeId, as in LiveHappyTime.
     */
    @SerializedName("redpackId")
    private long happyTimeId;

    @SerializedName("livingId")
    private long livingId;

    @SerializedName("text")
    private String text;

    /**
     * Parsed from "textIn", separately from "text"; nothing here chooses between the two.
     */
    @SerializedName("textIn")
    private String textIn;

    public int getAmount() {
        return amount;
    }

    public int getAmountBeLeft() {
        return amountBeLeft;
    }

    public long getHappyTimeId() {
        return happyTimeId;
    }

    public long getLivingId() {
        return livingId;
    }

    public String getText() {
        return text;
    }

    public String getTextIn() {
        return textIn;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountBeLeft(int amountBeLeft) {
        this.amountBeLeft = amountBeLeft;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setHappyTimeId(long happyTimeId) {
        this.happyTimeId = happyTimeId;
    }

    public void setLivingId(long livingId) {
        this.livingId = livingId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextIn(String textIn) {
        this.textIn = textIn;
    }
}
