/*
 * Holds a Gson-mapped response with two URL strings, a result string and a boolean state; Gson
 * fills the fields from the JSON keys in the annotations, and the plain accessors read or
 * overwrite them.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class DN {

    @SerializedName("h5_url")
    private String mH5Url;
    @SerializedName("result")
    private String mResult;
    /**
     * A response without a "state" key leaves this false, the Java default for a boolean.
     */
    @SerializedName("state")
    private boolean mState;
    @SerializedName("url")
    private String mUrl;

    public String getH5Url() {
        return mH5Url;
    }

    public String getResult() {
        return mResult;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isState() {
        return mState;
    }

    public void setH5Url(String mH5Url) {
        this.mH5Url = mH5Url;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public void setState(boolean mState) {
        this.mState = mState;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
