/*
 * Describes one way to pay: a name, a hot flag and its catalogs from JSON, plus Google Play
 * Billing ProductDetails and a GP channel flag that no serialized name covers. ChargeCatalog holds
 * one purchasable entry, with code, amount, currency and price all kept as strings.
 */
package com.brirovio.dd.data.model;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChargeMethod {

    @SerializedName("name")
    private String name;

    /**
     * Starts as an empty list, so getCatalogs returns a list when the JSON lacks catalogs; an
     * explicit null in the JSON, or setCatalogs(null), still leaves it null.
     */
    @SerializedName("catalogs")
    private List<ChargeCatalog> catalogs = new ArrayList<>();

    @SerializedName("hot")
    private boolean mHot;

    /**
     * Has no serialized name, so Gson fills it only from a key spelled isGpChannel; otherwise it
     * stays false until setGpChannel is called.
     */
    private boolean isGpChannel;

    /**
     * Also starts empty and has no serialized name; it holds Play Billing ProductDetails put in
     * through setGpSkuDetails.
     */
    private List<ProductDetails> gpSkuDetails = new ArrayList<>();

    public List<ChargeCatalog> getCatalogs() {
        return catalogs;
    }

    public List<ProductDetails> getGpSkuDetails() {
        return gpSkuDetails;
    }

    public String getName() {
        return name;
    }

    public boolean hot() {
        return mHot;
    }

    public boolean isGpChannel() {
        return isGpChannel;
    }

    public void setCatalogs(List<ChargeCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public void setGpChannel(boolean gpChannel) {
        isGpChannel = gpChannel;
    }

    public void setGpSkuDetails(List<ProductDetails> gpSkuDetails) {
        this.gpSkuDetails = gpSkuDetails;
    }

    public void setHot(boolean hot) {
        mHot = hot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ChargeCatalog {

        @SerializedName("catalogCode")
        private String catalogCode;

        @SerializedName("amount")
        private String amount;

        /**
         * The JSON key priceUnit fills currency.
         */
        @SerializedName("priceUnit")
        private String currency;

        @SerializedName("price")
        private String price;

        public String getAmount() {
            return amount;
        }

        public String getCatalogCode() {
            return catalogCode;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPrice() {
            return price;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCatalogCode(String catalogCode) {
            this.catalogCode = catalogCode;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
