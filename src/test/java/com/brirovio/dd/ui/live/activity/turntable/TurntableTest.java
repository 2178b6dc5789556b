package com.brirovio.dd.ui.live.activity.turntable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The turntable: the anchor sees the configured wheel and enables it. */
@RunWith(RobolectricTestRunner.class)
public class TurntableTest {

    @Test
    public void anchorEnablesTheWheel() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/roulette/state", "{\"title\":\"Lucky wheel\",\"price\":100,\"started\":false,"
                + "\"options\":[\"Sing\",\"Dance\",\"Joke\"]}");
        AppHost.answer("cgi/live/roulette/start", "");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TurntableActivity.Companion.start(room, LiveTestUser.UID, true);
        Activity wheel = AppHost.follow(app);
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(wheel).toString();
        assertTrue(texts, texts.contains("Lucky wheel"));
        assertTrue(texts, texts.contains(app.getString(R.string.enable_of_wheel)));

        wheel.findViewById(R.id.ll_open).performClick();
        LiveTestUser.settle(1500);
        texts = AppHost.screenTexts(wheel).toString();
        assertTrue(texts, texts.contains(app.getString(R.string.wheel_enabled)));
        assertFalse("the anchor cannot roll an enabled wheel", wheel.findViewById(R.id.ll_open).isEnabled());
    }
}
