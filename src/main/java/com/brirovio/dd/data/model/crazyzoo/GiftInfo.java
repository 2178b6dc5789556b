/*
 * One game gift filled by Gson from JSON: category, code, amount, image, index, multiples, price
 * and send count. It is Serializable so CrazyZooRoundInfo can parcel a list of it.
 */
package com.brirovio.dd.data.model.crazyzoo;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    /**
     * 类别
     */
    @SerializedName("categoryCode")
    public String categoryCode;

    /**
     * 礼物代码
     */
    @SerializedName("giftCode")
    public long giftCode;


    /**
     * 金额
     */
    @SerializedName("amount")
    public long amount;

    /**
     * 图片url
     */
    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("index")
    public int index;

    /**
     * 倍数
     */
    @SerializedName("multiple")
    public int multiple;

    /**
     * 价格
     */
    @SerializedName("price")
    public long price;

    /**
     * 赠送数
     */
    @SerializedName("sendCount")
    public int sendCount;

    @SerializedName("multipleV2")
    public String multipleV2;




    public Long loopId;

    public long lastComboTime;

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof GiftInfo && ((GiftInfo) obj).giftCode == giftCode;
    }
}
