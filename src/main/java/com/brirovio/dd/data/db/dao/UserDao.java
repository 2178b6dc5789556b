/*
 * Declares Room operations on the user table: a bulk insert that replaces on conflict, reading all
 * rows, updating one User by primary key with or without REPLACE conflict handling, and clearing
 * the table.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.User;

import java.util.List;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User... user);

    @Query("SELECT * FROM user")
    List<User> getAll();

    @Update(onConflict = OnConflictStrategy.REPLACE )
    void updateReplacing(User user);


    @Update
    void update(User user);

    @Query("DELETE from user")
    void deleteAll();
}
