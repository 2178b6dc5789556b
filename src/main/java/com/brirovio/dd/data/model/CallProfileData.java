/*
 * Gson holder for call pricing: options both as plain numbers in prices and as VideoChatPriceInfo
 * entries in newPrices, the chosen myPrice, priceToScore, a level from lev, currentIncome and two
 * do-not-disturb flags.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallProfileData {
    @SerializedName("prices")
    public List<Long> prices;
    @SerializedName("myPrice")
    public long myPrice;
    @SerializedName("notDisturb")
    public boolean notDisturb;
    @SerializedName("priceToScore")
    public long priceToScore;
    @SerializedName("lev")
    public int level;
    @SerializedName("ifExperience")
    public boolean ifExperience;
    @SerializedName("currentIncome")
    public long currentIncome;

    @SerializedName("notDisturbInLiving")
    public boolean notDisturbInLiving;

    @SerializedName("newPrices")
    public List<VideoChatPriceInfo> newPrices;
}
