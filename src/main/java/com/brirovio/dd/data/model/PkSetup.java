/*
 * A switch plus a plain text and an internationalized text, mapped by Gson from onoff, text and
 * textI18n; setters let code override each value after parsing.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class PkSetup {
    @SerializedName("onoff") private boolean mOnoff;
    @SerializedName("text") private String  mText;
    @SerializedName("textI18n") private String  mTextI18n;

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public boolean isOnoff() {
        return mOnoff;
    }

    public void setOnoff(boolean onoff) {
        mOnoff = onoff;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }
}
