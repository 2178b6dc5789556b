/*
 * Drives the Download singleton against a local HTTP server that serves 20000 fixed random bytes
 * as gift.svga and a 404 page as gone.svga. Each test passes a fresh temporary folder and a
 * Listener, and waits on the listener's latch. It then checks the callbacks heard, the saved file
 * and, where it matters, the request count and the DownloadEvent states taken from the default
 * EventBus.
 */
package com.en.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.en.download.dl.Download;
import com.en.download.event.DownloadEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * Filled from a Random seeded with 7, so every run serves the same 20000 bytes and the saved
     * file can be compared byte for byte.
     */
    private final byte[] content = new byte[20000];
    /**
     * Counts requests for gift.svga only; the test with the file already present expects it to
     * stay 0.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * DownloadEvent states in the order they were posted; a full download gives 4, 1, 2 and a
     * refused connection gives only 3.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    /** Hears the download events on the bus. */
    public class Events {
        @Subscribe
        public void onEvent(DownloadEvent event) {
            states.add(event.getState());
        }
    }

    private final Events events = new Events();

    /** Writes down what the downloader tells its listener. */
    private static class Listener implements IDownloadListener {
        final List<String> heard = new CopyOnWriteArrayList<>();
        /**
         * Counted down by either success or failure, so one await covers both outcomes; each test
         * waits at most 10 s.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set in the success callback and read by the test only after the latch, which orders the
         * write before the read.
         */
        volatile String path;

        @Override
        public void onDownloadStart(String url, long progressLength, long totalLength) {
            // A fresh download is heard as "start 0/20000": no bytes done yet out of the whole
            // length.
            heard.add("start " + progressLength + "/" + totalLength);
        }

        @Override
        public void onDownloadSuccess(String url, Uri fileUri, String filePath, boolean skipCheck) {
            heard.add("success " + skipCheck);
            path = filePath;
            done.countDown();
        }

        @Override
        public void onDownloadFailure(String url, String errorMsg) {
            heard.add("failure");
            done.countDown();
        }
    }

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler ignores any Range header and always answers 200 with the whole body.
        server.createContext("/res/gift.svga", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.createContext("/res/gone.svga", exchange -> {
            byte[] page = "not found".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registered per test and unregistered in stopServer, so the default bus does not keep
        // delivering to an earlier test's instance.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(events);
        server.stop(0);
    }

    @Test
    public void downloads_aFileWithProgressAndCompletion() throws Exception {
        File dir = folder.newFolder("svga");
        Listener listener = new Listener();

        Download.Companion.getInstance().download(base + "/res/gift.svga", dir.getPath(), listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        // Exactly one start and one success are expected; skipCheck false marks a file that was
        // really fetched.
        assertEquals(List.of("start 0/" + content.length, "success false"), listener.heard);
        // The saved name is the last path segment of the URL, placed directly in the given folder.
        File file = new File(dir, "gift.svga");
        assertEquals(file.getAbsolutePath(), listener.path);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // start, progress, success
        assertEquals(List.of(4, 1, 2), states);
    }

    @Test
    public void aFileAlreadyThereIsReportedWithoutARequest() throws Exception {
        File dir = folder.newFolder("svga");
        // A complete file under the final name makes the downloader report success with skipCheck
        // true and send no request.
        Files.write(new File(dir, "gift.svga").toPath(), content);
        Listener listener = new Listener();

        Download.Companion.getInstance().download(base + "/res/gift.svga", dir.getPath(), listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("success true"), listener.heard);
        assertEquals(0, requests.get());
    }

    @Test
    public void anErrorStatusFailsTheDownloadAndSavesNothing() throws Exception {
        File dir = folder.newFolder("svga");
        Listener listener = new Listener();

        Download.Companion.getInstance().download(base + "/res/gone.svga", dir.getPath(), listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("failure"), listener.heard);
        // A 404 must leave no file under the final name.
        assertFalse(new File(dir, "gone.svga").exists());
    }

    @Test
    public void aResumeThatGetsTheWholeFileKeepsItWhole() throws Exception {
        File dir = folder.newFolder("svga");
        // An earlier attempt stopped after 5000 bytes; this server ignores the range.
        Files.write(new File(dir, "temp_gift.svga").toPath(), Arrays.copyOf(content, 5000));
        Listener listener = new Listener();

        Download.Companion.getInstance().download(base + "/res/gift.svga", dir.getPath(), listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start 0/" + content.length, "success false"), listener.heard);
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "gift.svga").toPath()));
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheDownload() throws Exception {
        int closedPort;
        // Binding port 0 and closing it at once yields a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        File dir = folder.newFolder("svga");
        Listener listener = new Listener();

        Download.Companion.getInstance().download("http://127.0.0.1:" + closedPort + "/res/gift.svga", dir.getPath(), listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("failure"), listener.heard);
        // A refused connection posts only state 3, with no start or progress before it.
        assertEquals(List.of(3), states);
    }
}
