/*
 * Holds a level-up payload: an int level, a chat flag and a list of LevelAward items parsed from
 * the JSON key items. It moves between Android components as a Parcelable. The Parcel constructor
 * is the only one declared.
 */
package com.brirovio.dd.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.LevelAward;

import java.util.List;

public class ChatUserLevelUp implements Parcelable {
    @SerializedName("items")
    private List<LevelAward> awardList;

    @SerializedName("chat")
    private boolean chat;

    @SerializedName("level")
    private int mLevel;

    /**
     * Reads the level, then the chat flag as one byte where any nonzero value means true, then the
     * award list rebuilt through LevelAward.CREATOR. This order must match writeToParcel.
     */
    protected ChatUserLevelUp(Parcel in) {
        mLevel = in.readInt();
        chat = in.readByte() != 0;
        awardList = in.createTypedArrayList(LevelAward.CREATOR);
    }

    public List<LevelAward> getAwardList() {
        return awardList;
    }

    public boolean getChat() {
        return chat;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setAwardList(List<LevelAward> awardList) {
        this.awardList = awardList;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mLevel);
        // The flag is written as byte 1 or 0 because it is read back with readByte and compared
        // against 0.
        dest.writeByte((byte) (chat ? 1 : 0));
        // writeTypedList records a null list as length -1, which createTypedArrayList turns back
        // into null, so a payload without items keeps a null list after parceling.
        dest.writeTypedList(awardList);
    }

    public static final Creator<ChatUserLevelUp> CREATOR = new Creator<ChatUserLevelUp>() {
        @Override
        public ChatUserLevelUp createFromParcel(Parcel in) {
            return new ChatUserLevelUp(in);
        }

        @Override
        public ChatUserLevelUp[] newArray(int size) {
            return new ChatUserLevelUp[size];
        }
    };
}
