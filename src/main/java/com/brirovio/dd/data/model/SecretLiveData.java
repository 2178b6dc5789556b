/*
 * Parcelable Gson model for two live figures. JSON totalAmount goes into mLiveTotalAmount, and
 * audiences goes into mLiveAudiences. In the parcel the audience count comes first and the total
 * second, which differs from the order the fields are declared in, but the reader and writer
 * agree.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SecretLiveData implements Parcelable {

    @SerializedName("totalAmount")
    private int mLiveTotalAmount;

    @SerializedName("audiences")
    private int mLiveAudiences;

    protected SecretLiveData(Parcel in) {
        // Reads audiences before the total to match writeToParcel; the order the fields are
        // declared in does not matter here.
        mLiveAudiences = in.readInt();
        mLiveTotalAmount = in.readInt();
    }

    public static final Creator<SecretLiveData> CREATOR = new Creator<SecretLiveData>() {
        @Override
        public SecretLiveData createFromParcel(Parcel in) {
            return new SecretLiveData(in);
        }

        @Override
        public SecretLiveData[] newArray(int size) {
            return new SecretLiveData[size];
        }
    };

    public int getLiveAudiences() {
        return mLiveAudiences;
    }

    public int getLiveTotalAmount() {
        return mLiveTotalAmount;
    }

    public void setLiveAudiences(int liveAudiences) {
        mLiveAudiences = liveAudiences;
    }

    public void setLiveTotalAmount(int liveTotalAmount) {
        mLiveTotalAmount = liveTotalAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or the two counts arrive swapped.
        dest.writeInt(mLiveAudiences);
        dest.writeInt(mLiveTotalAmount);
    }
}
