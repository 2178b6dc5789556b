package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sending a gift in a live room, and a combo of the same gift: the send goes to the API stand-in
 * and the gift banner counts the combo.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftSendTest {

    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[]},"
            + "\"relation\":{\"follow\":false}}";
    private static final String BOB = "{\"uid\":7,\"name\":\"Bob\",\"level\":3}";

    private Application app;
    private ActivityController<LivePlayActivity> room;
    private MqttClient peer;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppHost.settle(500);
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        // Runs what the clicks left queued (ButterKnife re-enables its click listeners this way).
        AppHost.settle(100);
        if (room != null) {
            room.pause().stop().destroy();
        }
        IMMsgHandler.getInstance().clearListeners();
        if (peer != null) {
            IMClient.stop();
            peer.disconnect();
            peer.close();
        }
    }

    private LivePlayActivity enter() {
        Anchor anchor = new Gson().fromJson(ANCHOR, Anchor.class);
        room = Robolectric.buildActivity(LivePlayActivity.class,
                LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot")).setup();
        LiveTestUser.settle(1500);
        return room.get();
    }

    private static void receive(String type, String payload) {
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/100/bcast", message(type, payload)));
        LiveTestUser.settle(300);
    }

    private static String message(String type, String payload) {
        return "{\"msgId\":\"m" + type + System.nanoTime() + "\",\"liveUid\":100,\"payloadType\":\"" + type
                + "\",\"payload\":" + payload + "}";
    }

    private static List<PayloadType> pubTypes(LivePlayActivity activity) {
        PubView pub = activity.findViewById(R.id.live_rv_pub);
        List<PayloadType> types = new ArrayList<>();
        for (int i = 0; pub.getMessageAt(i) != null; i++) {
            types.add(pub.getMessageAt(i).getPayloadType());
        }
        return types;
    }

    private static <T extends Fragment> T findChild(LivePlayActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        LiveTestUser.settle(300);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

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

    private LiveInputDialog openInput(LivePlayActivity activity, String text) {
        activity.findViewById(R.id.live_iv_say).performClick();
        LiveTestUser.settle(500);
        LiveInputDialog input = findChild(activity, LiveInputDialog.class);
        assertNotNull("the chat input opens", input);
        ((EditText) input.requireView().findViewById(R.id.live_send_edt_input)).setText(text);
        return input;
    }

    @Test
    public void aGiftAndItsComboShowAsOneBanner() {
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"}]");
        AppHost.answer("cgi/gift/list/cate", "{\"account\":{\"diamond\":100},\"list\":[{\"gid\":3,\"name\":\"Rose\","
                + "\"price\":1,\"iconUrl\":\"\"}]}");
        AppHost.answer("cgi/gift/send/cate", "{\"account\":{\"diamond\":99},\"count\":1,\"loopCount\":1,\"pub\":true,\"text\":\"sent a rose\"}");
        LivePlayActivity activity = enter();
        activity.findViewById(R.id.live_iv_gift).performClick();
        LiveTestUser.settle(1500);
        GiftDialog panel = findChild(activity, GiftDialog.class);
        assertNotNull("the gift panel opens", panel);
        layOut(panel.requireDialog().getWindow().getDecorView());
        View rose = panel.requireDialog().getWindow().getDecorView().findViewById(R.id.item_gift_iv_icon);
        assertNotNull("the panel lists the rose", rose);

        rose.performClick();
        LiveTestUser.settle(1500);
        View banner = activity.findViewById(R.id.gift_barrage_tv_count);
        assertNotNull("the gift banner shows", banner);
        assertEquals("1", ((TextView) banner).getText().toString());

        AppHost.answer("cgi/gift/send/cate", "{\"account\":{\"diamond\":98},\"count\":1,\"loopCount\":2,\"pub\":true,\"text\":\"sent a rose\"}");
        panel.requireDialog().getWindow().getDecorView().findViewById(R.id.item_gift_cv_combo).performClick();
        LiveTestUser.settle(1500);
        assertEquals("2", ((TextView) activity.findViewById(R.id.gift_barrage_tv_count)).getText().toString());
    }
}
