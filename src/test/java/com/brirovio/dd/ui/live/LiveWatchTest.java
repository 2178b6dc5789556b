package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Watching a live room: entered from the home list's intent, the room answers from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchTest {

    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[]},"
            + "\"relation\":{\"follow\":false}}";

    private Application app;
    private Anchor anchor;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        anchor = new Gson().fromJson(ANCHOR, Anchor.class);
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[]},\"detail\":{}}}");
    }

    private LivePlayActivity enter() {
        Intent intent = LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot");
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        AppHost.settle(1500);
        return activity;
    }

    @Test
    public void enteringFromTheHomeListShowsTheRoom() {
        LivePlayActivity activity = enter();
        List<String> texts = AppHost.screenTexts(activity);
        System.out.println("SCREEN " + texts);
        assertTrue(texts.toString(), texts.contains("Alice"));
    }
}
