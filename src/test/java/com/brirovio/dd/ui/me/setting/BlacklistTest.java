/*
 * Seeds two blocked users, 84 and 85, both in UserManager and in the black list answer. It opens
 * the blacklist through the Me tab and Settings, then unblocks the first row. The checks then read
 * the screen text and the blocked ids, which must drop 84 and keep 85.
 */
package com.brirovio.dd.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.setting.activity.BlacklistActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings' blacklist lists the users the API says are blocked; unblocking one removes the row once
 * the API confirms and takes the user off the blocked ids.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void unblockingRemovesTheUserFromTheBlacklist() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(83);
        me.setName("Ines");
        UserManager.getInstance().updateUser(me);
        // The seeded ids match the uids in the list answer, so the removal of 84 shows in the ids
        // as well as on screen; wrapping in ArrayList gives a list that can shrink, since
        // Arrays.asList alone is fixed-size.
        UserManager.getInstance().setBlackIds(new ArrayList<>(Arrays.asList(84L, 85L)));
        AppHost.answer("cgi/relation/list/black", "[{\"user\":{\"uid\":84,\"shortId\":1084,\"name\":\"Dario\",\"gender\":\"male\"}},"
                + "{\"user\":{\"uid\":85,\"shortId\":1085,\"name\":\"Emma\",\"gender\":\"female\"}}]");
        AppHost.answer("cgi/relation/black", "{}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.iv_setting_top));
        Activity settings = AppHost.follow(app);
        assertEquals(SettingActivity.class, settings.getClass());
        AppHost.tap(settings.findViewById(R.id.blacklist_tv));
        Activity blacklist = AppHost.follow(app);
        assertEquals(BlacklistActivity.class, blacklist.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(blacklist);
        assertTrue(texts.toString(), texts.contains("Dario"));
        assertTrue(texts.toString(), texts.contains("Emma"));
        // the server's list ends with this page: a next page (offset 30) is empty
        AppHost.answer("cgi/relation/list/black", "[]");

        RecyclerView rows = blacklist.findViewById(R.id.contact_rv);
        // Row 0 is Dario, the first entry of the list answer.
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.item_blacklist_iv_cancel));
        AppHost.settle(1500);

        texts = AppHost.screenTexts(blacklist);
        assertFalse(texts.toString(), texts.contains("Dario"));
        assertTrue(texts.toString(), texts.contains("Emma"));
        // List.equals compares elements in order, so this holds for any list type that holds
        // exactly 85L.
        assertEquals(Arrays.asList(85L), UserManager.getInstance().getBlackIds());
    }
}
