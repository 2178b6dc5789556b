package com.brirovio.dd.ui.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** PK: an anchor invites another, who accepts; the room hears of both through the event bus. */
@RunWith(RobolectricTestRunner.class)
public class PkInviteAcceptTest {

    static final String PK_DATA = "{\"pkId\":501,\"state\":\"WAIT\","
            + "\"self\":{\"user\":{\"uid\":1001,\"name\":\"Anchor Ann\",\"avatar\":\"\"}},"
            + "\"match\":{\"user\":{\"uid\":2002,\"name\":\"Bob\",\"avatar\":\"\"}},"
            + "\"agoraChannelToken\":{\"appid\":\"app\",\"channel\":\"pk501\",\"token\":\"t\",\"username\":\"1001\"}}";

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
    }

    private final Room room = new Room();

    @Before
    public void setUp() {
        LiveTestUser.signIn();
        EventBus.getDefault().register(room);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(room);
    }

    @Test
    public void inviteWaitsForTheOpponent() {
        AppHost.answer("cgi/live/pk/invite", PK_DATA);
        FragmentActivity live = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkUser bob = new Gson().fromJson("{\"uid\":2002,\"name\":\"Bob\",\"head\":\"\"}", PkUser.class);
        PkInviteDialog.newInstance(7001L, bob).show(live.getSupportFragmentManager(), "pkInvite");
        LiveTestUser.settle(1500);

        assertEquals(room.events.toString(), 2, room.events.size());
        assertEquals("pk501", ((RtcConfigEvent) room.events.get(0)).getConfig().getChannel());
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
        LiveTestUser.settle(300);
        assertNotNull(dialog.getDialog());
        dialog.getDialog().findViewById(R.id.pk_invited_tv_accept).performClick();
        LiveTestUser.settle(1500);

        assertEquals(room.events.toString(), 1, room.events.size());
        assertEquals(501L, ((RtcConfigEvent) room.events.get(0)).getTimestamp());
        assertFalse("the invited dialog closes", dialog.isAdded());
    }
}
