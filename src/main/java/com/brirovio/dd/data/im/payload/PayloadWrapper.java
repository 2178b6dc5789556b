/*
 * Envelope of one message: a message id, a time, an anchor uid and a module id sit beside the
 * PayloadType, the sending ChatUser and a payload of generic type T. The payloadType value names
 * the kind of message. The type argument supplied for T decides which class the payload object is
 * parsed into. Every accessor only reads or replaces its field.
 */
package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.ChatUser;

public class PayloadWrapper<T> {

    @SerializedName("msgId")
    private String mMsgId;

    @SerializedName("time")
    private long mTime;

    /**
     * Read from the JSON key liveUid, so the field and accessor names differ from the wire name.
     */
    @SerializedName("liveUid")
    private long mAnchorUid;

    @SerializedName("moduleId")
    private long mModuleId;

    @SerializedName("payloadType")
    private PayloadType mPayloadType;

    /**
     * Gson can build a concrete T only when it is given the full generic type, such as a TypeToken
     * for PayloadWrapper<ChatText>. Parsed with the raw class, the payload arrives as a generic
     * map instead.
     */
    @SerializedName("payload")
    private T mPayload;

    @SerializedName("user")
    private ChatUser mUser;

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public long getModuleId() {
        return mModuleId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public T getPayload() {
        return mPayload;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public long getTime() {
        return mTime;
    }

    public ChatUser getUser() {
        return mUser;
    }

    public void setAnchorUid(long anchorUid) {
        mAnchorUid = anchorUid;
    }

    public void setModuleId(long moduleId) {
        mModuleId = moduleId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUser(ChatUser user) {
        mUser = user;
    }
}
