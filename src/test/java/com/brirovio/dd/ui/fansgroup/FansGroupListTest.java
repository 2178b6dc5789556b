/*
 * Answers the joined-groups request with a count of 2 and two entries, and starts the fans group
 * activity from a fresh host. It then follows the started activity and checks that the count
 * sentence and both owner names appear among its visible texts.
 */
package com.brirovio.dd.ui.fansgroup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.fansgroup.activity.FansGroupActivity;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My fan clubs: the joined groups with their count. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupListTest {

    @Test
    public void joinedGroupsAreListed() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/fans/my/join/fans", "{\"count\":2,\"list\":[{\"user\":{\"uid\":7,\"name\":\"Evan\"},"
                + "\"fansInfo\":{\"fansName\":\"Evan Fans\",\"lev\":2}},{\"user\":{\"uid\":8,\"name\":\"Fay\"},\"fansInfo\":{\"fansName\":\"Fay Fans\",\"lev\":1}}]}");

        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FansGroupActivity.Companion.start(me);
        // AppHost.follow returns the activity that the start call launched, so the texts come from
        // that screen and not from the host.
        Activity groups = AppHost.follow(app);
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(groups).toString();
        assertTrue(texts, texts.contains("Joined 2 fan clubs"));
        assertTrue(texts, texts.contains("Evan"));
        assertTrue(texts, texts.contains("Fay"));
    }
}
