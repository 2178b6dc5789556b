/*
 * Runs the IM client against a mosquitto process on a free loopback port, with a small HTTP server
 * in the role of the API that names the broker's address. Before each test, a user and IM settings
 * are stored, the application and an Events collector are registered on the default EventBus, and
 * a separate Paho client connects as a peer. The peer publishes encoded messages or listens for
 * the app's sends. Each test then polls with await, idling the Robolectric main looper so posted
 * events run, until the expected ConnectEvent, SubscribeTopicEvent, Receipt or listener text
 * appears. The broker process, the HTTP server and the ports are static and shared by all tests;
 * apiBrokerPort is volatile because the HTTP handler's thread reads it while one test rewrites it.
 */
package com.brirovio.dd.data.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatSendBody;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.im.topic.chat.ChatSendTopic;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.im.api.IMService;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.connection.ConnStateEvent;
import com.brirovio.im.api.events.connection.ConnectEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The IM client against a real broker (Debian's mosquitto, started here on a free loopback port):
 * settings fetched over HTTP from base_url, connect, subscribe, receive, receipts, send, and
 * reconnect after the broker drops. The application is registered on the event bus as the
 * subscriber of received messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ImBrokerTest {

    /**
     * The signed-in uid; the topics the tests publish to, such as dream/chat/5/recv/5, carry it
     * twice.
     */
    private static final long ME = 5;
    /**
     * Chosen once in startServers by binding port 0 and closing the socket, so it stays free only
     * until mosquitto takes it; the reconnect test restarts the broker on this same port.
     */
    private static int brokerPort;
    /**
     * Replaced by the reconnect test after it kills the first process, so stopServers destroys
     * whichever process is current.
     */
    private static Process broker;
    private static HttpServer api;
    /**
     * The broker port the API names; one test points it at a broker that refuses the client.
     */
    private static volatile int apiBrokerPort;

    private MainApplication app;
    private MqttClient peer;
    /**
     * JUnit builds a new test object per test, so each test starts with an empty collector and
     * sees only the events posted while it is registered.
     */
    private final Events events = new Events();
    /**
     * A thread-safe list, so adds from wherever the handler calls the listener don't conflict with
     * the reads in await.
     */
    private final List<String> texts = new CopyOnWriteArrayList<>();
    /**
     * Only onChatText is overridden, so texts stays empty unless a message is routed as chat text;
     * the receipt test relies on that.
     */
    private final OnMsgListener listener = new OnMsgListener() {
        @Override
        public void onChatText(PayloadWrapper<ChatText> payloadWrapper) {
            texts.add(payloadWrapper.getPayload().getText());
        }
    };

    /**
     * A separate subscriber that setUp registers and tearDown unregisters; it keeps the four event
     * types in arrival order for has to scan.
     */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ConnectEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(ConnStateEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(SubscribeTopicEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(Receipt receipt) {
            seen.add(receipt);
        }

        /**
         * A linear scan that returns false on an empty list; the isInstance check guards the cast
         * each predicate makes.
         */
        boolean has(Class<?> type, java.util.function.Predicate<Object> test) {
            for (Object o : seen) {
                if (type.isInstance(o) && test.test(o)) return true;
            }
            return false;
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the OS pick a free port, and the socket is closed before mosquitto binds
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            brokerPort = socket.getLocalPort();
        }
        broker = startBroker();
        // The API starts by naming the real broker; only the refusal test changes this, and it
        // restores the value afterwards.
        apiBrokerPort = brokerPort;
        // What the API answers at /cgi/im/get/url: the broker's address.
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/cgi/im/get/url", exchange -> {
            byte[] body = ("{\"url\":\"tcp://127.0.0.1:" + apiBrokerPort + "/\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        api.start();
    }

    @AfterClass
    public static void stopServers() {
        // A zero delay stops the server at once, without waiting for open exchanges.
        api.stop(0);
        broker.destroy();
    }

    private static Process startBroker() throws Exception {
        return startBroker(brokerPort, "mosquitto", "-p", String.valueOf(brokerPort));
    }

    /**
     * Discards the process output so nothing has to read it, then tries to connect to the port
     * every 50 ms for up to five seconds. The first successful connect means the broker listens,
     * and the process is returned. The port is a separate parameter because a broker started from
     * a config file names its port there, not in its arguments.
     */
    private static Process startBroker(int port, String... command) throws Exception {
        Process process = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        // Reached when nothing accepts on the port within five seconds, for example when mosquitto
        // is not on the PATH.
        throw new IllegalStateException("mosquitto did not start");
    }

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // base_url points at this machine. UrlManager reads the setting once, when it is first
        // built, so it is set through UrlManager's own setter, which also stores it.
        Method setBaseUrl = UrlManager.class.getDeclaredMethod("setBaseUrl", String.class);
        setBaseUrl.setAccessible(true);
        setBaseUrl.invoke(UrlManager.getInstance(), "http://127.0.0.1:" + api.getAddress().getPort());
        IMClient.stop(); // a client an earlier test's screen left running
        AppHost.bindImService(app);

        // The uid and the stored credentials (client id client-5, username u5) are in place before
        // any test calls connectAndSubscribe.
        User user = new User();
        user.setUid(ME);
        UserManager.getInstance().updateUser(user);
        IMSettings settings = new IMSettings();
        settings.setClientId("client-" + ME);
        settings.setUsername("u" + ME);
        settings.setPwd("secret");
        new IMSettingsRepo().save(settings);

        // The application is the bus subscriber for received messages, so the listener checks
        // depend on this registration.
        EventBus.getDefault().register(app);
        EventBus.getDefault().register(events);
        IMMsgHandler.getInstance().addListener(listener);

        // The peer connects with its own client id and in-memory persistence and passes no
        // credentials.
        peer = new MqttClient("tcp://127.0.0.1:" + brokerPort, "peer", new MemoryPersistence());
        peer.connect();
    }

    @After
    public void tearDown() throws Exception {
        IMClient.stop();
        // The client disconnects in the background; let it finish inside this test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The reconnect test can leave the peer cut off by the broker restart, and Paho's
        // disconnect throws on a client that is not connected.
        if (peer.isConnected()) peer.disconnect();
        peer.close();
        IMMsgHandler.getInstance().removeListener(listener);
        EventBus.getDefault().unregister(events);
        EventBus.getDefault().unregister(app);
    }

    /**
     * Polls every 20 ms and idles the main looper on each pass so posted events run; it fails with
     * the description after 15 s. A condition that is already true returns at once without idling.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Connects as the app does and subscribes the chat topics once the first connect is reported,
     * as BaseMainActivity.onConnectEvent does.
     */
    private void connectAndSubscribe() throws InterruptedException {
        IMClient.connect(app);
        // A first connect (not a reconnect: clients earlier tests left report theirs on the same bus).
        await("connect", () -> events.has(ConnectEvent.class,
                e -> ((ConnectEvent) e).getResult() == BaseOpEvent.Result.SUCCESS && !((ConnectEvent) e).isCleanSession()));
        // The subscribe await accepts any successful SubscribeTopicEvent; which topics were
        // subscribed is checked only in the first test.
        TopicSubscriber.subscribeChat();
        await("subscribe", () -> events.has(SubscribeTopicEvent.class,
                e -> ((SubscribeTopicEvent) e).getResult() == BaseOpEvent.Result.SUCCESS));
    }

    private void publishEncoded(String topic, String json) throws Exception {
        // The app's handler ignores unencoded text (see MessageParserTest), so payloads go through
        // ScUtil.ae. QoS 2 is used, and the message is not retained, so a later subscriber won't
        // be sent it again.
        peer.publish(topic, ScUtil.ae(app, json).getBytes(StandardCharsets.UTF_8), 2, false);
    }

    private static String chatText(String text) {
        // The text is inserted without escaping, so it must not contain quotes or backslashes.
        return "{\"msgId\":\"m1\",\"payloadType\":\"USER_TEXT\",\"payload\":{\"text\":\"" + text + "\"}}";
    }

    @Test
    public void connectsAndSubscribesTheChatTopics() throws Exception {
        connectAndSubscribe();
        assertTrue(IMService.getInstance().isInitialized());
        assertTrue(events.has(ConnStateEvent.class,
                e -> ((ConnStateEvent) e).getState() == ConnStateEvent.State.CONNECTED));
        // Expects one successful subscribe covering both the recv and the rcpt chat topics, built
        // with uid 5 in both positions, each at EXACTLY_ONCE.
        assertTrue(events.has(SubscribeTopicEvent.class, e -> ((SubscribeTopicEvent) e).matchesSubscriptions(
                new com.brirovio.im.mqtt.Subscription[]{
                        new com.brirovio.im.mqtt.Subscription(new com.brirovio.dd.data.im.topic.chat.ChatRecvTopic(ME, ME),
                                com.brirovio.im.mqtt.QoS.EXACTLY_ONCE),
                        new com.brirovio.im.mqtt.Subscription(new com.brirovio.dd.data.im.topic.chat.ChatRcptTopic(ME, ME),
                                com.brirovio.im.mqtt.QoS.EXACTLY_ONCE)})));
    }

    @Test
    public void aPublishedMessageReachesTheListener() throws Exception {
        connectAndSubscribe();
        publishEncoded("dream/chat/5/recv/5", chatText("hello from the broker"));
        await("onChatText", () -> texts.contains("hello from the broker"));
    }

    @Test
    public void receiptsUpdateTheStoredMessageState() throws Exception {
        connectAndSubscribe();
        // A message the app sends carries its send time as clientMsgId (ChatViewModel.saveLocalMsg),
        // and the receipt names it by that time.
        ChatMsgRepo repo = new ChatMsgRepo();
        // The two send times are one millisecond apart, so each receipt's clientMsgId matches
        // exactly one stored message.
        long deliveredTime = System.currentTimeMillis();
        long refusedTime = deliveredTime + 1;
        ChatMsg delivered = new ChatMsg();
        delivered.setTime(deliveredTime);
        // Both messages start as UPLOADING, so SUCCEED or FAILED can only come from the receipts.
        delivered.setState(ChatMsg.State.UPLOADING.ordinal());
        long deliveredId = repo.save(delivered);
        ChatMsg refused = new ChatMsg();
        refused.setTime(refusedTime);
        refused.setState(ChatMsg.State.UPLOADING.ordinal());
        long refusedId = repo.save(refused);

        publishEncoded("dream/chat/5/rcpt/5", "{\"clientMsgId\":" + deliveredTime + ",\"type\":\"DELIVER\"}");
        publishEncoded("dream/chat/5/rcpt/5", "{\"clientMsgId\":" + refusedTime + ",\"type\":\"REFUSE_BALANCE\"}");
        // Waits until both Receipt events have been posted before reading the repository; DELIVER
        // is then expected to give SUCCEED and REFUSE_BALANCE to give FAILED.
        await("receipts", () -> events.has(Receipt.class, r -> ((Receipt) r).getClientMsgId() == refusedTime)
                && events.has(Receipt.class, r -> ((Receipt) r).getClientMsgId() == deliveredTime));

        assertEquals(ChatMsg.State.SUCCEED.ordinal(), repo.load(deliveredId).getState());
        assertEquals(ChatMsg.State.FAILED.ordinal(), repo.load(refusedId).getState());
        // Receipts arrive on the rcpt topic and must not show up as chat text.
        assertTrue(texts.isEmpty());
    }

    @Test
    public void sendingAChatMessagePublishesItsEncodedPayload() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        ChatSendTopic topic = new ChatSendTopic(9, ME);
        // The peer subscribes before the client connects, so no send can be missed; each payload
        // is decoded with ScUtil.ad before it is stored.
        peer.subscribe(topic.getTopic(), 2, (t, message) ->
                received.add(ScUtil.ad(app, new String(message.getPayload(), StandardCharsets.UTF_8))));
        connectAndSubscribe();

        ChatSendBody body = new ChatSendBody();
        body.setBody("hi there");
        body.setMsgId(77);
        // The await then requires the decoded payload to equal body.toString(), which shows the
        // app encodes with the pair that ScUtil.ad reverses.
        String id = IMClient.publishEncrypted(topic, body.toString());

        assertTrue(id != null && !id.isEmpty());
        await("published payload", () -> received.contains(body.toString()));
    }

    @Test
    public void reconnectsAndResubscribesAfterTheBrokerDrops() throws Exception {
        connectAndSubscribe();
        broker.destroy();
        // Waiting for the process to exit frees the port before the broker is started on it again.
        broker.waitFor();
        await("disconnect", () -> events.has(ConnStateEvent.class,
                e -> ((ConnStateEvent) e).getState() == ConnStateEvent.State.DISCONNECTED));

        broker = startBroker();
        // A reconnect is recognised by isCleanSession being true, the opposite of the filter in
        // connectAndSubscribe.
        await("reconnect", () -> events.has(ConnectEvent.class, e -> ((ConnectEvent) e).isCleanSession()));

        // A fresh peer is needed, because the first one lost its connection when the broker was
        // killed.
        MqttClient again = new MqttClient("tcp://127.0.0.1:" + brokerPort, "peer2", new MemoryPersistence());
        again.connect(new MqttConnectOptions());
        try {
            // The subscriptions come back with the connection; a message may need a moment until
            // the re-subscribe is acknowledged.
            long end = System.currentTimeMillis() + 15000;
            // Publishes again about every 300 ms at QoS 1 until the text arrives or 15 s pass,
            // because a publish sent before the resubscribe is acknowledged has no subscriber on
            // the restarted broker.
            while (!texts.contains("after reconnect") && System.currentTimeMillis() < end) {
                again.publish("dream/chat/5/recv/5",
                        ScUtil.ae(app, chatText("after reconnect")).getBytes(StandardCharsets.UTF_8), 1, false);
                // With a condition that is already true, await returns without idling, so the
                // looper is idled by the call after the sleep.
                await("pause", () -> true);
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(texts.contains("after reconnect"));
        } finally {
            again.disconnect();
            again.close();
        }
    }

    @Test
    public void aBrokerRefusingTheClientIsReportedWithItsReasonCode() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        // The config gives only a listener on this port and allow_anonymous false, so the broker
        // refuses the client's connect.
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous false\n")
                .getBytes(StandardCharsets.UTF_8));
        Process closed = startBroker(port, "mosquitto", "-c", conf.getPath());
        // The API now names the refusing broker. The field is static, so the finally block
        // restores it for the tests that run after this one.
        apiBrokerPort = port;
        try {
            IMClient.connect(app);
            // BaseMainActivity.onConnectEvent logs the user out as kicked on reason 4 or 5.
            await("refusal", () -> events.has(ConnectEvent.class, e -> {
                ConnectEvent event = (ConnectEvent) e;
                // getException returns an Optional that may itself be null, so both are checked
                // before the Paho reason code is read.
                return event.getResult() == BaseOpEvent.Result.FAIL && event.getException() != null
                        && event.getException().isPresent()
                        && event.getException().get().getReasonCode() == MqttException.REASON_CODE_NOT_AUTHORIZED;
            }));
            // The refusal must also be reported as DISCONNECTED; this is checked right after the
            // await, with no further waiting.
            assertTrue(events.has(ConnStateEvent.class,
                    e -> ((ConnStateEvent) e).getState() == ConnStateEvent.State.DISCONNECTED));
        } finally {
            apiBrokerPort = brokerPort;
            closed.destroy();
            conf.delete();
        }
    }
}
