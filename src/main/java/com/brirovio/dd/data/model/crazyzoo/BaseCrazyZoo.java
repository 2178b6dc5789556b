/*
 * Shared state for a round-based gift game: status, rewarded user, version, date, round number,
 * interrupt reason, and the winning category, gift code, reward address and multiples. Gson fills
 * it from JSON by the SerializedName keys. Parcel support lets it, and the subclasses
 * CrazyZooRoundInfo and LotteryInfo, pass between Android components. Both subclasses call this
 * class's Parcel constructor and writeToParcel first, so these fields always lead the parcel and
 * subclass fields follow.
 */
package com.brirovio.dd.data.model.crazyzoo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.live.CrazyZooMvp;

public class BaseCrazyZoo implements Parcelable {
    /**
     * Gson maps JSON status strings to these constants by name; in a Parcel the value travels as a
     * Serializable.
     */
    public enum Status {
        GIFT, SETTLE, SETTLE_FINISH, INTERRUPT
    }


    @SerializedName("status")
    public Status status;


    @SerializedName("rewardUserMvp")
    public CrazyZooMvp rewardUserMvp;


    @SerializedName("version")
    public String version;


    /**
     * 当前日期
     */
    @SerializedName("dateStr")
    public String dateStr;

    /**
     * 对局数
     */
    @SerializedName("roundNum")
    public int roundNum;

    /**
     * 中断原因
     */
    @SerializedName("interruptDesc")
    public String interruptDesc;


    /**
     * 中奖类别
     */
    @SerializedName("categoryCode")
    public String categoryCode;

    /**
     * 中奖礼物码
     */
    @SerializedName("giftCode")
    public int giftCode;

    /**
     * 玩法地址
     */
    @SerializedName("rewardUrl")
    public String rewardUrl;

    @SerializedName("multiple")
    public int multiple;

    /**
     * 多倍中奖
     */
    @SerializedName("multipleV2")
    public String multipleV2;

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names; a rewardUserMvp or status written as null comes back null.
     */
    protected BaseCrazyZoo(Parcel in) {
        rewardUserMvp = in.readParcelable(CrazyZooMvp.class.getClassLoader());
        status = (Status) in.readSerializable();
        version = in.readString();
        dateStr = in.readString();
        roundNum = in.readInt();
        interruptDesc = in.readString();
        categoryCode = in.readString();
        giftCode = in.readInt();
        rewardUrl = in.readString();
        multiple = in.readInt();
        multipleV2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the constructor above, so a new field must go in the
        // same slot in both methods.
        dest.writeParcelable(rewardUserMvp, flags);
        dest.writeSerializable(status);
        dest.writeString(version);
        dest.writeString(dateStr);
        dest.writeInt(roundNum);
        dest.writeString(interruptDesc);
        dest.writeString(categoryCode);
        dest.writeInt(giftCode);
        dest.writeString(rewardUrl);
        dest.writeInt(multiple);
        dest.writeString(multipleV2);
    }

    /**
     * Builds instances only through the Parcel constructor, since the class has no public one.
     */
    public static final Creator<BaseCrazyZoo> CREATOR = new Creator<BaseCrazyZoo>() {
        @Override
        public BaseCrazyZoo createFromParcel(Parcel in) {
            return new BaseCrazyZoo(in);
        }

        @Override
        public BaseCrazyZoo[] newArray(int size) {
            return new BaseCrazyZoo[size];
        }
    };
}
