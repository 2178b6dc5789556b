/*
 * Holds the settings returned for a live session: stream names and push URLs for the normal and
 * retry paths, ticket price options and passphrase, cover, title, tag choices, a video profile, an
 * RtcConfig and several flags. Gson decodes it, and it also travels between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor form one fixed sequence, so each field
 * must be read back at the same position and with the same type it was written. Everything else is
 * plain getters and setters that store the references they receive.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LivePrepare implements Parcelable {

    public static final Parcelable.Creator<LivePrepare> CREATOR = new Parcelable.Creator<LivePrepare>() {
        @Override
        public LivePrepare createFromParcel(Parcel source) {
            return new LivePrepare(source);
        }

        @Override
        public LivePrepare[] newArray(int size) {
            return new LivePrepare[size];
        }
    };
    /**
     * mShowRemind and mRemindFans come from the separate keys showRemind and remind; the code
     * never derives one flag from the other.
     */
    @SerializedName("showRemind")
    private boolean mShowRemind;
    @SerializedName("remind")
    private boolean mRemindFans;
    @SerializedName("publishStreamUrl")
    private String mPushStreamUrl;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    /**
     * The annotation maps this field to the ticketPassphrase key whatever the field is called, so
     * changing the key string breaks decoding.
     */
    @SerializedName("ticketPassphrase")
    private String mTicketPassphase;
    @SerializedName("ticketPrice")
    private int mTicketPrice;
    @SerializedName("ticketPriceInPeriod")
    private int mTicketPriceInPeriod;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("optionTagList")
    private List<String> mOptionTags;
    @SerializedName("tagList")
    private List<String> mTags;
    @SerializedName("retry")
    private boolean mRetry;
    @SerializedName("retryStreamName")
    private String mRetryStreamName;
    @SerializedName("retryPublishStreamUrl")
    private String mRetryPushStreamUrl;
    @SerializedName("agoraPublishStreamUrl")
    private String mRtcPushStreamUrl;
    @SerializedName("videoProfile")
    private PushVideoProfile mPushVideoProfile;
    /**
     * Both option price lists arrive as JSON number arrays, and Gson fills them with Integer
     * values.
     */
    @SerializedName("optionPriceInPeriodList")
    private List<Integer> mPriceInPeriods;
    @SerializedName("optionPriceList")
    private List<Integer> mTickets;
    /**
     * The agoraChannelToken key is decoded into a whole RtcConfig object, not a string.
     */
    @SerializedName("agoraChannelToken")
    private RtcConfig mRtcConfig;
    @SerializedName("showPk")
    private boolean mShowPk;
    @SerializedName("data")
    private String mData;
    @SerializedName("tagOptions")
    private List<LiveTagOptions> mTagOptions;
    @SerializedName("streamName")
    private String mStreamName;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * written out. Gson uses it to create instances, and any field missing from the JSON stays at
     * false, 0 or null.
     */
    public LivePrepare() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getData() {
        return mData;
    }

    public List<String> getOptionTags() {
        return mOptionTags;
    }

    public List<Integer> getPriceInPeriods() {
        return mPriceInPeriods;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public PushVideoProfile getPushVideoProfile() {
        return mPushVideoProfile;
    }

    public String getRetryPushStreamUrl() {
        return mRetryPushStreamUrl;
    }

    public String getRetryStreamName() {
        return mRetryStreamName;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public List<LiveTagOptions> getTagOptions() {
        return mTagOptions;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getTicketPassphase() {
        return mTicketPassphase;
    }

    public int getTicketPrice() {
        return mTicketPrice;
    }

    public int getTicketPriceInPeriod() {
        return mTicketPriceInPeriod;
    }

    public List<Integer> getTickets() {
        return mTickets;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isRemindFans() {
        return mRemindFans;
    }

    public boolean isShowPk() {
        return mShowPk;
    }

    public boolean isShowRemind() {
        return mShowRemind;
    }

    public boolean retry() {
        return mRetry;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setOptionTags(List<String> optionTags) {
        mOptionTags = optionTags;
    }

    public void setPriceInPeriods(List<Integer> priceInPeriods) {
        mPriceInPeriods = priceInPeriods;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
    }

    public void setPushVideoProfile(PushVideoProfile pushVideoProfile) {
        mPushVideoProfile = pushVideoProfile;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    public void setRetryPushStreamUrl(String retryPushStreamUrl) {
        mRetryPushStreamUrl = retryPushStreamUrl;
    }

    public void setRetryStreamName(String retryStreamName) {
        mRetryStreamName = retryStreamName;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public void setRtcPushStreamUrl(String rtcPushStreamUrl) {
        mRtcPushStreamUrl = rtcPushStreamUrl;
    }

    public void setShowPk(boolean showPk) {
        mShowPk = showPk;
    }

    public void setShowRemind(boolean showRemind) {
        mShowRemind = showRemind;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTagOptions(List<LiveTagOptions> tagOptions) {
        mTagOptions = tagOptions;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public void setTicketPriceInPeriod(int ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public void setTickets(List<Integer> tickets) {
        mTickets = tickets;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * This write order is the parcel format. The Parcel constructor reads the same 22 values in
     * the same order, so a new field must be inserted at matching positions in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStreamName);
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mTicketPassphase);
        dest.writeInt(this.mTicketPrice);
        dest.writeInt(this.mTicketPriceInPeriod);
        dest.writeString(this.mTitle);
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null.
        dest.writeStringList(this.mOptionTags);
        dest.writeStringList(this.mTags);
        // Each boolean travels as one byte, 1 for true and 0 for false, and is read back as byte
        // != 0.
        dest.writeByte(this.mRetry ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRetryStreamName);
        dest.writeString(this.mRetryPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        // writeParcelable stores the class name before the content, so a null profile or RtcConfig
        // reads back as null.
        dest.writeParcelable(this.mPushVideoProfile, flags);
        // writeList tags each element with its type, so Integer entries come back as Integer
        // values.
        dest.writeList(this.mPriceInPeriods);
        dest.writeList(this.mTickets);
        dest.writeParcelable(this.mRtcConfig, flags);
        dest.writeByte(this.mRemindFans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowPk ? (byte) 1 : (byte) 0);
        dest.writeString(this.mData);
        // writeTypedList leaves out the class name of each item, so the reader must supply
        // LiveTagOptions.CREATOR to rebuild every entry.
        dest.writeTypedList(this.mTagOptions);
        dest.writeByte(this.mShowRemind ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; moving any one line shifts every field read
     * after it.
     */
    protected LivePrepare(Parcel in) {
        this.mStreamName = in.readString();
        this.mPushStreamUrl = in.readString();
        this.mCoverUrl = in.readString();
        this.mTicketPassphase = in.readString();
        this.mTicketPrice = in.readInt();
        this.mTicketPriceInPeriod = in.readInt();
        this.mTitle = in.readString();
        this.mOptionTags = in.createStringArrayList();
        this.mTags = in.createStringArrayList();
        this.mRetry = in.readByte() != 0;
        this.mRetryStreamName = in.readString();
        this.mRetryPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        this.mPushVideoProfile = in.readParcelable(PushVideoProfile.class.getClassLoader());
        // readList appends into the list it is given, so a fresh ArrayList is created first. If
        // the list was null when written, writeList stored length -1, no elements are read, and
        // the field ends up as an empty list rather than null.
        this.mPriceInPeriods = new ArrayList();
        in.readList(mPriceInPeriods, Long.class.getClassLoader());
        this.mTickets = new ArrayList();
        in.readList(mTickets, Long.class.getClassLoader());
        this.mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        this.mRemindFans = in.readByte() != 0;
        this.mShowPk = in.readByte() != 0;
        this.mData = in.readString();
        // createTypedArrayList returns null when the written list was null, unlike the two Integer
        // lists above.
        this.mTagOptions = in.createTypedArrayList(LiveTagOptions.CREATOR);
        this.mShowRemind = in.readByte() != 0;
    }
}
