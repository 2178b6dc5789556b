/*
 * Opens the visitors screen from the Me tab's visitors row and checks that it shows what the visit
 * list answer holds. The answer is set before MeTabTest.openMeTab, so it is in place when the
 * screen asks for it. AppHost.follow picks up the screen the tap starts.
 */
package com.brirovio.dd.ui.me;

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
import com.brirovio.dd.ui.me.visitor.VisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The "Me" tab's visitors row opens the visitors screen: today's and all visits, and who came.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    @Test
    public void visitorsShowTheCountsAndWhoCame() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(87);
        me.setName("Gus");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/relation/list/visit", "{\"todayCount\":2,\"totalCount\":41,\"list\":["
                + "{\"uid\":88,\"name\":\"Hana\",\"visitTime\":1797000000000},"
                + "{\"uid\":89,\"name\":\"Ivo\",\"visitTime\":1797000600000}]}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.visitor_rl));
        Activity visitors = AppHost.follow(app);
        assertEquals(VisitorActivity.class, visitors.getClass());
        // The settle lets the visit list request answer and the rows lay out before the texts are
        // read.
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(visitors);
        // "2" and "41" are the answer's todayCount and totalCount, and the two names come from its
        // list.
        assertTrue(texts.toString(), texts.contains("2"));
        assertTrue(texts.toString(), texts.contains("41"));
        assertTrue(texts.toString(), texts.contains("Hana"));
        assertTrue(texts.toString(), texts.contains("Ivo"));
    }
}
