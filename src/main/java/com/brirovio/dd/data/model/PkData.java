/*
 * Gson snapshot of one PK: both sides' PkGrade, a state, a PkGrade list, RTC channel config, the
 * PK id, a seconds countdown and a match key. Only pkId, nextSeconeds and uniqueMatchKey have
 * setters, so the other fields change only through deserialization.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PkData {
    /**
     * Under Gson's default enum handling, the state key is matched to these constants by name, so
     * renaming a constant changes which server value it matches.
     */
    public enum State {
        IDLE, MATCHING, WAIT, PROCESS, SUMMARY,LOOP
    }
    @SerializedName("self")
    private com.brirovio.dd.data.model.PkGrade mSelfGrade;
    @SerializedName("match")
    private com.brirovio.dd.data.model.PkGrade mOpponentGrade;
    @SerializedName("state")
    private State mState;
    @SerializedName("list")
    private List<com.brirovio.dd.data.model.PkGrade> mList;
    /**
     * Read from the agoraChannelToken key, although the field is typed RtcConfig.
     */
    @SerializedName("agoraChannelToken")
    private com.brirovio.dd.data.model.RtcConfig mRtcConfig;
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("nextSeconeds")
    private long nextSeconeds;
    @SerializedName("uniqueMatchKey")
    private String uniqueMatchKey;

    public List<com.brirovio.dd.data.model.PkGrade> getList() {
        return mList;
    }

    public long getNextSeconeds() {
        return nextSeconeds;
    }

    public com.brirovio.dd.data.model.PkGrade getOpponentGrade() {
        return mOpponentGrade;
    }

    public long getPkId() {
        return mPkId;
    }

    public com.brirovio.dd.data.model.RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public com.brirovio.dd.data.model.PkGrade getSelfGrade() {
        return mSelfGrade;
    }

    public State getState() {
        return mState;
    }

    public String getUniqueMatchKey() {
        return uniqueMatchKey;
    }

    public void setNextSeconeds(long nextSeconeds) {
        this.nextSeconeds = nextSeconeds;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setUniqueMatchKey(String uniqueMatchKey) {
        this.uniqueMatchKey = uniqueMatchKey;
    }

}
