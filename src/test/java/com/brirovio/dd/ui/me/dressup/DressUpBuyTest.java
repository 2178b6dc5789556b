/*
 * Walks the dress-up store as a user reaches it from the Me tab. Buying a car is first refused on
 * a short-balance reply, then goes through, and the bought car is worn from the backpack; the cars
 * tab lists every car, and the backpack's bubbles tab wears a bubble. Two tests open the store
 * screen alone and recreate it to check that the detail and confirmation dialogs survive a turned
 * screen. Each step taps a view and then either takes the new screen with AppHost.follow or finds
 * a dialog by its fragment tag. tearDown clears the answers that would change what another test
 * sees.
 */
package com.brirovio.dd.ui.me.dressup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.DressUpList;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpMoreActivity;
import com.brirovio.dd.ui.me.dressup.adapter.DressUpBackpackAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The Me tab's store tile opens the dress-up store; buying an item is refused while the server
 * says the balance is short (the recharge prompt shows), goes through once it is paid, and the
 * bought item is worn from the backpack. The store's cars tab opens the full list of cars.
 */
@RunWith(RobolectricTestRunner.class)
public class DressUpBuyTest {

    /**
     * A car as the store and backpack answers carry it, priced at 300 diamonds for 7 days. Its %s
     * takes "true" or "false" for whether the car is worn, so one template serves the list both
     * before and after wearing.
     */
    private static final String CAR = "{\"code\":1001,\"name\":\"Comet\",\"description\":\"A fast car\",\"type\":\"CAR\","
            + "\"quality\":\"SR\",\"days\":7,\"jewel\":300,\"bean\":0,\"iconUrl\":\"\",\"svgaUrl\":\"\",\"mp4Url\":\"\",\"discounts\":[],"
            + "\"valid\":true,\"expireTime\":4102444800000,\"selected\":%s}";

    @After
    public void tearDown() {
        // Cleared so that a later test's buy or cars tab does not meet the refusal or this car
        // list.
        AppHost.answer("cgi/shopV2/buy/multiple.raw", null);
        AppHost.answer("cgi/shopV2/list/car", null);
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void buyingIsRefusedOnAShortBalanceThenTheBoughtCarIsWorn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(90);
        me.setName("Omar");
        UserManager.getInstance().updateUser(me);
        // 120 diamonds is below the car's 300, and it is the balance the store is expected to
        // show.
        AppHost.answer("sdk/user/account", "{\"jewel\":120,\"bean\":5}");
        AppHost.answer("cgi/shopV2/list/main", "[{\"category\":{\"categoryId\":1,\"title\":\"Cars\"},\"list\":["
                + String.format(CAR, "false") + "]}]");
        // The .raw answer carries a whole reply with the F_BALANCE code, which the store turns
        // into the recharge prompt.
        AppHost.answer("cgi/shopV2/buy/multiple.raw", "{\"code\":\"F_BALANCE\",\"message\":\"\",\"data\":null}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.store_rl));
        FragmentActivity store = (FragmentActivity) AppHost.follow(app);
        assertEquals(DressUpActivity.class, store.getClass());
        AppHost.settle(1500);
        RecyclerView products = store.findViewById(R.id.rv_product);
        AppHost.writePng(store, new File("target/dress_up.png"));
        List<String> texts = AppHost.screenTexts(store);
        assertTrue(texts.toString(), texts.contains("Comet"));
        assertTrue(texts.toString(), texts.contains("120"));

        // Row 0 is the category's header, row 1 the car.
        AppHost.tap(products.getChildAt(1));
        AppHost.settle(500);
        // The detail dialog's diamond button opens the confirmation, and the confirmation's button
        // sends the buy. Each dialog is found by its fragment tag once the 500 ms settle has shown
        // it.
        AppHost.tap(dialog(store, "info_dialog").findViewById(R.id.rl_diamond));
        AppHost.settle(500);
        AppHost.tap(dialog(store, "confirm_dialog").findViewById(R.id.rl_btn));
        AppHost.settle(1500);
        // Short of diamonds: nothing is bought, the recharge prompt shows.
        assertNotNull(store.getSupportFragmentManager().findFragmentByTag("diamondInsufficientDialog"));
        // There is no success dialog, so nothing was bought.
        assertNull(store.getSupportFragmentManager().findFragmentByTag("success_dialog"));

        // The .raw answer is cleared before the plain one is set, so the second buy gets the plain
        // "{}" answer and succeeds.
        AppHost.answer("cgi/shopV2/buy/multiple.raw", null);
        AppHost.answer("cgi/shopV2/buy/multiple", "{}");
        // A second tap on the car (a second later: quicker taps are dropped) buys it this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.tap(products.getChildAt(1));
        AppHost.settle(500);
        AppHost.tap(dialog(store, "info_dialog").findViewById(R.id.rl_diamond));
        AppHost.settle(500);
        AppHost.tap(dialog(store, "confirm_dialog").findViewById(R.id.rl_btn));
        AppHost.settle(1500);
        Dialog success = dialog(store, "success_dialog");

        // Answered before the tap, so the backpack that opens lists the bought car as not yet
        // worn.
        AppHost.answer("cgi/shopV2/list/car/mine", "[" + String.format(CAR, "false") + "]");
        AppHost.answer("cgi/shop/car/use", "{}");
        AppHost.tap(success.findViewById(R.id.rl_btn));
        Activity backpack = AppHost.follow(app);
        assertEquals(DressUpBackpackActivity.class, backpack.getClass());
        AppHost.settle(1500);
        assertTrue(AppHost.screenTexts(backpack).contains("Comet"));
        AppHost.writePng(backpack, new File("target/dress_up_backpack.png"));

        // Tapping the switch makes the backpack ask for its list again, and this answer now marks
        // the car as selected.
        AppHost.answer("cgi/shopV2/list/car/mine", "[" + String.format(CAR, "true") + "]");
        RecyclerView cars = backpack.findViewById(R.id.rv);
        AppHost.tap(cars.getChildAt(0).findViewById(R.id.switch_btn));
        AppHost.settle(1500);
        // Worn: the list is asked again and now shows the car selected.
        DressUpList worn = ((DressUpBackpackAdapter) cars.getAdapter()).getData().get(0);
        // The flag is read from the adapter's data, which holds the list fetched after wearing.
        assertTrue(worn.isSelected());
    }

    @Test
    public void theStoresCarsTabListsEveryCar() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        // Only the cars list is answered here, and the cars tab (tv_car) is expected to show the
        // one car's name and description.
        AppHost.answer("cgi/shopV2/list/car", "[" + String.format(CAR, "false") + "]");

        AppHost.tap(MeTabTest.openMeTab().findViewById(R.id.store_rl));
        AppHost.tap(AppHost.follow(app).findViewById(R.id.tv_car));
        Activity cars = AppHost.follow(app);
        assertEquals(DressUpMoreActivity.class, cars.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(cars);
        assertTrue(texts.toString(), texts.contains("Comet"));
        assertTrue(texts.toString(), texts.contains("A fast car"));
    }

    @Test
    public void theBuyConfirmationStaysWhenTheScreenTurns() {
        // The confirmation title is built from the item as "[Comet 7*Day x1]": name Comet, 7 days,
        // quantity 1. Finding it after the recreate shows the dialog came back with its item.
        ActivityController<DressUpActivity> screen = openTheCarsDetail();
        AppHost.tap(dialog(screen.get(), "info_dialog").findViewById(R.id.rl_diamond));
        AppHost.settle(500);

        screen.recreate();
        AppHost.settle(500);
        TextView title = dialog(screen.get(), "confirm_dialog").findViewById(R.id.tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("[Comet 7*Day x1]"));
        screen.pause().stop().destroy();
    }

    @Test
    public void theItemsDetailStaysWhenTheScreenTurns() {
        ActivityController<DressUpActivity> screen = openTheCarsDetail();

        // The detail dialog is rebuilt from saved state, and its diamond button must still open a
        // confirmation for the same car.
        screen.recreate();
        AppHost.settle(500);
        TextView name = dialog(screen.get(), "info_dialog").findViewById(R.id.tv_name);
        assertEquals("Comet", name.getText().toString());
        AppHost.tap(dialog(screen.get(), "info_dialog").findViewById(R.id.rl_diamond));
        AppHost.settle(500);
        TextView title = dialog(screen.get(), "confirm_dialog").findViewById(R.id.tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("[Comet 7*Day x1]"));
        screen.pause().stop().destroy();
    }

    @Test
    public void theBackpacksBubbleTabListsAndWearsTheBubbles() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        AppHost.answer("cgi/shopV2/list/bubble/mine", "[{\"code\":4001,\"name\":\"Cloud\",\"type\":\"BUBBLE\",\"quality\":\"SR\","
                + "\"valid\":true,\"expireTime\":4102444800000,\"selected\":false}]");
        AppHost.answer("cgi/shopV2/list/combo/mine", "[{\"code\":6002,\"name\":\"Fireworks\",\"type\":\"COMBO\",\"quality\":\"SR\","
                + "\"valid\":true,\"expireTime\":4102444800000,\"selected\":false}]");
        AppHost.answer("cgi/shop/bubbles/use", "{}");

        AppHost.tap(MeTabTest.openMeTab().findViewById(R.id.store_rl));
        AppHost.tap(AppHost.follow(app).findViewById(R.id.iv_backpack));
        Activity backpack = AppHost.follow(app);
        AppHost.settle(1500);
        // The third tab is the bubbles'.
        AppHost.tap(((RecyclerView) backpack.findViewById(R.id.tab)).getChildAt(2));
        AppHost.settle(1500);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so :2 is
        // the bubbles page.
        RecyclerView bubbles = ((FragmentActivity) backpack).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2").requireView().findViewById(R.id.rv);
        assertEquals("Cloud", ((DressUpBackpackAdapter) bubbles.getAdapter()).getData().get(0).getName());
        AppHost.tap(bubbles.getChildAt(0).findViewById(R.id.switch_btn));
        AppHost.settle(1500);
        // What was sent on the bubble use path must carry the bubble's code 4001, and that text is
        // also the failure message.
        assertTrue(AppHost.sent("cgi/shop/bubbles/use"), AppHost.sent("cgi/shop/bubbles/use").contains("4001"));
    }

    /** Opens the store with the car Comet on sale and taps it, which shows its detail dialog. */
    private static ActivityController<DressUpActivity> openTheCarsDetail() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        // 1200 diamonds covers the car's 300.
        AppHost.answer("sdk/user/account", "{\"jewel\":1200,\"bean\":5}");
        AppHost.answer("cgi/shopV2/list/main", "[{\"category\":{\"categoryId\":1,\"title\":\"Cars\"},\"list\":["
                + String.format(CAR, "false") + "]}]");
        // Built straight with Robolectric rather than from the Me tab, so the test holds its
        // controller and can recreate it.
        ActivityController<DressUpActivity> screen = Robolectric.buildActivity(DressUpActivity.class).setup();
        AppHost.settle(1500);
        // Row 0 is the category header and row 1 the car, so this tap opens the car's detail
        // dialog.
        AppHost.tap(((RecyclerView) screen.get().findViewById(R.id.rv_product)).getChildAt(1));
        AppHost.settle(500);
        return screen;
    }

    private static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when no fragment has that tag, so a missing dialog
        // stops the test here instead of as a null pointer later.
        assertNotNull(tag, fragment);
        return fragment.getDialog();
    }
}
