/*
 * Opens the main screen through HomeTabsTest's helper, taps the search button, types a short id
 * into the search screen and reads back the result row's texts. Native graphics mode gives the
 * drawn screen real pixels, so it can be written to a PNG afterwards.
 */
package com.brirovio.dd.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** From the home tab's search button a user is found by the id typed in; the row shows the short id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity main;

    @After
    public void tearDown() {
        HomeTabsTest.close(main);
    }

    @Test
    public void searchFindsAUserById() throws Exception {
        AppHost.answer("cgi/main/search/user",
                "[{\"user\":{\"uid\":7,\"shortId\":51007,\"name\":\"Host Seven\"},\"relation\":{}}]");
        main = HomeTabsTest.openMain();
        AppHost.tap(main.findViewById(R.id.home_iv_search));
        Activity search = AppHost.follow(app);
        assertTrue(String.valueOf(search), search instanceof SearchActivity);

        ((EditText) search.findViewById(R.id.search_edt_keyword)).setText("51007");
        // the search starts once typing pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Once the 700 ms advance above has passed, the request has gone out. This waits for its
        // answer, and the next 100 ms of looper time lets the list bind the row.
        AppHost.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> texts = AppHost.screenTexts(search);
        assertTrue(texts.toString(), texts.contains("Host Seven"));
        // The row must show the short id 51007, not the uid 7, behind a "UID: " prefix.
        assertTrue("the row shows the short id: " + texts, texts.contains("UID: 51007"));
        // The drawn screen is saved as target/search.png so it can be looked at after the run.
        AppHost.writePng(search, new File("target/search.png"));
        search.finish();
    }
}
