/*
 * Holds an outgoing chat message: body text, image, audio and video links, a language and a
 * numeric client message id. toString turns the object into JSON through Gson, using the same
 * serialized key names, so its string form is JSON rather than a field dump.
 */
package com.brirovio.dd.data.im.payload.chat;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChatSendBody {

    @SerializedName("body")
    private String mBody;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("audioUrl")
    private String mAudioUrl;

    @SerializedName("videoUrl")
    private String mVideoUrl;

    @SerializedName("language")
    private String mLanguage;

    /**
     * The long id goes out under the key clientMsgId, while its accessors are named getMsgId and
     * setMsgId.
     */
    @SerializedName("clientMsgId")
    private long mMsgId;

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getBody() {
        return mBody;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on every call. With default settings Gson leaves out fields that are
        // null, so unset links and language do not appear in the JSON.
        return new Gson().toJson(this);
    }
}
