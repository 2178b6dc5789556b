/*
 * Opens VideoChatActivity straight into an accepted call, with the peer, call id and RTC channel
 * passed as extras. It then feeds the screen messages through IMMsgHandler as if they came on the
 * call topic. One test checks the income shown from a CALL_VAL message and hanging up through the
 * confirmation dialog. The other checks that a CALL_BALANCE message with quit set shows a tips
 * dialog and then finishes the activity.
 */
package com.brirovio.dd.ui.videochat;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog;
import com.brirovio.dd.ui.videochat.fragment.VideoChatFragment;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An accepted video call shows the call screen with the peer, the value of the call as it comes
 * in, and hangs up after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallScreenTest {

    @Test
    public void acceptedCallShowsPeerAndValueAndHangsUp() throws Exception {
        VideoChatActivity activity = openCall();

        VideoChatFragment fragment = (VideoChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        assertEquals("Bob", ((TextView) fragment.requireView().findViewById(R.id.tv_name)).getText().toString());

        // The call's value comes on the call topic the screen subscribed (TopicSubscriber.subscribeCall).
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/call/3/ucast/3",
                "{\"msgId\":\"v1\",\"payloadType\":\"CALL_VAL\",\"payload\":{\"callId\":33,\"giftScoreCount\":120,\"ticketScoreCount\":30,\"min\":2}}"));
        TextView income = fragment.requireView().findViewById(R.id.tv_income);
        // Polled because the message's effect on the view may come after onMessage returns.
        StandInApi.waitFor(() -> "150".contentEquals(income.getText()));
        assertEquals("150", income.getText().toString());

        // Hanging up first asks for confirmation in a dialog added under the tag
        // hangup_tips_dialog. Idling commits that dialog.
        AppHost.tap(fragment.requireView().findViewById(R.id.iv_hangup));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("hangup_tips_dialog");
        assertNotNull(confirm);
        // Confirming is what finishes the activity.
        AppHost.tap(confirm.getDialog().findViewById(R.id.confirm_tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void balanceRunOutEndsTheCall() throws Exception {
        VideoChatActivity activity = openCall();

        // The call's balance message says the caller can pay no more: the screen warns, then hangs up.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/call/3/ucast/3",
                "{\"msgId\":\"b1\",\"payloadType\":\"CALL_BALANCE\",\"payload\":{\"quit\":true,\"balance\":0,\"price\":60}}"));
        // Both waits poll, since the warning and the finish may come after onMessage returns.
        StandInApi.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VideoChatTipsDialog));
        StandInApi.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * Signs in as uid 3 and registers empty answers for the touch and hang requests. It then
     * starts the activity and idles the main looper so the fragment is in place before any test
     * reads it.
     */
    private static VideoChatActivity openCall() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/call/touch", "{}");
        StandInApi.answer("/cgi/call/hang", "{}");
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
        // The accept answer (IdalData) hands the call screen the channel to join.
        RtcConfig rtc = new Gson().fromJson(
                "{\"appid\":\"app-1\",\"channel\":\"call-33\",\"token\":\"t-33\",\"username\":\"3\"}", RtcConfig.class);
        // type "calling" with a call_id and rtc_config puts the activity straight into the call
        // fragment. The caller test passes "caller" without them.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoChatActivity.class)
                .putExtra("type", "calling")
                .putExtra("call_id", 33)
                .putExtra("user", peer)
                .putExtra("rtc_config", rtc);
        VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        return activity;
    }
}
