/*
 * Drives the app's main screen under Robolectric against API answers registered with AppHost, then
 * reads back on-screen text and started intents. openMain stores a signed-in user, binds the IM
 * service and builds the activity into one static controller. close tears that controller down and
 * resets the user cache. The other test classes in this package reuse both helpers, so each test
 * must close the screen it opened before the next one builds its own. setUp answers the paths
 * every home tab loads, and single tests replace or clear an answer around openMain.
 */
package com.brirovio.dd.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.fragment.CountryLiveFragment;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** The home tab's lists (following, live, video chat) show the rooms the API answers; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MainActivity main;
    /**
     * Static so the static helpers, which other test classes also call, reach the one screen
     * currently shown. Only one controller is tracked, and each openMain overwrites it.
     */
    private static ActivityController<MainActivity> shown;

    /** A signed-in user's main screen, its home tab settled. */
    public static MainActivity openMain() {
        // Parsed from JSON so the user has the same shape the API returns. Its uid 1001 is the id
        // the ring-reject test puts in its IM topic.
        UserFull me = new Gson().fromJson("{\"user\":{\"uid\":1001,\"shortId\":51001,\"name\":\"Ann\","
                + "\"avatar\":\"\",\"country\":\"US\",\"gender\":2},\"detail\":{},\"privacy\":{}}", UserFull.class);
        // Saved before the activity is built, so the main screen starts with a user already
        // stored.
        UserManager.getInstance().saveUser("token-1001", me);
        AppHost.bindImService(ApplicationProvider.getApplicationContext());
        // setup() runs create, start, resume and visible, so the home tab's fragments attach and
        // send their requests before settle.
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return shown.get();
    }

    public static void close(MainActivity main) {
        // Only the controller this helper opened is torn down. A null or different activity skips
        // teardown, but the user cache is still reset below.
        if (shown != null && shown.get() == main) {
            shown.pause().stop().destroy(); // off the event bus, as on leaving the screen
            shown = null;
        }
        // the next test's data folder holds no user: the cached one is dropped
        UserManager.getInstance().reset();
    }

    /**
     * Two phases. AppHost.settle runs with 2000, then the main looper's clock is advanced 100 ms
     * so UI work posted with short delays also runs.
     */
    private static void settle() {
        AppHost.settle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds one room entry as the list paths return it. The live id is uid plus 500, so uid 7
     * gives lid 507, and the title is the name plus " live".
     */
    private static String room(long uid, String name) {
        return "{\"user\":{\"uid\":" + uid + ",\"name\":\"" + name + "\"},\"live\":{\"lid\":" + (uid + 500)
                + ",\"title\":\"" + name + " live\",\"pullUrlList\":[],\"tagList\":[]},\"relation\":{}}";
    }

    /**
     * Every test starts with these answers: the US country marked selected, the hot list, the
     * follow list, a mate count of 3 that the match-card test finds on screen, and the call list.
     * A test that needs something else replaces the answer before openMain.
     */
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
        // The home fragment is found by its tag, tab0. The hot room must already be on screen
        // before any tab is selected.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Seven"));

        // Index 0 shows the follow list's room and index 2 the call list's. Each switch needs a
        // settle so the tab's request is answered and its rows are laid out.
        home.selectTab(0);
        settle();
        texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Eight"));

        home.selectTab(2);
        settle();
        texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Nine"));
    }

    /** With no country picked, neither saved nor marked by the server, the Live tab still lists its rooms. */
    @Test
    public void theLiveTabShowsItsRoomsWithNoCountryPicked() {
        // The same country without the selected flag replaces the setUp answer before the screen
        // opens.
        AppHost.answer("cgi/main/countriesTags", "{\"countries\":[{\"name\":\"US\"}],\"tags\":[]}");
        main = openMain();
        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Seven"));
    }

    /** Announcements of kinds the app does not show are left out, and the Live tab still lists its rooms. */
    @Test
    public void announcementsOfUnknownKindsLeaveTheLiveTabShowing() {
        AppHost.answer("cgi/announcement", "[{\"type\":7,\"contentJson\":\"{}\"}]");
        main = openMain();
        // The announcement answer is only needed while the screen starts.
        AppHost.answer("cgi/announcement", null);
        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Host Seven"));
    }

    @Test
    public void tappingALiveRoomOpensIt() {
        main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // Stays null if no CountryLiveFragment is attached, in which case the tap below fails with
        // a NullPointerException.
        RecyclerView list = null;
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof CountryLiveFragment) { // the Live tab, shown first
                list = tab.getView().findViewById(R.id.live_rv_anchor);
            }
        }
        // Taps the first row the RecyclerView laid out, which holds the hot list's only room.
        AppHost.tap(list.getChildAt(0));
        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity returns null if nothing was started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LivePlayActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * A host sees the go-live entry on home; the first tap asks for the camera and microphone, and
     * once they are granted the live is prepared and the push screen opens.
     */
    @Test
    public void aHostGoesLiveFromHomesEntry() {
        // isHost true is what makes the go-live entry appear. The prepare answer carries the
        // stream and video profile for the push screen.
        AppHost.answer("cgi/isHost", "{\"isHost\":true}");
        AppHost.answer("cgi/live/prepare", "{\"streamName\":\"s1001\",\"publishStreamUrl\":\"rtmp://127.0.0.1/live/s1001\","
                + "\"title\":\"Evening chat\",\"tagList\":[\"Chat\"],\"videoProfile\":{\"size\":540,\"fps\":15,"
                + "\"brinit\":800,\"brmin\":400,\"brmax\":1200,\"gop\":2,\"aliEnum\":\"RESOLUTION_540P\"},\"optionPriceList\":[10]}");
        main = openMain();
        AppHost.tap(main.findViewById(R.id.start_live));
        settle();
        // Robolectric records the last permission request instead of showing a system dialog, so
        // the test reads its request code and permissions from it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull("going live asks for the camera and microphone", asked);
        // the user allows them, and the system answers the request
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // new int[n] is filled with zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted, matching the grant made just above.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle();
        Activity push = AppHost.follow(app);
        assertTrue(String.valueOf(push), push instanceof LivePushActivity);
        // The push screen is finished and the looper idled so its teardown runs before close
        // destroys the main screen.
        push.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Chat tab's match card opens matching; Start matching searches and Cancel stops it. */
    @Test
    public void theChatTabsMatchCardStartsAndCancelsMatching() {
        AppHost.answer("cgi/call/mate/price", "{\"matePrice\":0,\"pricesConditions\":[20,60]}");
        AppHost.answer("cgi/call/mate", "{\"duration\":60,\"mateFlag\":\"f1\",\"nextMateTime\":5}");
        AppHost.answer("cgi/call/mate/cancel", "{}");
        // Granted up front so the match screen starts without a permission request.
        shadowOf(app).grantPermissions(PermissionUtil.getRequiredPermissions());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the device plays the match video
        main = openMain();
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).selectTab(2);
        settle();
        // The mate count of 3 answered in setUp must show on the Chat tab.
        assertTrue(AppHost.screenTexts(main).toString(), AppHost.screenTexts(main).contains("3"));
        AppHost.tap(main.findViewById(R.id.iv_match));
        settle();
        Activity match = AppHost.follow(app);
        assertTrue(String.valueOf(match), match instanceof VideoChatActivity);
        settle();

        AppHost.tap(match.findViewById(R.id.fl_start));
        settle();
        assertEquals(View.VISIBLE, match.findViewById(R.id.tv_matching).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the price panel slides away
        AppHost.tap(match.findViewById(R.id.tv_cancel));
        settle();
        // The check is for INVISIBLE exactly, so a view set to GONE would fail it.
        assertEquals(View.INVISIBLE, match.findViewById(R.id.tv_matching).getVisibility());
        match.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A matched host who rejects the ring does not end matching: the match screen stays and searches on. */
    @Test
    public void aRejectedMatchRingKeepsMatching() {
        AppHost.answer("cgi/call/mate/price", "{\"matePrice\":0,\"pricesConditions\":[20,60]}");
        AppHost.answer("cgi/call/mate", "{\"duration\":60,\"mateFlag\":\"f1\",\"nextMateTime\":5}");
        shadowOf(app).grantPermissions(PermissionUtil.getRequiredPermissions());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main = openMain();
        // Opens the match screen straight from the main screen, without going through the Chat
        // tab's card.
        VideoChatActivity.Companion.startMatch(main);
        Activity match = AppHost.follow(app);
        settle();
        AppHost.tap(match.findViewById(R.id.fl_start));
        settle();

        // Delivers the reject as if it arrived over IM. The topic carries the signed-in uid 1001
        // twice, and the payload names the ringing user and a call id.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/chat/1001/recv/1001", "{\"msgId\":\"rj1\","
                + "\"payloadType\":\"USER_RING_REJECT\",\"user\":{\"uid\":9,\"name\":\"Bob\"},\"payload\":{\"callId\":33}}"));
        settle();
        // The match screen must still be open and its matching text still visible after the
        // reject.
        assertFalse(match.isFinishing());
        assertEquals(View.VISIBLE, match.findViewById(R.id.tv_matching).getVisibility());
        match.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once the server sends the check-in's animation, home shows the check-in entry; the day's
     * check-in page opens by itself once, and after the user closes it a tap on the entry opens it.
     */
    @Test
    public void theCheckinEntryOpensTheCheckinPage() {
        // The animation url is built on AppHost.apiBaseUrl(), so the file is fetched from the same
        // host that serves the answers.
        AppHost.answer("cgi/event/sign/animation", "{\"animationUrl\":\"" + AppHost.apiBaseUrl() + "/svga/checkin.svga\"}");
        main = openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the entry shows 2 s after the answer
        AppHost.answer("cgi/event/sign/animation", null);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The automatic check-in page is a DialogFragment in the home fragment's child manager
        // under the tag WebViewDialog. A null result means it never opened.
        DialogFragment shown = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("WebViewDialog");
        assertTrue("the day's check-in page opens by itself", shown != null && shown.requireDialog().isShowing());
        shown.dismiss();
        settle();

        AppHost.tap(main.findViewById(R.id.task_view));
        settle();
        DialogFragment opened = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("WebViewDialog");
        // A new instance under the same tag shows that the tap opened the page again. Its url
        // argument must also carry type=signPopup.
        assertNotSame(shown, opened);
        assertTrue(opened.requireDialog().isShowing());
        assertTrue(opened.requireArguments().getString("url"), opened.requireArguments().getString("url").contains("type=signPopup"));
    }
}
