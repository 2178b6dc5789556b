/*
 * Collects the settings for starting a live stream: privacy flags, title, cover, tags, stream
 * name, two ticket prices, a passphrase, a name check flag and a fan reminder flag. It declares no
 * constructor, so callers create it empty and fill it through the setters; any field never set
 * goes out with its Java default, false, 0 or null. Gson reads the private fields directly, so the
 * getters serve Java callers only.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveOnParam {
    @SerializedName("secret")
    private boolean mSecret;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("coverTagId")
    private String mCoverTagId;
    /**
     * setTags stores the caller's list itself, so changing that list afterwards also changes what
     * gets serialized.
     */
    @SerializedName("tagList")
    private List<String> mTags;
    @SerializedName("streamName")
    private String mStreamName;
    /**
     * Both ticket prices are plain ints, so a price that was never set is sent as 0 rather than
     * left out.
     */
    @SerializedName("ticketPrice")
    private int mTicketPrice;
    @SerializedName("ticketPriceInPeriod")
    private int mTicketPriceInPeriod;
    /**
     * Gson writes this under ticketPassphrase, while the Java accessors keep the names
     * getTicketPassphase and setTicketPassphase.
     */
    @SerializedName("ticketPassphrase")
    private String mTicketPassphase;
    @SerializedName("checkName")
    private boolean mCheckName;
    @SerializedName("secret1v1")
    private boolean mSecret1v1;
    /**
     * Serialized under the key remind, not the field name, so the annotation alone decides what
     * the server receives.
     */
    @SerializedName("remind")
    private boolean mRemindFans;

    public boolean isRemindFans() { return mRemindFans; }

    public void setRemindFans(boolean mRemindFans) { this.mRemindFans = mRemindFans; }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isCheckName() {
        return mCheckName;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public int getTicketPriceInPeriod() {
        return mTicketPriceInPeriod;
    }

    public void setTicketPriceInPeriod(int ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public boolean isSecret() {
        return mSecret;
    }

    public void setSecret(boolean secret) {
        mSecret = secret;
    }

    public boolean isSecret1v1() {
        return mSecret1v1;
    }

    public void setSecret1v1(boolean secret) {
        mSecret1v1 = secret;
    }

    public String getCoverTagId() {
        return mCoverTagId;
    }

    public void setCoverTagId(String CoverTagId) {
        mCoverTagId = CoverTagId;
    }

    public List<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public int getTicketPrice() {
        return mTicketPrice;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public String getTicketPassphase() {
        return mTicketPassphase;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }
}
