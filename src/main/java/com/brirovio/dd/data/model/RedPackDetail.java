/*
 * Gson model for the detail of a red packet: the sender's head and name, the amount, sent and
 * total counts, and a list of per-receiver RedPackDetailList entries. It is also Parcelable and
 * writes its fields in one fixed order, which the Parcel constructor reads back.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackDetail implements Parcelable {

    @SerializedName("fromUserHead")
    public String head;

    @SerializedName("fromUserName")
    public String name;

    @SerializedName("amount")
    public long amount;

    @SerializedName("list")
    public List<RedPackDetailList> list;

    @SerializedName("sentCount")
    public long sentCount;

    @SerializedName("totalCount")
    public long totalCount;

    protected RedPackDetail(Parcel in) {
        head = in.readString();
        name = in.readString();
        amount = in.readLong();
        // Pairs with writeTypedList below. Each element is rebuilt through
        // RedPackDetailList.CREATOR, and a list written as null reads back as null.
        list = in.createTypedArrayList(RedPackDetailList.CREATOR);
        sentCount = in.readLong();
        totalCount = in.readLong();
    }

    public static final Creator<RedPackDetail> CREATOR = new Creator<RedPackDetail>() {
        @Override
        public RedPackDetail createFromParcel(Parcel in) {
            return new RedPackDetail(in);
        }

        @Override
        public RedPackDetail[] newArray(int size) {
            return new RedPackDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must mirror the Parcel constructor: two strings, a long, the list, then two longs.
        dest.writeString(head);
        dest.writeString(name);
        dest.writeLong(amount);
        dest.writeTypedList(list);
        dest.writeLong(sentCount);
        dest.writeLong(totalCount);
    }
}
