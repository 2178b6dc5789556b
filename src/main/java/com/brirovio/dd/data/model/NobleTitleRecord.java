/*
 * One title record from JSON; the userId and createTime keys land in fields named uid and time.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class NobleTitleRecord {
    @SerializedName("id")
    public long id;
    @SerializedName("userId")
    public long uid;
    @SerializedName("title")
    public String title;
    @SerializedName("createTime")
    public long time;
    @SerializedName("isUsing")
    public boolean isUsing;

}
