/*
 * Gson model that extends BaseItemsExtraInfo with a list under the JSON key extraInfo. Each entry
 * is an Item holding a LiveItems value (key pid), an int price and a price-unit string. The getter
 * returns the stored list itself, and the setter keeps the list it is given.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrumpExtraInfo extends BaseItemsExtraInfo {

    @SerializedName("extraInfo")
    private List<Item> extraInfo;

    public List<Item> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(List<Item> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Static, so Gson can create entries without an enclosing TrumpExtraInfo instance.
     */
    public static class Item {
        @SerializedName("pid")
        private LiveItems pid;
        @SerializedName("price")
        private int price;
        @SerializedName("priceUnit")
        private String priceUnit;

        public LiveItems getPid() {
            return pid;
        }

        public int getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPid(LiveItems pid) {
            this.pid = pid;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }
    }

}
