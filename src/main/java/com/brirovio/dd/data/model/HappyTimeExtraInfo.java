/*
 * Gson model that extends BaseItemsExtraInfo with one nested ExtraInfo object read from the
 * extraInfo key. ExtraInfo carries a list of diamond amounts, two int settings and a map from int
 * to int, and is Serializable.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HappyTimeExtraInfo extends BaseItemsExtraInfo {
    @SerializedName("extraInfo")
    private ExtraInfo extraInfo;

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Serializable applies to this nested class only, so its list and map must hold serializable
     * implementations, which Gson's default list and map types are.
     */
    public static class ExtraInfo implements Serializable {
        @SerializedName("diamondAmount")
        private List<Integer> diamondAmount;

        @SerializedName("priceOfRemind")
        private int priceOfRemind;

        @SerializedName("redpackAmount")
        private int redpackAmount;

        /**
         * JSON object keys are strings, so Gson converts each key to Integer. For example,
         * {"30":5} gives key 30 mapped to 5, and a non-numeric key fails parsing.
         */
        @SerializedName("redPackTimeAndPrice")
        private Map<Integer, Integer> redPackTimeAndPrice;

        public List<Integer> getDiamondAmount() {
            return diamondAmount;
        }

        public int getPriceOfRemind() {
            return priceOfRemind;
        }

        public Map<Integer, Integer> getRedPackTimeAndPrice() {
            return redPackTimeAndPrice;
        }

        public int getRedpackAmount() {
            return redpackAmount;
        }

        public void setDiamondAmount(List<Integer> diamondAmount) {
            this.diamondAmount = diamondAmount;
        }

        public void setPriceOfRemind(int priceOfRemind) {
            this.priceOfRemind = priceOfRemind;
        }

        public void setRedPackTimeAndPrice(Map<Integer, Integer> redPackTimeAndPrice) {
            this.redPackTimeAndPrice = redPackTimeAndPrice;
        }

        public void setRedpackAmount(int redpackAmount) {
            this.redpackAmount = redpackAmount;
        }
    }
}
