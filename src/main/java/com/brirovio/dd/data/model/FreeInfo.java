/*
 * A Gson-mapped pair of strings from the text and textIn JSON keys.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class FreeInfo {
    @SerializedName("text")
    public String text;
    @SerializedName("textIn")
    public String textIn;
}
