/*
 * Runs the chat against a live MQTT broker, with a second Paho client acting as the peer. setUp
 * stops any IM client still running, binds the IM service, and stores the signed-in user and IM
 * settings. It registers on EventBus before building MainActivity, then waits for a successful
 * subscribe before opening ChatActivity with the peer. The tests check three things: the
 * keep-alive the client sent (read by reflection into IMService), a peer publish reaching the open
 * conversation, and a picked image being uploaded and published on the send topic. tearDown
 * destroys both screens, stops the client and drains the main looper before closing the peer.
 */
package com.brirovio.dd.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.topic.chat.ChatSendTopic;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.adapter.ChatAdapter;
import com.brirovio.im.api.IMService;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A conversation on the broker (mosquitto on 127.0.0.1:1883, named by the API stand-in's
 * cgi/im/get/url): the main screen connects and subscribes the chat topics; an open conversation
 * shows what the peer publishes there, and an image picked in it is uploaded and published.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBrokerTest {

    /**
     * User ids for this side and the peer; every topic and message body below is built from them.
     */
    private static final long ME = 6;
    private static final long PEER = 9;

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list because the event may be added from whichever thread posts it while
     * await reads it on the test thread.
     */
    private final List<SubscribeTopicEvent> subscribed = new CopyOnWriteArrayList<>();
    private MqttClient peer;
    private ActivityController<MainActivity> main;
    private ActivityController<ChatActivity> chat;

    @Subscribe
    public void on(SubscribeTopicEvent event) {
        subscribed.add(event);
    }

    @Before
    public void setUp() throws Exception {
        IMClient.stop(); // a client an earlier test's screen left running
        AppHost.bindImService(app);
        User user = new User();
        user.setUid(ME);
        user.setName("me");
        UserManager.getInstance().updateUser(user);
        IMSettings settings = new IMSettings();
        settings.setClientId("chat-" + ME);
        settings.setUsername("u" + ME);
        settings.setPwd("secret");
        // Stored before the main screen is created, so they are in place when it connects.
        new IMSettingsRepo().save(settings);
        AppHost.answer("cgi/user/get/in/chat", "{\"chatSubscribe\":true,\"chatPrice\":0}");
        // Registered before the main screen starts, so a subscribe result cannot be posted before
        // this listener exists.
        EventBus.getDefault().register(this);
        // The peer has its own client id and in-memory persistence, so it keeps nothing between
        // tests; it connects before the conversation opens so its publishes and subscriptions have
        // a live session.
        peer = new MqttClient("tcp://127.0.0.1:1883", "chat-peer", new MemoryPersistence());
        peer.connect();

        // Only create() runs on the main screen; the await below idles the looper until a
        // subscribe reports SUCCESS, or fails after 15 s.
        main = Robolectric.buildActivity(MainActivity.class).create();
        await("chat topics subscribed", () -> subscribed.stream()
                .anyMatch(e -> e.getResult() == BaseOpEvent.Result.SUCCESS));
        ChatUser with = new ChatUser();
        with.setId(PEER);
        with.setName("Peer");
        // setup() takes the conversation through create, start and resume; the settle then lets
        // its startup work run.
        chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.newIntent(app, with, false)).setup();
        AppHost.settle(300);
    }

    @After
    public void tearDown() throws Exception {
        // Screens go first, then the client; the sleep and idle let callbacks queued by the stop
        // run before unregistering, and the peer disconnects only while connected, since Paho
        // throws on disconnecting a session that is not connected.
        chat.destroy();
        main.destroy();
        IMClient.stop();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        if (peer.isConnected()) peer.disconnect();
        peer.close();
    }

    /**
     * Polls every 20 ms and idles the main looper each round so main-thread posts from the IM
     * client run; the condition is checked before the deadline, so one already true returns at
     * once, and after 15 s it throws naming what.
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
     * Looked up fresh on every call, so it always returns the adapter currently bound to the
     * conversation list.
     */
    private ChatAdapter adapter() {
        return (ChatAdapter) ((RecyclerView) chat.get().findViewById(R.id.chat_rv_chat)).getAdapter();
    }

    /**
     * getDeclaredField searches only the object's own class, so a field declared on a superclass
     * would throw NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theMainScreenConnectsWithTheKeepAliveTheAppSets() throws Exception {
        // IMClient asks for a 5 s keep-alive (and a 15 s retry); the connect the broker got carries it.
        Object client = field(field(IMService.getInstance(), "mqttManager"), "client");
        // Follows private fields from IMService down to the connection map; with the single
        // connection setUp made, the first value is that connection.
        Map<?, ?> connections = (Map<?, ?>) field(field(client, "mqttService"), "connections");
        MqttConnectOptions sent = (MqttConnectOptions) field(connections.values().iterator().next(), "connectOptions");
        assertEquals(5, sent.getKeepAliveInterval());
    }

    @Test
    public void aMessageFromThePeerShowsInTheOpenConversation() throws Exception {
        // A USER_TEXT message from PEER; it goes through ScUtil.ae before publishing, and the
        // image test passes received payloads through ScUtil.ad.
        String json = "{\"msgId\":\"m9\",\"time\":1700000000000,\"payloadType\":\"USER_TEXT\","
                + "\"user\":{\"uid\":" + PEER + ",\"name\":\"Peer\"},\"payload\":{\"text\":\"hi from the broker\"}}";
        // QoS 2 and not retained, so the broker does not store the message for a later subscriber.
        peer.publish("dream/chat/" + ME + "/recv/" + ME,
                ScUtil.ae(app, json).getBytes(StandardCharsets.UTF_8), 2, false);

        // Waits for the last item to carry this text, then checks it is attributed to PEER and not
        // to this user.
        await("message shown", () -> adapter().getSize() > 0
                && "hi from the broker".equals(adapter().getItem(adapter().getSize() - 1).getText()));
        assertEquals(PEER, adapter().getItem(adapter().getSize() - 1).getUid());
    }

    @Test
    public void aPickedImageIsUploadedAndPublished() throws Exception {
        List<String> published = new CopyOnWriteArrayList<>();
        // The peer subscribes to the topic ChatSendTopic builds for ME sending to PEER before the
        // image is picked, so the publish cannot be missed.
        peer.subscribe(new ChatSendTopic(ME, PEER).getTopic(), 2, (t, message) ->
                published.add(ScUtil.ad(app, new String(message.getPayload(), StandardCharsets.UTF_8))));
        String image = "https://cdn.example/chat/photo.jpg";
        // The token answer sends the upload to the API host and names the download URL, which the
        // await below looks for in the published payload.
        AppHost.answer("cgi/file/get/token", "{\"uploadUrl\":\"" + AppHost.apiBaseUrl() + "/upload/photo.jpg\","
                + "\"downloadUrl\":\"" + image + "\",\"contentType\":\"image/jpeg\"}");
        // Written under the app's cache dir so the path handed to the conversation points at a
        // real file.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        // What the gallery picker opened by the photo button hands back to the conversation.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        // get() throws if no ChatFragment is attached to the activity.
        Fragment conversation = chat.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFragment).findFirst().get();
        conversation.onActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        await("image published", () -> published.stream().anyMatch(p -> p.contains(image)));
        // After the publish, the last item is the image message: an image payload shown as this
        // user's, with the download URL.
        ChatInfo sent = adapter().getItem(adapter().getSize() - 1);
        assertEquals(PayloadType.USER_IMG, sent.getPayloadType());
        assertEquals(image, sent.getImgUrl());
        assertTrue(sent.isMe());
    }
}
