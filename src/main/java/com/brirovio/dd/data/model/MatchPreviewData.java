/*
 * Gson model holding a count and the headImgs strings; count is stored separately and is not
 * derived from the list's size.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchPreviewData {

    @SerializedName("count")
    public int count;

    @SerializedName("headImgs")
    public List<String> headImgs;
}
