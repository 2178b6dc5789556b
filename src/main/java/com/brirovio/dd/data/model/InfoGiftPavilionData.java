/*
 * Holds three values from JSON: a count under "finishSize", a count under "total" and a list of
 * gift image strings. It also travels through a Parcel. The class only stores these values and
 * derives nothing from them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoGiftPavilionData implements Parcelable {

    @SerializedName("finishSize")
    private int mFinishSize;

    @SerializedName("total")
    private int mTotal;

    @SerializedName("giftImgs")
    private List<String> mGiftImgs;

    /**
     * The parcel order is the reverse of the declarations: the image list first, then total, then
     * finish size. Changing the order in only one of the two methods would swap the two counts on
     * the way back.
     */
    protected InfoGiftPavilionData(Parcel in) {
        mGiftImgs = in.createStringArrayList();
        mTotal = in.readInt();
        mFinishSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a length followed by each string, and a null list is written as a
        // marker that createStringArrayList reads back as null. So null and empty lists stay
        // distinct after a round trip.
        dest.writeStringList(mGiftImgs);
        dest.writeInt(mTotal);
        dest.writeInt(mFinishSize);
    }

    public static final Creator<InfoGiftPavilionData> CREATOR = new Creator<InfoGiftPavilionData>() {
        @Override
        public InfoGiftPavilionData createFromParcel(Parcel in) {
            return new InfoGiftPavilionData(in);
        }

        @Override
        public InfoGiftPavilionData[] newArray(int size) {
            return new InfoGiftPavilionData[size];
        }
    };

    public int getFinishSize() {
        return mFinishSize;
    }

    public List<String> getGiftImgs() {
        return mGiftImgs;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setFinishSize(int finishSize) {
        mFinishSize = finishSize;
    }

    public void setGiftImgs(List<String> giftImgs) {
        mGiftImgs = giftImgs;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

}
