/*
 * Sends a text with two style flags, vipStyle and nobleStyle, for one live and one module id.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendBulletScreenParam {
    /**
     * The anchor id is written under the key moduleId, and the living id under lid.
     */
    @SerializedName("moduleId")
    private long mAnchorId;
    @SerializedName("lid")
    private long mLivingId;
    @SerializedName("vipStyle")
    private boolean mVip;
    @SerializedName("nobleStyle")
    private boolean mNoble;
    @SerializedName("text")
    private String mMsg;

    public SendBulletScreenParam(long anchorId, long livingId, boolean vip, boolean noble, String msg) {
        mAnchorId = anchorId;
        mLivingId = livingId;
        mVip = vip;
        mNoble = noble;
        mMsg = msg;
    }
}
