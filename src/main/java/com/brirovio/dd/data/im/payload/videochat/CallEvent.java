/*
 * Holds a call event decoded by Gson, with event and action as strings and tid, uid and airtime as
 * longs.
 */
package com.brirovio.dd.data.im.payload.videochat;

import com.google.gson.annotations.SerializedName;

public class CallEvent{

    /**
     * These are the named event values; because event is a plain String, a value outside this set
     * still deserializes.
     */
    public static final String CALL = "CALL";
    public static final String DIALING = "DIALING";
    public static final String INVITE = "INVITE";
    public static final String MATE = "MATE";
    public static final String CALL_DONE = "CALL_DONE";


    @SerializedName("event")
    public String event;
    @SerializedName("action")
    public String action;
    @SerializedName("tid")
    public long tid;
    @SerializedName("uid")
    public long uid;
    @SerializedName("airtime")
    public long airtime;

}
