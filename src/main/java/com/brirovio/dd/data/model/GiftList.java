/*
 * A Gson-mapped response that pairs an Account from the account key with the gift list from the
 * list key, each entry parsed as a Gift.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftList {

    @SerializedName("account")
    private Account mAccount;
    @SerializedName("list")
    private List<Gift> mGifts;

    public Account getAccount() {
        return mAccount;
    }

    public List<Gift> getGifts() {
        return mGifts;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setGifts(List<Gift> gifts) {
        mGifts = gifts;
    }
}
