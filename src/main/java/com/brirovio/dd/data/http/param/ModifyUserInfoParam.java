/*
 * Holds editable profile fields, bio, birthday, country, avatar, name and a photo list, set either
 * all at once through the six-argument constructor or piecemeal through the no-argument
 * constructor and the setters.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifyUserInfoParam {

    @SerializedName("bio")
    private String mBio;

    /**
     * Boxed Long so it can stay null after the no-argument constructor; getBirthday unboxes it, so
     * setBirthday must be called first or the getter throws NullPointerException.
     */
    @SerializedName("birthday")
    private Long mBirthday;

    @SerializedName("country")
    private String mCountry;

    /**
     * The avatar goes out under the key head, and the covers list under photoList.
     */
    @SerializedName("head")
    private String mAvatar;

    @SerializedName("name")
    private String mUsername;

    /**
     * Both the setter and the constructor store the caller's list itself, not a copy.
     */
    @SerializedName("photoList")
    private List<String> mCovers;

    public String getAvatar() { return mAvatar; }

    public String getBio() { return mBio; }

    public long getBirthday() {
        return mBirthday;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<String> getCovers() {
        return mCovers;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) { mAvatar = avatar; }

    public void setBio(String bio) { mBio = bio; }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCovers(List<String> covers) { mCovers = covers; }

    public void setUsername(String username) { mUsername = username; }

    public ModifyUserInfoParam() {}

    public ModifyUserInfoParam(String bio, long birthday, String country, String avatar, String username, List<String> covers) {
        mBio = bio;
        mBirthday = birthday;
        mCountry = country;
        mAvatar = avatar;
        mUsername = username;
        mCovers = covers;
    }

}
