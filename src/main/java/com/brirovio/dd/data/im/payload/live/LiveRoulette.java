/*
 * Holds a roulette result from a live message: the option labels, an index and the user involved.
 * It is read by Gson and can be passed through an Android Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: the option list, then index, then user.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveRoulette implements Parcelable {

    @SerializedName("options")
    public List<String> options;

    @SerializedName("index")
    public int index;

    @SerializedName("user")
    public LiveUser user;

    /**
     * Reads must follow the same order as writeToParcel. Swapping any two reads would shift every
     * later value.
     */
    protected LiveRoulette(Parcel in) {
        options = in.createStringArrayList();
        index = in.readInt();
        // LiveUser's class loader is passed so the nested Parcelable can be rebuilt. writeToParcel
        // writes it with writeParcelable using the same flags.
        user = in.readParcelable(LiveUser.class.getClassLoader());
    }

    public static final Creator<LiveRoulette> CREATOR = new Creator<LiveRoulette>() {
        @Override
        public LiveRoulette createFromParcel(Parcel in) {
            return new LiveRoulette(in);
        }

        @Override
        public LiveRoulette[] newArray(int size) {
            return new LiveRoulette[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(options);
        dest.writeInt(index);
        dest.writeParcelable(user, flags);
    }
}
