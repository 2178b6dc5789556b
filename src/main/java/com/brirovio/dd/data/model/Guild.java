/*
 * Gson model with public fields filled directly by key, with no accessors or checks.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class Guild {
    @SerializedName("name")
    public String name;
    @SerializedName("head")
    public String head;
    @SerializedName("count")
    public long count;
    @SerializedName("rank")
    public int rank;
}
