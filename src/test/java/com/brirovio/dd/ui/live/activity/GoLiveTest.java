/*
 * Drives the anchor's live flow under Robolectric, from the push route to the live-finish page and
 * the tools of a running room. goLive signs in, joins the broker, routes to the push screen, gives
 * the camera preview a surface, taps start, waits for LiveFragment and runs the countdown.
 * startLive wraps goLive around a loopback socket that the pusher must connect to. Each test keeps
 * the screen in the shared push field, which tearDown finishes before it drains the main looper
 * and clears IM listeners. Server answers are set with AppHost.answer before the step that
 * requests them, and AppHost.sent reads the requests back.
 */
package com.brirovio.dd.ui.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.dialog.ActiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.BigWinCardDialog;
import com.brirovio.dd.ui.live.dialog.ChangeLiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.ItemsDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveChangeDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveDataDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.LiveSettingFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.HostLiveFinishFragment;
import com.brirovio.dd.ui.me.anchorlevel.dialog.SetLiveIdDialog;
import com.brirovio.dd.ui.msg.MsgFragment;
import com.brirovio.dd.ui.msg.dialog.MsgDialog;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * Going live: the "push" route prepares the live, the setting page starts it (topics subscribed on
 * the broker, then live/on), after the countdown the pusher reaches the publish URL, the anchor ends
 * it and the live-finish page shows the figures.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    /**
     * Prepare answer. %d becomes the ingest port, so the publish URL points at the socket
     * startLive opened. The ticket test picks from optionPriceList [10,20], and tapping the second
     * row sends 20.
     */
    static final String PREPARE = "{\"streamName\":\"s1001\",\"publishStreamUrl\":\"rtmp://127.0.0.1:%d/live/s1001\","
            + "\"coverUrl\":\"http://127.0.0.1:9/cover.png\",\"title\":\"Evening chat\",\"tagList\":[\"Chat\",\"Music\"],"
            + "\"videoProfile\":{\"size\":540,\"fps\":15,\"brinit\":800,\"brmin\":400,\"brmax\":1200,\"gop\":2,\"aliEnum\":\"RESOLUTION_540P\"},"
            + "\"optionPriceList\":[10,20],\"showPk\":true}";
    /**
     * Live answer used for live/on and live/off, and for live/trans once fields are spliced in.
     * lid 7001 is the id checked after start. audienceCount 12 is the finish page's audience.
     * stopTime minus startTime, 3601000 - 1000 = 3600000 ms, is the 01:00:00 duration.
     */
    static final String LIVE = "{\"fullLive\":{\"live\":{\"lid\":7001,\"title\":\"Evening chat\",\"tagList\":[\"Chat\"],\"audienceCount\":12,"
            + "\"diamondSum\":340},\"detail\":{\"newFansCount\":3,\"startTime\":1000,\"stopTime\":3601000}},\"gameList\":[]}";

    /**
     * The running push screen, set by startLive; tearDown finishes it only when a test got that
     * far.
     */
    private LivePushActivity push;

    @After
    public void tearDown() {
        // Several tests pause the shared choreographer, so frames are resumed before this test's
        // screen is finished and before the next test starts.
        ShadowChoreographer.setPaused(false);
        if (push != null) {
            push.finish(); // the pusher and the live's topics are released, as on leaving the screen
            shadowOf(Looper.getMainLooper()).idle(); // what the release posted runs before the test's looper is dropped
        }
        // Listeners sit on the IMMsgHandler singleton, which outlives the test, so they are
        // cleared here to keep this screen from receiving the next test's messages.
        IMMsgHandler.getInstance().clearListeners();
    }

    /**
     * Goes live as the anchor does: the "push" route, the camera preview's surface, start, and the
     * countdown; the pusher publishes to 127.0.0.1 at ingestPort.
     */
    public static LivePushActivity goLive(Application app, int ingestPort) throws Exception {
        // Signing in and joining the broker come first because starting the live subscribes its
        // topics on the broker.
        LiveTestUser.signIn();
        LiveTestUser.joinBroker(app);
        // Granting the required permissions up front lets the push screen go on without asking for
        // them.
        shadowOf(app).grantPermissions(PermissionUtil.getRequiredPermissions());
        new NewFunRepo().setAnchorLiveTag("Chat");
        // All three live answers are set before routing; prepare is requested as the push screen
        // opens, and on and off are requested later by start and by quit.
        AppHost.answer("cgi/live/prepare", String.format(PREPARE, ingestPort));
        AppHost.answer("cgi/live/on", LIVE);
        AppHost.answer("cgi/live/off", LIVE);

        // A plain host activity to route from; AppHost.follow then hands back the activity that
        // the route started.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(home, "dreamcast://push");
        LiveTestUser.settle(1500);
        Activity shown = AppHost.follow(app);
        assertTrue("the push screen opens", shown instanceof LivePushActivity);
        LivePushActivity push = (LivePushActivity) shown;
        LiveTestUser.settle(1500);
        // the system gives the camera preview its surface
        SurfaceView preview = (SurfaceView) ((ViewGroup) push.findViewById(R.id.live_fl_root)).getChildAt(0);
        // The fake holder only collects callbacks, so each one is given surfaceCreated by hand,
        // followed by a 720x1280 surfaceChanged.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280);
        LiveTestUser.settle(500);

        // Before start, the container holds the setting page; after start it holds LiveFragment,
        // which is what the wait below checks.
        Fragment setting = push.getSupportFragmentManager().findFragmentById(R.id.live_push_fl_container);
        assertTrue(setting instanceof LiveSettingFragment);
        AppHost.writePng(push, new File("target/live_setting.png"));
        View start = push.findViewById(R.id.live_setting_tv_start_live);
        assertTrue("start is enabled once the pusher is ready", start.isEnabled());
        AppHost.tap(start);
        // live/on is sent once the broker acknowledges the live's topics, which takes longer on a busy broker
        StandInApi.waitFor(() -> push.getSupportFragmentManager().findFragmentById(R.id.live_push_fl_container)
                instanceof LiveFragment);
        LiveTestUser.settle(1000);
        // 7001 is LIVE's lid, so a matching id shows that live/on's answer was applied.
        assertEquals(7001L, push.getLiveId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3-2-1 countdown, then the push
        return push;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void prepareStartAndEnd() throws Exception {
        startLive();

        // Back on a running live asks first through quitConfirmDialog; its OK ends the live, and
        // the finish page replaces LiveFragment.
        push.onBackPressed();
        LiveTestUser.settle(500);
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                push.getSupportFragmentManager().findFragmentByTag("quitConfirmDialog");
        assertNotNull("leaving asks first", confirm);
        AppHost.tap(confirm.getDialog().findViewById(R.id.confirm_tv_ok));
        LiveTestUser.settle(1500);

        Fragment finish = push.getSupportFragmentManager().findFragmentById(R.id.live_push_fl_container);
        assertTrue("the live-finish page shows", finish instanceof HostLiveFinishFragment);
        // Both figures come from LIVE: audienceCount 12, and stopTime 3601000 minus startTime 1000
        // is 3600000 ms, shown as 01:00:00.
        assertEquals("12", ((TextView) push.findViewById(R.id.live_finish_tv_audience)).getText().toString());
        assertEquals("01:00:00", ((TextView) push.findViewById(R.id.live_finish_tv_duration)).getText().toString());
        AppHost.writePng(push, new File("target/live_finish.png"));
    }

    @Test
    public void theAnchorTurnsASecretRoomTicketedThenPublic() throws Exception {
        startLive();
        // The go-private question must be absent while the live is public, and absent again once
        // the live is back to public at the end.
        assertNull("a public live does not ask its host to go private", LiveTestUser.findChild(push, SecretLiveChangeDialog.class));
        // Room change opens the room-type sheet on the live's own type; a password room takes six
        // digits from the keypad, Confirm asks once more and the change is sent.
        View sheet = openRoomTypeSheet(R.id.ll_password);
        // The room-type sheet stays open under the change sheet, so its Public row can be checked:
        // it is disabled while the live is already public.
        assertFalse("a public live can't change to public", LiveTestUser.findChild(push, LiveRoomTypeDialog.class)
                .requireView().findViewById(R.id.ll_public).isEnabled());
        // Six taps on keys 1 through 6 fill the password field, which reads back as 123456.
        for (int key : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6}) {
            AppHost.tap(sheet.findViewById(key));
        }
        LiveTestUser.settle(500); // the keypad slides away and Confirm shows again
        assertEquals("123456", ((PwdEditText) sheet.findViewById(R.id.pwd_pet)).getText());
        // The trans answer carries passphraseOn true, so the screen treats the room as a password
        // room and shows its host the room's figures.
        confirmRoomType(sheet, "\"passphraseOn\":true,");
        // The request carries secret true, the typed password and price 0.
        assertSentRoomType(true, "123456", 0);
        assertNotNull("a password room shows its host the room's figures", LiveTestUser.findChild(push, SecretLiveDataDialog.class));

        // The secret room's Ticket and Public sheets show Confirm without a keypad.
        sheet = openRoomTypeSheet(R.id.ll_ticket);
        // Child 1 is the second price row, 20 in PREPARE's list; only that row may be selected
        // afterwards.
        RecyclerView prices = sheet.findViewById(R.id.rv_ticket);
        AppHost.tap(prices.getChildAt(1));
        LiveTestUser.settle(300);
        assertTrue("the picked price is marked", prices.getChildAt(1).isSelected() && !prices.getChildAt(0).isSelected());
        confirmRoomType(sheet, "\"priceOn\":true,\"price\":20,");
        // A ticket room is still secret, but its password goes out empty and its price is 20.
        assertSentRoomType(true, "", 20);

        // With no extra fields in the answer the room is public again, so the request carries
        // secret false, no password and price 0.
        confirmRoomType(openRoomTypeSheet(R.id.ll_public), "");
        assertSentRoomType(false, "", 0);
        assertNull("back to Public, the host is not asked to go private", LiveTestUser.findChild(push, SecretLiveChangeDialog.class));
    }

    @Test
    public void noticesQueuedAsOneSlidesOutAreDroppedWhenTheRoomTypeChanges() throws Exception {
        startLive();
        View sheet = openRoomTypeSheet(R.id.ll_ticket);
        // Frames run as the clock moves, so the notice slides in, stays and slides out in time.
        ShadowChoreographer.setPaused(true);
        // Two notices in a row: the second waits in the queue while the first slides in, holds and
        // slides out.
        trumpet("first");
        trumpet("second");
        View notice = push.findViewById(R.id.live_small_notification_view);
        // The clock moves in steps of 100 ms, at most 100 steps or 10 s, until translationX turns
        // negative, which means the first notice has begun to slide out.
        for (int i = 0; i < 100 && notice.getTranslationX() >= 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the first notice slides out", notice.getTranslationX() < 0);
        // The change comes while the first notice is leaving, so the queued second notice must not
        // appear afterwards.
        confirmRoomType(sheet, "\"priceOn\":true,\"price\":10,");
        assertFalse("a notice queued before the change stays away after it", notice.isShown());
    }

    @Test
    public void aNoticeAfterTheRoomTypeChangesStaysItsFullTime() throws Exception {
        startLive();
        View sheet = openRoomTypeSheet(R.id.ll_ticket);
        ShadowChoreographer.setPaused(true);
        trumpet("before");
        // The sheet was opened before pausing, so only the notice animations depend on the clock
        // moved here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // it has slid in and holds
        confirmRoomType(sheet, "\"priceOn\":true,\"price\":10,");
        trumpet("after");
        // It slides in over 1 s and holds 6 s; the earlier notice's leftover hold would send it out 2 s sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        // At 6.5 s the notice has slid in over 1 s and is still within its 6 s hold, so it shows
        // at translationX 0.
        View notice = push.findViewById(R.id.live_small_notification_view);
        assertTrue("the notice after the change still shows", notice.isShown());
        assertEquals("and has not begun to slide out", 0f, notice.getTranslationX(), 0f);
    }

    /** A world trumpet from Bob reaches the room as a small notice. */
    private static void trumpet(String text) {
        // The message goes straight into IMMsgHandler on the bcast topic of the signed-in user's
        // UID. The text is also the msgId suffix, so each call with new text is a separate
        // message.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/" + LiveTestUser.UID + "/bcast",
                "{\"msgId\":\"m" + text + "\",\"liveUid\":" + LiveTestUser.UID + ",\"payloadType\":\"LIVE_TRUMPET_WORLD\","
                + "\"payload\":{\"name\":\"Bob\",\"text\":\"" + text + "\",\"jumpUrl\":\"\"}}"));
        // Settling lets the message reach the room before the caller moves the clock.
        LiveTestUser.settle(300);
    }

    /** Opens Room change in the anchor's menu and the sheet of the row tapped there. */
    private View openRoomTypeSheet(int row) {
        // The room-type sheet opens on the live's own type, and the tapped row opens the change
        // sheet for that type.
        openMoreItem(R.string.room_change);
        LiveRoomTypeDialog roomType = LiveTestUser.findChild(push, LiveRoomTypeDialog.class);
        AppHost.tap(roomType.requireView().findViewById(row));
        LiveTestUser.settle(500);
        // The change sheet is the first child fragment of the room-type dialog. Its window's decor
        // view holds the keypad, the price list and Confirm.
        ChangeLiveRoomTypeDialog change = (ChangeLiveRoomTypeDialog) roomType.getChildFragmentManager().getFragments().get(0);
        return change.requireDialog().getWindow().getDecorView();
    }

    /** Taps Confirm and OK on the question; the server answers with the live and the given fields. */
    private void confirmRoomType(View sheet, String fields) {
        // Confirm on the change sheet opens a confirm_dialog question among the change sheet's own
        // child fragments.
        AppHost.tap(sheet.findViewById(R.id.tv_btn));
        LiveTestUser.settle(500);
        LiveRoomTypeDialog roomType = LiveTestUser.findChild(push, LiveRoomTypeDialog.class);
        View question = ((DialogFragment) roomType.getChildFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("confirm_dialog")).requireDialog().getWindow().getDecorView();
        // fields is spliced into LIVE right after lid. For example "priceOn":true,"price":20,
        // gives the live its new room type. The answer is set before OK because OK sends trans.
        AppHost.answer("cgi/live/trans", "{\"liveEntryData\":" + LIVE.replace("\"lid\":7001,", "\"lid\":7001," + fields) + "}");
        AppHost.tap(question.findViewById(R.id.confirm_tv_ok));
        LiveTestUser.settle(1500);
        // The room-type dialog is expected to be removed once the change succeeds, so a later
        // openRoomTypeSheet opens a fresh one.
        assertFalse("the sheet closes once the room has changed", roomType.isAdded());
    }

    /**
     * Reads the params of the trans request AppHost recorded and checks lid 7001 and the three
     * room-type fields. Password and price must be present even when unused, as an empty string
     * and 0.
     */
    private static void assertSentRoomType(boolean secret, String password, int price) {
        JsonObject sent = new Gson().fromJson(AppHost.sent("cgi/live/trans"), JsonObject.class).getAsJsonObject("params");
        assertEquals(7001L, sent.get("livingId").getAsLong());
        assertEquals(secret, sent.get("secret").getAsBoolean());
        assertEquals(password, sent.get("ticketPassphrase").getAsString());
        assertEquals(price, sent.get("ticketPrice").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theAnchorsRoomShowsItsBarsAndAMessageApart() throws Exception {
        startLive();
        // A chat from Bob, uid 7, on the bcast topic. assertRoomLaidOut then checks the room's
        // layout with "hello Ann" in it.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/" + LiveTestUser.UID + "/bcast",
                "{\"msgId\":\"m1\",\"liveUid\":" + LiveTestUser.UID + ",\"payloadType\":\"LIVE_USER_CHAT\","
                + "\"payload\":{\"user\":{\"uid\":7,\"name\":\"Bob\",\"level\":3},\"text\":\"hello Ann\"}}"));
        LiveTestUser.settle(500);
        AppHost.writePng(push, new File("target/live_push.png"));
        LiveTestUser.assertRoomLaidOut(push, "hello Ann");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theAnchorsSettingSwitchesSayWhatTheyTurn() throws Exception {
        startLive();
        openMoreItem(R.string.setting);
        ActiveSettingDialog setting = LiveTestUser.findChild(push, ActiveSettingDialog.class);
        assertNotNull("the room setting opens", setting);
        View panel = setting.requireDialog().getWindow().getDecorView();
        AppHost.writePng(panel, new File("target/live_active_setting.png"));
        // The switch must be labelled with the vehicle setting's text. A tap stores the setting as
        // off, which a fresh LiveSettingRepo reads back.
        TextView vehicle = panel.findViewById(R.id.sw_vehicle);
        assertEquals(push.getString(R.string.game_settings_vehicle), vehicle.getText().toString());
        AppHost.tap(vehicle);
        assertFalse("entry vehicles are turned off", new LiveSettingRepo().getSettingVehicle());
    }

    @Test
    public void theAnchorsMessageEntryOpensTheConversationsInTheRoom() throws Exception {
        startLive();
        openMoreItem(R.string.message);
        MsgDialog messages = LiveTestUser.findChild(push, MsgDialog.class);
        assertNotNull("the conversation list opens", messages);
        // The conversation list is the dialog's child tagged ChatListFragment, and it must be
        // resumed, not only added.
        Fragment list = messages.getChildFragmentManager().findFragmentByTag("ChatListFragment");
        assertTrue(list instanceof MsgFragment);
        assertTrue(list.isResumed());

        // After the message dialog closes, another menu entry must still open its dialog. Share
        // gets its media permissions first.
        messages.dismiss();
        LiveTestUser.settle(500);
        shadowOf(push.getApplication()).grantPermissions(PermissionUtil.getMediaPermissions());
        openMoreItem(R.string.share);
        assertNotNull("a later dialog in the room still opens", LiveTestUser.findChild(push, ShareDialog.class));
    }

    @Test
    public void theAnchorsLiveRoomIdDialogShowsTheId() throws Exception {
        // The room key and its validity are answered before going live. The dialog shows ANN51,
        // and valid true turns its switch on.
        AppHost.answer("cgi/live/level/room/key", "{\"roomKey\":\"ANN51\"}");
        AppHost.answer("cgi/live/level/room/key/valid", "{\"valid\":true}");
        startLive();
        openMoreItem(R.string.live_room_id);
        SetLiveIdDialog dialog = LiveTestUser.findChild(push, SetLiveIdDialog.class);
        assertNotNull("the live room id dialog opens", dialog);
        assertEquals("ANN51", ((TextView) dialog.requireDialog().findViewById(R.id.tv_id)).getText().toString());
        assertTrue(((Switch) dialog.requireDialog().findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void theAnchorUsesABigWinCardFromTheItemsAndItsTimeCountsDown() throws Exception {
        // One Big win item with two card levels, ids 41 and 42, so the card dialog lists two.
        AppHost.answer("cgi/prop/listV2", "{\"list\":[{\"pid\":\"BIG_WIN\",\"name\":\"Big win\",\"count\":3}],"
                + "\"bigWinDetails\":[{\"id\":41,\"name\":\"Lv1\",\"count\":2},{\"id\":42,\"name\":\"Lv2\",\"count\":1}]}");
        startLive();
        // Set after startLive, so validTime is the clock at this moment, just before the card is
        // used.
        AppHost.answer("cgi/prop/use/bigWin", "{\"validTime\":" + System.currentTimeMillis()
                + ",\"duration\":95,\"rewardText\":\"500\"}");
        openMoreItem(R.string.items);
        ItemsDialog items = LiveTestUser.findChild(push, ItemsDialog.class);
        AppHost.tap(((ViewGroup) items.requireDialog().findViewById(R.id.items_rv)).getChildAt(0));
        LiveTestUser.settle(500);
        BigWinCardDialog card = LiveTestUser.findChild(push, BigWinCardDialog.class);
        RecyclerView cards = card.requireDialog().findViewById(R.id.rv_show);
        assertEquals("the room's two cards", 2, cards.getAdapter().getItemCount());
        AppHost.tap(card.requireDialog().findViewById(R.id.tv_ok));
        LiveTestUser.settle(500);
        JsonObject used = new Gson().fromJson(AppHost.sent("cgi/prop/use/bigWin"), JsonObject.class).getAsJsonObject("params");
        // OK uses the first card, id 41.
        assertEquals("the first card is used", 41, used.get("id").getAsLong());

        TextView time = push.findViewById(R.id.live_super_luck_view).findViewById(R.id.tv_time);
        // The card dialog stays open, and its own tv_time must show the same countdown as the
        // room's lucky view.
        TextView tipTime = LiveTestUser.findChild(push, BigWinCardDialog.class).requireDialog().findViewById(R.id.tv_time);
        // Each call waits for the text to change, so the two readings are ticks a second apart.
        // Parsed as mm:ss they must differ by 2000 ms, as 01:33 then 01:31.
        String shown = nextTick(time, time.getText().toString());
        String later = nextTick(time, nextTick(time, shown)); // two ticks, a second apart
        assertTrue(time.isShown());
        assertEquals(DateUtil.parse(shown, "mm:ss") - 2000, DateUtil.parse(later, "mm:ss"));
        assertEquals("the card's tip counts down too", time.getText().toString(), tipTime.getText().toString());
    }

    /** The time shown once it has changed from {@code shown}; the countdown ticks on real time. */
    private static String nextTick(TextView time, String shown) throws InterruptedException {
        // waitFor polls the view in real time until its text differs from shown, so the result is
        // the next value the countdown wrote.
        StandInApi.waitFor(() -> !shown.equals(time.getText().toString()));
        return time.getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theAnchorSendsASpeakerMessageFromTheItems() throws Exception {
        // %d is the speaker count: 2 to start, then 1 in the answer set just before Send, which
        // the refreshed list shows.
        String items = "{\"list\":[{\"pid\":\"TRUMP\",\"name\":\"Speaker\",\"count\":%d,\"imgUrl\":\"\"}]}";
        AppHost.answer("cgi/prop/listV2", String.format(items, 2));
        // TRUMP_LIVE's price of 10 is the price the speaker panel shows.
        AppHost.answer("cgi/prop/getExtraInfo", "{\"type\":\"TRUMP\",\"extraInfo\":[{\"pid\":\"TRUMP_LIVE\",\"price\":10},"
                + "{\"pid\":\"TRUMP_WORLD\",\"price\":100}]}");
        AppHost.answer("cgi/prop/useTrump", "{}");
        startLive();
        openMoreItem(R.string.items);
        ItemsDialog itemsDialog = LiveTestUser.findChild(push, ItemsDialog.class);
        assertNotNull("the items open", itemsDialog);
        ViewGroup list = itemsDialog.requireDialog().findViewById(R.id.items_rv);
        // The first item is the speaker; tapping it opens sendSpeakerDialog as a child of the
        // items dialog.
        AppHost.tap(list.getChildAt(0));
        LiveTestUser.settle(1500);
        DialogFragment speaker = (DialogFragment) itemsDialog.getChildFragmentManager().findFragmentByTag("sendSpeakerDialog");
        assertNotNull("the speaker opens", speaker);
        View panel = speaker.requireDialog().getWindow().getDecorView();
        assertEquals("10", ((TextView) panel.findViewById(R.id.speaker_price_tv)).getText().toString());
        ((EditText) panel.findViewById(R.id.speaker_content_edt)).setText("hello all");
        AppHost.answer("cgi/prop/listV2", String.format(items, 1));
        AppHost.tap(panel.findViewById(R.id.speaker_send_ll));
        LiveTestUser.settle(1500);
        assertFalse("the speaker closes", speaker.isAdded());
        assertEquals("the used speaker is counted off", "1",
                ((TextView) list.getChildAt(0).findViewById(R.id.items_num_tv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theAnchorStartsARankedMatchAndCancelsIt() throws Exception {
        // Points to go are 1200 - 950 = 250, which the points text ends with. lev 3 and seasonName
        // Gold give "Gold star 3". bgUrl gives the season its picture.
        AppHost.answer("cgi/live/pk/season/overview", "{\"isActive\":true,\"currentPoint\":950,\"nextLevPoint\":1200,"
                + "\"percentage\":0.4,\"seasonInfo\":{\"seasonName\":\"Gold\",\"lev\":3,\"color\":\"#FFD329\","
                + "\"bgUrl\":\"http://127.0.0.1:9/season.png\"},"
                + "\"tasks\":[{\"type\":\"firstWin\",\"targetRequire\":1,\"current\":0,\"finish\":false,\"point\":20}]}");
        AppHost.answer("cgi/live/pk/season/invite", "{\"pkId\":601,\"nextSeconeds\":15,\"uniqueMatchKey\":\"m601\","
                + "\"match\":{\"user\":{\"uid\":2002,\"name\":\"Bob\",\"avatar\":\"\"}},"
                + "\"agoraChannelToken\":{\"appid\":\"app\",\"channel\":\"pk601\",\"token\":\"t\",\"username\":\"1001\"}}");
        // The first cancel gets a failure with code F_PK_STARTED, and its message is expected in a
        // toast.
        AppHost.answer("cgi/live/pk/invite/cancel.raw", "{\"code\":\"F_PK_STARTED\",\"message\":\"The PK has begun\",\"data\":null}");
        startLive();
        AppHost.tap(push.findViewById(R.id.live_fl_pk));
        LiveTestUser.settle(1500);
        PkDialog pk = LiveTestUser.findChild(push, PkDialog.class);
        // The season with a picture behind it shows its stars, name and the points still to get.
        View tab = pk.requireView();
        // The star row shows five stars.
        assertEquals(5, ((ViewGroup) tab.findViewById(R.id.rv_pk_rank_star)).getChildCount());
        assertEquals("Gold star 3", ((TextView) tab.findViewById(R.id.tv_pk_rank_star)).getText().toString());
        TextView points = tab.findViewById(R.id.tv_next_integral);
        assertTrue("the points show", points.getText().toString().endsWith("250") && points.getGlobalVisibleRect(new Rect()));
        // Frames run as the clock moves: else the match's endless ring turns without end.
        ShadowChoreographer.setPaused(true);
        AppHost.tap(tab.findViewById(R.id.pk_ll_rank));
        LiveTestUser.settle(1500);
        PkMatchDialog match = LiveTestUser.findChild(push, PkMatchDialog.class);
        assertNotNull("the ranked match opens", match);
        View panel = match.requireDialog().getWindow().getDecorView();
        TextView time = panel.findViewById(R.id.pk_match_tv_time);
        // The clock's first tick waits for a frame after the match succeeds.
        StandInApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return time.length() > 0;
        });
        assertEquals("00:00", time.getText().toString());
        // Two seconds on the clock take the match timer from 00:00 to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", time.getText().toString());
        assertEquals(push.getString(R.string.pk_matching), ((TextView) panel.findViewById(R.id.pk_match_tv_tip)).getText().toString());
        TextView cancel = panel.findViewById(R.id.pk_match_tv_cancel);
        assertEquals(push.getString(R.string.pk_cancel_match), cancel.getText().toString());
        assertTrue("Cancel matching shows in the dialog's window", cancel.getGlobalVisibleRect(new Rect()));
        AppHost.tap(cancel);
        LiveTestUser.settle(1500);
        assertEquals("a failed cancel says why", "The PK has begun",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // With the .raw failure cleared and cancel answered with an empty object, the second tap
        // succeeds: cancel is sent and the match dialog closes.
        AppHost.answer("cgi/live/pk/invite/cancel.raw", null);
        AppHost.answer("cgi/live/pk/invite/cancel", "{}");
        AppHost.tap(cancel);
        LiveTestUser.settle(1500);
        assertNotNull("the match is called off", AppHost.sent("cgi/live/pk/invite/cancel"));
        assertFalse("the match dialog closes", match.isAdded());
        // An open season with neither season info nor tasks: ranked PK is open, so no notice says otherwise.
        AppHost.answer("cgi/live/pk/season/overview", "{\"isActive\":true}");
        AppHost.tap(push.findViewById(R.id.live_fl_pk));
        LiveTestUser.settle(1500);
        View open = LiveTestUser.findChild(push, PkDialog.class).requireView();
        // tv_active is the closed-season notice, and with isActive true it must stay hidden.
        assertFalse("no notice that ranked PK is closed", open.findViewById(R.id.tv_active).isShown());
    }

    /**
     * Binds a loopback socket on a free port (port 0, backlog 1) and goes live against it. It then
     * blocks in accept until the pusher connects; the 5000 ms timeout makes accept throw instead
     * of hanging if no push arrives.
     */
    private void startLive() throws Exception {
        ServerSocket ingest = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ingest.setSoTimeout(5000);
        push = goLive(ApplicationProvider.getApplicationContext(), ingest.getLocalPort());
        // Only the connection's arrival is checked, so it is closed at once, and so is the socket.
        ingest.accept().close();
        ingest.close();
    }

    /** Opens the anchor's more menu and taps the entry with that name. */
    private void openMoreItem(int name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap on the same button within 1 s is ignored
        // The more button opens LiveMoreDialog, whose list holds the named entries.
        AppHost.tap(push.findViewById(R.id.live_fl_more));
        LiveTestUser.settle(500);
        RecyclerView list = LiveTestUser.findChild(push, LiveMoreDialog.class).requireDialog().findViewById(R.id.rv_more);
        // The menu list is measured and laid out by hand at 1080x1920, so its rows exist as
        // children when clickText searches them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // clickText returns false when no row carries the text, so the test fails here rather than
        // later at findChild.
        assertTrue(LiveTestUser.clickText(list, push.getString(name)));
        LiveTestUser.settle(1000);
    }
}
