/*
 * Request body for using an item, with two constructors for two kinds of target: one fills pid and
 * leaves lid and tid at 0, the other fills lid and tid and leaves pid null. Gson writes each field
 * under its annotated key, so the primitive fields a constructor skips still go out as 0. Getters
 * and setters let callers change any field after construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UseHappyTimeItemParam {

    /**
     * 需要钻石数
     */
    @SerializedName("diamond")
    private int diamond;

    @SerializedName("amount")
    private int amount;

    @SerializedName("remind")
    private boolean remind;

    /**
     * 使用时长
     */
    @SerializedName("time")
    private int time;

    /**
     * 表示道具id
     */
    @SerializedName("pid")
    private String pid;

    /**
     * 表示直播id
     */
    @SerializedName("lid")
    private long lid;

    @SerializedName("tid")
    private long tid;

    /**
     * Use when the item is identified by pid; lid and tid stay 0.
     */
    public UseHappyTimeItemParam(int diamond, int amount, boolean remind, int time, String pid) {
        this.diamond = diamond;
        this.amount = amount;
        this.remind = remind;
        this.time = time;
        this.pid = pid;
    }

    /**
     * Use when the request targets lid and tid; pid stays null. For example new
     * UseHappyTimeItemParam(10, 1, false, 30, 5L, 7L) serializes with diamond 10, amount 1, time
     * 30, lid 5, tid 7 and no pid value set.
     */
    public UseHappyTimeItemParam(int diamond, int amount, boolean remind, int time, long lid, long tid) {
        this.diamond = diamond;
        this.amount = amount;
        this.remind = remind;
        this.time = time;
        this.lid = lid;
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
