/*
 * Gson holder that pairs a UserBase with a price, a status string, a cover URL and the
 * balanceReind flag.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class CallPriceInfo {
    @SerializedName("balanceReind")
    public boolean balanceReind;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("price")
    public long price;
    @SerializedName("status")
    public String status;
    @SerializedName("user")
    public UserBase user;
}
