/*
 * Runs the app's IM client against a live MQTT broker, with a second Paho client standing in for
 * the room server's side. Each test signs in with the entry answered in setUp, joins the broker
 * and builds the room. It then either publishes a message on the room's broadcast topic and waits
 * for the room to show or skip it, or subscribes to the user's publish topic and waits for what
 * the room sends. The test registers on EventBus to record each SubscribeTopicEvent, which is how
 * enterTheRoomOnTheBroker knows the room's topics are live.
 */
package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.topic.live.LiveBroadcastTopic;
import com.brirovio.dd.data.im.topic.live.LiveUnicastTopic;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.widget.live.notify.LiveCommonNotifyView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.brirovio.im.mqtt.QoS;
import com.brirovio.im.mqtt.Subscription;
import com.en.download.util.DownloadFileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The room's messages through the broker (mosquitto on 127.0.0.1:1883): the main screen beneath
 * the room hands what arrives to the room, which subscribes its topic on entry; a quick message
 * from the API stand-in's list, tapped in the chat input, is published to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBrokerTest {

    /**
     * Room 555 hosted by uid 100. The topics used below carry the same uid, as in
     * dream/live/100/bcast.
     */
    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[]},"
            + "\"relation\":{\"follow\":false}}";

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * A CopyOnWriteArrayList because events may be added from whichever thread posts them while
     * await reads the list on the test thread.
     */
    private final List<SubscribeTopicEvent> subscribed = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<LivePlayActivity> room;
    /**
     * A plain Paho client outside the app, closed in tearDown.
     */
    private MqttClient peer;

    /**
     * Default thread mode, so this runs on the thread that posts the event.
     */
    @Subscribe
    public void on(SubscribeTopicEvent event) {
        subscribed.add(event);
    }

    @Before
    public void setUp() {
        AppHost.settle(500);
        IMClient.stop(); // a client an earlier test left running
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // A short settle lets work in flight finish before the screens are destroyed.
        LiveTestUser.settle(100);
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (main != null) {
            main.destroy();
        }
        // The IM client stops only after the screens are gone, and the peer goes last. disconnect
        // is only called on a connected client, while close runs either way.
        IMClient.stop();
        EventBus.getDefault().unregister(this);
        IMMsgHandler.getInstance().clearListeners();
        if (peer != null) {
            if (peer.isConnected()) peer.disconnect();
            peer.close();
        }
    }

    /**
     * Polls the condition, settling 50 ms between checks, and fails with the given description
     * once 10 s of wall-clock time have passed. A condition that throws ends the wait at once.
     */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            LiveTestUser.settle(50);
        }
    }

    /** Signs in to the broker, opens the room and waits until its topics are subscribed. */
    private void enterTheRoomOnTheBroker() {
        LiveTestUser.joinBroker(app);
        // The main screen is only created, never started or resumed, while the room gets a full
        // setup on top of it.
        main = Robolectric.buildActivity(MainActivity.class).create();
        room = Robolectric.buildActivity(LivePlayActivity.class, LivePlayActivity.newSourceIntent(app,
                new Gson().fromJson(ANCHOR, Anchor.class), 21, "", "", "hot")).setup();
        // Both topics use QoS 2: the room's broadcast topic for uid 100 and the unicast topic
        // between the signed-in user and uid 100. The wait ends only on a successful event
        // matching these subscriptions.
        Subscription[] roomTopics = {new Subscription(new LiveBroadcastTopic(100), QoS.EXACTLY_ONCE),
                new Subscription(new LiveUnicastTopic(LiveTestUser.UID, 100), QoS.EXACTLY_ONCE)};
        await("the room's topics subscribed", () -> subscribed.stream().anyMatch(e ->
                e.getResult() == BaseOpEvent.Result.SUCCESS && e.matchesSubscriptions(roomTopics)));
    }

    @Test
    public void aRoomMessagePublishedToTheBrokerShowsInTheRoom() throws Exception {
        enterTheRoomOnTheBroker();

        // A nanoTime suffix keeps the client id unique, since an MQTT broker drops an existing
        // connection when another client connects with the same id.
        peer = new MqttClient("tcp://127.0.0.1:1883", "room-server-" + System.nanoTime(), new MemoryPersistence());
        peer.connect();
        String message = "{\"msgId\":\"b" + System.nanoTime() + "\",\"liveUid\":100,\"payloadType\":\"LIVE_USER_CHAT\","
                + "\"payload\":{\"user\":{\"uid\":7,\"name\":\"Bob\",\"level\":3},\"text\":\"hello from the broker\"}}";
        // QoS 2 and not retained, so only clients subscribed now receive it. The text goes through
        // ScUtil.ae before it is sent as UTF-8 bytes.
        peer.publish("dream/live/100/bcast", ScUtil.ae(app, message).getBytes(StandardCharsets.UTF_8), 2, false);

        PubView pub = room.get().findViewById(R.id.live_rv_pub);
        // The chat joins the room's list, and the list lays out a row for it.
        await("the chat in the room's list", () -> {
            // Both must hold in the same check: the last message is the chat, and every message
            // has a laid-out row.
            int count = pub.getAdapter().getItemCount();
            return pub.getMessageAt(count - 1).getPayloadType() == PayloadType.LIVE_USER_CHAT
                    && pub.getChildCount() == count;
        });
        LiveChat chat = (LiveChat) pub.getMessageAt(pub.getAdapter().getItemCount() - 1).getPayload();
        assertEquals("hello from the broker", chat.getText());
        assertEquals(7, chat.getUser().getUid());
        // The row shows the sender's name, then the text.
        TextView row = pub.getChildAt(pub.getChildCount() - 1).findViewById(R.id.item_pub_text_tv_text);
        // The name and the text are joined by a no-break space, U+00A0, not a plain space.
        assertEquals("Bob\u00a0hello from the broker", row.getText().toString());
    }

    @Test
    public void aFloatingScreenInAnotherFormatIsSkipped() throws Exception {
        enterTheRoomOnTheBroker();

        // A floating screen whose animation is neither mp4 nor svga, so no player shows it.
        String file = AppHost.apiBaseUrl() + "/anim/floating" + System.nanoTime() + ".pag";
        // The nanoTime in the file name means no download from an earlier run exists yet, so the
        // wait below sees only this run's download.
        peer = new MqttClient("tcp://127.0.0.1:1883", "room-server-" + System.nanoTime(), new MemoryPersistence());
        peer.connect();
        String message = "{\"msgId\":\"f" + System.nanoTime() + "\",\"liveUid\":100,\"payloadType\":\"LIVE_FLOATING_SCREEN\","
                + "\"payload\":{\"width\":750,\"height\":228,\"animationFile\":\"" + file + "\",\"animationParams\":[]}}";
        peer.publish("dream/live/100/bcast", ScUtil.ae(app, message).getBytes(StandardCharsets.UTF_8), 2, false);

        // Waits for the file at the path DownloadFileUtil derives for this url in the animation
        // folder, which shows the room received the message and acted on it.
        await("the animation file downloaded", () ->
                new File(DownloadFileUtil.INSTANCE.getFullPath(file, PathConfig.getAnimPath(), false)).exists());
        LiveTestUser.settle(500);
        // After the download, background work and 600 ms of main-looper time pass, so any banner
        // would have been shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The room stays up, and the notification is skipped instead of leaving an empty banner.
        LiveCommonNotifyView notify = findView(room.get().getWindow().getDecorView(), LiveCommonNotifyView.class);
        assertNotNull(notify);
        // GONE rather than INVISIBLE, so the banner takes no space either.
        assertEquals(View.GONE, notify.getVisibility());
    }

    /**
     * A depth-first search from the given view that returns the first view of the type in child
     * order, or null if there is none.
     */
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aTappedQuickMessageIsSentToTheRoom() throws Exception {
        // A single quick message with id 11 and a nextRefreshTime of 0.
        AppHost.answer("cgi/chat/quick/copy/list/v2", "{\"copyTexts\":[{\"copyText\":\"Hi Alice!\",\"id\":11}],"
                + "\"nextRefreshTime\":0}");
        LiveTestUser.joinBroker(app);
        List<String> sent = new CopyOnWriteArrayList<>();
        peer = new MqttClient("tcp://127.0.0.1:1883", "room-server-" + System.nanoTime(), new MemoryPersistence());
        peer.connect();
        // Subscribed before the room opens so the publish can't be missed. Paho calls the listener
        // on its own thread, so the list is a CopyOnWriteArrayList. Each payload goes through
        // ScUtil.ad before it is stored.
        peer.subscribe("dream/live/100/pub/" + LiveTestUser.UID, 2, (t, m) ->
                sent.add(ScUtil.ad(app, new String(m.getPayload(), StandardCharsets.UTF_8))));
        room = Robolectric.buildActivity(LivePlayActivity.class, LivePlayActivity.newSourceIntent(app,
                new Gson().fromJson(ANCHOR, Anchor.class), 21, "", "", "hot")).setup();
        LiveTestUser.settle(1500);

        AppHost.tap(room.get().findViewById(R.id.live_iv_say));
        LiveTestUser.settle(1000);
        // The input dialog is looked for one level down, as a child fragment of the room's
        // fragments, and the last match is kept.
        LiveInputDialog input = null;
        for (Fragment f : room.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof LiveInputDialog) input = (LiveInputDialog) child;
            }
        }
        assertNotNull("the chat input opens", input);
        // The first row of the quick-message view, whose first child holds the text.
        ViewGroup row = (ViewGroup) ((ViewGroup) input.requireView().findViewById(R.id.live_qm)).getChildAt(0);
        TextView quick = (TextView) row.getChildAt(0);
        assertEquals("Hi Alice!", quick.getText().toString());

        AppHost.tap(quick);
        await("the quick message published", () -> !sent.isEmpty());
        // The published JSON's body field must carry the quick message text.
        assertEquals("Hi Alice!", new Gson().fromJson(sent.get(0), JsonObject.class).get("body").getAsString());
    }
}
