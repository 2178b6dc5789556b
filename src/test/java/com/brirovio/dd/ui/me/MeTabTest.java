package com.brirovio.dd.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingStandIn;
import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The "Me" tab of the main screen: it shows the signed-in user with the profile and balance the API
 * answers, and its wallet sells diamonds through the billing stand-in, where buying ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Another test may have pointed the process-wide base URL at its own stand-in.
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(77);
        me.setShortId(1077);
        me.setName("Mia");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":77,\"shortId\":1077,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"Mia Rivers\",\"level\":3},"
                + "\"detail\":{\"age\":24,\"bio\":\"hi\"},\"privacy\":{\"birthday\":1010188800000},"
                + "\"fansCount\":12,\"followCount\":0,\"showFollowList\":true,\"isHost\":true,\"income\":2500}");
        AppHost.answer("sdk/user/account", "{\"jewel\":120,\"bean\":5}");
    }

    /**
     * The "Me" tab as the main screen holds it, held here by a plain screen.
     */
    public static FragmentActivity openMeTab() {
        FragmentActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MeFragment.newInstance(), "tab3").commitNow();
        AppHost.settle(1500);
        return main;
    }

    /**
     * The screen a tap on one of the Me tab's self features (outfit 0, level 1, medals 2, titles 3)
     * opens, as a user reaches it: the tab scrolled to the features, the feature tapped, the screen shown.
     */
    public static Activity openSelfFeature(Application app, int position) {
        Activity main = openMeTab();
        RecyclerView features = main.findViewById(R.id.rv_feature_my);
        ((NestedScrollView) main.findViewById(R.id.scroll_view)).scrollTo(0, features.getTop());
        AppHost.settle(0);
        AppHost.tap(features.getChildAt(position));
        Activity screen = AppHost.follow(app);
        AppHost.settle(1500);
        return screen;
    }

    @Test
    public void aUserWithoutAPhoneIsAskedToBindOne() {
        AppHost.answer("cgi/tour/bind/check", "{}");
        FragmentActivity main = openMeTab();
        AppHost.answer("cgi/tour/bind/check", null);
        ConfirmDialog prompt = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("tab3")
                .getChildFragmentManager().findFragmentByTag("bindPhoneDialog");
        assertTrue("the bind prompt shows", prompt != null && prompt.getDialog().isShowing());
        AppHost.tap(prompt.getDialog().findViewById(R.id.confirm_tv_ok));
        Activity sms = AppHost.follow(app);
        assertEquals(PhoneSMSActivity.class, sms.getClass());
        assertEquals(4, sms.getIntent().getIntExtra("jump_type", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void meTabShowsTheSignedInUser() throws Exception {
        Activity main = openMeTab();
        AppHost.writePng(main, new File("target/me_tab.png"));

        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Mia Rivers"));
        assertTrue(texts.toString(), texts.contains("120"));
        assertTrue(texts.toString(), texts.contains("12"));
        // A host sees the income tile with the income the profile carries.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_income).getVisibility());
        assertTrue(texts.toString(), texts.contains("2.5K"));
        // ... and not the beans tile, whose number goes with it.
        assertFalse(main.findViewById(R.id.beans_tv).isShown());
        assertEquals("Mia Rivers", UserManager.getInstance().getUser().getName());
    }

    @Test
    public void aNobleTierTheAppDoesNotKnowShowsTheNobleOffer() {
        // No bind answer: a successful check would be remembered and hide the bind prompt's test.
        AppHost.answer("cgi/tour/bind/check", null);
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":77,\"shortId\":1077,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"Mia Rivers\",\"nobleLevel\":\"noble9\"},"
                + "\"detail\":{\"bio\":\"\"},\"privacy\":{}}");
        AppHost.answer("cgi/noble/mine", "{\"name\":\"noble9\",\"days\":30,\"expire\":" + (System.currentTimeMillis() + 86_400_000L * 30) + "}");
        Activity main = openMeTab();
        AppHost.answer("cgi/noble/mine", null);

        List<String> texts = AppHost.screenTexts(main);
        assertTrue(texts.toString(), texts.contains("Mia Rivers"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.me_noble_open)));
    }

    @Test
    public void buyingDiamondsInTheWalletEndsUnpaid() throws Exception {
        BillingStandIn.reset();
        BillingStandIn.offerProduct("diamonds_100", "100 diamonds", "US$0.99", 990_000L, "USD");
        AppHost.answer("sdk/user/charge/list/v2", "{\"officialCharge\":false,"
                + "\"gpCatalog\":{\"name\":\"Google Play\",\"catalogs\":[{\"catalogCode\":\"diamonds_100\"}]}}");
        AppHost.answer("sdk/user/charge/list/area", "[]");
        AppHost.answer("cgi/user/banner", "{\"list\":[]}");
        // The main screen connects the billing client when it starts.
        BillingPurchaseManager.getInstance().init();
        Activity main = openMeTab();

        AppHost.tap(main.findViewById(R.id.wallet_ll));
        Activity wallet = AppHost.follow(app);
        assertEquals(WalletActivity.class, wallet.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(wallet);
        assertTrue(texts.toString(), texts.contains("100 diamonds"));
        assertTrue(texts.toString(), texts.contains("US$0.99"));

        RecyclerView products = wallet.findViewById(R.id.billing_rv);
        BillingPurchaseRepo repo = new BillingPurchaseRepo();
        AppHost.tap(products.getChildAt(0));
        // The order row is saved on the manager's worker while the sheet is up, and only after the
        // row is written does the manager hold its id (mPurchaseId), which the sheet's answer reads;
        // a person takes longer over the sheet than the save takes, so the answer waits for both.
        long end = System.currentTimeMillis() + 10_000;
        while (!orderSaved(repo) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        AppHost.settle(1500);

        // The sheet closed unpaid: the order saved at launch is dropped, nothing was delivered.
        assertTrue(repo.loadAll(77, BillingPurchase.Status.values()).isEmpty());
        assertNotEquals(app.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.screenTexts(wallet).contains("120"));
    }

    private static boolean orderSaved(BillingPurchaseRepo repo) throws ReflectiveOperationException {
        List<BillingPurchase> orders = repo.loadAll(77, BillingPurchase.Status.CREATEED);
        Field purchaseId = BillingPurchaseManager.class.getDeclaredField("mPurchaseId");
        purchaseId.setAccessible(true);
        return !orders.isEmpty() && purchaseId.getLong(BillingPurchaseManager.getInstance()) == orders.get(orders.size() - 1).getId();
    }
}
