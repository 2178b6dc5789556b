/*
 * Tests ImageLoader against a loopback HttpServer that serves one small PNG and counts requests.
 * Each test puts an ImageView into a set-up Robolectric activity and starts a load. It then polls
 * the view's drawable while idling the main looper, so work posted there gets to run. The checks
 * cover a bitmap from a served URL, the error drawable for a path with no handler, and a destroyed
 * activity that must cause no request.
 */
package com.brirovio.dd.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirovio.dd.R;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private HttpServer server;
    private String base;
    /**
     * Counts every hit on the image path; it is read on the test thread and written on server
     * threads.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // A blank 16 by 12 RGB image is encoded as PNG once, and every request to the path gets
        // these same bytes.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; the JDK server answers other paths, such as missing.png,
        // with 404.
        server.createContext("/img/avatar.png", exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Adds the view with a fixed 100 by 100 size to a FrameLayout that becomes the activity's
     * content.
     */
    private static ImageView showImageView(Activity activity) {
        ImageView view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        return view;
    }

    private static void waitFor(ImageView view, java.util.function.Predicate<Drawable> done) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, for about ten seconds. On timeout it returns
        // quietly, and the assertion that follows reports the failure.
        for (int i = 0; i < 200 && !done.test(view.getDrawable()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void images_loadFromAUrlIntoAView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = showImageView(activity);

        ImageLoader.loadInto(activity, base + "/img/avatar.png", view);
        waitFor(view, d -> d instanceof BitmapDrawable);

        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);
        // Exactly one request means the image was fetched once for this load.
        assertEquals(1, requests.get());
    }

    @Test
    public void aMissingImageShowsTheErrorDrawable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = showImageView(activity);

        // The test expects the drawable passed fourth to be shown once the 404 comes back.
        ImageLoader.loadSized(activity, base + "/img/missing.png", R.drawable.ic_placeholder_banner,
                R.drawable.ic_effect_none, view);
        // The wait is for that resource id in particular, so a drawable set earlier from another
        // resource does not end it.
        waitFor(view, d -> d != null && shadowOf(d).getCreatedFromResId() == R.drawable.ic_effect_none);

        assertEquals(R.drawable.ic_effect_none, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nothingLoadsIntoADestroyedActivity() {
        // The activity is built, set up and destroyed before the load starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        ImageView view = new ImageView(activity);

        ImageLoader.loadInto(activity, base + "/img/avatar.png", view);

        assertEquals(null, view.getDrawable());
        // A count of zero shows the server was never contacted for the destroyed activity.
        assertEquals(0, requests.get());
    }
}
