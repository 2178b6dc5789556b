package com.brirovio.dd.data.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * IM as the app joins it: once signed in (the user and the IM settings the login answer carries
 * are stored), the main screen connects the client to the broker the API names
 * (src/test/resources/api/cgi/im/get/url.raw.json: 127.0.0.1:1883), subscribes the chat topics
 * when the connect is reported, and a chat message published there is stored and handed on by
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInImTest {

    private static final long ME = 5;
    /**
     * A fixed port, because the broker address the app is given names 1883; a broker already
     * listening there is reused.
     */
    private static final int BROKER_PORT = 1883;

    /**
     * Null when a broker was already running, so tearDown destroys only a process that setUp
     * started.
     */
    private Process broker;
    private MqttClient peer;
    private ActivityController<MainActivity> screen;
    /**
     * Thread-safe, because bus posts may arrive from the client's threads while await reads on the
     * test thread.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(SubscribeTopicEvent event) {
        seen.add(event);
    }

    @Subscribe
    public void on(ChatInfo info) {
        seen.add(info);
    }

    @Before
    public void setUp() throws Exception {
        // Starts mosquitto only when nothing accepts connections on 1883.
        if (!listening()) {
            // What the start command does: Debian's mosquitto on this machine.
            broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(BROKER_PORT))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            await("broker", SignedInImTest::listening);
        }
        IMClient.stop(); // a client an earlier test's screen left running
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AppHost.bindImService(app);

        User user = new User();
        user.setUid(ME);
        UserManager.getInstance().updateUser(user);
        IMSettings settings = new IMSettings();
        // The client id differs from the peer's and from ImBrokerTest's, because an MQTT broker
        // drops an older connection when a client with the same id connects.
        settings.setClientId("signed-in-" + ME);
        settings.setUsername("u" + ME);
        settings.setPwd("secret");
        new IMSettingsRepo().save(settings);
        EventBus.getDefault().register(this);

        peer = new MqttClient("tcp://127.0.0.1:" + BROKER_PORT, "signed-in-peer", new MemoryPersistence());
        peer.connect();
    }

    @After
    public void tearDown() throws Exception {
        // screen is null when a test failed before building it.
        if (screen != null) {
            screen.destroy();
        }
        IMClient.stop();
        // The sleep and idle let the client's background disconnect and its events finish before
        // this object leaves the bus.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        if (peer.isConnected()) peer.disconnect();
        peer.close();
        if (broker != null) broker.destroy();
    }

    /**
     * A connect attempt either succeeds, meaning something listens on the port, or throws
     * IOException; either way the socket is closed at once.
     */
    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", BROKER_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean has(Class<?> type, java.util.function.Predicate<Object> test) {
        for (Object o : seen) {
            if (type.isInstance(o) && test.test(o)) return true;
        }
        return false;
    }

    /** Once the main screen has subscribed its chat topics, Peer (uid 9) sends it a text. */
    private void peerSendsOnceSubscribed(String msgId, String text) throws Exception {
        // Publishing waits for the subscribe, because the broker does not keep a non-retained
        // message that has no subscriber.
        await("chat topics subscribed", () -> has(SubscribeTopicEvent.class,
                e -> ((SubscribeTopicEvent) e).getResult() == BaseOpEvent.Result.SUCCESS));
        // The fixed msgId, time and sender (uid 9, named Peer) are the values the tests check
        // against the ChatInfo and the pop-up; the text is inserted without escaping.
        String json = "{\"msgId\":\"" + msgId + "\",\"time\":1700000000000,\"payloadType\":\"USER_TEXT\","
                + "\"user\":{\"uid\":9,\"name\":\"Peer\"},\"payload\":{\"text\":\"" + text + "\"}}";
        peer.publish("dream/chat/" + ME + "/recv/" + ME,
                ScUtil.ae(RuntimeEnvironment.getApplication(), json).getBytes(StandardCharsets.UTF_8), 2, false);
    }

    @Test
    public void theMainScreenConnectsAndReceivesAChatMessage() throws Exception {
        // create() alone does not resume the screen, yet the screen is expected to connect,
        // subscribe and hand on the message anyway.
        screen = Robolectric.buildActivity(MainActivity.class).create();
        peerSendsOnceSubscribed("m7", "hello main screen");

        // A ChatInfo post on the bus is how the screen hands on the message; it is matched by text
        // and by sender uid 9.
        await("chat message", () -> has(ChatInfo.class,
                i -> "hello main screen".equals(((ChatInfo) i).getText()) && ((ChatInfo) i).getUid() == 9));
        // The time must come from the message's time field, not from when the message arrived.
        assertTrue(has(ChatInfo.class, i -> ((ChatInfo) i).getTime() == 1700000000000L));
    }

    @Test
    public void aChatMessageWhileTheMainScreenShowsBringsUpTheTopPopUp() throws Exception {
        // setup() runs the lifecycle through resume, so the screen is showing, which the pop-up
        // case needs.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        peerSendsOnceSubscribed("m8", "are you there?");

        // The pop-up is found as the latest PopupWindow on the application's shadow; its name and
        // tip views must show the sender's name and the text.
        await("top pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("Peer", ((TextView) pop.getContentView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("are you there?", ((TextView) pop.getContentView().findViewById(R.id.tv_tip)).getText().toString());
    }
}
