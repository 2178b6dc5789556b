/*
 * A local HttpServer on a loopback port serves a zip holding one PNG under spring/, and AppHost's
 * reply for cgi/skin points at it. The test calls fetchNavSkin, polls the skin folder for the
 * unpacked image, then reads the current skin from SkinHelper. tearDown clears the cgi/skin reply
 * and stops the server, so later tests see no skin.
 */
package com.brirovio.dd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.config.PathConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The main bar skin as the start fetches it (MainApplication.initResources → AppSkinHelper): the
 * API names a skin archive, the first look at the skin starts its download (com.en.download), which
 * unpacks it into the skin folder; from then on the skin shown is the downloaded one.
 */
@RunWith(RobolectricTestRunner.class)
public class NavSkinTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // An 8 × 4 image is enough, since only the file's presence after unpacking is checked.
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("spring/mainBarBg.png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/skin/spring.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        AppHost.answer("cgi/skin", null);
        server.stop(0);
    }

    @Test
    public void aSkinTheApiNamesIsDownloadedAndShown() throws Exception {
        AppHost.answer("cgi/skin", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/skin/spring.zip\",\"startTime\":0,\"endTime\":" + (System.currentTimeMillis() + 3_600_000) + "}");

        AppSkinHelper.INSTANCE.fetchNavSkin();
        File skinDir = new File(PathConfig.getSkinPath(), "spring");
        // Up to 250 rounds of 40 ms, ten seconds in all, for the download and unpack to finish.
        for (int i = 0; i < 250 && !new File(skinDir, "mainBarBg.png").exists(); i++) {
            AppHost.settle(40);
        }

        assertTrue(new File(skinDir, "mainBarBg.png").exists());
        DisplaySkin skin = SkinHelper.INSTANCE.getSkinUrl();
        // The skin takes its name from the folder in the archive, spring.
        assertEquals("spring", skin.getName());
        assertTrue(!skin.isDefault());
    }
}
