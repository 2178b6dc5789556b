package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A host recommended to a newly signed-up user. select is the user's choice in the list, UI state
 * only.
 */
public class RecommendAnchor {

    @SerializedName("user")
    private UserBase mUserBase;

    private boolean select;

    public UserBase getUserBase() {
        return mUserBase;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }
}
