/*
 * Gson model for a hot-bar response: a list of anchors, the next refresh interval and a source of
 * FOLLOW or RECOMMEND.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveHotBarData {

    @SerializedName("list")
    private List<Anchor> mAnchors;
    /**
     * Defaults to 15 when the JSON omits the key, since Gson creates the object through the
     * implicit no-arg constructor, which runs this initializer.
     */
    @SerializedName("nextRefreshSeconds")
    private int mNextRefresh = 15;
    @SerializedName("source")
    private HotType mSource;

    public List<Anchor> getAnchors() {
        return mAnchors;
    }

    public int getNextRefresh() {
        return mNextRefresh;
    }

    public HotType getSource() {
        return mSource;
    }

    public void setAnchors(List<Anchor> anchors) {
        mAnchors = anchors;
    }

    public void setNextRefresh(int nextRefresh) {
        mNextRefresh = nextRefresh;
    }

    public void setSource(HotType source) {
        mSource = source;
    }

    public enum HotType {
        FOLLOW, RECOMMEND
    }
}
