/*
 * Holds a price as a boxed Integer and a checked flag that starts false. The constructor boxes an
 * int, while setPrice also accepts null.
 */
package com.brirovio.dd.data.model;

public class TimeCharge {
    private boolean mChecked;
    private Integer mPrice;

    public TimeCharge(int price){
        mPrice = price;
    }

    public boolean checked() {
        return mChecked;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }
}
