package com.brirovio.dd.ui.me.level;

import static org.junit.Assert.assertTrue;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * My level (opened from the profile card): the level and experience the API answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLevelTest {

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
}
