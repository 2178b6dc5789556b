/*
 * AppHost answers both the ad list and the image. The first start of the main screen leaves the ad
 * downloaded. After started activities are cleared, the second start is expected to open
 * SplashActivity with a three-second skip label. The splash must finish after three seconds while
 * the main screen stays.
 */
package com.brirovio.dd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.home.HomeTabsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash ad the API lists is downloaded on one start and shown over the main screen on the next. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity main;
    private Activity splash;

    @After
    public void tearDown() {
        if (splash != null) {
            splash.finish();
        }
        // Closes whichever main screen the test opened last.
        HomeTabsTest.close(main);
        AppHost.answer("cgi/screen/ad/v2", null); // the next tests' main screens show no ad
    }

    @Test
    public void aDownloadedAdIsShownForItsSecondsThenCloses() {
        // The image path answers with a JSON string as its body.
        AppHost.answer("ad/spring.png", "\"image bytes\"");
        // One ad entry whose countDown of 3 is expected to appear as the "Skip 3" label.
        AppHost.answer("cgi/screen/ad/v2", "[{\"id\":\"ad-7\",\"startTime\":0,\"stopTime\":4102444800000,"
                + "\"imgUrl\":\"" + AppHost.apiBaseUrl() + "/ad/spring.png\",\"jumpUrl\":\"\",\"countDown\":3}]");
        main = HomeTabsTest.openMain();
        HomeTabsTest.close(main);
        // Clearing started activities makes the next follow return what the second start opens.
        shadowOf(app).clearNextStartedActivities();

        main = HomeTabsTest.openMain();
        splash = AppHost.follow(app);
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals("Skip 3", ((TextView) splash.findViewById(R.id.splash_tv_skip)).getText().toString());

        // Advancing the main looper by three seconds, the ad's countDown, must end the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
    }
}
