/*
 * Holds a user's PK season data (id, name, level, image, background and star URLs, colour,
 * ranking, and strong-opponent and give-up values). Gson fills it from JSON, and it travels as a
 * Parcelable nested inside PkUser. The Parcel constructor and writeToParcel handle all twelve
 * fields in one fixed order, so the two methods must change together. Both the id field and its
 * JSON key are spelled seasaonId, so the JSON must use that exact key for the id to be filled.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkSeason implements Parcelable {

    /**
     * PK season ID.
     */
    @SerializedName("seasaonId")
    private long seasaonId;

    /**
     * Season name.
     */
    @SerializedName("seasonName")
    private String seasonName;

    /**
     * The text field describe that about the pk level.
     */
    @SerializedName("i18n")
    private String i18n;

    /**
     * It's the level of pk.
     */
    @SerializedName("lev")
    private int lev;

    /**
     * The imgUrl
     */
    @SerializedName("imgUrl")
    private String imgUrl;

    /**
     * The background URL
     */
    @SerializedName("bgUrl")
    private String bgUrl;

    /**
     * StarUrl
     */
    @SerializedName("starUrl")
    private String starUrl;

    /**
     * The color.
     */
    @SerializedName("color")
    private String color;

    /**
     * The ranking of that season
     */
    @SerializedName("ranking")
    private long ranking;

    /**
     * Is Strong opponent value.
     */
    @SerializedName("isStrongOpponent")
    private boolean isStrongOpponent;

    /**
     * Strong opponent value
     */
    @SerializedName("strongOpponentValue")
    private long strongOpponentValue;

    /**
     * Giveup value
     */
    @SerializedName("giveupValue")
    private long giveupValue;

    /**
     * Gson and callers can build an empty instance, in which numbers stay 0, the flag stays false
     * and the strings stay null until set.
     */
    public PkSeason() {
    }

    /**
     * Reads are positional, so they must match writeToParcel exactly; reading one long too few
     * would, for example, put the strongOpponentValue long into ranking.
     */
    protected PkSeason(Parcel in) {
        seasaonId = in.readLong();
        // A string written as null comes back as null, so names and URLs may be absent after
        // unparceling, just as when the JSON lacks a key.
        seasonName = in.readString();
        i18n = in.readString();
        lev = in.readInt();
        imgUrl = in.readString();
        bgUrl = in.readString();
        starUrl = in.readString();
        color = in.readString();
        ranking = in.readLong();
        // The flag was written as one byte, 1 or 0, and any nonzero byte reads back as true.
        isStrongOpponent = in.readByte() != 0;
        strongOpponentValue = in.readLong();
        giveupValue = in.readLong();
    }

    public static final Creator<PkSeason> CREATOR = new Creator<PkSeason>() {
        @Override
        public PkSeason createFromParcel(Parcel in) {
            return new PkSeason(in);
        }

        @Override
        public PkSeason[] newArray(int size) {
            return new PkSeason[size];
        }
    };

    public String getBgUrl() {
        return bgUrl;
    }

    public String getColor() {
        return color;
    }

    public long getGiveupValue() {
        return giveupValue;
    }

    public String getI18n() {
        return i18n;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLev() {
        return lev;
    }

    public long getRanking() {
        return ranking;
    }

    /**
     * The getter keeps the seasaonId spelling of both the field and the JSON key, so changing the
     * annotation's spelling would stop Gson from filling the id.
     */
    public long getSeasaonId() {
        return seasaonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public long getStrongOpponentValue() {
        return strongOpponentValue;
    }

    public boolean isStrongOpponent() {
        return isStrongOpponent;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGiveupValue(long giveupValue) {
        this.giveupValue = giveupValue;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public void setRanking(long ranking) {
        this.ranking = ranking;
    }

    public void setSeasaonId(long seasaonId) {
        this.seasaonId = seasaonId;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public void setStrongOpponent(boolean strongOpponent) {
        isStrongOpponent = strongOpponent;
    }

    public void setStrongOpponentValue(long strongOpponentValue) {
        this.strongOpponentValue = strongOpponentValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seasaonId, seasonName, i18n, lev, the three URLs, color, ranking, the strong-opponent
     * byte and the two trailing longs, which is the exact order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seasaonId);
        dest.writeString(seasonName);
        dest.writeString(i18n);
        dest.writeInt(lev);
        dest.writeString(imgUrl);
        dest.writeString(bgUrl);
        dest.writeString(starUrl);
        dest.writeString(color);
        dest.writeLong(ranking);
        dest.writeByte((byte) (isStrongOpponent ? 1 : 0));
        dest.writeLong(strongOpponentValue);
        dest.writeLong(giveupValue);
    }
}
