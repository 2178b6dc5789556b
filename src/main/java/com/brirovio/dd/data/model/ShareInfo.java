/*
 * Plain holder for share data with public fields set directly. The four-argument constructor
 * leaves shareItem and imgName null.
 */
package com.brirovio.dd.data.model;

public class ShareInfo {

    public String shareItem;

    public String content;

    public String imageUrl;

    public String imgName;

    public long uid;

    public boolean isLive;

    public ShareInfo(String content, String imageUrl, long uid, boolean isLive) {
        this.content = content;
        this.imageUrl = imageUrl;
        this.uid = uid;
        this.isLive = isLive;
    }

    public ShareInfo() {
    }
}
