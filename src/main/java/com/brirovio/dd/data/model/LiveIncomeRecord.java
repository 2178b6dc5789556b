/*
 * Gson target for one income entry: a long amount with its date and remark strings, the element
 * type of the liveIncomes list in LiveIncome.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveIncomeRecord {

    /**
     * The date stays as the raw JSON string; nothing in this class parses it.
     */
    @SerializedName("date")
    private String mDate;
    @SerializedName("income")
    private long mIncome;
    @SerializedName("remark")
    private String mRemark;

    public String getDate() {
        return mDate;
    }

    public long getIncome() {
        return mIncome;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }
}
