/*
 * Covers the contacts screen reached from the Me tab's follow and fans counts. signIn stores uid
 * 80 and points StandInApi at the AppHost base URL, so it runs before MeTabTest.openMeTab in every
 * test. The first test checks the followed names and switching to Fans. The second follows a fan
 * back and expects that row's follow button to hide. The third rebuilds the screen through its
 * controller and checks that the rebuilt lists still request uid 80's relations.
 */
package com.brirovio.dd.ui.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.ContactActivity;
import com.brirovio.dd.ui.me.info.fragment.FansFragment;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import java.util.List;

/**
 * The "Me" tab's following count opens the contacts screen on the people the user follows, listed
 * as the API answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Shared setup with followCount 2 and fansCount 1 in the profile answer. Each test answers the
     * relation lists itself.
     */
    private static void signIn() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(80);
        me.setName("Ada");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":80,\"shortId\":1080,\"shorIdType\":\"normal\","
                + "\"shortIdStyle\":\"\",\"name\":\"Ada\"},\"detail\":{},\"privacy\":{},"
                + "\"followCount\":2,\"fansCount\":1,\"showFollowList\":true}");
    }

    @Test
    public void followingOpensTheFollowedUsers() {
        Application app = ApplicationProvider.getApplicationContext();
        signIn();
        // Two followed users; both names must show once the list loads.
        AppHost.answer("cgi/relation/list/follow", "[{\"user\":{\"uid\":81,\"name\":\"Bruno\"},\"relation\":{}},"
                + "{\"user\":{\"uid\":82,\"name\":\"Chen\"},\"relation\":{}}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.follow_ll));
        Activity contacts = AppHost.follow(app);
        assertEquals(ContactActivity.class, contacts.getClass());
        // Lets the follow list answer reach the screen before its texts are read.
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(contacts);
        assertTrue(texts.toString(), texts.contains("Bruno"));
        assertTrue(texts.toString(), texts.contains("Chen"));

        SegmentTabLayout tabs = contacts.findViewById(R.id.contact_sl_tab);
        // The tab layout's first child holds the segment views. Index 1 is the second segment, and
        // the pager's current item must follow to 1.
        AppHost.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals("a tap on Fans shows the fans", 1,
                ((ViewPager) contacts.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The fans list offers to follow back a fan the user does not follow; once followed, the offer goes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aFanIsFollowedBackFromTheFansList() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        signIn();
        AppHost.answer("cgi/relation/list/fans", "[{\"user\":{\"uid\":83,\"name\":\"Dana\"},\"relation\":{}}]");
        // An empty object is the whole follow answer; the row is still expected to drop its follow
        // button.
        AppHost.answer("cgi/relation/follow", "{}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.fans_ll));
        Activity contacts = AppHost.follow(app);
        AppHost.settle(1500);
        // Writes the rendered screen to target/contact_fans.png. No assertion reads the file.
        AppHost.writePng(contacts, new File("target/contact_fans.png"));
        ViewPager pager = contacts.findViewById(R.id.view_pager);
        // Opening from fans_ll must land on page 1, the fans page.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView fans = null;
        // Scans every fragment the activity holds, and the last FansFragment found supplies the
        // list. If none is found, fans stays null and the next line throws.
        for (Fragment page : ((FragmentActivity) contacts).getSupportFragmentManager().getFragments()) {
            if (page instanceof FansFragment) {
                fans = page.requireView().findViewById(R.id.contact_rv);
            }
        }
        View row = fans.getChildAt(0);
        assertTrue(AppHost.screenTexts(contacts).contains("Dana"));
        AppHost.tap(row.findViewById(R.id.item_search_iv_follow));
        AppHost.settle(1500);
        // Looks the row up again by adapter position after the settle, so a rebound row is checked
        // rather than the view tapped earlier.
        assertFalse(fans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_search_iv_follow).isShown());
    }

    /** When the screen turns, the rebuilt lists are still the user's own follows and fans. */
    @Test
    public void theListsKeepTheirUserWhenTheScreenTurns() {
        Application app = ApplicationProvider.getApplicationContext();
        signIn();
        AppHost.answer("cgi/relation/list/fans", "[{\"user\":{\"uid\":83,\"name\":\"Dana\"},\"relation\":{}}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.fans_ll));
        // recreate needs an ActivityController, so ContactActivity is built from the intent the
        // fans tap started instead of being followed.
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class, open).setup();
        AppHost.settle(1500);
        // A second fans answer with a different name. Seeing Eve after recreate shows the rebuilt
        // list made a fresh request.
        AppHost.answer("cgi/relation/list/fans", "[{\"user\":{\"uid\":84,\"name\":\"Eve\"},\"relation\":{}}]");
        screen.recreate();
        AppHost.settle(1500);

        assertTrue(AppHost.screenTexts(screen.get()).contains("Eve"));
        // Both list requests must name tid 80, the signed-in uid, so the rebuilt pages kept the
        // user whose lists they show.
        assertTrue(AppHost.sent("cgi/relation/list/fans"), AppHost.sent("cgi/relation/list/fans").contains("\"tid\":80"));
        assertTrue(AppHost.sent("cgi/relation/list/follow"), AppHost.sent("cgi/relation/list/follow").contains("\"tid\":80"));
        // Tears down the activity this test built itself.
        screen.pause().stop().destroy();
    }
}
