package com.brirovio.im.recruiter.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface LiteralResourceDao {

    /**
     * REPLACE keeps one row per language, region and resource id: a newer fetch overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LiteralResource resource);

    /**
     * Null when no row matches all three exactly.
     */
    @Query("SELECT * FROM literal_resource WHERE language = :language AND region = :region AND res_id = :resId LIMIT 1")
    LiteralResource findResource(String language, String region, String resId);
}
