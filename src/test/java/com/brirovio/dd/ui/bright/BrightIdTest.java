package com.brirovio.dd.ui.bright;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.bright.dialog.OpenIdDialog;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bright id page: the "brightid" link shows the ids; opening the premium id buys it and reloads the page. */
@RunWith(RobolectricTestRunner.class)
public class BrightIdTest {

    private static String state(boolean owned) {
        return "{\"normalId\":{\"id\":51001,\"useState\":true},"
                + "\"premiumId\":{\"id\":" + (owned ? 888 : -1) + ",\"price\":3000,\"keepPrice\":2000,\"modifiable\":" + owned
                + ",\"validTime\":" + (owned ? 4102444800000L : 0) + "},"
                + "\"superId\":{\"id\":-1,\"modifiable\":false},\"specialIdList\":[]}";
    }

    @Test
    public void premiumIdIsOpened() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/shortId/state", state(false));
        AppHost.answer("cgi/shortId/premium/buy", "");

        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(me, "dreamcast://brightid");
        Activity page = AppHost.follow(app);
        assertTrue(page instanceof BrightIdActivity);
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(page).toString();
        assertTrue(texts, texts.contains("3000 / 30Day"));

        AppHost.tap(page.findViewById(R.id.advanced_id_container));
        LiveTestUser.settle(300);
        OpenIdDialog dialog = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenIdDialog) {
                dialog = (OpenIdDialog) f;
            }
        }
        assertTrue("the open dialog shows", dialog != null);
        AppHost.answer("cgi/shortId/state", state(true));
        AppHost.tap(dialog.requireView().findViewById(R.id.tv_confirm));
        LiveTestUser.settle(1500);
        assertFalse(dialog.isAdded());
        assertFalse("the owned id shows no price", page.findViewById(R.id.tv_advanced_id_lock).isShown());
    }
}
