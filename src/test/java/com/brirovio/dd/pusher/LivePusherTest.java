/*
 * Tests LivePusher with a plain loopback ServerSocket as the ingest endpoint, resetting the shared
 * state to CONNECTING before each test. The first test expects a preview-ready callback. With the
 * push URL already set, it also expects a connection to the socket followed by CONNECT_SUCCEED in
 * LiveStateLiveData. The second test pushes to a closed port and expects CONNECT_FAILED.
 */
package com.brirovio.dd.pusher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePusherTest {

    private static void waitForState(LiveState expected) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, and idles the main looper each pass so posted state
        // changes apply. It returns quietly on timeout.
        for (int i = 0; i < 100 && LiveStateLiveData.getInstance().getValue() != expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void resetState() {
        LiveStateLiveData.getInstance().setState(LiveState.CONNECTING);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goLive_previewStartsThenPushReachesTheUrl() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (ServerSocket ingest = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Accept gives up after five seconds instead of hanging the test if no connection
            // arrives.
            ingest.setSoTimeout(5000);
            List<String> heard = new ArrayList<>();
            LivePusher pusher = new LivePusher(context, null);
            pusher.setPusherListener(() -> heard.add("preview ready"));
            pusher.setPushUrl("rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/room1");

            // No startPush call is made. The test expects startPreview, with the URL stored above,
            // to open the connection on its own.
            pusher.startPreview(new SurfaceView(context));
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket stream = ingest.accept()) {
                // The accepted socket stays open while the state is awaited and closes when the
                // block ends.
                waitForState(LiveState.CONNECT_SUCCEED);
            }

            assertEquals(List.of("preview ready"), heard);
            assertEquals(LiveState.CONNECT_SUCCEED, LiveStateLiveData.getInstance().getValue());
            // The push is stopped before the preview, and the pusher is destroyed last.
            pusher.stopPush();
            pusher.stopPreview();
            pusher.destroy();
        }
    }

    @Test
    public void pushToAnIngestThatDoesNotAnswerFails() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Closing the socket leaves a port that nothing listens on.
            closedPort = s.getLocalPort();
        }
        LivePusher pusher = new LivePusher(context, null);
        pusher.startPreview(new SurfaceView(context));
        shadowOf(Looper.getMainLooper()).idle();
        // Here the URL is given straight to startPush after the preview has started.
        pusher.startPush("rtmp://127.0.0.1:" + closedPort + "/live/room1");

        waitForState(LiveState.CONNECT_FAILED);
        assertEquals(LiveState.CONNECT_FAILED, LiveStateLiveData.getInstance().getValue());
        pusher.destroy();
    }
}
