/*
 * Runs the ResourceRecruiterService singleton against a local HTTP server that answers the i18n
 * config path with whatever JSON the test last put in body. After each fetch the test polls
 * lookupLiteral against a ten-second deadline, so it passes however long the fetch takes to land.
 */
package com.brirovio.im.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Texts fetched from the server are stored under the language and region the server names, and
 * looked up for the device locale (en-US under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceRecruiterServiceTest {

    /**
     * Bound to port 0 in setUp so the system picks a free port, and fetch reads that port back
     * from getAddress.
     */
    private HttpServer server;
    private String body;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi/i18n/get/conf", exchange -> {
            // The body is read on every request, so assigning it just before fetch decides what
            // that fetch receives.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void fetch(Context context) throws InterruptedException {
        ResourceRecruiterService.getInstance().fetchResources(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi/i18n/get/conf");
    }

    /**
     * Builds a response holding the single resource gift_name_7; the arguments are pasted in
     * unescaped, so they must not contain quotes or backslashes.
     */
    private static String resp(String language, String region, String content) {
        return "{\"language\":\"" + language + "\",\"region\":\"" + region + "\",\"resources\":["
                + "{\"resId\":\"gift_name_7\",\"content\":\"" + content + "\"}]}";
    }

    @Test
    public void fetchedTextsAreFoundForTheDeviceLocaleAndReplacedByLaterFetches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResourceRecruiterService service = ResourceRecruiterService.getInstance();
        assertFalse(service.lookupLiteral(context, "gift_name_7").isPresent());

        body = resp("en", "US", "Rose");
        fetch(context);
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as the text appears or after 10 s; on a timeout the assertion below
        // reports the mismatch.
        while (!service.lookupLiteral(context, "gift_name_7").isPresent() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("Rose", service.lookupLiteral(context, "gift_name_7").get());

        body = resp("en", "US", "Red rose");
        fetch(context);
        end = System.currentTimeMillis() + 10000;
        // Rose is already stored, so get() cannot fail here; the loop waits until the second fetch
        // replaces it.
        while (!"Red rose".equals(service.lookupLiteral(context, "gift_name_7").get()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("Red rose", service.lookupLiteral(context, "gift_name_7").get());

        // A text for another region is stored but not found for en-US.
        body = "{\"language\":\"en\",\"region\":\"GB\",\"resources\":[{\"resId\":\"only_gb\",\"content\":\"Colour\"}]}";
        fetch(context);
        // An entry that stays absent cannot be polled for, so a fixed half-second pause gives the
        // GB response time to arrive before the check.
        Thread.sleep(500);
        assertFalse(service.lookupLiteral(context, "only_gb").isPresent());
    }
}
