/*
 * Holds the editable profile values, avatar, bio, birthday, country, covers and username, as a
 * plain holder with no JSON annotations and no Parcel support.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class UserInfoEdit {

    private String mAvatar;
    private String mBio;
    /**
     * A boxed Long, so it can be null to mean no birthday value, which is distinct from 0.
     */
    private Long mBirthday;
    private String mCountry;
    /**
     * The setter stores the caller's list object itself, so later changes to that list show
     * through here.
     */
    private List<String> mCovers;
    private String mUsername;

    public String getAvatar() {
        return mAvatar;
    }
    public String getBio() {
        return mBio;
    }
    public Long getBirthday() {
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

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }
    public void setBio(String mBio) {
        this.mBio = mBio;
    }
    public void setBirthday(Long mBirthday) {
        this.mBirthday = mBirthday;
    }
    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }
    public void setCovers(List<String> mCovers) {
        this.mCovers = mCovers;
    }
    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }
}
