/*
 * Declares Room access to the im_settings table: read every row, insert entities replacing any
 * conflicting row, and delete all rows.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.IMSettings;

import java.util.List;

@Dao
public interface IMSettingsDao {
    @Query("SELECT * FROM im_settings")
    List<IMSettings> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(IMSettings... imSettings);

    @Query("DELETE from im_settings")
    public void deleteAll();
}
