package com.brirovio.dd.ui.me.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The store lists the cars on sale; a car's buy button opens its detail with its prices, and the
 * detail's alert opens the store's notice screen. (Nothing in the app starts the store screen: its
 * "store" link opens the dress-up store, so it is opened here by its own intent.)
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void tearDown() {
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theStoreListsCarsAndTheDetailOpensTheStoreAlert() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(91);
        me.setName("Pia");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/shop/car/store", "{\"list\":[{\"name\":\"Comet\",\"iconUrl\":\"\",\"svgaUrl\":\"\",\"mp4Url\":\"\","
                + "\"description\":\"A fast car\",\"price\":{\"code\":11,\"days\":7,\"jewel\":300,\"multiple\":1,\"valid\":true},"
                + "\"priceInMultiple\":[{\"code\":11,\"days\":7,\"jewel\":300,\"multiple\":1,\"valid\":true}]}]}");

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                StoreActivity.newIntent(app, false)).setup().get();
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(store);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.store)));
        assertTrue(texts.toString(), texts.contains("Comet"));
        AppHost.writePng(store, new File("target/store.png"));

        Fragment cars = store.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = cars.getView().findViewById(R.id.store_rv);
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.item_car_tv_renew));
        AppHost.settle(500);
        DialogFragment detail = (DialogFragment) cars.getChildFragmentManager().findFragmentByTag("carDetailDialog");
        assertNotNull(detail);
        TextView name = detail.getDialog().findViewById(R.id.car_detail_tv_name);
        assertEquals("Comet", name.getText().toString());
        AppHost.tap(detail.getDialog().findViewById(R.id.car_detail_tv_alert));

        Activity alert = AppHost.follow(app);
        assertEquals(StoreAlertActivity.class, alert.getClass());
        assertTrue(AppHost.screenTexts(alert).contains(app.getString(R.string.store_alert_title)));
        AppHost.writePng(alert, new File("target/store_alert.png"));
    }
}
