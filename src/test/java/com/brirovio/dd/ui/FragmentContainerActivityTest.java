/*
 * AppHost supplies the tap, the waits for pending work and the lookup of the next started
 * activity. One test reaches the container through the main screen's button, the other starts it
 * directly and recreates it. Teardown finishes what was shown, runs the main screen to destroy and
 * resets UserManager.
 */
package com.brirovio.dd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.videochat.fragment.VideoChatNoticeFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's video-chat notice button opens the fragment container, which hosts the notice list. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Each is set only by the test that builds it; teardown skips whichever is still null.
     */
    private ActivityController<MainActivity> main;
    private Activity shown;

    @After
    public void close() {
        if (shown != null) {
            shown.finish();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Reset so the user saved by one test does not carry into later ones.
        UserManager.getInstance().reset();
    }

    @Test
    public void theNoticeButtonHostsTheNoticeList() {
        // A user with uid, name and country and empty detail and privacy objects. It is saved with
        // a token before the main screen is built.
        UserFull me = new Gson().fromJson("{\"user\":{\"uid\":1001,\"name\":\"Ann\",\"country\":\"US\"},"
                + "\"detail\":{},\"privacy\":{}}", UserFull.class);
        UserManager.getInstance().saveUser("token-1001", me);
        AppHost.bindImService(app);
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, null)).setup();
        AppHost.settle(1000);
        AppHost.follow(app); // whatever the start opened

        AppHost.tap(main.get().findViewById(R.id.iv_video_chat_notice));
        // The activity started by the tap is expected to be the fragment container.
        shown = AppHost.follow(app);
        assertTrue(String.valueOf(shown), shown instanceof FragmentContainerActivity);
        // A settle comes before the fragment lookup, so the container has time to add it.
        AppHost.settle(300);
        assertTrue(((FragmentContainerActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.fl_container) instanceof VideoChatNoticeFragment);
    }

    @Test
    public void aTurnedScreenKeepsOneNoticeList() {
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra("type", FragmentContainerActivity.FragmentType.NOTICE_1V1);
        ActivityController<FragmentContainerActivity> screen =
                Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        AppHost.settle(300);
        // Recreation restores the fragments. Counting all of them then catches a second notice
        // fragment added on top of the restored one.
        screen.recreate();
        AppHost.settle(300);
        shown = screen.get();

        int notices = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoChatNoticeFragment) notices++;
        }
        assertEquals(1, notices);
    }
}
