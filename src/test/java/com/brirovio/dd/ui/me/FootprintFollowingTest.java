/*
 * Follows the Me tab's footprint list into a host's profile and that host's following list. The
 * signed-in user is stored in UserManager, a footprint for uid 500 is saved through
 * FootprintViewModel, and JSON answers cover the live, user and relation paths. The test follows
 * the host from the footprint row, then opens the host's profile from the same row and the
 * following list from the follow count. Names on each screen are checked through
 * AppHost.screenTexts.
 */
package com.brirovio.dd.ui.me;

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
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.footprint.activity.FootprintActivity;
import com.brirovio.dd.ui.me.info.activity.FollowingActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.vm.FootprintViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Footprints from the "Me" tab list the hosts whose rooms the user entered; a host's profile opens
 * from there, and its following list shows whom that host follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FootprintFollowingTest {

    @Test
    public void footprintsLeadToAHostsFollowingList() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(84);
        me.setName("Noa");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":84,\"shortId\":1084,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"Noa\"},"
                + "\"detail\":{},\"privacy\":{},\"showFollowList\":true}");
        // Entering Kim's room leaves a footprint, as the live room does.
        UserBase kim = new UserBase();
        kim.setUid(500);
        // saveAsync leaves the footprint for the footprint screen to load; the mget answer then
        // supplies the name shown for uid 500.
        new FootprintViewModel().saveAsync(kim);
        AppHost.answer("cgi/live/mget", "[{\"user\":{\"uid\":500,\"name\":\"Kim\"},\"relation\":{}}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.footprint_ll));
        Activity footprints = AppHost.follow(app);
        assertEquals(FootprintActivity.class, footprints.getClass());
        // Gives the footprint load and the mget request time to fill the list before its texts are
        // read.
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(footprints);
        assertTrue(texts.toString(), texts.contains("Kim"));

        // Following Kim from the row: the row's follow button goes once the server agrees.
        AppHost.answer("cgi/relation/follow", "{}");
        RecyclerView rows = footprints.findViewById(R.id.rv);
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.iv_follow));
        AppHost.settle(1500);
        // The row is looked up again by adapter position after the settle, and its follow button
        // must no longer show.
        assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow).isShown());

        // This second user/get answer replaces the first one. It describes uid 500 with
        // followCount 1 and showFollowList true, and list/follow returns the one followed user
        // that the last check looks for.
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":500,\"shortId\":1500,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"Kim\"},"
                + "\"detail\":{},\"privacy\":{},\"relation\":{},\"followCount\":1,\"showFollowList\":true}");
        AppHost.answer("cgi/relation/list/follow", "[{\"user\":{\"uid\":501,\"name\":\"Lou\"},\"relation\":{}}]");
        AppHost.tap(rows.getChildAt(0));
        Activity profile = AppHost.follow(app);
        assertEquals(UserInfoActivity.class, profile.getClass());
        AppHost.settle(1500);
        // The follow count must open FollowingActivity for the host whose profile is open.
        AppHost.tap(profile.findViewById(R.id.follow_count_tv));
        Activity following = AppHost.follow(app);
        assertEquals(FollowingActivity.class, following.getClass());
        AppHost.settle(1500);

        texts = AppHost.screenTexts(following);
        assertTrue(texts.toString(), texts.contains("Lou"));
    }
}
