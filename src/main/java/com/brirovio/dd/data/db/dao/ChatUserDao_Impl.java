/*
 * Stores ChatUser records in the chat_user table through Room, mapping each entity to six columns,
 * with the labels list turned into a single string by ListConverter. The constructor builds the
 * insert, update and delete adapters and two shared statements once, and the methods reuse them
 * afterwards. Each write method runs inside its own transaction on the shared RoomDatabase. Each
 * read method binds its arguments into a pooled RoomSQLiteQuery, turns cursor rows back into
 * objects, and closes the cursor and releases the query in a finally block. Every method first
 * calls assertNotSuspendingTransaction, so none may be called from inside a coroutine-based Room
 * transaction.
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

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.data.model.ChatUser;

import java.util.ArrayList;
import java.util.List;

public final class ChatUserDao_Impl implements ChatUserDao {
    /**
     * Database shared by all the adapters and statements below; its beginTransaction and
     * endTransaction calls bracket every write.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

    private final EntityDeletionOrUpdateAdapter<ChatUser> __deletionAdapterOfChatUser;

    private final EntityDeletionOrUpdateAdapter<ChatUser> __updateAdapterOfChatUser;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLevel;

    /**
     * Single converter shared by both binders and both row readers: toJson on writes and fromJson
     * on reads, so the labels column holds whatever string form this converter produces.
     */
    private final ListConverter __listConverter = new ListConverter();

    public ChatUserDao_Impl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE means a ChatUser whose id already exists overwrites that row instead
        // of failing. Bind positions 1 to 6 follow the column list in createQuery, so adding a
        // column means changing both.
        this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_user` (`id`,`name`,`avatar`,`gender`,`labels`,`level`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatUser user) {
                statement.bindLong(1, user.getId());
                // Each null string field is bound with bindNull so the column stores SQL NULL; the
                // same pattern repeats for avatar and gender.
                if (user.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.getName());
                }

                if (user.getAvatar() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.getAvatar());
                }

                if (user.getGender() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.getGender());
                }

                // The whole label list becomes one string; if the converter returns null, the
                // column is set to NULL.
                String labels = ChatUserDao_Impl.this.__listConverter.toJson(user.getLabels());
                if (labels == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, labels);
                }

                statement.bindLong(6, (user.getLevel()));
            }
        };
        // Deletion matches on id alone, so every other field of the passed user is ignored.
        this.__deletionAdapterOfChatUser = new EntityDeletionOrUpdateAdapter<ChatUser>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `chat_user` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatUser user) {
                statement.bindLong(1, user.getId());
            }
        };
        // UPDATE OR REPLACE writes all six columns to the row found by id; if the new values break
        // a uniqueness constraint, SQLite deletes the conflicting row instead of aborting.
        this.__updateAdapterOfChatUser = new EntityDeletionOrUpdateAdapter<ChatUser>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `chat_user` SET `id` = ?,`name` = ?,`avatar` = ?,`gender` = ?,`labels` = ?,`level` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatUser user) {
                statement.bindLong(1, user.getId());
                if (user.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.getName());
                }

                if (user.getAvatar() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.getAvatar());
                }

                if (user.getGender() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.getGender());
                }

                String labels = ChatUserDao_Impl.this.__listConverter.toJson(user.getLabels());
                if (labels == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, labels);
                }

                statement.bindLong(6, (user.getLevel()));
                // Position 7 fills the WHERE clause with the same id as position 1, so the row
                // keeps its key; a user whose id is not in the table updates nothing.
                statement.bindLong(7, user.getId());
            }
        };
        // Shared statements are compiled once and reused, so each use must be wrapped in acquire
        // and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from chat_user";
            }
        };
        this.__preparedStmtOfUpdateLevel = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE chat_user SET level = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(final ChatUser... users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfChatUser.insert(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void update(final ChatUser... users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // handleMultiple runs the update once per user, inside the same transaction; users
            // with no matching id change nothing and raise no error.
            this.__updateAdapterOfChatUser.handleMultiple(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void delete(final ChatUser... users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // Deletes run one statement per user by id, all committed or all rolled back together.
            this.__deletionAdapterOfChatUser.handleMultiple(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }

    }

    @Override
    public void updateLevel(long id, int level) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateLevel.acquire();
        // Level fills the SET placeholder and id fills the WHERE placeholder. For example,
        // updateLevel(42, 3) runs UPDATE chat_user SET level = 3 WHERE id = 42.
        statement.bindLong(1, level);
        statement.bindLong(2, id);
        this.__db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateLevel.release(statement);
        }

    }

    @Override
    public List<ChatUser> getPage(int offset, int limit) {
        // SQLite's LIMIT a, b form takes the offset first, then the row count: getPage(20, 10)
        // skips 20 rows and returns up to the next 10. The query gives no ORDER BY, so pages
        // follow whatever order SQLite scans the table in.
        String sql = "SELECT * FROM chat_user limit ?, ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, offset);
        query.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        try {
            // Columns are found by name because SELECT * does not fix their positions; a missing
            // column throws here, before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int labelsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labels");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            // Presized to the row count; an empty page gives an empty list, never null.
            List<ChatUser> users = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ChatUser user = new ChatUser();
                user.setId(cursor.getLong(idIndex));
                user.setName(cursor.getString(nameIndex));
                user.setAvatar(cursor.getString(avatarIndex));
                user.setGender(cursor.getString(genderIndex));
                String labels = cursor.getString(labelsIndex);
                // The stored string goes back through the same converter that wrote it, so both
                // directions must agree.
                user.setLabels(this.__listConverter.fromJson(labels));
                user.setLevel((cursor.getInt(levelIndex)));
                users.add(user);
            }

            return users;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Long> getIdsBelowLevel(int level, long excludedId) {
        // Keeps ids whose level is strictly below the given level, leaving out excludedId and any
        // id of zero or less. Example: rows (id 1, level 2), (id 5, level 1), (id 0, level 0) with
        // level 3 and excludedId 5 give [1].
        String sql = "select id from chat_user where level < ? and id != ? and id > 0";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        query.bindLong(1, level);
        query.bindLong(2, excludedId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        try {
            // An empty result gives an empty list rather than null.
            List<Long> ids = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Long id;
                if (cursor.isNull(0)) {
                    id = null;
                } else {
                    id = cursor.getLong(0);
                }

                ids.add(id);
            }

            return ids;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ChatUser getById(long id) {
        // Looks up a single user by primary key.
        String sql = "SELECT * FROM chat_user where id = ?";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        ChatUser result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int labelsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labels");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            ChatUser user = null;
            // Only the first row is read; when nothing matches, user stays null and the method
            // returns null instead of throwing.
            if (cursor.moveToFirst()) {
                user = new ChatUser();
                user.setId(cursor.getLong(idIndex));
                user.setName(cursor.getString(nameIndex));
                user.setAvatar(cursor.getString(avatarIndex));
                user.setGender(cursor.getString(genderIndex));
                String labels = cursor.getString(labelsIndex);
                user.setLabels(this.__listConverter.fromJson(labels));
                user.setLevel((cursor.getInt(levelIndex)));
            }

            result = user;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }
}
