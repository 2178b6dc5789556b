/*
 * Gson model for one red packet record: id, sender, amount, sent and total counts, creation time,
 * and a type kept as a raw string.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RedPackRecord {

    @SerializedName("redPackId")
    public long redPackId;

    @SerializedName("fromUser")
    public String fromUser;

    @SerializedName("amount")
    public long amount;

    @SerializedName("sentCount")
    public long sentCount;

    @SerializedName("totalCount")
    public long totalCount;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("type")
    public String type;
}
