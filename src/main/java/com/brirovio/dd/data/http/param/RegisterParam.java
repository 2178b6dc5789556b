/*
 * Carries the sign-up data: profile fields, country details, password, a registerToken and an
 * invite code. All values are fixed at construction because the class has no setters.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.Gender;

public class RegisterParam {
    @SerializedName("head")
    private String mAvatar;
    /**
     * Gson writes it by its constant name.
     */
    @SerializedName("gender")
    private Gender mGender;
    @SerializedName("name")
    private String mName;
    /**
     * A primitive long, so the birthday is always written, even when it is 0.
     */
    @SerializedName("birthday")
    private long mBirthday;
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("pwd")
    private String mPwd;
    /**
     * Both constructors take the token and the invite code as their last two arguments, and
     * neither checks them for null.
     */
    @SerializedName("registerToken")
    private String mRegisterToken;
    @SerializedName("inviteCode")
    private String mInviteCode;

    /**
     * Leaves the avatar null; it is otherwise the same as the constructor below.
     */
    public RegisterParam(String name, Gender gender, long birthday,
                         String countryCode, String country, String pwd, String registerToken, String inviteCode) {
        mName = name;
        mGender = gender;
        mBirthday = birthday;
        mCountryCode = countryCode;
        mCountry = country;
        mPwd = pwd;
        mRegisterToken = registerToken;
        mInviteCode = inviteCode;
    }

    /**
     * Takes the avatar as the third argument, between gender and birthday, so calls to the two
     * constructors differ in argument order.
     */
    public RegisterParam(String name, Gender gender, String avatar, long birthday,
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
