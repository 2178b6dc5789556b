/*
 * Gson-mapped description of an effect resource with a type, name, description, face limit, keep
 * value, icon URL and source URL; it holds data only and has no logic beyond the accessors.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class EffectBundle {

    @SerializedName("type")
    private int mType;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("maxFace")
    private int mMaxFace;
    @SerializedName("name")
    private String mName;
    /**
     * Filled from the "iconUrl" key; the annotation value, not the field name, decides the
     * mapping, so renaming the field is harmless but changing the annotation alters parsing.
     */
    @SerializedName("iconUrl")
    private String mIcon;
    @SerializedName("keep")
    private int mKeep;
    /**
     * Likewise read from "sourceUrl" and exposed as getUrl.
     */
    @SerializedName("sourceUrl")
    private String mUrl;

    public String getDesc() {
        return mDesc;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getKeep() {
        return mKeep;
    }

    public int getMaxFace() {
        return mMaxFace;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public void setKeep(int mKeep) {
        this.mKeep = mKeep;
    }

    public void setMaxFace(int mMaxFace) {
        this.mMaxFace = mMaxFace;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
