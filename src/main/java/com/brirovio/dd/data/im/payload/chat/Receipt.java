/*
 * Gson-filled receipt that pairs a long client message id with a type string. The class declares
 * one DELIVER code and nine REFUSE_ codes as the values that type is compared against.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class Receipt {
    /**
     * Nothing here limits mType to these constants, so a type string they don't list is stored and
     * returned as it is.
     */
    public static String DELIVER = "DELIVER";
    public static String REFUSE_BALANCE = "REFUSE_BALANCE";
    public static String REFUSE_BLACK = "REFUSE_BLACK";
    public static String REFUSE_FORBID = "REFUSE_FORBID";
    public static String REFUSE_LIMIT = "REFUSE_LIMIT";
    public static String REFUSE_NO_REPLY = "REFUSE_NO_REPLY";
    public static String REFUSE_REPEAT = "REFUSE_REPEAT";
    public static String REFUSE_SPAM = "REFUSE_SPAM";
    public static String REFUSE_UNKNOWN = "REFUSE_UNKNOWN";
    public static String REFUSE_UNPAID = "REFUSE_UNPAID";

    /**
     * Read from the JSON key clientMsgId; it stays 0 when the key is absent.
     */
    @SerializedName("clientMsgId")
    private long mClientMsgId;

    @SerializedName("type")
    private String mType;

    public long getClientMsgId() {
        return mClientMsgId;
    }

    public String getType() {
        return mType;
    }

    public void setClientMsgId(long clientMsgId) {
        this.mClientMsgId = clientMsgId;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
