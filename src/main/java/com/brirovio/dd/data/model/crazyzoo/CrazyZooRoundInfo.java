/*
 * Extends the base game state with one round's gift list and its timing values: remaining time,
 * round start, period end and gift-switch end. Gson fills gifts from the JSON key giftInfos, not
 * from a key named gifts.
 */
package com.brirovio.dd.data.model.crazyzoo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrazyZooRoundInfo extends BaseCrazyZoo implements Parcelable {


    @SerializedName("giftInfos")
    public List<GiftInfo> gifts;

    @SerializedName("remainingTime")
    public long remainingTime;


    /**
     * 当前对局开始时间
     */
    @SerializedName("currentRoundStartTime")
    public long currentRoundStartTime;

    /**
     * 礼物期结束时间
     */
    @SerializedName("currentPeriodEndTime")
    public long currentPeriodEndTime;

    /**
     * 切换礼物结束时间
     */
    @SerializedName("giftPeriodEndTime")
    public long giftPeriodEndTime;

    /**
     * super(in) must run first because the base fields lead the parcel. gifts comes back as an
     * ArrayList whose GiftInfo elements are rebuilt through Java serialization, since writeList
     * stores each Serializable element that way.
     */
    protected CrazyZooRoundInfo(Parcel in) {
        super(in);
        gifts = in.readArrayList(GiftInfo.class.getClassLoader());
        remainingTime = in.readLong();
        currentRoundStartTime = in.readLong();
        currentPeriodEndTime = in.readLong();
        giftPeriodEndTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stays after super.writeToParcel and before the four longs, matching the read order.
        dest.writeList(gifts);
        dest.writeLong(remainingTime);
        dest.writeLong(currentRoundStartTime);
        dest.writeLong(currentPeriodEndTime);
        dest.writeLong(giftPeriodEndTime);
    }

    public static final Creator<CrazyZooRoundInfo> CREATOR = new Creator<CrazyZooRoundInfo>() {
        @Override
        public CrazyZooRoundInfo createFromParcel(Parcel in) {
            return new CrazyZooRoundInfo(in);
        }

        @Override
        public CrazyZooRoundInfo[] newArray(int size) {
            return new CrazyZooRoundInfo[size];
        }
    };
}
