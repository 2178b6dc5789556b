/*
 * Writes chat messages, users, relation lists, live-room records, gift settings and purchases
 * through their repositories or DAOs, then reads them back from the app's database. One test
 * checks what clearing the chat_db preferences changes. Another builds a version-one schema by
 * hand and opens it through DatabaseFactory to check the migration to version twelve.
 * closeDatabase runs before and after every test, so each test starts DatabaseFactory's single
 * instance again and UserManager reloads its user. The migration test must also wait for the
 * start's background requests, which open app.db, before it deletes that file.
 */
package com.brirovio.dd.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.data.db.dao.UserDao;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.BlackIds;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.LiveFilter;
import com.brirovio.dd.data.model.LiveForbidRecord;
import com.brirovio.dd.data.model.LiveEntryRecord;
import com.brirovio.dd.data.model.LocalFootprint;
import com.brirovio.dd.data.model.RedDot;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.data.repository.BlackIdsRepo;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.data.repository.FootprintRepo;
import com.brirovio.dd.data.repository.GiftGuideRepo;
import com.brirovio.dd.data.repository.GiftQuicklyRepo;
import com.brirovio.dd.data.repository.LiveEntryRecordRepo;
import com.brirovio.dd.data.repository.LiveFilterRepo;
import com.brirovio.dd.data.repository.LiveForbidRecordRepo;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.data.repository.RedDotRepo;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.util.ThreadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs on Robolectric so the Android SQLite classes behave as on a device; every test below
 * expects the reset that closeDatabase gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * DatabaseFactory keeps one database for the process; each test starts from a new app.db
     * (and UserManager loads its user from it again).
     */
    @Before
    @After
    public void closeDatabase() throws Exception {
        // The instance sits in a private static field, so reflection reads and clears it;
        // get(null) and set(null, null) work only because the field is static.
        Field field = DatabaseFactory.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        // The field is still null when no earlier code in this process opened the database, or
        // when a previous run of this method already cleared it.
        if (database != null) {
            database.close();
        }
        // If the closed instance stayed in the field, the next test that read it would get a
        // closed database.
        field.set(null, null);
        // Reset comes after the field is cleared, so that when UserManager next reloads its user,
        // that load cannot come from the closed instance.
        UserManager.getInstance().reset();
    }

    @Test
    public void chatMessagesAreStoredReadAndUpdated() {
        ChatMsgRepo repo = new ChatMsgRepo();
        ChatMsg msg = new ChatMsg();
        msg.setUid(7);
        msg.setOwnerUid(1);
        msg.setPayloadType(PayloadType.USER_TEXT);
        msg.setText("hello");
        msg.setTime(1700000000000L);
        msg.setMe(true);
        // The state is stored as the enum's ordinal, an int, so it is compared as an int below;
        // reordering ChatMsg.State's constants would change what stored values mean.
        msg.setState(ChatMsg.State.UPLOADING.ordinal());

        // The id that save returns is the key that load takes back.
        long id = repo.save(msg);
        ChatMsg stored = repo.load(id);
        assertEquals("hello", stored.getText());
        // The payload type comes back as the same enum constant, not as text.
        assertEquals(PayloadType.USER_TEXT, stored.getPayloadType());
        assertEquals(ChatMsg.State.UPLOADING.ordinal(), stored.getState());

        // A receipt names the message by its time.
        repo.updateState(1700000000000L, ChatMsg.State.SUCCEED.ordinal());
        // Reloading by id shows that the update, which was keyed on the time 1700000000000,
        // reached this very row.
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), repo.load(id).getState());
    }

    @Test
    public void theUserAndRelationTablesKeepWhatTheScreensStore() {
        // The user table is reached through its DAO directly; the other tables in this test go
        // through repositories.
        UserDao userDao = DatabaseFactory.getDatabase().getUserDao();
        User user = new User();
        user.setUid(1);
        user.setName("me");
        // Both covers go in and come back as an equal list, in the same order.
        user.setCovers(Arrays.asList("a.png", "b.png"));
        userDao.insert(user);
        user.setMystery(true);
        // update rewrites the row with uid 1, so the table still holds one user and get(0) below
        // is that user.
        userDao.update(user);
        User stored = userDao.getAll().get(0);
        assertEquals("me", stored.getName());
        assertEquals(Arrays.asList("a.png", "b.png"), stored.getCovers());
        assertTrue(stored.isMystery());
        // A label list that was never set reads back as null, not as an empty list.
        assertNull(stored.getLabelList());

        BlackIdsRepo blackIds = new BlackIdsRepo();
        BlackIds ids = new BlackIds();
        ids.setOwnUid(1);
        ids.setUserIds(Collections.singletonList(9L));
        blackIds.insert(ids);
        // update takes the id list as JSON text; "[9,10]" replaces the stored [9] and reads back
        // as the longs 9 and 10.
        blackIds.update(1, "[9,10]");
        assertEquals(Arrays.asList(9L, 10L), blackIds.load(1).getUserIds());
        // An owner with no row gives null rather than an empty BlackIds.
        assertNull(blackIds.load(2));

        ChatUserRepo chatUsers = new ChatUserRepo();
        ChatUser peer = new ChatUser();
        peer.setId(7);
        peer.setName("peer");
        chatUsers.save(peer);
        // The level is changed by peer id alone, without saving the whole ChatUser again.
        chatUsers.updateUserLevel(7, 12);
        assertEquals(12, chatUsers.load(7).getLevel());

        FootprintRepo footprints = new FootprintRepo();
        LocalFootprint footprint = new LocalFootprint();
        footprint.setOwnUid(1);
        footprint.setUid(7);
        footprint.setTime(System.currentTimeMillis());
        footprints.save(footprint);
        // loadCount counts the footprints kept for owner uid 1, here the single one just saved.
        assertEquals(1, footprints.loadCount(1));

        LiveFilterRepo filters = new LiveFilterRepo();
        LiveFilter filter = new LiveFilter();
        filter.setOwnUid(1);
        filter.setHideGift(true);
        filters.insert(filter);
        assertTrue(filters.load(1).isHideGift());
    }

    @Test
    public void theLiveRoomAndGiftTablesKeepWhatTheScreensStore() {
        User me = new User();
        me.setUid(3);
        // The current user is set before any repository below is built, with the same uid 3 that
        // the records carry.
        UserManager.getInstance().updateUser(me);
        LiveEntryRecordRepo entries = new LiveEntryRecordRepo();
        LiveEntryRecord entry = new LiveEntryRecord();
        entry.setUid(3);
        entry.setLiveId(50);
        entry.setTime(1000);
        entries.save(entry);
        assertEquals(50, entries.load(3, 50).getLiveId());
        // The entry's time 1000 lies before the cutoff 2000, so deleteExpires removes it and the
        // next load by uid 3 and live 50 gives null.
        entries.deleteExpires(2000);
        assertNull(entries.load(3, 50));

        LiveForbidRecordRepo forbids = new LiveForbidRecordRepo();
        LiveForbidRecord forbid = new LiveForbidRecord();
        forbid.setUid(3);
        forbid.setLiveId(50);
        forbid.setTime(System.currentTimeMillis());
        forbids.save(forbid);
        assertEquals(3, forbids.load(3, 50).getUid());

        GiftGuideRepo guides = new GiftGuideRepo();
        // A gift name is first until saveGiftGuide records it, after which isFirstGift is false
        // for that name.
        assertTrue(guides.isFirstGift("lucky"));
        guides.saveGiftGuide("lucky");
        assertFalse(guides.isFirstGift("lucky"));

        PopupPloyRepo ploys = new PopupPloyRepo();
        // The follow dialog may show for live 50 while no last time is saved, and may not show
        // right after one is.
        assertTrue(ploys.checkFollowDialogShow(50));
        ploys.saveFollowDialogLastTime(50);
        assertFalse(ploys.checkFollowDialogShow(50));

        RedDotRepo redDots = new RedDotRepo();
        redDots.insert(new RedDot(3, "me", "dress", "frame", 1));
        // The count is set to 0 for user 3, type "dress" and "frame"; loadThree then finds that
        // row by uid and "frame".
        redDots.updateRedDot(3, "dress", "frame", 0);
        assertEquals(0, redDots.loadThree(3, "frame").getCount());

        Gift gift = new Gift();
        gift.setShowQuicklySendView(true);
        // Each GiftQuicklyRepo here is a new object, so the third one reads back what the first
        // two saved, not anything held in a single instance.
        new GiftQuicklyRepo().saveQuicklySend(gift, false);
        new GiftQuicklyRepo().saveCombo(10f, -1f, 5);
        GiftQuicklyRepo quickly = new GiftQuicklyRepo();
        assertTrue(quickly.getQuicklySend().showQuicklySendView());
        // A delta of 0 asks for exact float equality, which holds because 10 and -1 are stored and
        // read without arithmetic.
        assertEquals(10f, quickly.getMDx(), 0);
        assertEquals(-1f, quickly.getMDy(), 0);
        assertEquals(5, quickly.getMMultiple());
    }

    @Test
    public void purchasesMoveThroughTheirStatuses() {
        BillingPurchaseRepo repo = new BillingPurchaseRepo();
        BillingPurchase purchase = new BillingPurchase();
        purchase.setUid(1);
        purchase.setSku("diamonds_600");
        // CREATEED is the status a purchase has before it is paid.
        purchase.setStatus(BillingPurchase.Status.CREATEED);
        purchase.setTime(System.currentTimeMillis());
        long id = repo.save(purchase);

        assertEquals("diamonds_600", repo.load(1, id, BillingPurchase.Status.CREATEED).getSku());
        // A purchase is found only under its own uid; uid 2 with the same id and status gives
        // null.
        assertNull(repo.load(2, id, BillingPurchase.Status.CREATEED));
        // A row still in CREATEED does not count for loadAllCompact; after the move to PAYED below
        // it counts as one.
        assertTrue(repo.loadAllCompact(1).isEmpty());

        // This update sets the token and the status together, which lets the purchase be found by
        // token on the next line.
        repo.update(1, id, "token-1", BillingPurchase.Status.PAYED);
        assertEquals(BillingPurchase.Status.PAYED, repo.load(1, "token-1").getStatus());
        // loadAll takes several statuses and matches a row in any of them; the PAYED row is the
        // only match here.
        List<BillingPurchase> pending = repo.loadAll(1, BillingPurchase.Status.PAYED, BillingPurchase.Status.ACKED);
        assertEquals(1, pending.size());
        assertEquals(1, repo.loadAllCompact(1).size());

        // Only a row without a token goes on deleteNullToken; rows older than the cutoff go on
        // deleteExpires.
        repo.deleteNullToken(1, id);
        // This overload changes the status only; the row keeps token-1, since deleteNullToken just
        // before left it in place.
        repo.update(1, id, BillingPurchase.Status.ACKED);
        assertEquals(BillingPurchase.Status.ACKED, repo.load(1, id, BillingPurchase.Status.ACKED).getStatus());
        // A cutoff one millisecond after now lies past the row's time, so deleteExpires removes it
        // and the token lookup then gives null.
        repo.deleteExpires(1, System.currentTimeMillis() + 1);
        assertNull(repo.load(1, "token-1"));
    }

    @Test
    public void eachInstallOpensItsChatDatabaseWithAPassphraseOfItsOwn() {
        Context context = ApplicationProvider.getApplicationContext();
        DatabaseFactory.getDatabase();
        String passphrase = ScUtil.dk(context);
        assertEquals(passphrase, ScUtil.dk(context));
        // A new install starts with empty private storage.
        context.getSharedPreferences("chat_db", Context.MODE_PRIVATE).edit().clear().commit();
        // commit writes the cleared preferences at once, so this call already starts from empty
        // storage.
        assertNotEquals(passphrase, ScUtil.dk(context));
    }

    /**
     * Waits for the start's requests: MainApplication's deferred start sends them from ThreadHelper's
     * pool, and building each one's BaseParam loads the user and so opens app.db.
     */
    private static void awaitTheStartsRequests() throws Exception {
        // The pool is private to ThreadHelper, so reflection reads it from the singleton.
        Field field = ThreadHelper.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(ThreadHelper.getInstance());
        // Both checks are needed: a task can wait in the queue with no thread active yet, or run
        // while the queue is already empty.
        StandInApi.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @Test
    public void aVersionOneDatabaseIsMigratedToTwelve() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = context.getDatabasePath("app.db");
        // The start's requests open app.db; waiting first keeps one of them from opening the file
        // again between the delete and the hand-built schema.
        awaitTheStartsRequests();
        // Closing and clearing the factory's instance releases the file before it is deleted.
        closeDatabase();
        SQLiteDatabase.deleteDatabase(file);
        // The databases directory may not exist after the delete, and openOrCreateDatabase needs
        // it there.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // These statements lay out the tables as they stood at version one, with backtick quoting
        // and NOT NULL columns in the form Room writes.
        old.execSQL("CREATE TABLE `user` (`uid` INTEGER NOT NULL, `short_id` INTEGER NOT NULL, `token` TEXT, `name` TEXT, `country` TEXT, `gender` TEXT, `avatar` TEXT, `level` INTEGER NOT NULL, `level_icon` TEXT, `age` INTEGER NOT NULL, `bio` TEXT, `covers` TEXT, `birthday` INTEGER NOT NULL, `vip_level` TEXT, `vip_level_icon` TEXT, `headwear` TEXT, PRIMARY KEY(`uid`))");
        old.execSQL("CREATE TABLE `im_settings` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_id` TEXT, `server_url` TEXT, `username` TEXT, `pwd` TEXT)");
        old.execSQL("CREATE TABLE `chat_user` (`id` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `gender` TEXT, `labels` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `chat_msg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `owner_uid` INTEGER NOT NULL, `payload_type` TEXT, `text` TEXT, `text_in_list` TEXT, `time` INTEGER NOT NULL, `show_time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `is_me` INTEGER NOT NULL, `state` INTEGER NOT NULL, `anchor_avatar` TEXT, `anchor_name` TEXT, `jump_url` TEXT, `img_url` TEXT)");
        old.execSQL("CREATE TABLE `live_entry_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `live_id` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `live_forbid_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `live_id` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `billing_purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `sku` TEXT, `token` TEXT, `currency` TEXT, `price` TEXT, `price_micros` INTEGER NOT NULL, `status` TEXT, `time` INTEGER NOT NULL)");
        // Only the NOT NULL columns and the name are filled; the other columns stay null, as an
        // old install could leave them.
        old.execSQL("INSERT INTO user (uid, short_id, name, level, age, birthday) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{5, 500, "old user", 3, 20, 0});
        // The old message has uid 42 and type OFFICIAL_BROADCASTING, the row whose uid the
        // migration is expected to rewrite.
        old.execSQL("INSERT INTO chat_msg (uid, owner_uid, payload_type, text, time, show_time, read, is_me, state) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{42, 5, "OFFICIAL_BROADCASTING", "news", 1, 1, 0, 0, 1});
        // setVersion writes SQLite's user_version, which the open helper compares with the version
        // AppDatabase declares to choose the migrations to run.
        old.setVersion(1);
        old.close();

        // Opening through the factory runs the migrations from 1 to 12 on the hand-built file.
        AppDatabase database = DatabaseFactory.getDatabase();

        assertEquals(12, database.getOpenHelper().getWritableDatabase().getVersion());
        User user = database.getUserDao().getAll().get(0);
        assertEquals("old user", user.getName());
        // The mystery column did not exist at version one; the migrated row reads it as false.
        assertFalse(user.isMystery());
        try (Cursor cursor = database.query("SELECT uid FROM chat_msg WHERE text = ?", new Object[]{"news"})) {
            cursor.moveToFirst();
            // The broadcast message's uid changed from 42 to -10002 during migration, while its
            // text stayed the same.
            assertEquals(-10002, cursor.getLong(0));
        }
        LiveFilter filter = new LiveFilter();
        filter.setOwnUid(5);
        filter.setShowBarrage(true);
        // The live filter table is not in the version-one schema, so a working insert and read
        // show that the migration created it.
        database.getLiveFilterDao().insert(filter);
        assertTrue(database.getLiveFilterDao().getByOwnUid(5).isShowBarrage());
    }
}
