/*
 * Mutable bean holding an auto flag, a list of WishPoolGift and a long lid; Gson writes auto under
 * autoWish and gifts under list.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.WishPoolGift;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also needs WishPoolGift to be serializable whenever the list
 * holds elements.
 */
public class WishPoolParam implements Serializable {

    @SerializedName("autoWish")
    private boolean auto;

    @SerializedName("list")
    private List<WishPoolGift> gifts;

    @SerializedName("lid")
    private long lid;

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public List<WishPoolGift> getGifts() {
        return gifts;
    }

    /**
     * Stores the caller's list by reference, so later edits to it change what gets sent.
     */
    public void setGifts(List<WishPoolGift> gifts) {
        this.gifts = gifts;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }
}
