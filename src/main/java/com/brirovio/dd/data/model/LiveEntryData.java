/*
 * Collects what the client receives on entering a live room: the full live, ticket, RTC config,
 * fan status, gift hall, wish, banners, game lists, VIP level and several flags and timings, all
 * mapped by Gson from JSON keys that often differ from the field names. It also moves between
 * Android components as a Parcelable, where the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Nested objects go through readParcelable and writeParcelable,
 * so each of those types must itself be Parcelable, and a null one is written and read back as
 * null.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.LiveGiftPavilion;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.fansgroup.FansStatus;

import java.util.List;

public class LiveEntryData implements Parcelable {

    @SerializedName("gameBannerList")
    private List<Banner> mBannerGames;
    @SerializedName("bannerList")
    private List<Banner> mBanners;
    @SerializedName("fansInfo")
    private FansStatus mFansStatus;
    @SerializedName("liveMiscInfo")
    private FirstChargeState mFirstChargeState;
    @SerializedName("gameList")
    private List<Banner> mGames;
    @SerializedName("giftHallInfo")
    private LiveGiftPavilion mGiftPavilion;
    @SerializedName("h5bannerUrl")
    private String mH5BannerUrl;
    /**
     * JSON key fullLive maps here; LiveFull in turn pairs the live with its LiveDetail.
     */
    @SerializedName("fullLive")
    private LiveFull mLiveFull;
    /**
     * Key reopenLive maps to an Anchor, exposed through getNewAnchor.
     */
    @SerializedName("reopenLive")
    private Anchor mNewAnchor;
    @SerializedName("recommendStopTime")
    private long mRecommendStopTime;
    /**
     * Key guestToken maps to an RtcConfig object, not to a string.
     */
    @SerializedName("guestToken")
    private RtcConfig mRtcConfig;
    @SerializedName("selfSendGift")
    private boolean mSelfSendGift;
    @SerializedName("isForbid")
    private boolean mIsForbid;
    @SerializedName("ticket")
    private Ticket mTicket;
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    /**
     * Key reportPeriod is exposed as getWatchTimeInterval; an absent key leaves 0.
     */
    @SerializedName("reportPeriod")
    private int mWatchTimeInterval;
    @SerializedName("wish")
    private LiveWish mWish;

    protected LiveEntryData(Parcel in) {
        // Each readParcelable passes the expected type's class loader so the Parcel can find that
        // type's CREATOR; the six nested objects come first, in the same order as writeToParcel.
        mLiveFull = in.readParcelable(LiveFull.class.getClassLoader());
        mTicket = in.readParcelable(Ticket.class.getClassLoader());
        mNewAnchor = in.readParcelable(Anchor.class.getClassLoader());
        mFirstChargeState = in.readParcelable(FirstChargeState.class.getClassLoader());
        mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        mWish = in.readParcelable(LiveWish.class.getClassLoader());
        // Primitives and the string follow the nested objects: an int, a long, then the banner
        // URL.
        mWatchTimeInterval = in.readInt();
        mRecommendStopTime = in.readLong();
        mH5BannerUrl = in.readString();
        // Booleans travel as single bytes; any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        mSelfSendGift = in.readByte() != 0;
        mIsForbid = in.readByte() != 0;
        // Fan status and gift hall are read last because they are written last.
        mFansStatus = in.readParcelable(FansStatus.class.getClassLoader());
        mGiftPavilion = in.readParcelable(LiveGiftPavilion.class.getClassLoader());
    }

    public static final Creator<LiveEntryData> CREATOR = new Creator<LiveEntryData>() {
        @Override
        public LiveEntryData createFromParcel(Parcel in) {
            return new LiveEntryData(in);
        }

        @Override
        public LiveEntryData[] newArray(int size) {
            return new LiveEntryData[size];
        }
    };

    public List<Banner> getBannerGames() {
        return mBannerGames;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public FansStatus getFansStatus() {
        return mFansStatus;
    }

    public FirstChargeState getFirstChargeState() {
        return mFirstChargeState;
    }

    public List<Banner> getGames() {
        return mGames;
    }

    public LiveGiftPavilion getGiftPavilion() {
        return mGiftPavilion;
    }

    public String getH5BannerUrl() {
        return mH5BannerUrl;
    }

    public LiveFull getLiveFull() {
        return mLiveFull;
    }

    public Anchor getNewAnchor() {
        return mNewAnchor;
    }

    public long getRecommendStopTime() {
        return mRecommendStopTime;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public int getWatchTimeInterval() {
        return mWatchTimeInterval;
    }

    public LiveWish getWish() {
        return mWish;
    }

    /**
     * Reads the isForbid key; its setter is named setForbid.
     */
    public boolean isForbid() {
        return mIsForbid;
    }

    public boolean isSelfSendGift() {
        return mSelfSendGift;
    }

    public void setBannerGames(List<Banner> bannerGames) {
        mBannerGames = bannerGames;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setFansStatus(FansStatus fansStatus) {
        mFansStatus = fansStatus;
    }

    public void setFirstChargeState(FirstChargeState firstChargeState) {
        mFirstChargeState = firstChargeState;
    }

    public void setForbid(boolean forbid) {
        mIsForbid = forbid;
    }

    public void setGames(List<Banner> games) {
        mGames = games;
    }

    public void setGiftPavilion(LiveGiftPavilion giftPavilion) {
        mGiftPavilion = giftPavilion;
    }

    public void setH5BannerUrl(String h5BannerUrl) {
        mH5BannerUrl = h5BannerUrl;
    }

    public void setLiveFull(LiveFull liveFull) {
        mLiveFull = liveFull;
    }

    public void setNewAnchor(Anchor newAnchor) {
        mNewAnchor = newAnchor;
    }

    public void setRecommendStopTime(long recommendStopTime) {
        mRecommendStopTime = recommendStopTime;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public void setSelfSendGift(boolean selfSendGift) {
        mSelfSendGift = selfSendGift;
    }

    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public void setWatchTimeInterval(int watchTimeInterval) {
        mWatchTimeInterval = watchTimeInterval;
    }

    public void setWish(LiveWish wish) {
        mWish = wish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here defines the Parcel layout: six nested objects, an int, a long, a
        // string, two boolean bytes, then two more nested objects; the Parcel constructor must
        // read in this same sequence.
        parcel.writeParcelable(mLiveFull, i);
        parcel.writeParcelable(mTicket, i);
        parcel.writeParcelable(mNewAnchor, i);
        parcel.writeParcelable(mFirstChargeState, i);
        parcel.writeParcelable(mRtcConfig, i);
        parcel.writeParcelable(mWish, i);
        parcel.writeInt(mWatchTimeInterval);
        parcel.writeLong(mRecommendStopTime);
        parcel.writeString(mH5BannerUrl);
        // True is written as 1 and false as 0, so the reader's non-zero check restores the same
        // value.
        parcel.writeByte((byte) (mSelfSendGift ? 1 : 0));
        parcel.writeByte((byte) (mIsForbid ? 1 : 0));
        parcel.writeParcelable(mFansStatus, i);
        parcel.writeParcelable(mGiftPavilion, i);
    }

}
