/*
 * Carries an upload URL, a download URL and a content type as parsed by Gson; it only holds these
 * strings and performs no upload or download itself.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class FileUploadToken {

    @SerializedName("downloadUrl")
    private String mDownloadUrl;
    @SerializedName("uploadUrl")
    private String mUploadUrl;
    @SerializedName("contentType")
    private String mContentType;

    public String getContentType() {
        return mContentType;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public void setContentType(String mContentType) {
        this.mContentType = mContentType;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public void setUploadUrl(String mUploadUrl) {
        this.mUploadUrl = mUploadUrl;
    }
}
