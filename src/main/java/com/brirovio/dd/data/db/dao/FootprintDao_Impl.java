/*
 * Implements FootprintDao over the footprint table through Room. Inserts and updates go through
 * entity adapters and the bulk delete through a shared statement, each inside its own transaction
 * on the shared RoomDatabase. The three queries bind into pooled RoomSQLiteQuery objects and
 * release them, along with their cursors, in finally blocks. The count and the page both keep only
 * rows whose time lies within the last 604,800,000 units before currentTime, which is seven days
 * when time is in milliseconds.
 */
package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirovio.dd.data.model.LocalFootprint;

import java.util.ArrayList;
import java.util.List;

public final class FootprintDao_Impl implements FootprintDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LocalFootprint> __insertionAdapterOfLocalFootprint;

    private final EntityDeletionOrUpdateAdapter<LocalFootprint> __updateAdapterOfLocalFootprint;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllByOwner;

    public FootprintDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfLocalFootprint = new EntityInsertionAdapter<LocalFootprint>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL rather than 0, so a footprint whose id is
                // still 0 never replaces a row keyed 0 and the table's key rule decides its id.
                // Any other id replaces the row that already has it.
                return "INSERT OR REPLACE INTO `footprint` (`id`,`uid`,`own_uid`,`time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalFootprint footprint) {
                statement.bindLong(1, footprint.getId());
                statement.bindLong(2, footprint.getUid());
                statement.bindLong(3, footprint.getOwnUid());
                statement.bindLong(4, footprint.getTime());
            }
        };
        this.__updateAdapterOfLocalFootprint = new EntityDeletionOrUpdateAdapter<LocalFootprint>(database) {
            @Override
            public String createQuery() {
                // The id is bound to both SET and WHERE, so the row keeps its key; on a uniqueness
                // clash SQLite removes the conflicting row instead of failing.
                return "UPDATE OR REPLACE `footprint` SET `id` = ?,`uid` = ?,`own_uid` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalFootprint footprint) {
                statement.bindLong(1, footprint.getId());
                statement.bindLong(2, footprint.getUid());
                statement.bindLong(3, footprint.getOwnUid());
                statement.bindLong(4, footprint.getTime());
                statement.bindLong(5, footprint.getId());
            }
        };
        this.__preparedStmtOfDeleteAllByOwner = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM footprint WHERE own_uid = ?";
            }
        };
    }

    @Override
    public void insertFootprints(final LocalFootprint... footprints) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfLocalFootprint.insert(footprints);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateFootprint(final LocalFootprint footprint) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // handle updates the single footprint matched by id; an unknown id changes nothing.
            this.__updateAdapterOfLocalFootprint.handle(footprint);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteAllByOwner(long ownUid) {
        this.__db.assertNotSuspendingTransaction();
        // Bound before the transaction begins and released after it ends, in finally, so the
        // shared statement is returned even if the delete throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllByOwner.acquire();
        statement.bindLong(1, ownUid);
        this.__db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllByOwner.release(statement);
        }

    }

    @Override
    public int countRecentFootprints(long ownId, long currentTime) {
        // Example: currentTime 1,000,000,000 gives a cutoff of 395,200,000, and only rows with
        // time strictly greater than that count.
        String sql = "SELECT sum(id > 0) FROM footprint WHERE own_uid = ? AND time > (? - (7 * 24 * 60 * 60 * 1000))";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, ownId);
        query.bindLong(2, currentTime);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        int result;
        try {
            int count = 0;
            // An aggregate query returns one row even when nothing matches, so moveToFirst
            // succeeds; over zero matching rows SQL sum yields NULL rather than a number.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            result = count;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public int findFootprintId(long ownUid, long uid) {
        String sql = "SELECT id FROM footprint WHERE own_uid = ? AND uid = ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, ownUid);
        query.bindLong(2, uid);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        int result;
        try {
            // Returns 0 when the owner has no footprint for uid, and the first row's id when
            // several match.
            int id = 0;
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            result = id;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public List<LocalFootprint> getRecentFootprints(long ownUid, long currentTime, int offset, int limit) {
        // Same seven-day window as the count, newest first. Example: offset 0 and limit 20 give
        // the 20 most recent footprints inside the window.
        String sql = "SELECT * FROM footprint WHERE own_uid = ? AND time > (? - (7 * 24 * 60 * 60 * 1000)) order by time desc LIMIT ?, ? ";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 4);
        query.bindLong(1, ownUid);
        query.bindLong(2, currentTime);
        query.bindLong(3, offset);
        query.bindLong(4, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int ownUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "own_uid");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            List<LocalFootprint> footprints = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                LocalFootprint footprint = new LocalFootprint();
                // id is read as an int, matching setId, while uid, own_uid and time are read as
                // long.
                footprint.setId((cursor.getInt(idIndex)));
                footprint.setUid((cursor.getLong(uidIndex)));
                footprint.setOwnUid((cursor.getLong(ownUidIndex)));
                footprint.setTime((cursor.getLong(timeIndex)));
                footprints.add(footprint);
            }

            return footprints;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
