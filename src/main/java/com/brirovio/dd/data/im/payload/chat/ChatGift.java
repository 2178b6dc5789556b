/*
 * Holds a gift chat payload parsed from JSON. It has three longs (amount, count and price), the
 * gift's name and icon link, the price unit's name and icon link, and two strings, text and
 * textInList. Each private field maps to the key in its @SerializedName, and every getter returns
 * its stored value unchanged.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class ChatGift {

    /**
     * amount, count and price are independent longs. Nothing here relates them, for example by
     * checking that amount equals count times price, and a missing key leaves 0.
     */
    @SerializedName("amount")
    private long mAmount;

    @SerializedName("count")
    private long mCount;

    @SerializedName("giftIconUrl")
    private String mGiftIconUrl;

    @SerializedName("giftName")
    private String mGiftName;

    @SerializedName("price")
    private long mPrice;

    @SerializedName("priceUnitIconUrl")
    private String mPriceUnitIconUrl;

    @SerializedName("priceUnitName")
    private String mPriceUnitName;

    @SerializedName("text")
    private String mText;

    /**
     * Kept apart from text, so the two strings can differ, and neither getter falls back to the
     * other when one is null.
     */
    @SerializedName("textInList")
    private String mTextInList;

    public long getAmount() {
        return mAmount;
    }

    public long getCount() {
        return mCount;
    }

    public String getGiftIconUrl() {
        return mGiftIconUrl;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public long getPrice() {
        return mPrice;
    }

    public String getPriceUnitIconUrl() {
        return mPriceUnitIconUrl;
    }

    public String getPriceUnitName() {
        return mPriceUnitName;
    }

    public String getText() {
        return mText;
    }

    public String getTextInList() {
        return mTextInList;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        mGiftIconUrl = giftIconUrl;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public void setPriceUnitIconUrl(String priceUnitIconUrl) {
        mPriceUnitIconUrl = priceUnitIconUrl;
    }

    public void setPriceUnitName(String priceUnitName) {
        mPriceUnitName = priceUnitName;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }
}
