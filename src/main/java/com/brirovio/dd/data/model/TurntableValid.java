/*
 * Pairs a turntable id with a boxed Boolean validity. The one-argument constructor leaves valid
 * null, a third state distinct from true and false.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class TurntableValid {
    @SerializedName("tid")
    public long tid;
    @SerializedName("valid")
    public Boolean valid;

    public TurntableValid(long tid) {
        this.tid = tid;
        this.valid = null;
    }

    public TurntableValid(long tid, boolean valid) {
        this.tid = tid;
        this.valid = valid;
    }
}
