/*
 * Holds a pending task count and a novice task URL from a Gson-mapped response. mTaskCount starts
 * at -1, so a response without taskCount stays distinguishable from one that reports zero tasks.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class AppRedPointCount {
    @SerializedName("taskCount")
    private int mTaskCount = -1;

    @SerializedName("noviceTaskUrl")
    private String mNoviceTaskUrl;

    public String getNoviceTaskUrl() {
        return mNoviceTaskUrl;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public void setNoviceTaskUrl(String noviceTaskUrl) {
        mNoviceTaskUrl = noviceTaskUrl;
    }

    public void setTaskCount(int taskCount) {
        mTaskCount = taskCount;
    }
}
