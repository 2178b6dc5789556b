/*
 * Entry notice that extends LiveChat and, as a ResourcePlayerController, supplies mp4 and SVGA
 * URLs. From JSON it also takes a full-screen flag, a guard entry and an int highlight. A hide
 * flag and an HTML string are set in code.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;

public class LiveEntry extends LiveChat implements ResourcePlayerController {

    @SerializedName("fullScreen")
    private boolean mFull;
    @SerializedName("guard")
    private LiveGuardEntry mGuard;

    @SerializedName("mp4Url")
    private String mMp4Url;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    @SerializedName("highlight")
    private int mHighlight;

    /**
     * hideEntry and entryHtml have no SerializedName and are managed through their setters;
     * hideEntry stays false until it is set.
     */
    private boolean hideEntry;

    private String entryHtml;

    public String getEntryHtml() {
        return entryHtml;
    }

    public boolean isFull() {
        return mFull;
    }

    public LiveGuardEntry getGuard() {
        return mGuard;
    }

    public boolean isHideEntry() {
        return hideEntry;
    }

    public int getHighlight() {
        return mHighlight;
    }

    public void setEntryHtml(String entryHtml) {
        this.entryHtml = entryHtml;
    }

    public void setFull(boolean full) {
        mFull = full;
    }

    public void setGuard(LiveGuardEntry guard) {
        mGuard = guard;
    }

    public void setHideEntry(boolean hideEntry) {
        this.hideEntry = hideEntry;
    }

    public void setHighlight(int highlight) {
        mHighlight = highlight;
    }

    /**
     * Together with getSvgaUrl this implements ResourcePlayerController. Each returns the stored
     * URL unchanged, which is null when the JSON lacked that key.
     */
    @Override
    public String getMp4Url() {
        return mMp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mMp4Url = mp4Url;
    }

    @Override
    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.mSvgaUrl = svgaUrl;
    }
}
