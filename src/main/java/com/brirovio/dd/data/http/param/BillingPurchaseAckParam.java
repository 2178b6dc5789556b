/*
 * Mutable holder filled through setters with a purchase token, product id, price and currency.
 * Gson writes the SKU under productId rather than a sku key.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class BillingPurchaseAckParam {

    @SerializedName("purchaseToken")
    private String mPurchaseToken;
    @SerializedName("productId")
    private String mSku;
    /**
     * Stored as a long, so a fractional price cannot be represented and must already be a whole
     * number when setPrice is called.
     */
    @SerializedName("price")
    private long mPrice;
    @SerializedName("currency")
    private String mCurrency;

    public String getCurrency() {
        return mCurrency;
    }

    public long getPrice() {
        return mPrice;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        mSku = sku;
    }
}
