/*
 * A Gson-mapped container that splits GiftPavilion entries into finishList and progressList. It
 * carries a count for each list, plus a total and a weekKey string.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftPavilionData {

    /**
     * A list key absent from the JSON leaves its field null rather than empty, so callers must
     * check before iterating.
     */
    @SerializedName("finishList")
    private List<GiftPavilion> mFinishList;
    /**
     * The counts are taken from the JSON like the lists, not computed from them. finishSize and
     * progressSize need not match the list lengths, and a missing key leaves them at 0.
     */
    @SerializedName("finishSize")
    private int mFinishSize;
    @SerializedName("progressList")
    private List<GiftPavilion> mProgressList;
    @SerializedName("progressSize")
    private int mProgressSize;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("weekKey")
    private String mWeekKey;

    public List<GiftPavilion> getFinishList() {
        return mFinishList;
    }

    public int getFinishSize() {
        return mFinishSize;
    }

    public List<GiftPavilion> getProgressList() {
        return mProgressList;
    }

    public int getProgressSize() {
        return mProgressSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public String getWeekKey() {
        return mWeekKey;
    }

    public void setFinishList(List<GiftPavilion> finishList) {
        mFinishList = finishList;
    }

    public void setFinishSize(int finishSize) {
        mFinishSize = finishSize;
    }

    public void setProgressList(List<GiftPavilion> progressList) {
        mProgressList = progressList;
    }

    public void setProgressSize(int progressSize) {
        mProgressSize = progressSize;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setWeekKey(String weekKey) {
        mWeekKey = weekKey;
    }
}
