/*
 * Profile body that sets only the notDisturb flag; the Boolean wrapper allows a null value.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class NotDisturbParam extends BaseProfileParam {
    @SerializedName("notDisturb")
    public Boolean notDisturb;

    public NotDisturbParam(Boolean notDisturb) {
        this.notDisturb = notDisturb;
    }
}
