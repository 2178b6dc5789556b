/*
 * Builds the body of an outgoing live message, with the text and an optional language. toString
 * serializes the object to JSON through Gson, producing the keys "body" and "language".
 */
package com.brirovio.dd.data.im.payload.live;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LiveSendBody {

    @SerializedName("body")
    private String mBody;
    @SerializedName("language")
    private String mLanguage;

    /**
     * With this constructor mLanguage stays null. A default new Gson() omits null fields, so
     * toString then outputs only {"body":...}.
     */
    public LiveSendBody(String body) {
        mBody = body;
    }

    public LiveSendBody(String body, String language) {
        mBody = body;
        mLanguage = language;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    @NonNull
    public String toString() {
        // A new Gson instance is created on every call, and the output follows the @SerializedName
        // keys rather than the field names.
        return new Gson().toJson(this);
    }
}
