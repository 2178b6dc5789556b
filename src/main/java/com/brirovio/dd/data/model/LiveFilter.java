package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "live_filter")
public class LiveFilter {

    /**
     * Stays 0 until Room inserts the row and assigns a value, since autoGenerate treats 0 as
     * unset; it is an int, while the record entities use long ids.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "own_uid")
    private long mOwnUid;

    /**
     * Room stores each boolean column as an integer 0 or 1.
     */
    @ColumnInfo(name = "hide_entry")
    private boolean mHideEntry;

    @ColumnInfo(name = "hide_gift")
    private boolean mHideGift;

    @ColumnInfo(name = "hide_reward")
    private boolean mHideReward;

    @ColumnInfo(name = "hide_path")
    private boolean mHidePath;

    @ColumnInfo(name = "hide_anchor_path")
    private boolean mHideAnchorPath;

    @ColumnInfo(name = "close_combo")
    private boolean mCloseCombo;

    @ColumnInfo(name = "combo_shock")
    private boolean mComboShock;

    @ColumnInfo(name = "win_voice")
    private boolean mWinVoice;

    @ColumnInfo(name = "show_barrage")
    private boolean mShowBarrage;

    /**
     * Leaves every flag false and the uid at 0.
     */
    public LiveFilter() {
    }

    /**
     * Sets all ten settings but not the id, which stays 0 so Room generates it on insert.
     */
    public LiveFilter(long ownUid, boolean hideEntry, boolean hideGift, boolean hideReward,
                      boolean hidePath, boolean hideAnchorPath, boolean closeCombo, boolean comboShock,
                      boolean winVoice, boolean showBarrage) {
        mOwnUid = ownUid;
        mHideEntry = hideEntry;
        mHideGift = hideGift;
        mHideReward = hideReward;
        mHidePath = hidePath;
        mHideAnchorPath = hideAnchorPath;
        mCloseCombo = closeCombo;
        mComboShock = comboShock;
        mWinVoice = winVoice;
        mShowBarrage = showBarrage;
    }

    public int getId() {
        return id;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public boolean isCloseCombo() {
        return mCloseCombo;
    }

    public boolean isComboShock() {
        return mComboShock;
    }

    public boolean isHideAnchorPath() {
        return mHideAnchorPath;
    }

    public boolean isHideEntry() {
        return mHideEntry;
    }

    public boolean isHideGift() {
        return mHideGift;
    }

    public boolean isHidePath() {
        return mHidePath;
    }

    public boolean isHideReward() {
        return mHideReward;
    }

    public boolean isShowBarrage() {
        return mShowBarrage;
    }

    public boolean isWinVoice() {
        return mWinVoice;
    }

    public void setCloseCombo(boolean closeCombo) {
        mCloseCombo = closeCombo;
    }

    public void setComboShock(boolean comboShock) {
        mComboShock = comboShock;
    }

    public void setHideAnchorPath(boolean hideAnchorPath) {
        mHideAnchorPath = hideAnchorPath;
    }

    public void setHideEntry(boolean hideEntry) {
        mHideEntry = hideEntry;
    }

    public void setHideGift(boolean hideGift) {
        mHideGift = hideGift;
    }

    public void setHidePath(boolean hidePath) {
        mHidePath = hidePath;
    }

    public void setHideReward(boolean hideReward) {
        mHideReward = hideReward;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    public void setShowBarrage(boolean showBarrage) {
        mShowBarrage = showBarrage;
    }

    public void setWinVoice(boolean winVoice) {
        mWinVoice = winVoice;
    }

    /**
     * Formats the hide flags and closeCombo in a fixed order, e.g. "LiveFilter {entry:true,
     * gift:false, reward:false, path:false, anchorPath:false, combo:true}".
     */
    @Override
    public String toString() {
        String format = "LiveFilter {entry:%s, gift:%s, reward:%s, path:%s, anchorPath:%s, combo:%s}";
        return String.format(format
                , mHideEntry, mHideGift, mHideReward, mHidePath, mHideAnchorPath, mCloseCombo);
    }
}
