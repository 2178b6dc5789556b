/*
 * Robolectric tests of the turntable screen, started from a bare FragmentActivity through the
 * companion starters of TurntableActivity and then reached with AppHost.follow. The roulette
 * endpoints are answered through AppHost.answer before the start call, so the screen's first load
 * already has its data. The first test drives a not-yet-started wheel through the enable tap. The
 * second hands a spin result in at start and advances the main looper past the spin before it
 * checks the rim animation and the chosen option. Both tests sign in through LiveTestUser first
 * and settle for 1500 ms after each step.
 */
package com.brirovio.dd.ui.live.activity.turntable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The turntable: the anchor sees the configured wheel and enables it; a spin result turns it. */
@RunWith(RobolectricTestRunner.class)
public class TurntableTest {

    @Test
    public void anchorEnablesTheWheel() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        // The state answer has started false, which is what puts the enable label on screen; the
        // second test answers started true.
        AppHost.answer("cgi/live/roulette/state", "{\"title\":\"Lucky wheel\",\"price\":100,\"started\":false,"
                + "\"options\":[\"Sing\",\"Dance\",\"Joke\"]}");
        // An empty body is registered for start so the tap on ll_open has an answer to finish
        // with.
        AppHost.answer("cgi/live/roulette/start", "");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started with true as the third argument, the screen offers the enable control that is
        // checked below.
        TurntableActivity.Companion.start(room, LiveTestUser.UID, true);
        Activity wheel = AppHost.follow(app);
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(wheel).toString();
        assertTrue(texts, texts.contains("Lucky wheel"));
        assertTrue(texts, texts.contains(app.getString(R.string.enable_of_wheel)));

        // The tap on ll_open sends the start request answered above, and the settle lets that
        // answer reach the screen.
        AppHost.tap(wheel.findViewById(R.id.ll_open));
        LiveTestUser.settle(1500);
        texts = AppHost.screenTexts(wheel).toString();
        assertTrue(texts, texts.contains(app.getString(R.string.wheel_enabled)));
        // Once enabled, ll_open is disabled, so a second tap cannot start the wheel again.
        assertFalse("the anchor cannot roll an enabled wheel", wheel.findViewById(R.id.ll_open).isEnabled());
    }

    @Test
    public void theSpinResultTurnsTheWheelAndFlashesItsRim() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/roulette/state", "{\"title\":\"Lucky wheel\",\"price\":100,\"started\":true,"
                + "\"options\":[\"Sing\",\"Dance\",\"Joke\"]}");
        // Index 1 in the three options picks "Dance", the text the test later looks for on screen.
        LiveRoulette result = new Gson().fromJson("{\"options\":[\"Sing\",\"Dance\",\"Joke\"],\"index\":1,"
                + "\"user\":{\"uid\":7,\"name\":\"Bob\"}}", LiveRoulette.class);

        // LIVE_ROULETTE_RESULT in the room opens the wheel with the result, as LiveFragment does.
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started with false and the parsed result, so the screen runs the spin for that result as
        // soon as it opens.
        TurntableActivity.Companion.startWithRoulette(room, LiveTestUser.UID, false, result);
        Activity wheel = AppHost.follow(app);
        LiveTestUser.settle(1500);
        // Four seconds of looper time covers the 3 s spin with margin, so the work at the end of
        // the spin, which starts the rim animation, has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3 s spin
        // The rim drawable is cast to AnimationDrawable; if the layout gave it another drawable
        // type, the cast would fail before the assertion.
        AnimationDrawable rim = (AnimationDrawable) ((ImageView) wheel.findViewById(R.id.iv_turntable_peripheral)).getDrawable();
        assertTrue("the rim flashes for the result", rim.isRunning());
        String texts = AppHost.screenTexts(wheel).toString();
        assertTrue(texts, texts.contains("Dance"));
    }
}
