/*
 * Bundles a UserBase from "mine" with a list of Vip entries from "list", both parsed by Gson.
 * Either stays null when its key is absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipData {
    @SerializedName("mine")
    private UserBase mMine;
    @SerializedName("list")
    private List<Vip> mVips;

    public UserBase getMine() {
        return mMine;
    }

    public List<Vip> getVips() {
        return mVips;
    }

    public void setMine(UserBase mine) {
        mMine = mine;
    }

    public void setVips(List<Vip> vips) {
        mVips = vips;
    }
}
