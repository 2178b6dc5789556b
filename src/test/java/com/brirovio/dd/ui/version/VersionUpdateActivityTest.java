/*
 * Starts VersionUpdateActivity with a VersionInfo extra and checks what a forced and an optional
 * update change. These are the cancel button's visibility, whether back is ignored, whether cancel
 * finishes the screen, and whether update starts an ACTION_VIEW for the download URL. The last
 * test checks that launch starts the screen only for info marked as an update.
 */
package com.brirovio.dd.ui.version;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The update screen, a BaseActivity: it lays out its view, reads the VersionInfo in initData and
 * shows it in initViews.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    /**
     * Every info is marked as an update. The tips carry the two characters slash and n, which the
     * first test expects to show on screen as a real line break.
     */
    private static VersionInfo info(boolean force, String url) {
        VersionInfo info = new VersionInfo();
        info.setForce(force);
        info.setUpdate(true);
        info.setUpdateTips("1. Faster rooms/n2. New gifts");
        info.setDownloadUrl(url);
        return info;
    }

    private static ActivityController<VersionUpdateActivity> start(VersionInfo info) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VersionUpdateActivity.class);
        // Passed under the key "version". The assertions below depend on the activity finding it
        // there.
        intent.putExtra("version", info);
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup();
    }

    @Test
    public void showsTheTipsOfTheUpdateWithTheirLineBreaks() {
        VersionUpdateActivity activity = start(info(false, "")).get();
        TextView tips = activity.findViewById(R.id.tv_update_text);
        assertEquals("1. Faster rooms\n2. New gifts", tips.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void aForcedUpdateHidesCancelAndIgnoresBack() {
        VersionUpdateActivity activity = start(info(true, "")).get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
        activity.onBackPressed();
        // On a forced update, back leaves the activity running instead of finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelClosesAnOptionalUpdate() {
        VersionUpdateActivity activity = start(info(false, "")).get();
        AppHost.tap(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOpensTheDownloadUrl() {
        // Forced here, so the update button must work even while cancel is hidden.
        VersionUpdateActivity activity = start(info(true, "http://127.0.0.1/app.apk")).get();
        AppHost.tap(activity.findViewById(R.id.tv_update));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), next.getData());
    }

    @Test
    public void launchOpensTheScreenOnlyForAnUpdate() {
        // the main screen launches it from itself, an activity
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VersionInfo none = new VersionInfo();
        // A VersionInfo never given setUpdate(true) starts nothing.
        VersionUpdateActivity.launch(from, none, false);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second launch.
        assertEquals(null, Shadows.shadowOf(from).getNextStartedActivity());
        VersionUpdateActivity.launch(from, info(false, ""), false);
        assertEquals(VersionUpdateActivity.class.getName(),
                Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
