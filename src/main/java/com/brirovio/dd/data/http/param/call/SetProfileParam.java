/*
 * Profile body with three nullable fields; AnchorProfileParam carries the same three plus
 * notDisturbInLiving. Each Boolean or Long may be passed as null.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class SetProfileParam extends BaseProfileParam {
    @SerializedName("ifExperience")
    public Boolean ifExperience;

    @SerializedName("notDisturb")
    public Boolean notDisturb;

    @SerializedName("price")
    public Long price;

    public SetProfileParam(Boolean ifExperience, Boolean notDisturb, Long price) {
        this.ifExperience = ifExperience;
        this.notDisturb = notDisturb;
        this.price = price;
    }
}
