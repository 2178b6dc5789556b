/*
 * Gson model of a login response: a token, time, registerToken, name and avatar, plus nested
 * messaging, check data and full user objects. Each field maps one JSON key to a getter and setter
 * pair with no checks. A key that is absent from the JSON leaves its field null, or 0 for the
 * time.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "token": "xxx",
 * "time": xxx,
 * "registerToken": "xxx",
 * "name": "xxx",
 * "avatar": "xxx",
 * "messaging": {}  -> IMSettings
 * "checkData": {}  -> Checkin
 * "fullUser": {}  -> UserFull
 * }
 */
public class LoginData {

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("fullUser")
    private UserFull mFullUser;

    /**
     * The JSON key messaging maps to this field, while the accessors call it IMSettings.
     */
    @SerializedName("messaging")
    private IMSettings mIMSettings;

    @SerializedName("registerToken")
    private String mRegisterToken;

    /**
     * The JSON key checkData maps to this field, while the accessors call it Checkin.
     */
    @SerializedName("checkData")
    private Checkin mCheckin;

    /**
     * Parsed as a long, and 0 when the key is missing.
     */
    @SerializedName("time")
    private long mTime;

    @SerializedName("token")
    private String mToken;

    /**
     * The JSON key is name, while the accessors call it userName.
     */
    @SerializedName("name")
    private String mUserName;

    public String getAvatar() {
        return mAvatar;
    }

    public Checkin getCheckin() {
        return mCheckin;
    }

    public UserFull getFullUser() {
        return mFullUser;
    }

    public IMSettings getIMSettings() {
        return mIMSettings;
    }

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public long getTime() {
        return mTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setCheckin(Checkin checkin) {
        mCheckin = checkin;
    }

    public void setFullUser(UserFull fullUser) {
        mFullUser = fullUser;
    }

    public void setIMSettings(IMSettings IMSettings) {
        mIMSettings = IMSettings;
    }

    public void setRegisterToken(String registerToken) {
        mRegisterToken = registerToken;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
