/*
 * Gson maps the JSON keys defaultIcon and defaultName onto the public avatar and name fields.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class DefaultInfo {

    @SerializedName(value = "defaultIcon")
    public String avatar;
    @SerializedName(value = "defaultName")
    public String name;
}
