/*
 * LiveHtml is a base class that holds an image count; it has no @SerializedName, so Gson matches
 * the JSON key "mImageCount".
 */
package com.brirovio.dd.data.im.payload.live;

public class LiveHtml {

    private int mImageCount;

    public int getImageCount() {
        return mImageCount;
    }

    public void setImageCount(int imageCount) {
        mImageCount = imageCount;
    }
}
