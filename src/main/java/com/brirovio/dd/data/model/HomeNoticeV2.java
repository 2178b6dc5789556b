/*
 * Same shape as HomeNotice but listing NoticeV2 items, under the same JSON keys.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeNoticeV2 {
    @SerializedName("list")
    public List<NoticeV2> list;
    @SerializedName("nextRefreshSecend")
    public long nextRefreshSecend;
}
