/*
 * Plain Gson holder for one id entry's price, edit price, keep price, valid time and three flags;
 * keys absent from the JSON leave the numbers at 0 and the flags false.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class BrightNumberData {
    @SerializedName("id")
    public long id;
    @SerializedName("price")
    public long price;
    @SerializedName("editPrice")
    public long editPrice;
    @SerializedName("modifiable")
    public boolean modifiable;
    @SerializedName("validTime")
    public long validTime;
    @SerializedName("keepPrice")
    public long keepPrice;
    @SerializedName("firstEdit")
    public boolean firstEdit;
    @SerializedName("useState")
    public boolean useState;
}
