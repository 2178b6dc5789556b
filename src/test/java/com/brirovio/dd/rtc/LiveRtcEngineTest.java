/*
 * Tests LiveRtcEngine with a Recorder that writes selected callbacks as strings. Each test builds
 * a LiveRtcEngine with an app id and the recorder, calls into it, and idles the main looper before
 * reading what was heard. A join is checked for the join and status callbacks. A leave is checked
 * for an exact sequence, and an empty channel name for a single error.
 */
package com.brirovio.dd.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRtcEngineTest {

    /** Writes down what the engine tells the listener. */
    private static class Recorder implements OnRtcListener {
        final List<String> heard = new ArrayList<>();

        @Override public void onJoinChannelSuccess(String channel, int uid) { heard.add("joined " + channel + " " + uid); }
        @Override public void onUserJoined(int uid) { heard.add("user joined " + uid); }
        @Override public void onFirstRemoteVideoFrame() { heard.add("remote frame"); }
        @Override public void onUserOffline(int uid, int opcode) { heard.add("user offline " + uid); }
        /**
         * These four callbacks record nothing, so the exact-list checks below cannot be upset by
         * them.
         */
        @Override public void onUserEnableLocalVideo(int uid, boolean enable) { }
        @Override public void onFirstLocalVideoFramePublished() { }
        @Override public void onLocalVideoStopped() { }
        @Override public void onUserMuteVideo(int uid, boolean muted) { }
        @Override public void onRtcStatus(int state, boolean available) { heard.add("status " + state + " " + available); }
        @Override public void onRtcLeft() { heard.add("left"); }
        @Override public void onRtcRemoteError(int error, boolean available) { heard.add("error " + error + " " + available); }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each test starts with a fresh engine. */
    @Before
    public void freshEngine() {
        RtcEngine.destroy();
    }

    @Test
    public void call_joinsAndLeavesAChannel() {
        Context context = ApplicationProvider.getApplicationContext();
        Recorder listener = new Recorder();
        LiveRtcEngine engine = new LiveRtcEngine(context, "app-id", listener);
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        engine.enableVideo();

        engine.joinChannel("token", "room1", 42, "alice");
        // The callbacks are read only after the main looper has been idled.
        idle();
        // The check uses contains, not equals, so other callbacks during the join do not fail the
        // test.
        assertTrue(listener.heard.toString(), listener.heard.contains("joined room1 42"));
        assertTrue(listener.heard.toString(), listener.heard.contains("status 3 true"));

        // The list is cleared so the leave check sees only what leaveChannel causes.
        listener.heard.clear();
        engine.leaveChannel();
        idle();
        // Leaving is expected to report left and then the status callback, in that order, and
        // nothing more.
        assertEquals(List.of("left", "status 1 false"), listener.heard);
    }

    @Test
    public void aJoinWithoutAChannelNameReportsAnError() {
        Context context = ApplicationProvider.getApplicationContext();
        Recorder listener = new Recorder();
        LiveRtcEngine engine = new LiveRtcEngine(context, "app-id", listener);

        // An empty channel name is expected to give exactly one error callback and no join.
        engine.joinChannel("token", "", 42, "alice");
        idle();

        assertEquals(List.of("error 2 false"), listener.heard);
    }
}
