/*
 * Parcelable tag made of a name and a checked flag. The name comes from the constructor, while
 * checked starts false and changes only through setChecked. writeToParcel and the protected Parcel
 * constructor must stay in the same field order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveTag implements Parcelable {

    public static final Creator<LiveTag> CREATOR = new Creator<LiveTag>() {
        @Override
        public LiveTag createFromParcel(Parcel in) {
            return new LiveTag(in);
        }

        @Override
        public LiveTag[] newArray(int size) {
            return new LiveTag[size];
        }
    };
    private String mName;
    private boolean mChecked;

    public LiveTag(String name) {
        mName = name;
    }

    public boolean checked() {
        return mChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Writes the name first and then checked as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    /**
     * Reads in the same order as writeToParcel, and treats any nonzero byte as checked.
     */
    protected LiveTag(Parcel in) {
        mName = in.readString();
        mChecked = in.readByte() != 0;
    }
}
