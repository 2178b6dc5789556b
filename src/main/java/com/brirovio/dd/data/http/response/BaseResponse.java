/*
 * Generic envelope mapped by Gson from JSON with data, code, message and messageI18n keys.
 * isSuccess compares code with S_OK, and getLocalizedMessage prefers a translated string over the
 * raw message.
 */
package com.brirovio.dd.data.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.repository.I18nRepo;

public class BaseResponse<T> {
    @SerializedName("data")
    private T data;
    @SerializedName("code")
    private ResponseCode code;
    @SerializedName("message")
    private String message;
    @SerializedName("messageI18n")
    private String messageI18n;

    public String getMessageI18n() {
        return messageI18n;
    }

    public void setCode(ResponseCode code) {
        this.code = code;
    }

    public ResponseCode getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Looks up messageI18n through I18nRepo and returns the result when non-empty; a null or empty
     * result falls back to the raw message, which may itself be null.
     */
    public String getLocalizedMessage() {
        String word;
        if (!TextUtils.isEmpty(word = I18nRepo.getInstance().getResource(messageI18n))) {
            return word;
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A missing or unrecognized code leaves code null, so this returns false.
     */
    public boolean isSuccess() {
        return code == ResponseCode.S_OK;
    }

}
