/*
 * Opens the Me tab through MeTabTest with one guard answered, taps the second entry of the feature
 * list, and follows the activity it starts. It checks that this is MyGuardkActivity showing the
 * guard's name and day count. The started activity is kept in a field so tearDown finishes it even
 * after a failed assertion.
 */
package com.brirovio.dd.ui.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.me.MeTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My guards: the "Guard club" entry of the Me tab lists the user's guards. */
@RunWith(RobolectricTestRunner.class)
public class MyGuardsTest {

    private Activity guards;

    @After
    public void tearDown() {
        if (guards != null) {
            guards.finish();
        }
    }

    @Test
    public void theMeTabsGuardClubListsMyGuards() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/guard/myGuards", "[{\"user\":{\"uid\":7,\"name\":\"Bob\"},\"guardDays\":12,\"rank\":1,"
                + "\"score\":300,\"ifExpire\":false}]");
        Activity main = MeTabTest.openMeTab();

        RecyclerView features = main.findViewById(R.id.rv_feature_play);
        // Adapter position 1 is the second feature; a missing holder at that position gives null
        // and fails on itemView.
        AppHost.tap(features.findViewHolderForAdapterPosition(1).itemView);
        guards = AppHost.follow(app);
        assertEquals(MyGuardkActivity.class, guards.getClass());
        LiveTestUser.settle(1500);
        List<String> texts = AppHost.screenTexts(guards);
        assertTrue(texts.toString(), texts.contains("Bob"));
        assertTrue(texts.toString(), texts.contains("Guarded 12 days"));
    }
}
