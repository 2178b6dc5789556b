package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for registering a new account.
 */
public class RegisterParam {
    @SerializedName("head")
    private String mAvatar;
    /**
     * Holds any enum constant; Gson writes it by its constant name unless the enum maps its names.
     */
    @SerializedName("gender")
    private Enum mGender;
    @SerializedName("name")
    private String mName;
    /**
     * The birthday is a primitive long, so it is always sent, as 0 when unknown.
     */
    @SerializedName("birthday")
    private long mBirthday;
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("pwd")
    private String mPwd;
    @SerializedName("registerToken")
    private String mRegisterToken;
    @SerializedName("inviteCode")
    private String mInviteCode;

    /**
     * Leaves the name null; it is otherwise the same as the constructor below.
     */
    public RegisterParam(String avatar, Enum gender, long birthday,
                         String countryCode, String country, String pwd, String registerToken, String inviteCode) {
        mAvatar = avatar;
        mGender = gender;
        mBirthday = birthday;
        mCountryCode = countryCode;
        mCountry = country;
        mPwd = pwd;
        mRegisterToken = registerToken;
        mInviteCode = inviteCode;
    }

    /**
     * This constructor also sets the name; the order of arguments matters, since several of them
     * share the type String.
     */
    public RegisterParam(String avatar, Enum gender, String name, long birthday,
                         String countryCode, String country, String pwd, String registerToken, String inviteCode) {
        mAvatar = avatar;
        mGender = gender;
        mName = name;
        mBirthday = birthday;
        mCountryCode = countryCode;
        mCountry = country;
        mPwd = pwd;
        mRegisterToken = registerToken;
        mInviteCode = inviteCode;
    }
}
