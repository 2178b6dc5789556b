/*
 * Starts VideoChatActivity as the caller ringing Bob and checks its ringing fragment. It then
 * plays the peer's side by handing IMMsgHandler ring answers as if they came on the chat topic. An
 * accept, with the guest hello answer registered, swaps the container to VideoChatFragment showing
 * Bob. A reject, or tapping cancel on the ringing fragment, finishes the activity. The controller
 * is kept in a field so each test's activity is destroyed afterwards.
 */
package com.brirovio.dd.ui.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.videochat.fragment.VideoChatFragment;
import com.brirovio.dd.ui.videochat.fragment.VideoChatInviteFragment;
import com.brirovio.im.api.events.biz.InstantMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The caller's side of a video call (ChatFragment.startVideoCallAsCaller): the screen rings the
 * peer until the peer's answer comes on the chat topic; an accept starts the call with the
 * server's hello, a reject closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallerTest {

    /**
     * Set by ringBob, which every test calls first. tearDown destroys its activity after each
     * test.
     */
    private ActivityController<VideoChatActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Signs in as uid 3 and starts the activity with type "caller" and Bob as the peer, but with
     * no call id or RTC config. It idles the main looper before asserting that the container holds
     * VideoChatInviteFragment with Bob's name.
     */
    private VideoChatActivity ringBob() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/call/touch", "{}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        me.setAvatar("");
        UserManager.getInstance().updateUser(me);
        UserBase base = new UserBase();
        base.setUid(9);
        base.setName("Bob");
        base.setAvatar("");
        UserInfo peer = new UserInfo();
        peer.setUserBase(base);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoChatActivity.class)
                .putExtra("type", "caller")
                .putExtra("user", peer);
        controller = Robolectric.buildActivity(VideoChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoChatActivity activity = controller.get();
        Fragment ringing = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(ringing), ringing instanceof VideoChatInviteFragment);
        assertEquals("Bob", ((TextView) ringing.requireView().findViewById(R.id.tv_name)).getText().toString());
        return activity;
    }

    /**
     * Sends a message with the given payload type and callId 44. The hello answer in the accept
     * test carries the same call id.
     */
    private static void answer(String payloadType) {
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/chat/3/recv/3",
                "{\"msgId\":\"a1\",\"payloadType\":\"" + payloadType + "\",\"payload\":{\"callId\":44}}"));
    }

    @Test
    public void acceptedRingStartsTheCall() throws Exception {
        VideoChatActivity activity = ringBob();
        // Registered after the ring starts and before the accept, since the accept is what starts
        // the call with the hello answer.
        StandInApi.answer("/cgi/call/guest/helo", "{\"callId\":44,"
                + "\"targetUser\":{\"user\":{\"uid\":9,\"name\":\"Bob\",\"avatar\":\"\"}},"
                + "\"agoraChannelToken\":{\"appid\":\"app-1\",\"channel\":\"call-44\",\"token\":\"t-44\",\"username\":\"3\"}}");

        answer("USER_RING_ACCEPT");
        // Polled because the swap may come after onMessage returns.
        StandInApi.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof VideoChatFragment);

        Fragment call = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(call), call instanceof VideoChatFragment);
        assertEquals("Bob", ((TextView) call.requireView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void cancelledRingClosesTheScreen() throws Exception {
        VideoChatActivity activity = ringBob();

        Fragment ringing = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The cancel tap finishes the activity at once, so no wait is needed.
        AppHost.tap(ringing.requireView().findViewById(R.id.iv_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectedRingClosesTheScreen() throws Exception {
        VideoChatActivity activity = ringBob();

        answer("USER_RING_REJECT");
        // Unlike cancel, a reject arrives as a message, so the finish is polled for.
        StandInApi.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
