/*
 * Holds a PK result message with a pk id, a countdown, a point value and an outcome, which Gson
 * maps onto the Result enum by constant name.
 */
package com.brirovio.dd.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * PkResult
 * <br/>
 * Data class for pkResult message.
 */
public class PkResult {
    /**
     * Gson matches JSON strings against these constant names, so "WIN" becomes WIN, and a string
     * that matches no constant leaves the result null.
     */
    public enum Result {
        NONE, WIN, LOSE, TIE
    }

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("countdownSeconds")
    private long mCountdown;

    @SerializedName("point")
    private long mPoint;

    @SerializedName("result")
    private Result mResult;

    public long getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public long getPoint() {
        return mPoint;
    }

    public Result getResult() {
        return mResult;
    }

    public void setCountdown(long countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setPoint(long point) {
        mPoint = point;
    }

    public void setResult(Result result) {
        mResult = result;
    }
}
