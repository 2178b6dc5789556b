/*
 * Opens My Medals as the Me tab's self feature at index 2 and follows a gained medal into its
 * detail screen. The first test goes on through the wear button to the medal and title manager,
 * checking positions on screen as well as texts. The second test drags the level strip on a taller
 * screen and checks which description shows after the finger lifts. Every request the screens send
 * is answered beforehand, and OWNED is spliced into the list and detail answers to mark what is
 * owned.
 */
package com.brirovio.dd.ui.me.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.medal.activity.MedalDetailActivity;
import com.brirovio.dd.ui.me.medal.activity.MedalTitleManagerActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Medals from the "Me" tab: the gained medals the API lists, a medal's detail, and from an owned
 * medal's detail the manager where medals are worn.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalsTest {

    /**
     * A shared own object spliced into several answers. A level answered without it has no own
     * entry.
     */
    private static final String OWNED = "\"own\":{\"gainTime\":1700000000000,\"endTime\":4070883600000}";

    @Test
    public void aGainedMedalOpensItsDetailAndTheManager() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(86);
        me.setName("Pia");
        UserManager.getInstance().updateUser(me);
        // An empty in-progress list, which the layout check below depends on.
        AppHost.answer("cgi/medal/task/inProgress", "[]");
        AppHost.answer("cgi/medal/label/mine", "{\"total\":1,\"list\":[{\"labelKey\":\"owl\",\"name\":\"Night Owl\",\"img\":\"\",\"tagImg\":\"\"," + OWNED + "}]}");
        AppHost.answer("cgi/medal/label/info/self", "[{\"labelKey\":\"owl\",\"name\":\"Night Owl\",\"preImg\":\"\",\"afterImg\":\"\","
                + "\"content\":\"Watched lives after midnight\"," + OWNED + "}]");
        // labelCount 2 is what the manager's Wear up to 2 medals text is checked against.
        AppHost.answer("cgi/medal/manager", "{\"labelCount\":2,\"label\":[],\"titelCount\":1,\"titel\":[]}");

        // The self features: outfit, level, medals, titles.
        Activity medals = MeTabTest.openSelfFeature(app, 2);
        assertEquals(MyMedalActivity.class, medals.getClass());
        List<String> texts = AppHost.screenTexts(medals);
        assertTrue(texts.toString(), texts.contains("Night Owl"));
        // No medal in progress: its pager stays out of sight and the tabs follow the total.
        assertEquals(medals.findViewById(R.id.tv_total).getBottom(), medals.findViewById(R.id.sl_tab).getTop());

        // rv is looked up inside pager_gained, so the list tapped is the gained page's.
        RecyclerView gained = medals.findViewById(R.id.pager_gained).findViewById(R.id.rv);
        AppHost.tap(gained.getChildAt(0));
        Activity detail = AppHost.follow(app);
        assertEquals(MedalDetailActivity.class, detail.getClass());
        AppHost.settle(1500);
        texts = AppHost.screenTexts(detail);
        assertTrue(texts.toString(), texts.contains("Watched lives after midnight"));
        // The medal stands in the middle of the screen, not at its left edge.
        View medal = detail.findViewById(R.id.iv_medal);
        int[] at = new int[2];
        medal.getLocationInWindow(at);
        // Both centres use integer halves. For example, a 480 px window and a 120 px medal need
        // the medal's left at 180, since 180 + 60 = 240 = 480 / 2.
        assertEquals(detail.getWindow().getDecorView().getWidth() / 2, at[0] + medal.getWidth() / 2);
        TextView wear = detail.findViewById(R.id.tv_btn);
        // The owned medal's detail must offer go_to_wear, which leads to the manager.
        assertEquals(app.getString(R.string.go_to_wear), wear.getText().toString());

        AppHost.tap(wear);
        Activity manager = AppHost.follow(app);
        assertEquals(MedalTitleManagerActivity.class, manager.getClass());
        AppHost.settle(1500);
        texts = AppHost.screenTexts(manager);
        assertTrue(texts.toString(), texts.contains("Wear up to 2 medals"));
    }

    /** A screen taller than the default one shows the level strip whole. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void liftingTheFingerFromTheLevelStripSelectsTheLevelInItsMiddle() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        // No user is stored in this test; only the medal requests are answered.
        AppHost.answer("cgi/medal/task/inProgress", "[]");
        AppHost.answer("cgi/medal/label/mine", "{\"total\":1,\"list\":[{\"labelKey\":\"owl\",\"name\":\"Night Owl\",\"img\":\"\",\"tagImg\":\"\"," + OWNED + "}]}");
        // Two levels share one labelKey, and only the first carries OWNED.
        AppHost.answer("cgi/medal/label/info/self", "[{\"labelKey\":\"owl\",\"name\":\"Night Owl\",\"preImg\":\"\",\"afterImg\":\"\","
                + "\"content\":\"Watched lives after midnight\"," + OWNED + "},{\"labelKey\":\"owl\",\"name\":\"Night Owl II\","
                + "\"preImg\":\"\",\"afterImg\":\"\",\"content\":\"Watched ten lives after midnight\"}]");

        Activity medals = MeTabTest.openSelfFeature(app, 2);
        AppHost.tap(((RecyclerView) medals.findViewById(R.id.pager_gained).findViewById(R.id.rv)).getChildAt(0));
        Activity detail = AppHost.follow(app);
        AppHost.settle(1500);
        // No level is the current one: the first stands in the strip's middle, none is selected yet.
        View first = ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.medal_level_view)).getChildAt(0)).getChildAt(1);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        // The drag starts at the centre of that level, in window coordinates.
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 100 px leftward move over 100 ms, then release. Idling 500 ms lets the strip come to
        // rest before its texts are read.
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<String> texts = AppHost.screenTexts(detail);
        // The first level's description is expected, so release must select the first level.
        assertTrue(texts.toString(), texts.contains("Watched lives after midnight"));
    }
}
