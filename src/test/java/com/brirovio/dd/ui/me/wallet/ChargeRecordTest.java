/*
 * Drives the real screens under Robolectric: from the Me tab through the wallet to the charge
 * record list. The API answers with a fixed JSON array of two charges. The user is signed in
 * through UserManager and the record path's answer is registered before any screen opens. The test
 * then taps through two activities, following each started intent with AppHost.follow and checking
 * its class. Once the screen settles, it gathers every text shown and looks for an amount, a price
 * joined to its unit, and both state labels.
 */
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
import com.brirovio.dd.ui.me.wallet.activity.ChargeRecordActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The wallet's record button lists the user's charges as the API answers them, each with its
 * amount, price and state (the
 * server's "Wating" is the pending state too).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeRecordTest {

    @Test
    public void theWalletListsTheChargeRecords() {
        Application app = ApplicationProvider.getApplicationContext();
        // The API client is pointed at the host's base URL before any screen can make a request.
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(86);
        me.setName("Femi");
        UserManager.getInstance().updateUser(me);
        // Two records, one for each state, so both state labels must appear; only the second price
        // is checked, in the form unit, space, price.
        AppHost.answer("cgi/user/charge/record", "["
                + "{\"amount\":100,\"price\":\"0.99\",\"priceUnit\":\"USD\",\"time\":1797000000000,\"state\":\"Success\"},"
                + "{\"amount\":1000,\"price\":\"9.99\",\"priceUnit\":\"USD\",\"time\":1797001200000,\"state\":\"Wating\"}]");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.wallet_ll));
        Activity wallet = AppHost.follow(app);
        assertEquals(WalletActivity.class, wallet.getClass());
        AppHost.tap(wallet.findViewById(R.id.record_btn));
        Activity records = AppHost.follow(app);
        assertEquals(ChargeRecordActivity.class, records.getClass());
        // Lets the record request answer and the list bind before the texts are read.
        AppHost.settle(1500);

        List<String> texts = AppHost.screenTexts(records);
        // Each assert prints every screen text when it fails, so a mismatch shows what was
        // actually drawn.
        assertTrue(texts.toString(), texts.contains("100"));
        assertTrue(texts.toString(), texts.contains("USD 9.99"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.charge_succeed)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.charge_wait)));
    }
}
