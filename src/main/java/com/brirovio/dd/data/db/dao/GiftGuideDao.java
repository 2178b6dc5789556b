/*
 * Declares Room access to gift_guide rows keyed by owner id and gift type. Insert and update
 * replace on conflict, and findGuide returns one row.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.GiftGuide;

/**
 * 礼物指引
 */
@Dao
public interface GiftGuideDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertGuides(GiftGuide... guide);

	@Update(onConflict = OnConflictStrategy.REPLACE)
	void updateGuides(GiftGuide... guide);

	@Query("SELECT * FROM gift_guide WHERE own_uid = :uid AND gift_type = :type")
	GiftGuide findGuide(long uid, String type);

}
