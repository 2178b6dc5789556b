/*
 * Answers the rank list with one guard, Dora, and answers that the current user is not a guard. It
 * starts the rank activity for anchor 2002 from a fresh host, follows it, and checks that the
 * name, the score 880 and the days sentence for guardDays 3 show.
 */
package com.brirovio.dd.ui.guard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.guard.activity.GuardRankActivity;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guard rank of an anchor lists the guards with their intimacy. */
@RunWith(RobolectricTestRunner.class)
public class GuardRankTest {

    @Test
    public void guardRankListsTheGuards() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/guard/rank/list", "[{\"user\":{\"uid\":5,\"name\":\"Dora\"},\"guardDays\":3,\"rank\":1,\"score\":880}]");
        // The current user's own rank is answered as not a guard, so both of the page's requests
        // have answers.
        AppHost.answer("cgi/guard/rank/my", "{\"ifGuard\":false}");

        FragmentActivity profile = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuardRankActivity.Companion.start(profile, 2002L, "Bob", "");
        Activity rank = AppHost.follow(app);
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(rank).toString();
        assertTrue(texts, texts.contains("Dora"));
        assertTrue(texts, texts.contains("880"));
        assertTrue(texts, texts.contains("Guarded 3 days"));
    }
}
