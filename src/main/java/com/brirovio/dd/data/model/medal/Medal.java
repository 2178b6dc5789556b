/*
 * Label with images and an optional animation URL, mapped by Gson and passed through Parcels. It
 * extends Manager's parcel block with four fields of its own and works out a display state from
 * own, currentProgress and jumpUrl. Own is the nested record of when a label was gained and when
 * it expires, and getState compares that expiry against the current clock.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Medal extends Manager {

    /**
     * 获得图片
     */
    @SerializedName("afterImg")
    public String afterImg;

    /**
     * 未获得图片
     */
    @SerializedName("preImg")
    public String preImg;

    /**
     * 服务器返回的标签是否当前拥有
     */
    @SerializedName("isCurrent")
    public boolean isCurrent;

    /**
     * 默认为空 当不为空时则代表有动画
     */
    @SerializedName("svgaUrl")
    public String svgaUrl;

    /**
     * super(in) consumes the base fields first. The four fields that follow are read in the order
     * writeToParcel appends them.
     */
    protected Medal(Parcel in) {
        super(in);
        afterImg = in.readString();
        preImg = in.readString();
        isCurrent = in.readByte() != 0;
        svgaUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Owned period of a label, in milliseconds. It is parcelled as endTime and then gainTime.
     */
    public static class Own implements Parcelable {
        /**
         * 过期时间
         * 毫秒值
         */
        @SerializedName("endTime")
        public long endTime;

        /**
         * 获得时间
         */
        @SerializedName("gainTime")
        public long gainTime;

        protected Own(Parcel in) {
            endTime = in.readLong();
            gainTime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(endTime);
            dest.writeLong(gainTime);
        }

        public static final Creator<Own> CREATOR = new Creator<Own>() {
            @Override
            public Own createFromParcel(Parcel in) {
                return new Own(in);
            }

            @Override
            public Own[] newArray(int size) {
                return new Own[size];
            }
        };
    }

    /**
     * The checks run in a fixed order: ownership first, then progress, then jumpUrl. An owned
     * medal that also has progress still reports GAIN or EXPIRUED.
     */
    public int getState(){
        if (own != null) {
            long tick = System.currentTimeMillis();
            // The comparison is strict. With endTime 1000, a clock of 1000 gives GAIN and a clock
            // of 1001 gives EXPIRUED. An endTime of PERMANENT stays GAIN until that far-off time
            // is reached.
            return tick > own.endTime ? EXPIRUED : GAIN;
        }
        if (currentProgress != null) {
            return PROGRESS;
        }
        // A null or empty jumpUrl gives NONE_ACT, and any other value gives NONE.
        return jumpUrl == null || TextUtils.isEmpty(jumpUrl) ? NONE_ACT: NONE;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base block is written first and the subclass fields follow, in the same order the
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.afterImg);
        dest.writeString(this.preImg);
        dest.writeByte((byte) (this.isCurrent ? 1 : 0));
        dest.writeString(this.svgaUrl);
    }

    public static final Creator<Medal> CREATOR = new Creator<Medal>() {
        @Override
        public Medal createFromParcel(Parcel in) {
            return new Medal(in);
        }

        @Override
        public Medal[] newArray(int size) {
            return new Medal[size];
        }
    };
}
