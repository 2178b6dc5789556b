/*
 * Drives the bright id page end to end, with answers registered on AppHost per request path. state
 * builds the shortId/state JSON, openPage routes the brightid link from a host activity and
 * follows the started activity, and shown finds a dialog fragment by type. Each test answers the
 * state endpoint, opens the page and taps the premium id container. Before confirming, it swaps
 * the state answer so the reload after the purchase or change sees the new id.
 */
package com.brirovio.dd.ui.bright;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.bright.dialog.OpenIdDialog;
import com.brirovio.dd.ui.bright.dialog.SetSuperIdDialog;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.widget.ConfirmDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The bright id page: the "brightid" link shows the ids; opening the premium id buys it and reloads the page. */
@RunWith(RobolectricTestRunner.class)
public class BrightIdTest {

    /**
     * Not owned gives premium id -1 with modifiable false and validTime 0; owned gives id 888 with
     * modifiable true and a fixed nonzero validTime.
     */
    private static String state(boolean owned) {
        return state(owned ? 888 : -1, owned);
    }

    /**
     * Builds the state JSON by concatenation, with premiumId and owned filling the premium block.
     * The normal id 51001, the prices 3000, 2000 and 350, the unmodifiable super id -1 and the
     * empty special id list stay fixed.
     */
    private static String state(long premiumId, boolean owned) {
        return "{\"normalId\":{\"id\":51001,\"useState\":true},"
                + "\"premiumId\":{\"id\":" + premiumId + ",\"price\":3000,\"keepPrice\":2000,\"editPrice\":350,\"modifiable\":" + owned
                + ",\"validTime\":" + (owned ? 4102444800000L : 0) + "},"
                + "\"superId\":{\"id\":-1,\"modifiable\":false},\"specialIdList\":[]}";
    }

    /**
     * Routes the link from a fresh FragmentActivity, asserts that the activity AppHost.follow
     * returns is a BrightIdActivity, and settles 1500 so the page can load its state.
     */
    private static Activity openPage(Application app) {
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(me, "dreamcast://brightid");
        Activity page = AppHost.follow(app);
        assertTrue(page instanceof BrightIdActivity);
        LiveTestUser.settle(1500);
        return page;
    }

    /**
     * Returns the first fragment of the given type among the manager's current fragments. When
     * there is none, it fails with the type's simple name, so a missing dialog stops the test here
     * rather than with a null later.
     */
    private static <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " does not show");
    }

    @Test
    public void premiumIdIsOpened() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/shortId/state", state(false));
        AppHost.answer("cgi/shortId/premium/buy", "");

        Activity page = openPage(app);
        String texts = AppHost.screenTexts(page).toString();
        // The price 3000 from the unowned state shows with its period, which confirms the page
        // loaded before the tap.
        assertTrue(texts, texts.contains("3000 / 30Day"));

        AppHost.tap(page.findViewById(R.id.advanced_id_container));
        LiveTestUser.settle(300);
        OpenIdDialog dialog = shown(((FragmentActivity) page).getSupportFragmentManager(), OpenIdDialog.class);
        // The owned state is registered before confirming, so the reload after the buy request
        // returns an owned id and the lock must be hidden.
        AppHost.answer("cgi/shortId/state", state(true));
        AppHost.tap(dialog.requireView().findViewById(R.id.tv_confirm));
        LiveTestUser.settle(1500);
        assertFalse(dialog.isAdded());
        assertFalse("the owned id shows no price", page.findViewById(R.id.tv_advanced_id_lock).isShown());
    }

    /** An owned super id is changed: the typed number is confirmed by the dialog's button, checked, set, and the page shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void superIdIsChangedToATypedNumber() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/shortId/state", state(888, true));
        AppHost.answer("cgi/shortId/check/duplicate", "{\"isRegistered\":false}");
        AppHost.answer("cgi/shortId/set", "");
        Activity page = openPage(app);
        AppHost.writePng(page, new File("target/bright_id.png"));

        AppHost.tap(page.findViewById(R.id.advanced_id_container));
        LiveTestUser.settle(300);
        SetSuperIdDialog dialog = shown(((FragmentActivity) page).getSupportFragmentManager(), SetSuperIdDialog.class);
        View sheet = dialog.requireView();
        // Taps keys 1 through 6 in order; the confirm dialog must echo them as 123456.
        for (int key : new int[] {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6}) {
            AppHost.tap(sheet.findViewById(key));
        }
        AppHost.writePng(dialog.getDialog().getWindow().getDecorView(), new File("target/bright_super_id.png"));
        AppHost.tap(sheet.findViewById(R.id.fl_btn));
        LiveTestUser.settle(300);
        ConfirmDialog2 confirm = shown(dialog.getChildFragmentManager(), ConfirmDialog2.class);
        TextView message = confirm.getDialog().findViewById(R.id.confirm_tv_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("123456"));

        // Answering the state with 123456 before OK lets the reload after the set request show the
        // new number on the page.
        AppHost.answer("cgi/shortId/state", state(123456, true));
        AppHost.tap(confirm.getDialog().findViewById(R.id.confirm_tv_ok));
        LiveTestUser.settle(1500);
        assertFalse(dialog.isAdded());
        String texts = AppHost.screenTexts(page).toString();
        assertTrue(texts, texts.contains("123456"));
    }
}
