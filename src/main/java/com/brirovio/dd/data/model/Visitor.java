/*
 * Holds visitor statistics parsed by Gson: today and total counts as longs, and a list of
 * VisitorUserBase entries from "list".
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Visitor {
    /**
     * The field names are shortened from the JSON keys: mToday reads "todayCount" and mTotal reads
     * "totalCount".
     */
    @SerializedName("todayCount")
    private long mToday;
    @SerializedName("totalCount")
    private long mTotal;
    @SerializedName("list")
    private List<VisitorUserBase> mList;

    public List<VisitorUserBase> getList() {
        return mList;
    }

    public long getToday() {
        return mToday;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setList(List<VisitorUserBase> list) {
        mList = list;
    }

    public void setToday(long today) {
        mToday = today;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    /**
     * Extends UserBase with a visit time read from "visitTime". Each list entry therefore carries
     * every UserBase field plus that time, and Gson fills the inherited fields as well.
     */
    public static class VisitorUserBase extends UserBase {
        @SerializedName("visitTime")
        private long mTime;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            mTime = time;
        }
    }
}
