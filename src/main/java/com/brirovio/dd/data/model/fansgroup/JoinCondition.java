/*
 * Fan group join terms: everything in FansGroup plus a gift address from key giftJsonUrl and the
 * group fee.
 */
package com.brirovio.dd.data.model.fansgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JoinCondition extends FansGroup implements Parcelable {

    @SerializedName("giftJsonUrl")
    public String giftUrl;

    /**
     * 组团费用
     */
    @SerializedName("giftPrice")
    public long giftPrice;


    /**
     * super(in) runs first because FansGroup's six fields lead the parcel; giftUrl and giftPrice
     * follow in the order writeToParcel uses.
     */
    protected JoinCondition(Parcel in) {
        super(in);
        giftUrl = in.readString();
        giftPrice = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the parent fields come before giftUrl and giftPrice.
        super.writeToParcel(dest, flags);
        dest.writeString(giftUrl);
        dest.writeLong(giftPrice);
    }

    public static final Creator<JoinCondition> CREATOR = new Creator<JoinCondition>() {
        @Override
        public JoinCondition createFromParcel(Parcel in) {
            return new JoinCondition(in);
        }

        @Override
        public JoinCondition[] newArray(int size) {
            return new JoinCondition[size];
        }
    };
}
