/*
 * Adds a date and an expAndRev filter to the offset and limit paging fields inherited from
 * PageParam. The constructor forwards those to super first.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class BeansRecordParam extends PageParam {
    @SerializedName("date")
    private String mDate;
    @SerializedName("expAndRev")
    private String mExpAndRev;

    public BeansRecordParam(String date, String expAndRev, int offset, int limit) {
        super(offset, limit);
        mDate = date;
        mExpAndRev = expAndRev;
    }

}
