/*
 * Report body with a user id, a ReportType enum value, a reason and free text. Gson writes the
 * enum value, by default as its constant name.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.ReportType;

public class ReportParam {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("type")
    private ReportType mType;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("text")
    private String mText;

    public ReportParam(long uid, ReportType type, String reason, String text) {
        mUid = uid;
        mType = type;
        mReason = reason;
        mText = text;
    }
}
