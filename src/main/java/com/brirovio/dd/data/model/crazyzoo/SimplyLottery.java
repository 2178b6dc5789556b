/*
 * One lottery entry held in LotteryInfo lists: price, multiplier, gift and category codes, image
 * address, multiples and send count. Gson fills it from JSON, and its CREATOR lets LotteryInfo
 * rebuild typed lists of it from a Parcel.
 */
package com.brirovio.dd.data.model.crazyzoo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimplyLottery implements Parcelable {

    @SerializedName("price")
    public long price;

    /**
     * 多少倍
     */
    public float times;

    /**
     * 彩种code
     */
    @SerializedName("lotteryGiftCode")
    public int giftCode;

    /**
     * Java names differ from the JSON keys here: categoryCode comes from lotteryCategoryCode, and
     * url, below, comes from imgUrl.
     */
    @SerializedName("lotteryCategoryCode")
    public String categoryCode;

    @SerializedName("imgUrl")
    public String url;

    @SerializedName("multiple")
    public int multiple;

    @SerializedName("sendCount")
    public int sendCount;

    /**
     * 多倍中奖
     */
    @SerializedName("multipleV2")
    public String multipleV2;

    /**
     * Read order must match writeToParcel: price, giftCode, categoryCode, url, multiple,
     * sendCount, multipleV2, times.
     */
    protected SimplyLottery(Parcel in) {
        price = in.readLong();
        giftCode = in.readInt();
        categoryCode = in.readString();
        url = in.readString();
        multiple = in.readInt();
        sendCount = in.readInt();
        multipleV2 = in.readString();
        times = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(price);
        dest.writeInt(giftCode);
        dest.writeString(categoryCode);
        dest.writeString(url);
        dest.writeInt(multiple);
        dest.writeInt(sendCount);
        dest.writeString(multipleV2);
        // times has no SerializedName, so Gson maps it by its field name; in the parcel it comes
        // after multipleV2.
        dest.writeFloat(times);
    }

    /**
     * LotteryInfo passes this CREATOR to createTypedArrayList, so entries are rebuilt without a
     * class name stored in the parcel.
     */
    public static final Creator<SimplyLottery> CREATOR = new Creator<SimplyLottery>() {
        @Override
        public SimplyLottery createFromParcel(Parcel in) {
            return new SimplyLottery(in);
        }

        @Override
        public SimplyLottery[] newArray(int size) {
            return new SimplyLottery[size];
        }
    };
}
