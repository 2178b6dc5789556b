/*
 * Signs a test user in and gives the receive-rank request a canned body with one entry in preList
 * and one in list. It then routes a rank URL from a bare activity and checks that both names
 * appear on the RankActivity the route started.
 */
package com.brirovio.dd.ui.rank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rank lists: a "rank" link opens the received-gifts day rank with the top three and the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RankListTest {

    @Test
    public void rankLinkShowsTheDayRank() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/gift/v2/list/receive/rank", "{\"endTime\":0,"
                + "\"preList\":[{\"user\":{\"uid\":11,\"name\":\"Gold Gina\"},\"count\":9000}],"
                + "\"list\":[{\"user\":{\"uid\":14,\"name\":\"Fourth Finn\"},\"count\":120}]}");

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(home, "dreamcast://rank?type=RECV&tag=DAY");
        // Picks up, from the application, the activity that the route started.
        Activity rank = AppHost.follow(app);
        assertTrue(rank instanceof RankActivity);
        LiveTestUser.settle(2000);

        // The collected texts double as the assertion message, so a failure shows what the screen
        // held.
        String texts = AppHost.screenTexts(rank).toString();
        assertTrue(texts, texts.contains("Gold Gina"));
        assertTrue(texts, texts.contains("Fourth Finn"));
    }
}
