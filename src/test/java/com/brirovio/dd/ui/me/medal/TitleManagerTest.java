/*
 * Drives the title screens end to end under Robolectric: the answers for every title path are set
 * first, the owned-titles screen is opened from the self page, a row opens the detail dialog, and
 * its button leads to the manager. In the manager, the title sheet wears a title and the worn
 * row's remove icon takes it off again. The STAR JSON is the one title behind every answer. The
 * manager path is answered again before each save and removal, so the reload after that tap shows
 * the new state. AppHost.settle runs between taps so loads and dialogs finish before the next
 * lookup.
 */
package com.brirovio.dd.ui.me.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.medal.activity.MedalTitleManagerActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.medal.dialog.TitleDetailDialog;
import com.brirovio.dd.ui.me.medal.dialog.TitleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Titles from the "Me" tab: the owned titles, a title's detail, and the manager where a title is
 * worn (chosen in the title sheet and saved) and taken off again.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleManagerTest {

    /**
     * One title object reused for the mine list, the self info, the manager's act list and the
     * post-save manager answer, so every screen shows the same name, "Rising Star".
     */
    private static final String STAR = "{\"labelKey\":\"star\",\"name\":\"Rising Star\",\"content\":\"Top ten of the week\","
            + "\"own\":{\"gainTime\":1700000000000,\"endTime\":4070883600000}}";

    @Test
    public void aTitleIsWornAndTakenOffInTheManager() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(87);
        me.setName("Quin");
        // The user is stored before any screen opens, so the self screens start with uid 87 signed
        // in.
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/medal/titel/mine", "{\"total\":1,\"list\":[" + STAR + "]}");
        AppHost.answer("cgi/medal/titel/info/self", STAR);
        // The first manager answer has an empty titel list, so nothing is worn when the manager
        // opens; titelCount stays 1 in every manager answer.
        AppHost.answer("cgi/medal/manager", "{\"labelCount\":2,\"label\":[],\"titelCount\":1,\"titel\":[]}");
        AppHost.answer("cgi/medal/manager/titel/list", "{\"act\":[" + STAR + "],\"marvel\":[]}");

        // The result is cast to FragmentActivity because the detail dialog is reached through its
        // fragment managers below.
        FragmentActivity titles = (FragmentActivity) MeTabTest.openSelfFeature(app, 3);
        assertEquals(MyTitleActivity.class, titles.getClass());
        assertTrue(AppHost.screenTexts(titles).contains("Rising Star"));

        RecyclerView owned = titles.findViewById(R.id.rv_titles);
        AppHost.tap(owned.getChildAt(0));
        AppHost.settle(1500);
        // Index 0 is assumed twice: the screen's first fragment must be the tab, and the tab's
        // first child fragment the detail dialog, or the cast on the next line throws
        // ClassCastException.
        Fragment tab = titles.getSupportFragmentManager().getFragments().get(0);
        DialogFragment detail = (DialogFragment) tab.getChildFragmentManager().getFragments().get(0);
        assertEquals(TitleDetailDialog.class, detail.getClass());
        Dialog shown = detail.getDialog();
        AppHost.tap(shown.findViewById(R.id.tv_btn));
        FragmentActivity manager = (FragmentActivity) AppHost.follow(app);
        assertEquals(MedalTitleManagerActivity.class, manager.getClass());
        AppHost.settle(1500);

        // Wear: the title sheet lists the owned titles; the pick is saved and the manager reloads.
        AppHost.tap(manager.findViewById(R.id.ll_titles_container));
        AppHost.settle(1500);
        // The loop keeps the last TitleDialog among the fragments; if none is showing, sheet stays
        // null and the lookup below throws NullPointerException.
        TitleDialog sheet = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof TitleDialog) {
                sheet = (TitleDialog) f;
            }
        }
        RecyclerView choices = sheet.getDialog().findViewById(R.id.rv_event);
        // Row 0 is the pick; the list answer set earlier has one title in act and an empty marvel,
        // the single choice expected here.
        AppHost.tap(choices.getChildAt(0));
        // The save and reload answers are set after the pick and before the save tap, so the
        // manager's reload returns STAR in titel.
        AppHost.answer("cgi/medal/titel/save", "null");
        AppHost.answer("cgi/medal/manager", "{\"labelCount\":2,\"label\":[],\"titelCount\":1,\"titel\":[" + STAR + "]}");
        AppHost.tap(sheet.getDialog().findViewById(R.id.tv_save));
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(manager);
        assertTrue(texts.toString(), texts.contains("Rising Star"));
        // "Worn 1/1" lines up with the one entry in titel against titelCount 1 in the reload's
        // answer.
        assertTrue(texts.toString(), texts.contains("Worn 1/1"));

        // Take off: the worn title's remove button.
        AppHost.answer("cgi/medal/remove", "null");
        // The manager answer goes back to an empty titel list, so the reload after removal shows
        // no worn title, which the last assertion checks.
        AppHost.answer("cgi/medal/manager", "{\"labelCount\":2,\"label\":[],\"titelCount\":1,\"titel\":[]}");
        RecyclerView worn = manager.findViewById(R.id.rv_title);
        // Row 0 of rv_title is the worn title; its remove icon sits inside the row, hence the
        // nested lookup.
        AppHost.tap(worn.getChildAt(0).findViewById(R.id.iv_remove));
        AppHost.settle(1500);
        assertFalse(AppHost.screenTexts(manager).contains("Rising Star"));
    }
}
