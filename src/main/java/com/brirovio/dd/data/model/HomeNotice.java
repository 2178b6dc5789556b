/*
 * Gson model of a notice list plus the long nextRefreshSecend value, keyed as spelled.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeNotice {
    @SerializedName("list")
    public List<Notice> list;
    @SerializedName("nextRefreshSecend")
    public long nextRefreshSecend;
}
