/*
 * Describes one noble tier for display: a Level constant, an icon resource id, an enable flag, a
 * selection flag and a list of NobleEquity perks. The Level enum takes its display titles from app
 * string resources. Instances can be passed between Android components as a Parcelable, and
 * NobleEquity.CREATOR rebuilds the perk list on the way back.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

import java.util.List;

public class Noble implements Parcelable {
    /**
     * Each constant's id is a localized title, read from string resources when the enum class is
     * first initialized, so MainApplication.getInstance() must already return the application by
     * then; code runs in declaration order, from 0 for noble1 to 7 for noble8.
     */
    public enum Level {
        noble1(MainApplication.getInstance().getString(R.string.knight),0),
        noble2(MainApplication.getInstance().getString(R.string.lord),1),
        noble3(MainApplication.getInstance().getString(R.string.baron),2),
        noble4(MainApplication.getInstance().getString(R.string.viscount),3),
        noble5(MainApplication.getInstance().getString(R.string.count),4),
        noble6(MainApplication.getInstance().getString(R.string.marquis),5),
        noble7(MainApplication.getInstance().getString(R.string.duke),6),
        noble8(MainApplication.getInstance().getString(R.string.king),7),
        ;
        public String id;
        public int code;

        Level(String id,int code) {
            this.id = id;
            this.code=code;
        }
    }
    /**
     * Leaves mList null, so callers that read getList() on an instance built here must handle null
     * or call setList first.
     */
    public Noble(Level nobleName, int nobleIcon, int enable) {
        mNobleName = nobleName;
        mNobleIcon = nobleIcon;
        mEnable = enable;
    }

    public Noble(Level nobleName, int nobleIcon, List<NobleEquity> list, int enable) {
        mNobleName = nobleName;
        mNobleIcon = nobleIcon;
        mList = list;
        mEnable = enable;
    }

    private Level mNobleName;
    private int mNobleIcon;

    public int getEnable() {
        return mEnable;
    }

    private List<NobleEquity> mList;
    private int mEnable;
    /**
     * Neither public constructor sets it, so it starts false until setSelected is called.
     */
    private boolean mSelected;

    public List<NobleEquity> getList() {
        return mList;
    }

    public int getNobleIcon() {
        return mNobleIcon;
    }

    public Level getNobleName() {
        return mNobleName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setEnable(int enable) {
        mEnable = enable;
    }

    public void setList(List<NobleEquity> list) {
        mList = list;
    }

    public void setNobleIcon(int nobleIcon) {
        mNobleIcon = nobleIcon;
    }

    public void setNobleName(Level nobleName) {
        mNobleName = nobleName;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mNobleIcon);
        dest.writeTypedList(this.mList);
        dest.writeInt(this.mEnable);
        // The boolean is stored as one byte: true as 1, false as 0, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    protected Noble(Parcel in) {
        this.mNobleIcon = in.readInt();
        // createTypedArrayList pairs with writeTypedList above and rebuilds each element through
        // NobleEquity.CREATOR.
        this.mList = in.createTypedArrayList(NobleEquity.CREATOR);
        this.mEnable = in.readInt();
        this.mSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Noble> CREATOR = new Parcelable.Creator<Noble>() {
        @Override
        public Noble createFromParcel(Parcel source) {
            return new Noble(source);
        }

        @Override
        public Noble[] newArray(int size) {
            return new Noble[size];
        }
    };
}
