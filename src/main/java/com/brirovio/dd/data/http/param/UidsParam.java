/*
 * Sends a list of longs as a JSON array under uids; the caller's list is held by reference, not
 * copied.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UidsParam {
    @SerializedName("uids")
    private List<Long> ids;

    public UidsParam(List<Long> ids) {
        this.ids = ids;
    }
}
