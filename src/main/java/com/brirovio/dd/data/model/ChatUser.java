/*
 * Describes a chat user that Gson reads from JSON, Room stores in the chat_user table keyed by id,
 * and Android passes between components as a Parcelable. The JSON key uid fills the id primary
 * key, head fills avatar and labelUrlList fills labels. shortId comes from JSON and travels in the
 * parcel, but Room ignores it, so a user loaded from the database has shortId 0.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.db.converter.ListConverter;

import java.util.List;

@Entity(tableName = "chat_user")
@TypeConverters(ListConverter.class)
public class ChatUser implements Parcelable {

    /**
     * Fixed user ids: three are negative, and OFFICER_UID is 10000.
     */
    public static final long ACTIVITIES_UID = -10001;
    public static final long CUSTOMER_SERVICE_UID = -10003;
    public static final long LIVE_NOTICE_UID = -10002;
    public static final long OFFICER_UID = 10000;

    @SerializedName("head")
    @ColumnInfo(name = "avatar")
    private String mAvatar;
    @SerializedName("gender")
    @ColumnInfo(name = "gender")
    private String mGender;
    @SerializedName("uid")
    @ColumnInfo(name = "id")
    @PrimaryKey
    private long mId;
    @SerializedName("labelUrlList")
    @ColumnInfo(name = "labels")
    private List<String> mLabels;
    @SerializedName("level")
    @ColumnInfo(name = "level")
    private int mLevel;
    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String mName;
    @SerializedName("shortId")
    @Ignore
    private long mShortId;

    /**
     * Room and Gson can create an instance through this empty constructor and then fill its
     * fields.
     */
    public ChatUser() {

    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public String getGender() {
        return mGender;
    }

    public long getId() {
        return mId;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, field for field:
        // id, shortId, name, avatar, gender, labels, level. Changing one side alone misreads every
        // value after the change.
        dest.writeLong(mId);
        dest.writeLong(mShortId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mGender);
        dest.writeStringList(mLabels);
        dest.writeInt(mLevel);
    }

    protected ChatUser(Parcel in) {
        mId = in.readLong();
        mShortId = in.readLong();
        mName = in.readString();
        mAvatar = in.readString();
        mGender = in.readString();
        // A null label list written by writeStringList reads back here as null, not as an empty
        // list.
        mLabels = in.createStringArrayList();
        mLevel = in.readInt();
    }
}
