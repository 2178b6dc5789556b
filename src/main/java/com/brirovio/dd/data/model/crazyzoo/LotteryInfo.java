/*
 * Extends the base game state with two lists of SimplyLottery entries, read by Gson from
 * lotterySimplyInfos and lotteryZuHeInfos. In a Parcel both lists follow the base fields, with
 * simplyInfo first.
 */
package com.brirovio.dd.data.model.crazyzoo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LotteryInfo extends BaseCrazyZoo implements Parcelable {

    /**
     * 三码
     */
    @SerializedName("lotterySimplyInfos")
    public List<SimplyLottery> simplyInfo;

    /**
     * 特码
     */
    @SerializedName("lotteryZuHeInfos")
    public List<SimplyLottery> zuheInfo;

    /**
     * createTypedArrayList pairs with writeTypedList and SimplyLottery.CREATOR. A list written as
     * null reads back null, and the two lists must keep the same order on both sides.
     */
    protected LotteryInfo(Parcel in) {
        super(in);
        simplyInfo = in.createTypedArrayList(SimplyLottery.CREATOR);
        zuheInfo = in.createTypedArrayList(SimplyLottery.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(simplyInfo);
        dest.writeTypedList(zuheInfo);
    }

    public static final Creator<LotteryInfo> CREATOR = new Creator<LotteryInfo>() {
        @Override
        public LotteryInfo createFromParcel(Parcel in) {
            return new LotteryInfo(in);
        }

        @Override
        public LotteryInfo[] newArray(int size) {
            return new LotteryInfo[size];
        }
    };
}
