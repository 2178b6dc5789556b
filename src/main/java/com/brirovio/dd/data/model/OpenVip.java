package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One VIP offer: how many days it lasts and its price. select is the list's choice, UI state only.
 */
public class OpenVip {

    @SerializedName("days")
    private int days;

    @SerializedName("price")
    private long price;

    private boolean select;

    public int getDays() {
        return days;
    }

    public long getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
