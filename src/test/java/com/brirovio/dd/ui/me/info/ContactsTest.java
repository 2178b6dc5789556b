package com.brirovio.dd.ui.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The "Me" tab's following count opens the contacts screen on the people the user follows, listed
 * as the API answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void followingOpensTheFollowedUsers() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(80);
        me.setName("Ada");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":80,\"shortId\":1080,\"shorIdType\":\"normal\","
                + "\"shortIdStyle\":\"\",\"name\":\"Ada\"},\"detail\":{},\"privacy\":{},"
                + "\"followCount\":2,\"showFollowList\":true}");
        AppHost.answer("cgi/relation/list/follow", "[{\"user\":{\"uid\":81,\"name\":\"Bruno\"},\"relation\":{}},"
                + "{\"user\":{\"uid\":82,\"name\":\"Chen\"},\"relation\":{}}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.follow_ll));
        Activity contacts = AppHost.follow(app);
        assertEquals(ContactActivity.class, contacts.getClass());
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(contacts);
        assertTrue(texts.toString(), texts.contains("Bruno"));
        assertTrue(texts.toString(), texts.contains("Chen"));
    }
}
