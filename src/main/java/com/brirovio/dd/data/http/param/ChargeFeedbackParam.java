/*
 * Bundles a ReportType, a reason and free text for a feedback request. Gson serializes the enum
 * under type, by its constant name unless ReportType annotates its constants otherwise.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.ReportType;

public class ChargeFeedbackParam {
    @SerializedName(value = "type")
    private ReportType mType;

    @SerializedName(value = "reason")
    private String mReason;

    @SerializedName(value = "text")
    private String mText;

    public ChargeFeedbackParam(ReportType mType, String mReason, String mText) {
        this.mType = mType;
        this.mReason = mReason;
        this.mText = mText;
    }
}
