package com.brirovio.dd.ui.me.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.event.PurchaseResult;
import com.brirovio.dd.vm.BillingViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Buying diamonds on the wallet through the billing stand-in: the sheet closes unpaid, so nothing
 * is delivered; only a purchase the test itself sets is acknowledged to the API and consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBillingTest {

    private final List<PurchaseResult> results = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onPurchaseResult(PurchaseResult result) {
        results.add(result);
    }

    @Before
    public void setUp() throws Exception {
        User user = new User();
        user.setUid(42);
        UserManager.getInstance().updateUser(user);
        StandInApi.start();
        BillingStandIn.reset();
        // The database is one for the process as well: each test starts with none of the user's
        // purchases stored (the other test leaves a consumed one).
        new BillingPurchaseRepo().deleteExpires(42, Long.MAX_VALUE);
        // The manager is one object for the process; each test connects it afresh.
        BillingPurchaseManager manager = BillingPurchaseManager.getInstance();
        for (String name : new String[]{"mInited", "mSetupSucceed"}) {
            Field field = BillingPurchaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, false);
        }
        Field client = BillingPurchaseManager.class.getDeclaredField("mBillingClient");
        client.setAccessible(true);
        client.set(manager, null);
        manager.init();
        StandInApi.waitFor(manager::setupSucceed);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPurchaseTheTestSetsIsAcknowledgedAndConsumed() throws Exception {
        ProductDetails diamonds = BillingStandIn.offerProduct("diamonds_500", "500 diamonds", "US$4.99", 4_990_000L, "USD");
        StandInApi.answer("/sdk/user/charge/gplay/ack", "{}");
        BillingStandIn.setPurchase("diamonds_500", "token-500");
        BillingPurchaseRepo repo = new BillingPurchaseRepo();

        new BillingViewModel().startPurchase(activity, diamonds);
        waitWithoutLooper(() -> orderHeld(repo));
        StandInApi.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals(PurchaseResult.Result.COMPETED, results.get(0).getResult());
        BillingPurchase stored = repo.load(42, "token-500");
        assertEquals(BillingPurchase.Status.CONSUMED, stored.getStatus());
    }

    /**
     * The order row is saved on the manager's worker, and only then does the manager hold its id,
     * which the result reads; the result waits on the main looper until both are there, as on a
     * device where the sheet takes longer than the save.
     */
    private static void waitWithoutLooper(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    private static boolean orderHeld(BillingPurchaseRepo repo) {
        List<BillingPurchase> orders = repo.loadAll(42, BillingPurchase.Status.CREATEED);
        try {
            Field purchaseId = BillingPurchaseManager.class.getDeclaredField("mPurchaseId");
            purchaseId.setAccessible(true);
            return !orders.isEmpty() && purchaseId.getLong(BillingPurchaseManager.getInstance()) == orders.get(orders.size() - 1).getId();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
