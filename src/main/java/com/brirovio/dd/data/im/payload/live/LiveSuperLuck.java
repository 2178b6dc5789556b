/*
 * Describes a super-luck prize event: the prize pool, the total reward, the winning user and the
 * moduleUser, gift details, media URLs, a list of effects, a prize id and a clear-animation flag.
 * Gson fills it from JSON, and it can travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must agree exactly on field order. toLiveNotification turns the event into a
 * SUPER_LUCK LiveNotification whose HTML names the winner and the reward.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

import java.util.List;

public class LiveSuperLuck implements Parcelable {

    /**
     * Read from "prizePool" as an int. Its accessors keep the spelling "PricePool".
     */
    @SerializedName("prizePool")
    private int mPricePool;

    @SerializedName("totalReward")
    private long mTotalReward;

    @SerializedName("user")
    private LiveUser mUser;

    /**
     * Bound to the JSON key "moduleUser" but exposed through getAnchor and setAnchor.
     */
    @SerializedName("moduleUser")
    private LiveUser mAnchor;

    @SerializedName("giftName")
    private String mGiftName;

    @SerializedName("giftIcon")
    private String mGiftIcon;

    /**
     * width and height are plain ints from JSON; the class applies no unit or scaling to them.
     */
    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("mp4Url")
    private String mMp4Url;

    /**
     * A typed list whose elements are LiveSuperLuckEffect. It is parcelled with writeTypedList and
     * rebuilt with that class's CREATOR.
     */
    @SerializedName("effects")
    private List<LiveSuperLuckEffect> mEffects;

    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("prizeId")
    private int mPrizeId;

    /**
     * Sent as one byte in the Parcel, and read back as true for any nonzero value.
     */
    @SerializedName("clearAnim")
    private boolean mClearAnim;

    public int getPricePool() {
        return mPricePool;
    }

    public long getTotalReward() {
        return mTotalReward;
    }

    public int getPrizeId() {
        return mPrizeId;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public LiveUser getAnchor() {
        return mAnchor;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public String getGiftIcon() {
        return mGiftIcon;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public List<LiveSuperLuckEffect> getEffects() {
        return mEffects;
    }

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public boolean isClearAnim() {
        return mClearAnim;
    }

    public void setPricePool(int pricePool) {
        mPricePool = pricePool;
    }

    public void setPrizeId(int prizeId) {
        mPrizeId = prizeId;
    }

    public void setTotalReward(long totalReward) {
        mTotalReward = totalReward;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    public void setAnchor(LiveUser anchor) {
        mAnchor = anchor;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        mGiftIcon = giftIcon;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setEffects(List<LiveSuperLuckEffect> effects) {
        mEffects = effects;
    }

    public void setSlAnimUrl(String slAnimUrl) {
        mSlAnimUrl = slAnimUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setClearAnim(boolean clearAnim) {
        mClearAnim = clearAnim;
    }

    public LiveSuperLuck() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is: pool, reward, user, moduleUser, gift name, gift icon, width, height,
     * mp4, effects, anim URL, jump URL, prize id, clear flag. The constructor below reads in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPricePool);
        dest.writeLong(mTotalReward);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mAnchor, flags);
        dest.writeString(mGiftName);
        dest.writeString(mGiftIcon);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mMp4Url);
        // writeTypedList pairs with createTypedArrayList in the reader.
        dest.writeTypedList(mEffects);
        dest.writeString(mSlAnimUrl);
        dest.writeString(mJumpUrl);
        dest.writeInt(mPrizeId);
        dest.writeByte((byte) (mClearAnim ? 1 : 0));
    }

    /**
     * Each read must match the type and position of the corresponding write. A misplaced readInt
     * or readString would shift every later field.
     */
    protected LiveSuperLuck(Parcel in) {
        mPricePool = in.readInt();
        mTotalReward = in.readLong();
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        mAnchor = in.readParcelable(LiveUser.class.getClassLoader());
        mGiftName = in.readString();
        mGiftIcon = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mMp4Url = in.readString();
        // Uses LiveSuperLuckEffect.CREATOR to rebuild each element of the typed list written by
        // writeTypedList.
        mEffects = in.createTypedArrayList(LiveSuperLuckEffect.CREATOR);
        mSlAnimUrl = in.readString();
        mJumpUrl = in.readString();
        mPrizeId = in.readInt();
        mClearAnim = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveSuperLuck> CREATOR = new Parcelable.Creator<LiveSuperLuck>() {
        @Override
        public LiveSuperLuck createFromParcel(Parcel source) {
            return new LiveSuperLuck(source);
        }

        @Override
        public LiveSuperLuck[] newArray(int size) {
            return new LiveSuperLuck[size];
        }
    };

    /**
     * Builds a notification with the winner's avatar and the gift icon, and the style SUPER_LUCK.
     * The HTML reads: yellow name, white localized "win", yellow total reward, white localized
     * "diamonds with", then a white "!".
     */
    public LiveNotification toLiveNotification() {
        LiveUser user = getUser();
        LiveNotification notification = new LiveNotification();

        notification.setAvatar(user.getAvatar());
        notification.setStyle(LiveNotification.Style.SUPER_LUCK);
        notification.setIconUrl(getGiftIcon());

        StringBuilder stringBuilder = new StringBuilder();
        String userName = user.getName();
        // Truncates a local copy, so the LiveUser's name is never changed. For example, "abcdefg"
        // becomes "abcde...". A name of five characters or fewer is kept whole.
        if (userName.length() > 5) {
            userName = userName.substring(0, 5) + "...";
        }
        // Only the user name goes through htmlEncode; the reward is appended as a decimal long, so
        // 1200 appears as "1200". Each span ends with &nbsp; to keep the pieces apart.
        stringBuilder.append("<font color='#FFE878'>").append(TextUtils.htmlEncode(userName)).append("</font>")
                .append("&nbsp;").append("<font color='#FFFFFF'>")
                .append(MainApplication.getInstance().getString(R.string.win)).append("</font>").append("&nbsp;")
                .append("<font color='#FFE878'>")
                .append(getTotalReward()).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(MainApplication.getInstance().getString(R.string.diamonds_with)).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append("!").append("</font>").append("&nbsp;");
        notification.setHtml(stringBuilder.toString());
        return notification;
    }
}
