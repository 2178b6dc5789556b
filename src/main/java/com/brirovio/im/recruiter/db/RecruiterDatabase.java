package com.brirovio.im.recruiter.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The fetched texts, in their own database file apart from the app's. Lookups come from adapters
 * and dialogs on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {LiteralResource.class}, version = 1, exportSchema = false)
public abstract class RecruiterDatabase extends RoomDatabase {

    private static volatile RecruiterDatabase instance;

    public abstract LiteralResourceDao literalResourceDao();

    public static RecruiterDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RecruiterDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    RecruiterDatabase.class, "recruiter.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
