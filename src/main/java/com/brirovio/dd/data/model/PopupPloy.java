/*
 * Stores, per user and popup type, a close time, a last time and a todayLives string as a Room row
 * in popup_ploy, with PopupTypeConverter registered so Room can store the type column. Equality
 * and hashing use only uid and type, so two objects for the same user and type count as the same
 * ploy whatever their ids or times.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.db.converter.PopupTypeConverter;

@Entity(tableName = "popup_ploy")
@TypeConverters(PopupTypeConverter.class)
public class PopupPloy {

	public enum PopupType {
		FREE_GIFT_BUBBLE,
		FREE_GIFT_DIALOG,
		LIVE_QUICK_MSG,
		LIVE_FOLLOW_DIALOG,
		LIVE_FIRST_CHARGE
	}

	/**
	 * mId is left at 0, which Room's autoGenerate treats as unset and replaces on insert.
	 */
	public PopupPloy(long uid, PopupType type, long closeTime, long lastTime, String todayLives) {
		this.mUid = uid;
		this.mType = type;
		this.mCloseTime = closeTime;
		this.mLastTime = lastTime;
		this.mTodayLives = todayLives;
	}

	public long getId() {
		return mId;
	}

	public long getUid() {
		return mUid;
	}

	public PopupType getType() {
		return mType;
	}

	public long getCloseTime() {
		return mCloseTime;
	}

	public long getLastTime() {
		return mLastTime;
	}

	public String getTodayLives() {
		return mTodayLives;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public void setType(PopupType type) {
		this.mType = type;
	}

	public void setCloseTime(long closeTime) {
		this.mCloseTime = closeTime;
	}

	public void setLastTime(long lastTime) {
		this.mLastTime = lastTime;
	}

	public void setTodayLives(String todayLives) {
		this.mTodayLives = todayLives;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PopupPloy)) {
			return false;
		}
		PopupPloy ploy = (PopupPloy) obj;
		// Example: uid 7 with type FREE_GIFT_DIALOG equals another object with uid 7 and
		// FREE_GIFT_DIALOG even if their close times and ids differ, which matches hashCode below.
		if (this.mUid == ploy.mUid && Objects.equal(this.mType, ploy.mType)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(mUid, mType);
	}

	@Override
	public String toString() {
		// Calls mType.name(), so mType must be non-null before an instance is logged.
		return String.format("PopupPloy {uid:%d, type:%s, closeTime:%s, lastTime:%s, todayLives:%s}",
				mUid, mType.name(), mCloseTime, mLastTime, mTodayLives);
	}

	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "id")
	private long mId;
	/**
	 * 用户uid
	 */
	@ColumnInfo(name = "uid")
	private long mUid;
	/**
	 * 运营位类型
	 */
	@ColumnInfo(name = "type")
	private PopupType mType;
	/**
	 * 弹窗关闭时间
	 */
	@SerializedName("closeTime")
	@ColumnInfo(name = "close_time")
	private long mCloseTime;
	@SerializedName("lastTime")
	@ColumnInfo(name = "last_time")
	private long mLastTime;
	@SerializedName("todayLives")
	@ColumnInfo(name = "today_lives")
	private String mTodayLives;

}
