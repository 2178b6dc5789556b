/*
 * Gson-mapped reward broadcast: a balance and the rewarded users, read from JSON key rewardInfos
 * into the field list.
 */
package com.brirovio.dd.data.model.crazyzoo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftBulletScreen {

    /**
     * 余额
     */
    @SerializedName("balance")
    public long balance;


    /**
     * 奖励用户列表
     */
    @SerializedName("rewardInfos")
    public List<GiftBulletScreenList> list;
}
