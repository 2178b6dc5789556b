/*
 * Pairs an Account with an integer price for a period, both filled by Gson from the account and
 * priceInPeriod keys and exposed through plain getters and setters.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class PayPriceMinuteData {
    @SerializedName("account")
    private Account mAccount;
    @SerializedName("priceInPeriod")
    private int mPriceInPeriod;

    public Account getAccount() {
        return mAccount;
    }

    public int getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }
}
