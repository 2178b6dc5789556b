/*
 * Holds a month total and its trade records. The Java names total and list differ from the JSON
 * keys monthTotal and tradeList, which the annotations map, and list is null when tradeList is
 * absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeansRecordData {

    @SerializedName("monthTotal")
    private long total;

    @SerializedName("tradeList")
    private List<BeansRecord> list;

    public List<BeansRecord> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }

    public void setList(List<BeansRecord> list) {
        this.list = list;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
