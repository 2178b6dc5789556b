/*
 * Reports a purchase as a DressUpList reference plus an int count, both fixed at construction and
 * exposed only through their getters.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.DressUpList;

public class DressBuySuccessEvent {
    private DressUpList dressUpList;
    private int count;

    public DressBuySuccessEvent(DressUpList dressUpList, int count) {
        this.dressUpList = dressUpList;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public DressUpList getDressUpList() {
        return dressUpList;
    }
}
