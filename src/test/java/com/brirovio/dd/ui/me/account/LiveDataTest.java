/*
 * Checks the live data screens a host reaches. The income tile on the Me tab opens the live data,
 * and its income row opens the income records, each showing figures from canned API answers. A
 * second test builds the live data screen alone, recreates it as a turned screen would, and then
 * checks its month page and header against a fresh answer.
 */
package com.brirovio.dd.ui.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.account.activity.LiveActivityIncomeRecordActivity;
import com.brirovio.dd.ui.me.account.activity.LiveDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A host's income tile on the Me tab opens the live data: the day's live time and income as the
 * API answers them; the income row opens the income records.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    @After
    public void tearDown() {
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    @Test
    public void aHostSeesTheLiveDataAndTheIncomeRecords() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(93);
        me.setName("Sol");
        UserManager.getInstance().updateUser(me);
        // isHost true is what makes the Me tab show the income tile that the test taps.
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":93,\"shortId\":1093,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\","
                + "\"name\":\"Sol\"},\"detail\":{},\"privacy\":{},\"isHost\":true,\"income\":4100}");
        AppHost.answer("cgi/user/live/stat", "{\"income\":4100,\"time\":95,\"timeUnit\":\"min\",\"data\":{\"income\":4100,"
                + "\"duration\":95,\"timeUnit\":\"min\",\"validDate\":3,\"bonus\":600,\"chatGift\":3500,\"callGift\":0,"
                + "\"callTicket\":0,\"me1v1Income\":0}}");
        // One record of 3500 from Gifts, which the records screen shows with a leading plus, as
        // "+3500".
        AppHost.answer("cgi/user/live/serve", "[{\"amount\":3500,\"date\":\"2026-12-13\",\"fromType\":\"Gifts\"}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.ll_income));
        FragmentActivity liveData = (FragmentActivity) AppHost.follow(app);
        assertEquals(LiveDataActivity.class, liveData.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(liveData);
        assertTrue(texts.toString(), texts.contains("4100"));
        assertTrue(texts.toString(), texts.contains("95"));
        // 4100 is the income, 95 the live time in minutes, and 3500 the chatGift part of the stat
        // answer.
        assertTrue(texts.toString(), texts.contains("3500"));

        // This income row sits in the live data screen's first fragment, not in the activity's own
        // layout, so it is found through that fragment's view.
        AppHost.tap(liveData.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.ll_income));
        Activity records = AppHost.follow(app);
        assertEquals(LiveActivityIncomeRecordActivity.class, records.getClass());
        AppHost.settle(1500);
        texts = AppHost.screenTexts(records);
        assertTrue(texts.toString(), texts.contains("Gifts"));
        assertTrue(texts.toString(), texts.contains("+3500"));
    }

    @Test
    public void aTurnedScreenKeepsTheMonthPageAndTheHeader() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        AppHost.answer("cgi/user/live/stat", "{\"income\":4100,\"time\":95,\"timeUnit\":\"min\",\"data\":{\"income\":4100,"
                + "\"duration\":95,\"timeUnit\":\"min\"}}");
        ActivityController<LiveDataActivity> screen = Robolectric.buildActivity(LiveDataActivity.class).setup();
        AppHost.settle(1500);
        // recreate destroys the activity and builds a new one from its saved state, so every later
        // lookup goes through screen.get() to reach the new instance.
        screen.recreate();
        AppHost.settle(1500);

        // This answer is set only after the turn, so the header can show 300 only if the recreated
        // screen asks again when the month tab is tapped.
        AppHost.answer("cgi/user/live/stat", "{\"income\":9000,\"time\":300,\"timeUnit\":\"min\",\"data\":{\"income\":9000,"
                + "\"duration\":300,\"timeUnit\":\"min\"}}");
        AppHost.tap(screen.get().findViewById(R.id.tv_month));
        AppHost.settle(1500);
        Fragment month = screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertEquals("Select month", ((TextView) month.requireView().findViewById(R.id.tv_select_type)).getText().toString());
        assertEquals("300", ((TextView) screen.get().findViewById(R.id.time_tv)).getText().toString());
        // Takes the activity down to destroy so it does not outlive the test.
        screen.pause().stop().destroy();
    }
}
