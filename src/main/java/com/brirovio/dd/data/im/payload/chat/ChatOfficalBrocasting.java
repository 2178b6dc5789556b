/*
 * Holds a broadcast payload: an avatar link from key head, a name, a jump link, and text with its
 * textI18n variant. It is parsed from JSON and passed between Android components as a Parcelable.
 * getUsername is the only accessor that does not return its field as stored; it returns
 * ExKt.nonNullText applied to the name.
 */
package com.brirovio.dd.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ktex.ExKt;

public class ChatOfficalBrocasting implements Parcelable {

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("name")
    private String mUsername;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("text")
    private String mText;

    @SerializedName("textI18n")
    private String mTextI18n;

    public String getAvatar() {
        return mAvatar;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    /**
     * setUsername stores the raw value and writeToParcel writes the raw field, so parceling
     * carries the stored name, not this method's result.
     */
    public String getUsername() {
        return ExKt.nonNullText(mUsername);
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }

    public void setUsername(String username) {
        mUsername = username;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order avatar, username, jumpUrl, text, textI18n must match the read order in the
        // Parcel constructor, because Parcel strings are read back by position.
        dest.writeString(this.mAvatar);
        dest.writeString(this.mUsername);
        dest.writeString(this.mJumpUrl);
        dest.writeString(this.mText);
        dest.writeString(this.mTextI18n);
    }

    /**
     * The public no-argument constructor gives Gson and other code a plain way to create an
     * instance, with every field starting as null.
     */
    public ChatOfficalBrocasting() {
    }

    protected ChatOfficalBrocasting(Parcel in) {
        this.mAvatar = in.readString();
        this.mUsername = in.readString();
        this.mJumpUrl = in.readString();
        this.mText = in.readString();
        this.mTextI18n = in.readString();
    }

    public static final Creator<ChatOfficalBrocasting> CREATOR = new Creator<ChatOfficalBrocasting>() {
        @Override
        public ChatOfficalBrocasting createFromParcel(Parcel source) {
            return new ChatOfficalBrocasting(source);
        }

        @Override
        public ChatOfficalBrocasting[] newArray(int size) {
            return new ChatOfficalBrocasting[size];
        }
    };
}
