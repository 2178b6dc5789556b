/*
 * Mutable request body built through setters rather than a constructor; lid and tid default to 0
 * and pid to null until set.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UseItemParam {
    @SerializedName("lid")
    private long lid;
    @SerializedName("pid")
    private String pid;
    /**
     * Initialized to an empty string rather than null, so getPropExtra returns non-null until a
     * setter passes null.
     */
    @SerializedName("propExtra")
    private String propExtra = "";
    @SerializedName("tid")
    private long tid;

    public long getLid() {
        return lid;
    }

    public String getPid() {
        return pid;
    }

    public String getPropExtra() {
        return propExtra;
    }

    public long getTid() {
        return tid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPropExtra(String propExtra) {
        this.propExtra = propExtra;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
