/*
 * Answers the tags request with Music selected and Talk, and the new-list request with one room by
 * Singer Sue. It opens the main activity through HomeTabsTest, switches to the discover tab and
 * checks that all three texts show. The main activity is kept in a field so tearDown can close it
 * even when an assertion fails.
 */
package com.brirovio.dd.ui.explore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.HomeTabsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The main screen's discover tab shows the live tags and the live rooms of the first tag. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTabTest {

    private MainActivity main;

    @After
    public void tearDown() {
        HomeTabsTest.close(main);
    }

    @Test
    public void discoverShowsTagsAndRooms() {
        AppHost.answer("cgi/main/exploratory/countriesTags",
                "{\"countries\":[],\"tags\":[{\"name\":\"Music\",\"selected\":true},{\"name\":\"Talk\"}]}");
        AppHost.answer("cgi/main/list/new", "[{\"user\":{\"uid\":12,\"name\":\"Singer Sue\"},"
                + "\"live\":{\"lid\":512,\"title\":\"Songs\",\"pullUrlList\":[],\"tagList\":[]},\"relation\":{}}]");
        main = HomeTabsTest.openMain();
        main.selectTab(MainActivity.TAB_DISCOVER);
        AppHost.settle(3000);
        // A further 100 ms of main looper time lets work posted during the settle run before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Music"));
        assertTrue(texts.toString(), texts.contains("Talk"));
        assertTrue(texts.toString(), texts.contains("Singer Sue"));
    }
}
