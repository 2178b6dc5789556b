/*
 * Gson model of one record holding a date string, a duration, a time-unit string and a validDate
 * number. Each value is read and written through a plain getter and setter, with no checks.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveTimeRecord {

    @SerializedName("date")
    private String mDate;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("timeUnit")
    private String mTimeUnit;

    @SerializedName("validDate")
    private long mValidDate;

    public String getDate() {
        return mDate;
    }

    /**
     * Returns the number as stored; nothing here converts it using the separate time-unit string.
     */
    public long getDuration() {
        return mDuration;
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    public long getValidDate() {
        return mValidDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    public void setValidDate(long validDate) {
        mValidDate = validDate;
    }
}
