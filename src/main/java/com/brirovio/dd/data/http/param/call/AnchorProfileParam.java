/*
 * Profile update body extending the empty BaseProfileParam with four boxed fields, all public and
 * set in the constructor.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class AnchorProfileParam extends BaseProfileParam {
    /**
     * Boxed types let a caller pass null; whether Gson then omits the key depends on its
     * null-serialization setting.
     */
    @SerializedName("ifExperience")
    public Boolean ifExperience;

    @SerializedName("notDisturb")
    public Boolean notDisturb;

    @SerializedName("price")
    public Long price;

    /**
     * The only field beyond those of SetProfileParam.
     */
    @SerializedName("notDisturbInLiving")
    public Boolean notDisturbInLiving;

    public AnchorProfileParam(Boolean ifExperience, Boolean notDisturb, Long price, Boolean notDisturbInLiving) {
        this.ifExperience = ifExperience;
        this.notDisturb = notDisturb;
        this.price = price;
        this.notDisturbInLiving = notDisturbInLiving;
    }
}
