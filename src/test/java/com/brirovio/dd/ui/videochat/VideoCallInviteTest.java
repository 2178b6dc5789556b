/*
 * Simulates an incoming call. A ring message is parsed as it would arrive on the chat topic and
 * shown in VideoChatInviteDialog inside a bare activity. Accepting uses the accept answer
 * registered for /cgi/call/host/idal, and the test follows the started VideoChatActivity to check
 * that its call fragment shows that answer's peer. Rejecting dismisses the dialog and starts no
 * activity. Both tests first sign in as uid 3 and make the media player usable for the ring tone.
 */
package com.brirovio.dd.ui.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.videochat.dialog.VideoChatInviteDialog;
import com.brirovio.dd.ui.videochat.fragment.VideoChatFragment;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.im.api.events.biz.InstantMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * A call ringing in shows the caller; accepting it through the API opens the call screen with the
 * accept answer's peer, rejecting it closes the ring.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallInviteTest {

    /**
     * A USER_RING_TO from uid 9 named Bob for callId 33. The accept answer in the first test
     * carries the same callId and peer.
     */
    private static final String RING = "{\"msgId\":\"r1\",\"payloadType\":\"USER_RING_TO\","
            + "\"user\":{\"uid\":9,\"name\":\"Bob\",\"head\":\"\"},"
            + "\"payload\":{\"action\":\"CALL\",\"callId\":33,\"me1v1Income\":20}}";

    /**
     * Idles the main looper so the dialog's fragment transaction commits before its name view is
     * read.
     */
    private VideoChatInviteDialog ring(FragmentActivity host) {
        // What the main screen does with a ring from the broker (BaseMainActivity.onRingIncoming).
        PayloadWrapper wrapper = MessageParser.parse(new InstantMessage("dream/chat/3/recv/3", RING));
        VideoChatInviteDialog dialog = VideoChatInviteDialog.Companion.newInstance();
        dialog.show(wrapper, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", ((TextView) dialog.getDialog().findViewById(R.id.tv_name)).getText().toString());
        return dialog;
    }

    private static void start() throws Exception {
        // The device plays any sound it is handed (the ring tone) for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StandInApi.start();
        User me = new User();
        me.setUid(3);
        me.setName("me");
        me.setAvatar("");
        UserManager.getInstance().updateUser(me);
    }

    @Test
    public void acceptedRingOpensTheCallScreen() throws Exception {
        start();
        StandInApi.answer("/cgi/call/host/idal", "{\"callId\":33,"
                + "\"targetUser\":{\"user\":{\"uid\":9,\"name\":\"Bob\",\"avatar\":\"\"}},"
                + "\"agoraChannelToken\":{\"appid\":\"app-1\",\"channel\":\"call-33\",\"token\":\"t-33\",\"username\":\"3\"}}");
        StandInApi.answer("/cgi/call/touch", "{}");
        Application app = ApplicationProvider.getApplicationContext();
        // Grants every permission PermissionUtil lists as required, so the accept path finds them
        // already granted.
        shadowOf(app).grantPermissions(PermissionUtil.getRequiredPermissions());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoChatInviteDialog dialog = ring(host);

        AppHost.tap(dialog.getDialog().findViewById(R.id.iv_accept));
        // Advances the main looper's clock by 300 ms, running any work posted with a delay up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // peek does not remove the intent, which leaves it for AppHost.follow below.
        StandInApi.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity call = AppHost.follow(app);
        assertTrue(call instanceof VideoChatActivity);
        // Lets the call activity attach its fragment before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VideoChatFragment fragment = (VideoChatFragment) ((VideoChatActivity) call).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        assertEquals("Bob", ((TextView) fragment.requireView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void rejectedRingCloses() throws Exception {
        start();
        StandInApi.answer("/cgi/call/dial/reject", "{}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoChatInviteDialog dialog = ring(host);

        AppHost.tap(dialog.getDialog().findViewById(R.id.iv_reject));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // No longer being added to its fragment manager means the ring was dismissed.
        assertFalse(dialog.isAdded());
        assertTrue(shadowOf(ApplicationProvider.<Application>getApplicationContext()).peekNextStartedActivity() == null);
    }
}
