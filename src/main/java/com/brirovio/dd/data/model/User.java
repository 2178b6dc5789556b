/*
 * Room entity for the user table, holding a user's id, profile fields, token, level, VIP and noble
 * levels, labels and covers. The list columns are stored through ListConverter. Several accessors
 * add logic: getName passes the stored name through ExKt.formatName. The VIP and noble levels are
 * kept as enum-name strings and turned back into enums with valueOf, where null or an empty string
 * stands for no level.
 */
package com.brirovio.dd.data.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.ktex.ExKt;

import java.util.List;

@Entity(tableName = "user")
@TypeConverters({ListConverter.class})
public class User {

    // The uid is the primary key, so the table holds at most one row per uid.
    @PrimaryKey
    @ColumnInfo(name = "uid")
    private long    mUid;
    @ColumnInfo(name = "gender")
    private String  mGender;
    @ColumnInfo(name = "age")
    private int     mAge;
    @ColumnInfo(name = "name")
    private String  mName;
    @ColumnInfo(name = "avatar")
    private String  mAvatar;
    @ColumnInfo(name = "bio")
    private String  mBio;
    @ColumnInfo(name = "token")
    private String  mToken;
    @ColumnInfo(name = "birthday")
    private long    mBirthday;
    @ColumnInfo(name = "mystery")
    private boolean mMystery;
    @ColumnInfo(name = "level")
    private int     mLevel;
    @ColumnInfo(name = "level_icon")
    private String  mLevelIcon;
    @ColumnInfo(name = "short_id")
    private long    mShortId;
    @ColumnInfo(name = "country")
    private String  mCountry;
    @ColumnInfo(name = "vip_level")
    private String  mVipLevel;
    @ColumnInfo(name = "headwear")
    private String  mHeadwear;
    @ColumnInfo(name = "vip_level_icon")
    private String  mVipLevelIcon;
    @ColumnInfo(name = "nobleLevel")
    private String  mNobleLevel;
    // Room cannot store a List column directly; ListConverter, declared in the class-level
    // TypeConverters, turns each list into a storable value and back.
    @ColumnInfo(name = "labelList")
    private List<String> mLabelList;
    @ColumnInfo(name = "covers")
    private List<String> mCovers;

    public int getAge() {
        return mAge;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getBio() {
        return mBio;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<String> getCovers() {
        return mCovers;
    }

    public String getGender() {
        return mGender;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public List<String> getLabelList() {
        return mLabelList;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getLevelIcon() {
        return mLevelIcon;
    }

    // Returns ExKt.formatName of the stored value rather than the value itself, so a name passed
    // to setName may read back differently.
    public String getName() {
        return ExKt.formatName(mName);
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    // Returns null when the stored string is null or empty. Otherwise it uses Noble.Level.valueOf,
    // which throws IllegalArgumentException unless the string exactly matches a constant name; a
    // lower-case name, for example, fails.
    public Noble.Level getNobleLevelEnum(){
        if(TextUtils.isEmpty(mNobleLevel)){
            return null;
        }else {
            return Noble.Level.valueOf(mNobleLevel);
        }
    }

    public long getShortId() {
        return mShortId;
    }

    public String getToken() {
        return mToken;
    }

    public long getUid() {
        return mUid;
    }

    public String getVipLevel() {
        return mVipLevel;
    }

    // Same rule as the noble level: null or empty gives null, and any other string must exactly
    // match a Vip.Level constant name or valueOf throws IllegalArgumentException.
    public Vip.Level getVipLevelEnum(){
        if(TextUtils.isEmpty(mVipLevel)){
            return null;
        }else {
            return Vip.Level.valueOf(mVipLevel);
        }
    }

    public String getVipLevelIcon() {
        return mVipLevelIcon;
    }

    public boolean isMystery() {
        return mMystery;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCovers(List<String> covers) {
        mCovers = covers;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setLabelList(List<String> labelList) {
        mLabelList = labelList;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLevelIcon(String levelIcon) {
        mLevelIcon = levelIcon;
    }

    public void setMystery(boolean mystery) {
        mMystery = mystery;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNobleLevel(String nobleLevel) {
        mNobleLevel = nobleLevel;
    }

    // A null level is stored as an empty string, which getNobleLevelEnum reads back as null. Any
    // other level is stored by its name(), the form valueOf expects.
    public void setNobleLevelEnum(Noble.Level level){
        if(level == null){
            mNobleLevel = "";
        }else {
            mNobleLevel = level.name();
        }
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setVipLevel(String vipLevel) {
        mVipLevel = vipLevel;
    }

    // A null or empty input is stored as an empty string, so after this setter runs,
    // getVipLevelIcon returns an empty string rather than null.
    public void setVipLevelIcon(String vipLevelIcon) {
        if(TextUtils.isEmpty(vipLevelIcon)){
            mVipLevelIcon = "";
        }else{
            mVipLevelIcon = vipLevelIcon;
        }
    }

    // Overload of setVipLevel(String). A null level becomes an empty string and any other level
    // becomes its name(), so getVipLevelEnum returns the same level, or null.
    public void setVipLevel(Vip.Level level) {
        if(level == null){
            mVipLevel = "";
        }else {
            mVipLevel = level.name();
        }
    }
}
