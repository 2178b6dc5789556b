/*
 * Robolectric tests of the PK invite flow. A Room subscriber is registered on the default EventBus
 * in setUp and unregistered in tearDown; it records the RtcConfigEvent, PkStateEvent and
 * CancelPkEvent posts in the order they arrive, so tests can assert on their count and sequence.
 * The long test goes live through GoLiveTest, opens the PK dialog from the push screen and invites
 * from its invite tab. It then acts as the room server, publishing broker messages through a Paho
 * client so that the accept, begin and win steps arrive as they do live. The shorter tests show
 * the invite and invited dialogs on a bare FragmentActivity with endpoints answered through
 * AppHost.answer.
 */
package com.brirovio.dd.ui.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.event.CancelPkEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.activity.GoLiveTest;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * PK: an anchor invites another, who accepts; the room hears of both through the event bus. From
 * the anchor's room the invite tab shows the online friends, an invite goes to the API, and the
 * acceptance, the board and the result come over the broker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PkInviteAcceptTest {

    /**
     * PK_DATA answers both the invite and the accept requests: pkId 501, state WAIT and channel
     * pk501, which the tests read back from the posted events.
     */
    static final String PK_DATA = "{\"pkId\":501,\"state\":\"WAIT\","
            + "\"self\":{\"user\":{\"uid\":1001,\"name\":\"Anchor Ann\",\"avatar\":\"\"}},"
            + "\"match\":{\"user\":{\"uid\":2002,\"name\":\"Bob\",\"avatar\":\"\"}},"
            + "\"agoraChannelToken\":{\"appid\":\"app\",\"channel\":\"pk501\",\"token\":\"t\",\"username\":\"1001\"}}";

    /**
     * All three handlers append to one list in posting order, so the index 0 and index 1 checks
     * rely on the RTC config being posted before the state.
     */
    public static class Room {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onRtc(RtcConfigEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onState(PkStateEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onCancel(CancelPkEvent event) {
            events.add(event);
        }
    }

    /** A device's camera preview has its surface, which the PK view releases; Robolectric's holder has none. */
    @Implements(SurfaceView.class)
    public static class ShadowPreview extends ShadowSurfaceView {
        /**
         * The holder keeps a single Surface for the shadow's lifetime, so every getHolder call
         * returns the same surface that the PK view can release.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        /**
         * getHolder and getFakeSurfaceHolder are both overridden to return the same holder, so
         * framework code and Robolectric code see one surface.
         */
        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    private final Room room = new Room();
    private LivePushActivity push;
    private ActivityController<MainActivity> main;
    private MqttClient peer;

    @Before
    public void setUp() {
        LiveTestUser.signIn();
        // Registration comes after sign-in and before any dialog opens, so no event posted during
        // a test is missed.
        EventBus.getDefault().register(room);
    }

    @After
    public void tearDown() throws Exception {
        // Frames are unpaused first, so a test that paused them through inviteBob and then failed
        // does not leave the choreographer paused for later tests.
        ShadowChoreographer.setPaused(false);
        EventBus.getDefault().unregister(room);
        // The push screen is finished and the looper idled before main is destroyed, so the push
        // screen's closing work runs within this test.
        if (push != null) {
            push.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (main != null) {
            main.destroy();
        }
        // Listeners left on the IMMsgHandler singleton are cleared so they do not receive messages
        // in the next test.
        IMMsgHandler.getInstance().clearListeners();
        // The peer is disconnected only while connected and is then closed, which releases the
        // client either way.
        if (peer != null) {
            if (peer.isConnected()) peer.disconnect();
            peer.close();
        }
    }

    /**
     * Depth-first search: each fragment is checked and then its child fragment manager, and the
     * first match of the type is returned, or null, so dialogs nested inside other fragments are
     * found as well.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Publishes a room message to the anchor's live topic, as the room server does. */
    private void publish(Application app, String type, String payload) throws Exception {
        // System.nanoTime gives each published message a different msgId, and liveUid and the
        // topic both carry the signed-in anchor's uid.
        String message = "{\"msgId\":\"m" + System.nanoTime() + "\",\"liveUid\":" + LiveTestUser.UID
                + ",\"payloadType\":\"" + type + "\",\"payload\":" + payload + "}";
        // Sent at QoS 2 with retained false, so the broker keeps no copy of a room message for
        // later subscribers.
        peer.publish("dream/live/" + LiveTestUser.UID + "/bcast",
                ScUtil.ae(app, message).getBytes(StandardCharsets.UTF_8), 2, false);
        // Each publish waits 1500 ms so that broker delivery and the resulting UI change are done
        // before the caller asserts.
        LiveTestUser.settle(1500);
    }

    @Test
    @Config(shadows = ShadowPreview.class)
    public void theAnchorInvitesAFriendFromTheInviteTabAndThePkRunsToItsResult() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The recommended list holds one friend, which the invite tab reports as "1 online".
        AppHost.answer("cgi/live/pk/list/recommended", "{\"friends\":[{\"audienceCount\":5,"
                + "\"user\":{\"uid\":2002,\"shortId\":52002,\"name\":\"Bob\",\"avatar\":\"\",\"country\":\"US\"}}],"
                + "\"nearby\":[]}");
        AppHost.answer("cgi/live/pk/invite", PK_DATA);
        // Only created, not set up; tearDown destroys it.
        main = Robolectric.buildActivity(MainActivity.class).create(); // hands what the broker brings to the room
        // Port 0 picks a free local port. The socket is open only while goLive runs and closes
        // when the try block ends.
        try (ServerSocket ingest = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            push = GoLiveTest.goLive(app, ingest.getLocalPort());
        }
        // Connects to a broker on the local host at port 1883, with a client id made unique by
        // nanoTime and session state kept only in memory.
        peer = new MqttClient("tcp://127.0.0.1:1883", "room-server-" + System.nanoTime(), new MemoryPersistence());
        peer.connect();

        AppHost.tap(push.findViewById(R.id.live_fl_pk));
        LiveTestUser.settle(1500);
        PkDialog pk = find(push.getSupportFragmentManager(), PkDialog.class);
        assertNotNull("the PK dialog opens", pk);
        SlidingTabLayout tabs = pk.requireView().findViewById(R.id.pk_sl_tab);
        // Index 1 is the second tab; the tap goes to the title view's parent.
        AppHost.tap(((View) tabs.getTitleView(1).getParent())); // the invite tab
        LiveTestUser.settle(1500);
        TextView friends = pk.requireView().findViewById(R.id.pk_tv_friends);
        assertEquals("1 online", friends.getText().toString());
        // The invite tab is drawn to a PNG under target, which the NATIVE graphics mode makes
        // possible.
        AppHost.writePng(pk.requireDialog().getWindow().getDecorView(), new File("target/pk-invite-tab.png"));

        AppHost.tap(pk.requireView().findViewById(R.id.pk_item_pk_iv));
        LiveTestUser.settle(1500);
        // The invite tap posts exactly two events, RTC config and then state WAIT, both built from
        // the PK_DATA answer.
        assertEquals(room.events.toString(), 2, room.events.size());
        assertEquals("pk501", ((RtcConfigEvent) room.events.get(0)).getConfig().getChannel());
        assertEquals(com.brirovio.dd.data.model.PkData.State.WAIT, ((PkStateEvent) room.events.get(1)).getState());
        PkInviteDialog invite = find(push.getSupportFragmentManager(), PkInviteDialog.class);
        assertNotNull("the invite waits for Bob", invite);
        // The cancel view is kept from here so the accept below can be checked against this same
        // view.
        View cancel = invite.requireDialog().findViewById(R.id.pk_invite_tv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        String bob = "{\"uid\":2002,\"shortId\":52002,\"name\":\"Bob\",\"head\":\"\",\"score\":20}";
        String ann = "{\"uid\":1001,\"shortId\":51001,\"name\":\"Anchor Ann\",\"head\":\"\",\"score\":50}";
        // Accept, begin and win are published in that order, and each step is checked before the
        // next one is sent.
        publish(app, "LIVE_PK_INVITE_ACCEPT", "{\"pkId\":501,\"countdownSeconds\":10,\"user\":" + bob + "}");
        // The accept message alone hides cancel, with no tap from the test.
        assertEquals("accepted: the invite can no longer be cancelled", View.GONE, cancel.getVisibility());
        publish(app, "LIVE_PK_BEGIN", "{\"pkId\":501,\"countdownSeconds\":300,\"self\":" + ann + ",\"match\":" + bob + "}");
        View board = push.findViewById(R.id.pk_board_tv_opponent_username);
        assertNotNull("the PK board shows", board);
        assertEquals("Bob", ((TextView) board).getText().toString());
        // isShown needs the view and every ancestor to be visible, so this checks more than the
        // board being in the layout.
        assertTrue("the board is up in the room", board.isShown());
        AppHost.writePng(push, new File("target/pk-board.png"));

        publish(app, "LIVE_PK_WIN", "{\"pkId\":501,\"countdownSeconds\":60,\"point\":30,\"result\":\"WIN\"}");
        // The result appears as the latest toast's custom view; point 30 in the win message shows
        // as "+30".
        View result = ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.pk_win), ((TextView) result.findViewById(R.id.pk_tv_status)).getText().toString());
        assertEquals("+30", ((TextView) result.findViewById(R.id.pk_tv_integral)).getText().toString());
    }

    /** Opens the invite to Bob over the given screen and lets its request run. */
    private static PkInviteDialog inviteBob(FragmentActivity live) {
        // Builds the opponent user 2002, shows the invite dialog under the tag pkInvite on the
        // given activity and settles, so the caller sees the state left by whichever invite answer
        // it registered.
        PkUser bob = new Gson().fromJson("{\"uid\":2002,\"name\":\"Bob\",\"head\":\"\"}", PkUser.class);
        // Frames run as the clock moves: else the invite's 30-s countdown plays out at once.
        ShadowChoreographer.setPaused(true);
        // The first argument is 7001L here and in the invited test.
        PkInviteDialog invite = PkInviteDialog.newInstance(7001L, bob);
        invite.show(live.getSupportFragmentManager(), "pkInvite");
        LiveTestUser.settle(1500);
        return invite;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void inviteWaitsForTheOpponentAndIsCancelledByItsButton() throws Exception {
        AppHost.answer("cgi/live/pk/invite", PK_DATA);
        AppHost.answer("cgi/live/pk/invite/cancel", "{}");
        FragmentActivity live = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkInviteDialog invite = inviteBob(live);

        // A successful invite posts two events, RTC config with channel pk501 and then state WAIT,
        // before any tap.
        assertEquals(room.events.toString(), 2, room.events.size());
        assertEquals("pk501", ((RtcConfigEvent) room.events.get(0)).getConfig().getChannel());
        assertEquals(com.brirovio.dd.data.model.PkData.State.WAIT, ((PkStateEvent) room.events.get(1)).getState());
        View panel = invite.requireDialog().getWindow().getDecorView();
        AppHost.writePng(panel, new File("target/pk-invite-sent.png"));
        TextView cancel = panel.findViewById(R.id.pk_invite_tv_cancel);
        // With a good answer, the cancel view reads pk_invite_cancel; after a failed invite the
        // same view reads invite_again.
        assertEquals(live.getString(R.string.pk_invite_cancel), cancel.getText().toString());
        // Cancel posts a third event, CancelPkEvent, after the two from the invite, and the dialog
        // is removed.
        AppHost.tap(cancel);
        LiveTestUser.settle(1500);
        assertTrue(room.events.toString(), room.events.get(2) instanceof CancelPkEvent);
        assertFalse("the cancelled invite closes", invite.isAdded());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aFailedInviteIsSentAgainByItsButton() {
        // With the failed answer, no events are posted, so the count of two checked later comes
        // from the resend alone.
        AppHost.answer("cgi/live/pk/invite", null); // the first invite fails
        FragmentActivity live = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkInviteDialog invite = inviteBob(live);
        TextView again = invite.requireDialog().findViewById(R.id.pk_invite_tv_cancel);
        assertEquals(live.getString(R.string.invite_again), again.getText().toString());

        // The good answer is registered before the tap, so the resend gets PK_DATA and posts the
        // same two events as a first-time success.
        AppHost.answer("cgi/live/pk/invite", PK_DATA);
        AppHost.tap(again);
        LiveTestUser.settle(1500);
        assertEquals(room.events.toString(), 2, room.events.size());
        assertEquals(com.brirovio.dd.data.model.PkData.State.WAIT, ((PkStateEvent) room.events.get(1)).getState());
    }

    @Test
    public void acceptedInvitationHandsTheChannelToTheRoom() {
        AppHost.answer("cgi/live/pk/invite/accept", PK_DATA);
        FragmentActivity live = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkInvitation invitation = new Gson().fromJson("{\"pkId\":501,\"countdownSeconds\":10,"
                + "\"user\":{\"uid\":2002,\"name\":\"Bob\",\"head\":\"\"}}", PkInvitation.class);
        PkInvitedDialog dialog = PkInvitedDialog.newInstance(7001L, invitation);
        dialog.show(live.getSupportFragmentManager(), "pkInvited");
        // A short settle is enough to bring the dialog up before the accept tap; getDialog is
        // checked to be non-null.
        LiveTestUser.settle(300);
        assertNotNull(dialog.getDialog());
        AppHost.tap(dialog.getDialog().findViewById(R.id.pk_invited_tv_accept));
        LiveTestUser.settle(1500);

        // Accepting posts only the RTC config and no state event, and the event's timestamp equals
        // the pkId 501 from PK_DATA.
        assertEquals(room.events.toString(), 1, room.events.size());
        assertEquals(501L, ((RtcConfigEvent) room.events.get(0)).getTimestamp());
        assertFalse("the invited dialog closes", dialog.isAdded());
    }
}
