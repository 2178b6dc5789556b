package com.brirovio.dd.ui.me.wallet;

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
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Me tab's beans tile opens the beans screen: the balance the API answers and the month's
 * records, income signed "+" and spending with its own "-".
 */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    @After
    public void tearDown() {
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    @Test
    public void theBeansTileShowsTheBalanceAndTheRecords() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(92);
        me.setName("Rui");
        UserManager.getInstance().updateUser(me);
        // Not a host: the Me tab shows hosts the income tile in place of the beans tile.
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":92,\"shortId\":1092,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\","
                + "\"name\":\"Rui\"},\"detail\":{},\"privacy\":{},\"isHost\":false}");
        AppHost.answer("sdk/user/account", "{\"jewel\":0,\"bean\":340}");
        AppHost.answer("cgi/user/bean/record/list", "{\"monthTotal\":310,\"tradeList\":["
                + "{\"title\":\"Daily task\",\"time\":1797000000000,\"count\":20},"
                + "{\"title\":\"Headwear\",\"time\":1797001200000,\"count\":-10}]}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.ll_beans));
        Activity beans = AppHost.follow(app);
        assertEquals(BeansActivity.class, beans.getClass());
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(beans);
        assertTrue(texts.toString(), texts.contains("340"));
        assertTrue(texts.toString(), texts.contains("310"));
        assertTrue(texts.toString(), texts.contains("Daily task"));
        assertTrue(texts.toString(), texts.contains("+20"));
        assertTrue(texts.toString(), texts.contains("-10"));
    }
}
