/*
 * Gson target for an income response: one long total under income, plus a list of LiveIncomeRecord
 * entries under liveIncomes.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveIncome {

    @SerializedName("income")
    private long mIncome;
    /**
     * Unlike the field above, this one has no m prefix; the SerializedName key, not the field
     * name, decides which JSON key it maps to.
     */
    @SerializedName("liveIncomes")
    private List<LiveIncomeRecord> liveIncomeRecordList;

    public long getIncome() {
        return mIncome;
    }

    public List<LiveIncomeRecord> getLiveIncomeRecordList() {
        return liveIncomeRecordList;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setLiveIncomeRecordList(List<LiveIncomeRecord> liveIncomeRecordList) {
        this.liveIncomeRecordList = liveIncomeRecordList;
    }
}
