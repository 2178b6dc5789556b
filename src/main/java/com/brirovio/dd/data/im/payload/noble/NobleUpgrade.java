/*
 * Carries a noble upgrade event from JSON: an integer level and a chat flag, each filled by Gson
 * from its SerializedName key. The same two values cross process boundaries as a Parcelable. The
 * write and read order is an int, then one byte.
 */
package com.brirovio.dd.data.im.payload.noble;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 贵族升级
 */
public class NobleUpgrade implements Parcelable {
    @SerializedName("level")
    private int level;

    @SerializedName("chat")
    private boolean chat;


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        // The flag is written as one byte, 1 or 0, since the constructor below reads it back as a
        // byte compared with zero.
        dest.writeByte(this.chat ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the exact order writeToParcel writes, level then flag; reordering either side swaps
     * the meaning of the bytes.
     */
    protected NobleUpgrade(Parcel in) {
        this.level = in.readInt();
        this.chat = in.readByte() != 0;
    }

    public static final Creator<NobleUpgrade> CREATOR = new Creator<NobleUpgrade>() {
        @Override
        public NobleUpgrade createFromParcel(Parcel source) {
            return new NobleUpgrade(source);
        }

        @Override
        public NobleUpgrade[] newArray(int size) {
            return new NobleUpgrade[size];
        }
    };
}
