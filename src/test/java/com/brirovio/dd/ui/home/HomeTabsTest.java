package com.brirovio.dd.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.fragment.CountryLiveFragment;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The home tab's lists (following, live, video chat) show the rooms the API answers; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity main;
    private static ActivityController<MainActivity> shown;

    /** A signed-in user's main screen, its home tab settled. */
    public static MainActivity openMain() {
        UserFull me = new Gson().fromJson("{\"user\":{\"uid\":1001,\"shortId\":51001,\"name\":\"Ann\","
                + "\"avatar\":\"\",\"country\":\"US\",\"gender\":2},\"detail\":{},\"privacy\":{}}", UserFull.class);
        UserManager.getInstance().saveUser("token-1001", me);
        AppHost.bindImService(ApplicationProvider.getApplicationContext());
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return shown.get();
    }

    public static void close(MainActivity main) {
        if (shown != null && shown.get() == main) {
            shown.pause().stop().destroy(); // off the event bus, as on leaving the screen
            shown = null;
        }
        // the next test's data folder holds no user: the cached one is dropped
        UserManager.getInstance().reset();
    }

    private static void settle() {
        AppHost.settle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String room(long uid, String name) {
        return "{\"user\":{\"uid\":" + uid + ",\"name\":\"" + name + "\"},\"live\":{\"lid\":" + (uid + 500)
                + ",\"title\":\"" + name + " live\",\"pullUrlList\":[],\"tagList\":[]},\"relation\":{}}";
    }

    @Before
    public void setUp() {
        AppHost.answer("cgi/main/countriesTags", "{\"countries\":[{\"name\":\"US\",\"selected\":true}],\"tags\":[]}");
        AppHost.answer("cgi/main/list/hot", "{\"liveList\":[" + room(7, "Host Seven") + "]}");
        AppHost.answer("cgi/main/list/follow", "[" + room(8, "Host Eight") + "]");
        AppHost.answer("cgi/call/mate/list", "{\"count\":3}");
        AppHost.answer("cgi/call/list", "[{\"user\":{\"uid\":9,\"name\":\"Host Nine\"},\"coverUrl\":\"\",\"price\":60}]");
    }

    @After
    public void tearDown() {
        close(main);
    }

    @Test
    public void theTabsShowTheirRooms() {
        main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Seven"));

        home.selectTab(0);
        settle();
        texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Eight"));

        home.selectTab(2);
        settle();
        texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Nine"));
    }

    @Test
    public void tappingALiveRoomOpensIt() {
        main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        RecyclerView list = null;
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof CountryLiveFragment) { // the Live tab, shown first
                list = tab.getView().findViewById(R.id.live_rv_anchor);
            }
        }
        AppHost.tap(list.getChildAt(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LivePlayActivity.class.getName(), opened.getComponent().getClassName());
    }
}
