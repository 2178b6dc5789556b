/*
 * Declares the popup_ploy queries, keyed by uid and a PopupType that PopupTypeConverter turns into
 * the stored type value. insert replaces conflicting rows and returns the row id, and the updates
 * change close_time, last_time or today_lives in place.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.PopupTypeConverter;
import com.brirovio.dd.data.model.PopupPloy;

@Dao
@TypeConverters(PopupTypeConverter.class)
public interface PopupPloyDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(PopupPloy todayLive);

  @Query("UPDATE popup_ploy SET close_time = :closeTime WHERE uid = :uid AND type = :type")
  void updateCloseTime(long uid, PopupPloy.PopupType type, long closeTime);

  @Query("UPDATE popup_ploy SET last_time = :lastTime, today_lives = :todayLives WHERE uid = :uid AND type = :type")
  void updateLastTimeAndLives(long uid, PopupPloy.PopupType type, long lastTime, String todayLives);

  @Query("SELECT * from popup_ploy WHERE uid = :uid AND type = :type")
  PopupPloy getByUidAndType(long uid, PopupPloy.PopupType type);

  /**
   * Touches only rows whose today_lives text equals live exactly, and if none match, last_time is
   * left unchanged.
   */
  @Query("UPDATE popup_ploy SET last_time = :lastTime WHERE uid = :uid AND type = :type AND today_lives = :live")
  void updateLastTime(long uid, PopupPloy.PopupType type, String live, long lastTime);

  @Query("SELECT * from popup_ploy WHERE uid = :uid AND type = :type AND today_lives = :live")
  PopupPloy getByUidTypeAndLive(long uid, PopupPloy.PopupType type, String live);
}
