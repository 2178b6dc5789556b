/*
 * Opens the VIP screen and buys a plan in two cases. In the first, the buy.raw answer carries the
 * code F_BALANCE. No success dialog appears, and the insufficient-diamonds dialog's recharge
 * button leads to the wallet. In the second, buy answers an empty object and the success dialog
 * shows; after recreate it must still be there with its text. signInAsNoor signs in uid 78 at the
 * start of each test, dialog() finds dialogs by tag, and tearDown sets both buy answers back to
 * null.
 */
package com.brirovio.dd.ui.me.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * VIP from the "Me" tab: the plans the store answers are shown; buying one the balance does not
 * cover ends unpaid - the store says the balance is short, the user is offered the wallet, and no
 * purchase is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBuyTest {

    /**
     * Both buy answers are set to null after each test, so a reply one test set is not still in
     * place for the next.
     */
    @After
    public void tearDown() {
        AppHost.answer("cgi/shop/vip/buy.raw", null);
        AppHost.answer("cgi/shop/vip/buy", null);
    }

    @Test
    public void buyingVipWithoutEnoughDiamondsEndsUnpaid() {
        Application app = ApplicationProvider.getApplicationContext();
        signInAsNoor();
        // Two plans, vip1 at 300 and vip2 at 900 jewels, whose prices the screen must list.
        AppHost.answer("cgi/shop/vip/store", "{\"mine\":{\"uid\":78,\"name\":\"Noor\"},\"list\":["
                + "{\"vipLevel\":\"vip1\",\"price\":{\"code\":11,\"days\":30,\"jewel\":300}},"
                + "{\"vipLevel\":\"vip2\",\"price\":{\"code\":12,\"days\":30,\"jewel\":900}}]}");
        // The raw answer is a whole envelope: the code F_BALANCE, a message and null data, the
        // failing buy.
        AppHost.answer("cgi/shop/vip/buy.raw",
                "{\"code\":\"F_BALANCE\",\"message\":\"Not enough diamonds\",\"data\":null}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.cl_vip));
        Activity vip = AppHost.follow(app);
        assertEquals(VipActivity.class, vip.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(vip);
        assertTrue(texts.toString(), texts.contains("300"));
        assertTrue(texts.toString(), texts.contains("900"));

        // Buying asks first; the purchase goes out only after confirm_tv_ok.
        AppHost.tap(vip.findViewById(R.id.tv_buy));
        AppHost.settle(300);
        DialogFragment confirm = dialog(vip, "confirmDialog");
        AppHost.tap(confirm.getDialog().findViewById(R.id.confirm_tv_ok));
        AppHost.settle(1500);

        // The success dialog must never have been added, since the buy was refused.
        assertNull(((FragmentActivity) vip).getSupportFragmentManager().findFragmentByTag("BuyVipSuccessfulDialog"));
        DialogFragment insufficient = dialog(vip, "diamondInsufficientDialog");
        AppHost.tap(insufficient.getDialog().findViewById(R.id.diamond_insufficient_tv_recharge));
        AppHost.settle(300);
        assertEquals(WalletActivity.class, AppHost.follow(app).getClass());
    }

    @Test
    public void theVipSuccessStaysWhenTheScreenTurns() {
        Application app = ApplicationProvider.getApplicationContext();
        signInAsNoor();
        AppHost.answer("cgi/shop/vip/store", "{\"mine\":{\"uid\":78,\"name\":\"Noor\"},\"list\":["
                + "{\"vipLevel\":\"vip1\",\"price\":{\"code\":11,\"days\":30,\"jewel\":300}}]}");
        AppHost.answer("cgi/shop/vip/buy", "{}");

        // The controller is kept, not just the activity, so the screen can be recreated below;
        // newIntent starts the screen without going through the Me tab.
        ActivityController<VipActivity> screen =
                Robolectric.buildActivity(VipActivity.class, VipActivity.newIntent(app)).setup();
        AppHost.settle(1500);
        AppHost.tap(screen.get().findViewById(R.id.tv_buy));
        AppHost.settle(300);
        AppHost.tap(dialog(screen.get(), "confirmDialog").getDialog().findViewById(R.id.confirm_tv_ok));
        AppHost.settle(1500);
        // Called for its assertion: the success dialog must be showing before the screen turns.
        dialog(screen.get(), "BuyVipSuccessfulDialog");

        // recreate destroys and rebuilds the activity as a rotation would; the fragment manager
        // must bring the dialog back under its tag, so screen.get() is read afresh.
        screen.recreate();
        AppHost.settle(300);
        DialogFragment success = dialog(screen.get(), "BuyVipSuccessfulDialog");
        assertEquals("Opened VIP successfully",
                ((TextView) success.getDialog().findViewById(R.id.vip_tip_tv)).getText().toString());
        // Runs the recreated activity through pause, stop and destroy so it does not outlive the
        // test.
        screen.pause().stop().destroy();
    }

    /**
     * Casts to FragmentActivity to reach the support fragment manager, and asserts with the tag as
     * message so a missing dialog is named.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Points the app at the stand-in and signs in Noor (uid 78). */
    private static void signInAsNoor() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(78);
        me.setName("Noor");
        UserManager.getInstance().updateUser(me);
    }
}
