/*
 * Drives LivePlayActivity under Robolectric as the signed-in user from LiveTestUser, checking what
 * the room sends and shows. setUp stores that user and registers a room-entry answer with AppHost
 * before any test enters. Each test builds the room through enter, then taps views or feeds
 * broadcasts straight into the shared IMMsgHandler through receive. One test also connects the
 * app's IM client and a Paho MQTT peer on a local broker port, so it can read what the room
 * publishes. tearDown unpauses frames, destroys the entered room and clears the handler's
 * listeners; only when the peer was opened does it also stop IMClient and close the peer.
 */
package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.event.ComboFinishedEvent;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackageRainActivity;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In a live room: what the viewer sends (a text through the broker, gifts and bullets through the
 * API stand-in) and the room messages and PK board the room shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * The anchor every test enters. Its uid 100 matches the liveUid and the dream/live/100 topic
     * that message and receive use, so pushed broadcasts belong to this room; the pull URL list is
     * empty.
     */
    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[]},"
            + "\"relation\":{\"follow\":false}}";
    /**
     * A second viewer with uid 7, spliced in as the user object of several pushed payloads.
     */
    private static final String BOB = "{\"uid\":7,\"name\":\"Bob\",\"level\":3}";

    private Application app;
    /**
     * Held so tearDown can run the lifecycle down; JUnit makes a fresh instance per test, so it is
     * null when a test fails before enter.
     */
    private ActivityController<LivePlayActivity> room;
    /**
     * Set only by the broker test; tearDown uses a non-null value to decide whether to stop
     * IMClient and close this client.
     */
    private MqttClient peer;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Lets work queued while the app was created run before the user is stored.
        AppHost.settle(500);
        LiveTestUser.signIn();
        // The lid 555 here is the same as in ANCHOR, so the entry answer describes the room the
        // intent asks for.
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        // The gift test pauses ShadowChoreographer, which is static. If it were left paused, the
        // settle and destroy below, and the next test, would run without frames.
        ShadowChoreographer.setPaused(false);
        // Runs what the clicks left queued (ButterKnife re-enables its click listeners this way).
        AppHost.settle(100);
        if (room != null) {
            // ActivityController moves through the lifecycle one step at a time, so pause must
            // come before stop, and stop before destroy.
            room.pause().stop().destroy();
        }
        // IMMsgHandler is a single shared instance. Without this, the listeners this room
        // registered would still get the next test's broadcasts.
        IMMsgHandler.getInstance().clearListeners();
        if (peer != null) {
            // The app's client is stopped before the peer goes. The peer is then disconnected
            // before close, because Paho's close refuses a client that is still connected.
            IMClient.stop();
            peer.disconnect();
            peer.close();
        }
    }

    /**
     * Goes through LivePlayActivity.newSourceIntent, the same factory the app uses; setup() runs
     * create, start and resume. The 1.5 s settle lets the entry request's answer reach the views
     * before the test reads them.
     */
    private LivePlayActivity enter() {
        Anchor anchor = new Gson().fromJson(ANCHOR, Anchor.class);
        room = Robolectric.buildActivity(LivePlayActivity.class,
                LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot")).setup();
        LiveTestUser.settle(1500);
        return room.get();
    }

    private static void receive(String type, String payload) {
        // Skips the broker and delivers the message to the handler as if it came from the room's
        // bcast topic. The 300 ms settle lets the views take it in before anything is asserted.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/100/bcast", message(type, payload)));
        LiveTestUser.settle(300);
    }

    private static String message(String type, String payload) {
        // Adds System.nanoTime to msgId so two messages of the same type never share an id; the
        // rain test sends LIVE_RED_PACK_RAIN twice. The payload is spliced in raw, so it must
        // already be JSON.
        return "{\"msgId\":\"m" + type + System.nanoTime() + "\",\"liveUid\":100,\"payloadType\":\"" + type
                + "\",\"payload\":" + payload + "}";
    }

    private static List<PayloadType> pubTypes(LivePlayActivity activity) {
        PubView pub = activity.findViewById(R.id.live_rv_pub);
        List<PayloadType> types = new ArrayList<>();
        // No count is read: the loop stops at the first index where getMessageAt returns null, so
        // it relies on null marking the end of the list.
        for (int i = 0; pub.getMessageAt(i) != null; i++) {
            types.add(pub.getMessageAt(i).getPayloadType());
        }
        return types;
    }

    private static void layOut(View root) {
        // Measures exactly 1080 wide and at most 1920 high, then lays out at the measured height,
        // so a dialog's list binds its rows before a row is looked up.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        LiveTestUser.settle(300);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            // Trimmed, so text padded inside a bullet row still equals the sent text.
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, checking the root before its children; returns the first match or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the chat input with the say button. The assert fails here with a message rather than
     * with a null later.
     */
    private LiveInputDialog openInput(LivePlayActivity activity, String text) {
        AppHost.tap(activity.findViewById(R.id.live_iv_say));
        LiveTestUser.settle(500);
        LiveInputDialog input = LiveTestUser.findChild(activity, LiveInputDialog.class);
        assertNotNull("the chat input opens", input);
        ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).setText(text);
        return input;
    }

    @Test
    public void aTextGoesToTheRoomThroughTheBroker() throws Exception {
        // The app's IM client must be connected first, or the room has no broker to publish on.
        LiveTestUser.joinBroker(app);
        List<String> sent = new CopyOnWriteArrayList<>();
        // A fresh client id each run keeps the broker from taking this client for an earlier
        // session with the same id and dropping it.
        peer = new MqttClient("tcp://127.0.0.1:1883", "room-server-" + System.nanoTime(), new MemoryPersistence());
        peer.connect(new MqttConnectOptions());
        // Subscribes at QoS 2. Each payload is read as UTF-8 and passed through ScUtil.ad before
        // it is stored. The list is copy-on-write because Paho runs this callback on its own
        // thread while the test thread reads the list.
        peer.subscribe("dream/live/100/pub/" + LiveTestUser.UID, 2, (t, m) ->
                sent.add(ScUtil.ad(app, new String(m.getPayload(), StandardCharsets.UTF_8))));
        LivePlayActivity activity = enter();

        // Send refuses an empty message: it is disabled as the input opens, and while it is blank.
        AppHost.tap(activity.findViewById(R.id.live_iv_say));
        LiveTestUser.settle(500);
        LiveInputDialog input = LiveTestUser.findChild(activity, LiveInputDialog.class);
        View send = input.requireView().findViewById(R.id.live_send_tv_send);
        assertFalse("Send is disabled for an empty input", send.isEnabled());
        ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).setText("   ");
        assertFalse("Send is disabled for a blank input", send.isEnabled());
        // Gives any publish time to reach the peer before checking that none arrived.
        LiveTestUser.settle(300);
        assertTrue("nothing was published", sent.isEmpty());

        ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).setText("hello Alice");
        assertTrue(send.isEnabled());
        AppHost.tap(send);
        LiveTestUser.settle(300);
        // The broker round trip takes real time, so this polls up to 100 more times at 50 ms each
        // (5 s at most) and stops at the first message.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            LiveTestUser.settle(50);
        }
        // Exactly one publish: its JSON body field carries the typed text unchanged.
        assertEquals(1, sent.size());
        assertEquals("hello Alice", new Gson().fromJson(sent.get(0), com.google.gson.JsonObject.class).get("body").getAsString());

        // A successful send also dismisses the input dialog.
        assertTrue("the input closes", !input.isAdded());
    }

    @Test
    public void aGiftAndItsComboShowAsOneBannerThatLeavesWhenTheComboEnds() {
        // Counts ComboFinishedEvent posts. It is registered only after the panel opens, so only
        // ends from the sends below are counted.
        ComboEnds ends = new ComboEnds();
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"}]");
        // One gift costing 1 from a balance of 100. The send answer reports 99 with loopCount 1,
        // the first step of a combo.
        AppHost.answer("cgi/gift/list/cate", "{\"account\":{\"diamond\":100},\"list\":[{\"gid\":3,\"name\":\"Rose\","
                + "\"price\":1,\"iconUrl\":\"\"}]}");
        AppHost.answer("cgi/gift/send/cate", "{\"account\":{\"jewel\":99},\"count\":1,\"loopCount\":1,\"pub\":true,\"text\":\"sent a rose\"}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_iv_gift));
        LiveTestUser.settle(1500);
        GiftDialog panel = LiveTestUser.findChild(activity, GiftDialog.class);
        assertNotNull("the gift panel opens", panel);
        // Lays out the dialog's window so the gift list has bound the row whose icon is looked up
        // next.
        layOut(panel.requireDialog().getWindow().getDecorView());
        View rose = panel.requireDialog().getWindow().getDecorView().findViewById(R.id.item_gift_iv_icon);
        assertNotNull("the panel lists the rose", rose);
        EventBus.getDefault().register(ends);
        // Frames run as the clock moves: else the panel's 3-s combo ring plays out at once and
        // takes the banner's 3-s stay with it (the host moves its clock by each frame it draws).
        ShadowChoreographer.setPaused(true);

        AppHost.tap(rose);
        // The panel shows 99 only once the first send's answer has been applied, so this waits for
        // the send itself.
        awaitDiamonds(panel, "99");
        assertTrue("the combo ring shows", panel.requireDialog().findViewById(R.id.item_gift_cv_combo).isShown());
        View banner = activity.findViewById(R.id.gift_barrage_tv_count);
        assertTrue("the gift banner shows", ((View) banner.getParent()).isShown());
        // The banner counts the first gift as 1.
        assertEquals("1", ((TextView) banner).getText().toString());

        // The second answer reports 98 and loopCount 2. Tapping the combo ring sends again, and
        // the banner's count should climb to 2.
        AppHost.answer("cgi/gift/send/cate", "{\"account\":{\"jewel\":98},\"count\":1,\"loopCount\":2,\"pub\":true,\"text\":\"sent a rose\"}");
        AppHost.tap(panel.requireDialog().getWindow().getDecorView().findViewById(R.id.item_gift_cv_combo));
        awaitDiamonds(panel, "98");
        TextView count = activity.findViewById(R.id.gift_barrage_tv_count);
        // Moves the clock 100 ms at a time, up to 20 steps (2 s), and stops as soon as the count
        // reads 2.
        for (int i = 0; i < 20 && !"2".equals(count.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the count rises a frame at a time
        }
        assertEquals("2", count.getText().toString());

        // Three seconds with the clock moving frame by frame, past the banner's stay, so the
        // finished combo's banner hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("the finished combo leaves", ((View) banner.getParent()).isShown());
        // Both sends form one combo, so exactly one end event is posted.
        assertEquals("the sender's combo ends", 1, ends.count);
        EventBus.getDefault().unregister(ends);
    }

    /** Waits, the clock standing still, until the panel shows the balance a send answered. */
    private static void awaitDiamonds(GiftDialog panel, String balance) {
        // Polls up to 100 settles of 100 ms, about 10 s, and stops as soon as the balance matches.
        TextView diamonds = panel.requireDialog().findViewById(R.id.tv_diamonds);
        for (int i = 0; i < 100 && !balance.equals(diamonds.getText().toString()); i++) {
            AppHost.settle(100);
        }
        assertEquals(balance, diamonds.getText().toString());
        LiveTestUser.settle(100); // then the frame that shows the combo
    }

    public static class ComboEnds {
        int count;

        @Subscribe
        public void onEnded(ComboFinishedEvent event) {
            count++;
        }
    }

    @Test
    public void aBulletGoesToTheApiAndFliesAcrossTheRoom() {
        // Both bullet answers carry price 1 with no free or bag bullets, so the hint asks for 1
        // diamond. The use answer also lets the send succeed.
        AppHost.answer("cgi/prop/list/bag/barrage", "{\"count\":0,\"price\":1,\"freeCount\":0}");
        AppHost.answer("cgi/prop/use/barrage", "{\"count\":0,\"price\":1,\"freeCount\":0}");
        LivePlayActivity activity = enter();
        LiveInputDialog input = openInput(activity, "");
        // A user pauses before picking a mode: the input ignores a mode tap within 500 ms of the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The 600 ms idle above clears the 500 ms guard, so this tap on the bullet mode counts.
        View bulletMode = input.requireView().findViewById(R.id.live_send_bullet_screen_ll);
        AppHost.tap(bulletMode);
        LiveTestUser.settle(700);
        assertTrue("the bullet mode is chosen", bulletMode.isSelected());
        // The hint is the bullet_screed_use_diamond string formatted with the price 1 from the
        // answers.
        assertEquals(activity.getString(R.string.bullet_screed_use_diamond, 1),
                ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).getHint().toString());
        ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).setText("fly high");
        AppHost.tap(input.requireView().findViewById(R.id.live_send_tv_send));
        LiveTestUser.settle(1500);
        assertTrue("the input closes once the API took the bullet", !input.isAdded());

        // The room's own bullet coming back. It is sent from the signed-in user's uid with the
        // same text, as the broker would echo it after the API took it.
        receive("LIVE_CHAT_BARRAGE", "{\"type\":\"normal\",\"user\":{\"uid\":" + LiveTestUser.UID
                + ",\"name\":\"Anchor Ann\"},\"text\":\"fly high\",\"html\":\"fly high\"}");
        LiveTestUser.settle(500);
        // Searches the whole window, since the bullet screen is found by type rather than by id.
        View bullets = find(activity.getWindow().getDecorView(), BulletScreenView.class);
        assertNotNull("the bullet screen shows", bullets);
        List<String> texts = new ArrayList<>();
        texts(bullets, texts);
        assertTrue(texts.toString(), texts.contains("fly high"));
    }

    @Test
    public void aRainPushedAfterAnEarlierOneOpensItsOwnScreenAsItIsAboutToStart() {
        enter();
        // Start and end times are absolute epoch milliseconds. The first rain starts 2 s on and
        // the second 3 s on, and both end a minute on.
        long now = System.currentTimeMillis();
        receive("LIVE_RED_PACK_RAIN", "{\"redPackId\":1,\"startTime\":" + (now + 2_000) + ",\"endTime\":" + (now + 60_000) + ",\"count\":5}");
        // A result of 1 means the first push started RedPackageRainActivity carrying rain 1.
        assertEquals(1, rainScreenOpened());
        receive("LIVE_RED_PACK_RAIN", "{\"redPackId\":2,\"startTime\":" + (now + 3_000) + ",\"endTime\":" + (now + 60_000) + ",\"count\":5}");
        // The second push arrives while the first rain is still pending, and it must still start a
        // screen of its own, with id 2.
        assertEquals(2, rainScreenOpened());
    }

    /** The id of the last rain whose screen was started since the last call, or -1. */
    private long rainScreenOpened() {
        // Drains every queued start, so a later call sees only newer starts. Non-rain activities
        // are skipped, and when several rain screens are queued the last one's id wins.
        long id = -1;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (RedPackageRainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                // Reads the RpRain parcelable from the extra named rpRain, which is the key the
                // rain screen's intent carries it under.
                id = intent.<RpRain>getParcelableExtra("rpRain").id;
            }
        }
        return id;
    }

    @Test
    public void entriesLuckyGiftsAndNoticesShow() {
        LivePlayActivity activity = enter();
        // A shared-room entry, a system notice and a follow tip, each of a type the message list
        // should keep.
        receive("LIVE_USER_OTHER", "{\"user\":" + BOB + ",\"text\":\"Bob shared the room\"}");
        receive("LIVE_SYS_TEXT", "{\"text\":\"Be kind in the room\"}");
        receive("LIVE_FOLLOW_TIPS", "{\"uid\":100,\"head\":\"\"}");
        List<PayloadType> types = pubTypes(activity);
        assertTrue(types.toString(), types.containsAll(List.of(PayloadType.LIVE_USER_OTHER,
                PayloadType.LIVE_SYS_TEXT, PayloadType.LIVE_FOLLOW_TIPS)));

        // A free gift's row: the sender, then the free gift's icon and its combo.
        receive("LIVE_STAR_MSG", "{\"user\":" + BOB + ",\"combo\":3}");
        // The newest row is the list's last child; its text view holds the whole formatted row.
        PubView pub = activity.findViewById(R.id.live_rv_pub);
        String row = ((TextView) pub.getChildAt(pub.getChildCount() - 1).findViewById(R.id.item_pub_text_tv_text)).getText().toString();
        // With combo 3 the row starts with the sender's name and ends with x3.
        assertTrue(row, row.startsWith("Bob") && row.endsWith("x3"));

        // A lucky win of 500 on a one-gift send. It should raise the lucky banner, which is found
        // by type anywhere in the window.
        receive("LIVE_USER_GIFT_LUCK", "{\"user\":" + BOB + ",\"gid\":3,\"count\":1,\"luck\":500,\"iconUrl\":\"\"}");
        View luck = find(activity.getWindow().getDecorView(), LiveLuckNotifyView.class);
        assertNotNull("the lucky win banner shows", luck);
        assertEquals(View.VISIBLE, luck.getVisibility());

        receive("LIVE_WARN", "{\"text\":\"Please keep your clothes on\"}");
        // findChild returns the first DialogFragment it meets, so another open dialog fragment
        // would also satisfy this check.
        DialogFragment warn = LiveTestUser.findChild(activity, DialogFragment.class);
        assertNotNull("a warning asks the viewer to confirm", warn);
    }

    @Test
    public void thePkBoardFollowsTheScoresAndShowsTheResult() {
        LivePlayActivity activity = enter();
        // The player reports the 4:3 picture of two anchors side by side.
        activity.onVideoSizeChanged(640, 480);
        LiveTestUser.settle(300);
        // One template for the begin and the board pushes: the two %d slots are the self and match
        // scores, and pkId 501 is the same in both.
        String board = "{\"pkId\":501,\"countdownSeconds\":300,"
                + "\"self\":{\"uid\":100,\"name\":\"Alice\",\"head\":\"\",\"score\":%d},"
                + "\"match\":{\"uid\":200,\"name\":\"Carol\",\"head\":\"\",\"score\":%d}}";
        // The PK starts at 0 to 0, and the board appears with those scores.
        receive("LIVE_PK_BEGIN", String.format(board, 0, 0));
        TextView self = activity.findViewById(R.id.pk_board_tv_self_score);
        TextView opponent = activity.findViewById(R.id.pk_board_tv_opponent_score);
        assertNotNull("the PK board shows", self);
        assertEquals("0", self.getText().toString());
        View pkBoard = activity.findViewById(R.id.live_pk_board);
        // getTop and getBottom are measured from each view's parent, so the check compares
        // positions within that parent.
        assertTrue("the right column's entries stand below the board",
                activity.findViewById(R.id.live_new_event_view).getTop() >= pkBoard.getBottom());

        // A board update at 120 to 80 must show in both score views without a new board.
        receive("LIVE_PK_BOARD", String.format(board, 120, 80));
        assertEquals("120", self.getText().toString());
        assertEquals("80", opponent.getText().toString());

        // A WIN result with a 60 s countdown switches the board's time label to the
        // punishment_time text.
        receive("LIVE_PK_WIN", "{\"pkId\":501,\"result\":\"WIN\",\"countdownSeconds\":60,\"point\":5}");
        TextView time = activity.findViewById(R.id.pk_board_tv_time_type);
        assertEquals(activity.getString(R.string.punishment_time), time.getText().toString());
    }
}

