package com.faceunity.nama.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One colour filter of the beauty panel: the renderer's filter name, its label and sample image,
 * its strength and whether it is the chosen one. Parcelable, so a dialog can take it as an argument.
 */
public class BeautyBean implements Parcelable {

    private final String name;
    private final int nameRes;
    private final int iconRes;
    private float level;
    private boolean selected;

    public BeautyBean(String name, int nameRes, int iconRes, float level) {
        this.name = name;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.level = level;
    }

    /** The filter name the renderer knows. */
    public String getName() {
        return name;
    }

    /** The label's string resource. */
    public int getNameRes() {
        return nameRes;
    }

    /** The sample image's drawable resource. */
    public int getIconRes() {
        return iconRes;
    }

    /** The strength, 0 to 1. */
    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected BeautyBean(Parcel in) {
        name = in.readString();
        nameRes = in.readInt();
        iconRes = in.readInt();
        level = in.readFloat();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(nameRes);
        dest.writeInt(iconRes);
        dest.writeFloat(level);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeautyBean> CREATOR = new Creator<BeautyBean>() {
        @Override
        public BeautyBean createFromParcel(Parcel in) {
            return new BeautyBean(in);
        }

        @Override
        public BeautyBean[] newArray(int size) {
            return new BeautyBean[size];
        }
    };
}
