/*
 * Abstract Parcelable base for the label types Medal and Title, holding the fields Gson fills from
 * the server JSON keys shown on each field. The parcel constructor and writeToParcel move these
 * fields in one fixed order; each subclass calls super first and then appends its own fields, so
 * the base block always comes first in the parcel. The state constants are what the subclasses'
 * getState methods return. Two labels count as equal when their labelKey strings match.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class Manager implements Parcelable {

    /**
     * GAIN, EXPIRUED and PROGRESS are getState results. GAIN means own is set and its endTime is
     * not yet past, EXPIRUED means it is past, and PROGRESS (Medal only) means the label is not
     * owned but has a currentProgress.
     */
    public static final int GAIN = 1;
    public static final int EXPIRUED = 2;
    public static final int PROGRESS = 3;
    // 显示不可佩戴 jumpurl 按钮 可跳转
    public static final int NONE = 4;
    // 显示不可佩戴 jumpurl 按钮 不可跳
    public static final int NONE_ACT = 5;

    /**
     * 标签名字
     */
    @SerializedName("name")
    public String name;

    /**
     * 标签code
     */
    @SerializedName("labelKey")
    public String labelKey;

    /**
     * 标签是否被选中
     */
    @SerializedName("isUsed")
    public boolean selected;

    /**
     * 标签描述
     */
    @SerializedName("content")
    public String content;
    /**
     * This field is read and written in the parcel between content and jumpUrl, so that position
     * must be kept on both sides if it moves.
     */
    @SerializedName("i18n")
    public String i18n;
    /**
     * 标签跳转url
     * 当为空时 表示不可跳转
     */
    @SerializedName("jumpUrl")
    public String jumpUrl;

    /**
     * own有值表示已拥有
     */
    @SerializedName("own")
    public Medal.Own own;

    /**
     * 此标签当前的进度
     */
    @SerializedName("currentProgress")
    public MedalCurrentProgress currentProgress;

    /**
     * 超大的时间戳 约 2099.1.1 00:00
     */
    public final static long PERMANENT = 4070883600000L;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Subclass constructors call
     * this first and then read their own fields, so adding or reordering a field here shifts
     * everything read after it.
     */
    protected Manager(Parcel in) {
        name = in.readString();
        labelKey = in.readString();
        // The boolean travels as one byte: any nonzero value reads back as true.
        selected = in.readByte() != 0;
        content = in.readString();
        i18n = in.readString();
        jumpUrl = in.readString();
        // own and currentProgress may be null. writeParcelable marks a null, and readParcelable
        // gives null back, which getState then treats as not owned or as no progress.
        own = in.readParcelable(Medal.Own.class.getClassLoader());
        currentProgress = in.readParcelable(MedalCurrentProgress.class.getClassLoader());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any Manager subclass qualifies, so a Medal and a Title with the same labelKey compare
        // equal.
        if (!(obj instanceof Manager)) return false;
        // Only labelKey decides equality. Two copies of the same label with different selected or
        // own values match, which matters for List.contains and remove.
        return ((Manager)obj).labelKey.equals(this.labelKey);
    }

    /**
     * Writes in the same order the parcel constructor reads. Subclasses append their fields after
     * this block.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(labelKey);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(content);
        dest.writeString(i18n);
        dest.writeString(jumpUrl);
        dest.writeParcelable(own, flags);
        dest.writeParcelable(currentProgress, flags);
    }
}
