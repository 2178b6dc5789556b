/*
 * Opens a live room as the signed-in user, who is also the room's anchor, with answers for the
 * entry, the user card and the level data. The test taps the anchor's header to open the profile
 * card, lays out the card's cell list by hand and taps the first cell to reach the level page,
 * whose texts are checked. Teardown finishes the level page, destroys the room and clears the IM
 * listeners, so the next test starts with none.
 */
package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The anchor's own card in the room shows the anchor level, and its level cell opens the level page. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLevelTest {

    /**
     * Kept in fields so tearDown can close them even when an assertion fails partway through.
     */
    private ActivityController<LivePlayActivity> room;
    private Activity level;

    @After
    public void tearDown() {
        if (level != null) {
            level.finish();
        }
        if (room != null) {
            room.pause().stop().destroy();
        }
        IMMsgHandler.getInstance().clearListeners();
    }

    @Test
    public void theAnchorsLevelCellOpensTheLevelPage() {
        Application app = ApplicationProvider.getApplicationContext();
        AppHost.settle(500);
        LiveTestUser.signIn();
        // The anchor's uid is the signed-in uid, so the card opened below is the user's own.
        // liveLevel 5 is the value the first cell must show.
        String me = "{\"uid\":" + LiveTestUser.UID + ",\"name\":\"Anchor Ann\",\"shortId\":51001,\"liveLevel\":5,\"nobleLevel\":\"\",\"labelList\":[]}";
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
        AppHost.answer("cgi/live/user/get", "{\"user\":" + me + ",\"detail\":{},"
                + "\"userFansData\":{\"status\":\"CREATED\",\"members\":3},\"guardInfo\":{\"members\":2}}");
        // currentExp 30 and nextLevelExp 120 are what the level page must show as EXP:30/120.
        AppHost.answer("cgi/live/level/data", "{\"currentLevel\":5,\"nextLevel\":6,\"currentExp\":30,\"nextLevelExp\":120,"
                + "\"rightCount\":2,\"expToday\":10,\"icon\":\"\",\"rightList\":[],\"taskList\":[]}");
        Anchor anchor = new Gson().fromJson("{\"user\":" + me + ",\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"pullUrlList\":[],\"tagList\":[]},\"relation\":{\"follow\":false}}", Anchor.class);
        room = Robolectric.buildActivity(LivePlayActivity.class,
                LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot")).setup();
        LiveTestUser.settle(1500);

        AppHost.tap(room.get().findViewById(R.id.live_ll_user));
        LiveTestUser.settle(1500);
        ProfileDialog card = findProfile(room.get());
        RecyclerView cells = card.requireDialog().findViewById(R.id.rv_data);
        // The dialog's list is measured and laid out by hand, 1080 px wide and at most 1920 px
        // tall, so it creates child views the test can read.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 1080, cells.getMeasuredHeight());
        View cell = cells.getChildAt(0);
        assertEquals("5", ((TextView) cell.findViewById(R.id.tv_count)).getText().toString());
        AppHost.tap(cell);
        level = AppHost.follow(app);
        assertEquals(AnchorLevelActivity.class, level.getClass());
        LiveTestUser.settle(1500);
        List<String> texts = AppHost.screenTexts(level);
        assertTrue(texts.toString(), texts.contains("Anchor Ann"));
        assertTrue(texts.toString(), texts.contains("EXP:30/120"));
    }

    /**
     * Searches one level down, because the profile card is expected as a child fragment of a
     * top-level fragment. The first match is returned, and no match throws an AssertionError.
     */
    private static ProfileDialog findProfile(LivePlayActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof ProfileDialog) {
                    return (ProfileDialog) child;
                }
            }
        }
        throw new AssertionError("no profile card shown");
    }
}
