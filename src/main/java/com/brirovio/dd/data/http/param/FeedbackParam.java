/*
 * Sends feedback text and an image list. The images travel as a single string, not as a JSON
 * array.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FeedbackParam {
    @SerializedName(value = "text")
    private String mText;

    @SerializedName(value = "imageList")
    private String mImageList;

    public FeedbackParam(String mText, String mImageList) {
        this.mText = mText;
        this.mImageList = mImageList;
    }
}
