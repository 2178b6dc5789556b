/*
 * Implements GiftGuideDao over the gift_guide table through Room. insertGuides and updateGuides
 * each pass their whole array to an adapter inside one transaction, so a batch commits or rolls
 * back as a unit. findGuide binds the owner id and gift type into a pooled query and builds at
 * most one GiftGuide from the first matching row, closing the cursor and releasing the query in
 * finally.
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

import com.brirovio.dd.data.model.GiftGuide;

public final class GiftGuideDao_Impl implements GiftGuideDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<GiftGuide> __insertionAdapterOfGiftGuide;

    private final EntityDeletionOrUpdateAdapter<GiftGuide> __deletionAdapterOfGiftGuide;

    private final EntityDeletionOrUpdateAdapter<GiftGuide> __updateAdapterOfGiftGuide;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public GiftGuideDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGiftGuide = new EntityInsertionAdapter<GiftGuide>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new guide with id 0 never
                // overwrites a row keyed 0; a non-zero id replaces the row that has it.
                return "INSERT OR REPLACE INTO `gift_guide` (`id`,`own_uid`,`gift_type`,`first`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GiftGuide guide) {
                statement.bindLong(1, guide.getId());
                statement.bindLong(2, guide.getOwnUid());
                if (guide.getGiftType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, guide.getGiftType());
                }

                // The boolean first is stored as 1 or 0; findGuide turns any non-zero value back
                // into true.
                statement.bindLong(4, guide.isFirst() ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfGiftGuide = new EntityDeletionOrUpdateAdapter<GiftGuide>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `gift_guide` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GiftGuide guide) {
                statement.bindLong(1, guide.getId());
            }
        };
        this.__updateAdapterOfGiftGuide = new EntityDeletionOrUpdateAdapter<GiftGuide>(database) {
            @Override
            public String createQuery() {
                // Writes every column to the row matched by id, binding that id again at position
                // 5, so the key stays the same.
                return "UPDATE OR REPLACE `gift_guide` SET `id` = ?,`own_uid` = ?,`gift_type` = ?,`first` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GiftGuide guide) {
                statement.bindLong(1, guide.getId());
                statement.bindLong(2, guide.getOwnUid());
                if (guide.getGiftType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, guide.getGiftType());
                }

                statement.bindLong(4, guide.isFirst() ? 1L : 0L);
                statement.bindLong(5, guide.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from gift_guide";
            }
        };
    }

    @Override
    public void insertGuides(final GiftGuide... guides) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // One transaction for the whole array: an exception on any guide rolls back the ones
            // before it.
            this.__insertionAdapterOfGiftGuide.insert(guides);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateGuides(final GiftGuide... guides) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // Each guide is updated by id; guides with no matching row are skipped without error.
            this.__updateAdapterOfGiftGuide.handleMultiple(guides);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public GiftGuide findGuide(long uid, String type) {
        String sql = "SELECT * FROM gift_guide WHERE own_uid = ? AND gift_type = ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, uid);
        // A null type is bound as SQL NULL, and gift_type = NULL is never true in SQL, so a null
        // type always returns null.
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        GiftGuide result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ownUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "own_uid");
            int giftTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gift_type");
            int firstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first");
            GiftGuide guide = null;
            // With no matching row, guide stays null and the caller gets null; with several rows,
            // only the first is used.
            if (cursor.moveToFirst()) {
                long ownUid = cursor.getLong(ownUidIndex);
                String giftType = cursor.getString(giftTypeIndex);
                boolean first;
                if (cursor.getInt(firstIndex) != 0) {
                    first = true;
                } else {
                    first = false;
                }

                // The constructor takes owner, type and flag, and the id is set afterwards from
                // the row.
                guide = new GiftGuide(ownUid, giftType, first);
                guide.setId(cursor.getInt(idIndex));
            }

            result = guide;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }
}
