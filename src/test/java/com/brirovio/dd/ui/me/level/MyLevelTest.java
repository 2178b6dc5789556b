package com.brirovio.dd.ui.me.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.level.activity.LevelActivity;
import com.brirovio.dd.ui.me.level.dialog.LevelBoxDialog;
import com.brirovio.dd.ui.me.level.dialog.LevelBoxOpenDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/**
 * My level (opened from the profile card): the level and experience the API answers; and the Me
 * tab's level screen: its awards, and its box, which shows the level boxes and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLevelTest {

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void myLevelShowsTheLevelAndExperience() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(90);
        me.setName("Jo");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/level", "{\"currentLevel\":7,\"currentExp\":250,\"currentLevelExp\":100,"
                + "\"nextLevel\":8,\"nextLevelExp\":300}");

        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(level);
        assertTrue(texts.toString(), texts.contains("Lv.7"));
        assertTrue(texts.toString(), texts.contains("Current level: Lv.7"));
        assertTrue(texts.toString(), texts.contains("250"));
        assertTrue(texts.toString(), texts.contains("Next level at 300"));
    }

    /** The box's pages leave 200 px of their neighbours showing on each side, as on a phone. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void theLevelBoxOpensFromTheLevelScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(91);
        me.setName("Ada");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/level", "{\"currentLevel\":7,\"currentExp\":250,\"currentLevelExp\":100,"
                + "\"nextLevel\":8,\"nextLevelExp\":300,\"awrdList\":[{\"amount\":3,\"i18n\":\"\",\"icon\":\"\",\"name\":\"Badge\"}]}");
        AppHost.answer("cgi/user/lev/treasure/info", "{\"bronze\":2,\"silver\":0,\"gold\":0,\"userId\":91}");
        AppHost.answer("cgi/user/lev/treasure/open", "[{\"amount\":1,\"i18n\":\"\",\"icon\":\"\",\"name\":\"Rose\"}]");

        Activity level = openLevelScreen(app);
        Fragment userTab = ((FragmentActivity) level).getSupportFragmentManager().getFragments().stream()
                .filter(f -> !f.requireArguments().getBoolean("is_anchor")).findFirst().get();
        assertTrue(AppHost.screenTexts(level).toString(), AppHost.screenTexts(level).contains("Badge*3"));
        ProgressBar bar = userTab.requireView().findViewById(R.id.level_pbr);
        assertTrue("the bar shows 150 of the level's 200 EXP", !bar.isIndeterminate() && bar.getHeight() > 0 && bar.getProgress() == 75);
        // The box on the shown page shakes without end: frames run only as the clock moves, and
        // a few frames show the dialog and lay out its pages.
        ShadowChoreographer.setPaused(true);
        AppHost.tap(userTab.requireView().findViewById(R.id.fl_box_open));
        runFrames(3);

        LevelBoxDialog box = (LevelBoxDialog) userTab.getChildFragmentManager().findFragmentByTag("LevelBoxDialog");
        View boxView = box.requireDialog().getWindow().getDecorView();
        View page = boxView.findViewById(R.id.iv_box);
        assertTrue("the box page shows", page.isShown() && page.getWidth() > 0 && page.getHeight() > 0);
        assertEquals("Bronze level box: 2", ((TextView) boxView.findViewById(R.id.tv_num)).getText().toString());
        AppHost.tap(boxView.findViewById(R.id.ll_open));
        AppHost.settle(1500);
        assertEquals("Bronze level box: 1", ((TextView) boxView.findViewById(R.id.tv_num)).getText().toString());
        // The box's clip plays out, then shows what the box held; closing that lets the next box open.
        runFrames(13);
        LevelBoxOpenDialog opened = (LevelBoxOpenDialog) box.getChildFragmentManager().findFragmentByTag("LevelBoxOpenDialog");
        assertNotNull("the opened box shows what it held", opened);
        assertEquals("Rose", ((TextView) opened.requireDialog().findViewById(R.id.tv_award)).getText().toString());
        assertFalse(boxView.findViewById(R.id.ll_open).isEnabled());
        AppHost.tap(opened.requireDialog().findViewById(R.id.tv_ok));
        runFrames(1);
        assertTrue(boxView.findViewById(R.id.ll_open).isEnabled());
        AppHost.tap(boxView.findViewById(R.id.ll_open));
        AppHost.settle(1500);
        assertEquals("Bronze level box: 0", ((TextView) boxView.findViewById(R.id.tv_num)).getText().toString());
    }

    /** The level screen, opened as a user does: the Me tab's self features (outfit, level, medals, titles), then level. */
    static Activity openLevelScreen(Application app) {
        Activity level = MeTabTest.openSelfFeature(app, 1);
        assertEquals(LevelActivity.class, level.getClass());
        return level;
    }

    /** Moves the paused clock a frame (100 ms) at a time, count times. */
    private static void runFrames(int count) {
        for (int frame = 0; frame < count; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
