/*
 * Tests the live player classes against a loopback HttpServer serving one path. Each test starts
 * with LiveStateLiveData reset to CONNECTING. It then waits, while idling the main looper, on the
 * player's rendering flag, the shared live state or PlayerManager's prepared flag.
 * LivePlayer.destroy runs after every test, and again before the race test, to release the player
 * obtained through the static getInstance.
 */
package com.brirovio.dd.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.event.VideoRenderingStartEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path answers 200; other paths get the JDK server's 404.
        server.createContext("/live/room1.flv", exchange -> {
            byte[] body = "FLV stream".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        LiveStateLiveData.getInstance().setState(LiveState.CONNECTING);
        // Idling runs anything setState posted to the main looper, so every test starts from
        // CONNECTING.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        LivePlayer.destroy();
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about five seconds, and returns quietly on
        // timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void watch_playsAUrlReportsPreparedAndEndsOnStop() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the sticky event first means the later non-null check passes only if this play
        // posted it.
        EventBus.getDefault().removeStickyEvent(VideoRenderingStartEvent.class);
        LivePlayer player = LivePlayer.getInstance(context);

        player.play(base + "/live/room1.flv");
        waitFor(player::isRendering);

        assertTrue(player.isRendering());
        // Rendering is expected to have moved the shared state to CONNECT_SUCCEED.
        assertEquals(LiveState.CONNECT_SUCCEED, LiveStateLiveData.getInstance().getValue());
        assertNotNull(EventBus.getDefault().getStickyEvent(VideoRenderingStartEvent.class));

        player.stop();
        // The test expects stop to clear the rendering flag at once, with no wait.
        assertFalse(player.isRendering());
    }

    @Test
    public void aStreamThatIsNotThereReportsAnError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        LivePlayer player = LivePlayer.getInstance(context);

        player.play(base + "/live/missing.flv");
        // The 404 for the missing path is expected to end as CONNECT_FAILED, with no rendering.
        waitFor(() -> LiveStateLiveData.getInstance().getValue() == LiveState.CONNECT_FAILED);

        assertEquals(LiveState.CONNECT_FAILED, LiveStateLiveData.getInstance().getValue());
        assertFalse(player.isRendering());
    }

    @Test
    public void playerManagerPlaysOnItsOwnThread() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PlayerManager manager = PlayerManager.Companion.getInstance(context);
        // The pause gives the manager's own thread time to start before a path is sent to it.
        Thread.sleep(200);

        manager.setDataSource(base + "/live/room1.flv");
        waitFor(manager::isPrepared);

        assertTrue(manager.isPrepared());
    }

    @Test
    public void playerManagerStartedRightAfterANewPathStillPlaysIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PlayerManager manager = PlayerManager.Companion.getInstance(context);
        Thread.sleep(200);
        LivePlayer.destroy();

        // The player thread is still busy with an earlier task (its player being made, held up
        // here) when the new path and the start come in.
        synchronized (LivePlayer.class) {
            // While this thread holds the LivePlayer class lock, the pause, the new path and the
            // start are all sent. The manager must still prepare that path once the lock is
            // released.
            manager.pause();
            Thread.sleep(200);
            manager.setDataSource(base + "/live/room1.flv");
            manager.start();
        }
        waitFor(manager::isPrepared);

        assertTrue(manager.isPrepared());
    }
}
