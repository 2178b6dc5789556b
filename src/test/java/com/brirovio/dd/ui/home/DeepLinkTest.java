/*
 * Opens a signed-in main screen through HomeTabsTest's helpers, posts a scheme event the way the
 * app delivers a deep link, and checks which activity the main screen starts. Teardown hands the
 * screen back to the same helper, so it leaves the event bus and the cached user is cleared.
 */
package com.brirovio.dd.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.event.SchemeOpenEvent;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deep link's value, posted as the app posts it, opens its page over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity main;

    @After
    public void tearDown() {
        HomeTabsTest.close(main);
    }

    @Test
    public void aDeepLinkValueOpensItsPage() {
        main = HomeTabsTest.openMain();
        SchemeOpenEvent event = new SchemeOpenEvent();
        event.setScheme("dreamcast://charge");
        // A sticky post keeps the event for subscribers that register later, not only for those
        // already registered.
        EventBus.getDefault().postSticky(event);
        AppHost.settle(500);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WalletActivity.class.getName(), opened.getComponent().getClassName());
    }
}
