/*
 * Holds a registration token, an avatar and a username as a Parcelable. It has no Gson
 * annotations, so it is filled through its setters and moved between components in a parcel.
 * writeToParcel and the Parcel constructor share one fixed order: token, avatar, username.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartRegisterInfo implements Parcelable{
    private String mRegisterToken;
    private String mAvatar;
    private String mUsername;

    /**
     * Leaves all three strings null until the setters run.
     */
    public ThirdPartRegisterInfo() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setRegisterToken(String registerToken) {
        mRegisterToken = registerToken;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so a mismatched order here and in the constructor would
        // not fail. It would silently swap values; for example, the avatar would land in the
        // token.
        dest.writeString(this.mRegisterToken);
        dest.writeString(this.mAvatar);
        dest.writeString(this.mUsername);
    }

    protected ThirdPartRegisterInfo(Parcel in) {
        this.mRegisterToken = in.readString();
        this.mAvatar = in.readString();
        this.mUsername = in.readString();
    }

    public static final Creator<ThirdPartRegisterInfo> CREATOR = new Creator<ThirdPartRegisterInfo>() {
        @Override
        public ThirdPartRegisterInfo createFromParcel(Parcel source) {
            return new ThirdPartRegisterInfo(source);
        }

        @Override
        public ThirdPartRegisterInfo[] newArray(int size) {
            return new ThirdPartRegisterInfo[size];
        }
    };
}
