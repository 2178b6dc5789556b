/*
 * Holds one charge history record as Gson fills it from the JSON key named on each field. It has
 * no logic beyond its getters and setters.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One top-up in the charge history. state is "Success", "Failed" or "Waiting"; time is epoch
 * millis.
 */
public class ChargeRecord {

    /**
     * A whole count held as a long.
     */
    @SerializedName("amount")
    private long amount;

    /**
     * Held as text, not as a number, and paired with its own priceUnit string.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("priceUnit")
    private String priceUnit;

    @SerializedName("time")
    private long time;

    @SerializedName("state")
    private String state;

    public long getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
