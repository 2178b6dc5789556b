/*
 * Tests the upload path against a JDK HttpServer on a loopback port the system picks.
 * FileUploader.upload receives a token holding the upload URL, download URL and content type, then
 * sends the file and reports through the listener on another thread. The listener's latch lets
 * each test wait for that callback, while the server handlers record what arrived. One test drives
 * the same path through FileUploadViewModel, with the token endpoint answered by AppHost. The
 * failure tests cover a 403 reply and a port nothing listens on.
 */
package com.brirovio.dd.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.FileUploadToken;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler threads and read on the test thread, hence the copy-on-write
     * list and the volatile body.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile byte[] receivedBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The base URL is built from the bound port once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records method, path and Content-Type as one string and keeps the request body. It then
        // answers 200 with a length of -1, which sends no response body.
        server.createContext("/upload/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type"));
            receivedBody = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/denied/", exchange -> {
            // The request body is drained before the 403 is sent, so the whole upload is consumed
            // before the refusal.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Listener implements FileUploader.OnFileUploadListener {
        final List<String> heard = new CopyOnWriteArrayList<>();
        /**
         * Either callback counts it down, so a single await covers success and failure alike.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onUploadSuccess(String url) {
            heard.add("success " + url);
            done.countDown();
        }

        @Override
        public void onUploadFailed(String msg) {
            heard.add("failed");
            done.countDown();
        }
    }

    /**
     * Builds a token for the given upload URL with a fixed download URL and a JPEG content type.
     */
    private static FileUploadToken token(String uploadUrl) {
        FileUploadToken token = new FileUploadToken();
        token.setUploadUrl(uploadUrl);
        token.setDownloadUrl("https://cdn.example/avatar/42.jpg");
        token.setContentType("image/jpeg");
        return token;
    }

    @Test
    public void upload_putsTheFileAndReportsItsDownloadUrl() throws Exception {
        File file = folder.newFile("avatar.jpg");
        byte[] bytes = "jpeg bytes".getBytes();
        Files.write(file.toPath(), bytes);
        Listener listener = new Listener();

        FileUploader.upload(token(base + "/upload/avatar/42"), file, listener);

        // The callback arrives on another thread. If none comes within 10 seconds, await returns
        // false and the assertion fails.
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("success https://cdn.example/avatar/42.jpg"), listener.heard);
        // The file is expected as a PUT to the token's path, carrying the token's content type and
        // exactly the bytes written above.
        assertEquals(List.of("PUT /upload/avatar/42 image/jpeg"), received);
        assertArrayEquals(bytes, receivedBody);
    }

    @Test
    public void upload_theViewModelFetchesATokenAndPutsTheFileToTheStandIn() throws Exception {
        File file = folder.newFile("avatar.jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes());
        StandInApi.pointAt(AppHost.apiBaseUrl());
        // The token endpoint answers with JSON whose upload URL points back at AppHost's base URL,
        // so the view model's PUT goes to the same host.
        AppHost.answer("cgi/file/get/token", "{\"uploadUrl\":\"" + AppHost.apiBaseUrl() + "/upload/avatar/42\","
                + "\"downloadUrl\":\"https://cdn.example/avatar/42.jpg\",\"contentType\":\"image/jpeg\"}");
        FileUploadViewModel model = new FileUploadViewModel();

        model.uploadFromActivity(Robolectric.buildActivity(FragmentActivity.class).setup().get(), file);
        // The value taken from getUploadResult is expected to be a success carrying the token's
        // download URL.
        BaseResponse<String> result = StandInApi.observe(model.getUploadResult());

        assertTrue(result.isSuccess());
        assertEquals("https://cdn.example/avatar/42.jpg", result.getData());
    }

    @Test
    public void aRefusedUploadFailsAndGivesNoDownloadUrl() throws Exception {
        // The file is left empty; the 403 alone must lead to onUploadFailed and no success call.
        File file = folder.newFile("avatar.jpg");
        Listener listener = new Listener();

        FileUploader.upload(token(base + "/denied/avatar/42"), file, listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("failed"), listener.heard);
    }

    @Test
    public void anUnreachableServerFailsTheUpload() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        File file = folder.newFile("avatar.jpg");
        Listener listener = new Listener();

        FileUploader.upload(token("http://127.0.0.1:" + closedPort + "/upload/avatar/42"), file, listener);

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("failed"), listener.heard);
    }
}
