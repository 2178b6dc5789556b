/*
 * The constructor takes the date before the monthly flag; both values are sent under the keys date
 * and monthly.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveDataParam {
    @SerializedName("monthly")
    private boolean mMonthly;
    @SerializedName("date")
    private String mDate;

    public LiveDataParam(String date, boolean monthly) {
        mMonthly = monthly;
        mDate = date;
    }
}
