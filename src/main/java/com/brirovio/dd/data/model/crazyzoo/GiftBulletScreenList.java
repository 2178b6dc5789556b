/*
 * One entry of a reward broadcast, mapped by Gson: the user's nickname, reward amount, avatar and
 * avatar frame, each under its own JSON key.
 */
package com.brirovio.dd.data.model.crazyzoo;

import com.google.gson.annotations.SerializedName;

public class GiftBulletScreenList {

    /**
     * 用户昵称
     */
    @SerializedName("userName")
    public String userName;

    /**
     * 奖励数量
     */
    @SerializedName("reward")
    public long reward;

    /**
     * 用户头像
     */
    @SerializedName("head")
    public String head;

    /**
     * 用户头像框
     */
    @SerializedName("headBox")
    public String headBox;

}
