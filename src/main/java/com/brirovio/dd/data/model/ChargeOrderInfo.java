package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A created charge order: the payment page the wallet opens in the web view.
 */
public class ChargeOrderInfo {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("url")
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
