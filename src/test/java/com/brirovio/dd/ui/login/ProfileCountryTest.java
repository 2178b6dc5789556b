/*
 * Checks the profile editor's country row. With a signed-in user and format-built profile answers,
 * the test opens the Me tab, then the profile, then the editor, and taps the country row. It
 * filters the country list, taps its first row and hands the list's result back to the editor by
 * hand. It then expects the pick both in the editor's text and in the user held by UserManager,
 * and writes a PNG of the country list under target along the way.
 */
package com.brirovio.dd.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.login.activity.SelectCountryActivity;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.UserInfoEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The profile editor's country row opens the country list; the pick is shown and sent to the API. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCountryTest {

    /**
     * One %s takes the country: the get answer uses Indonesia and the set answer Kenya, so the row
     * starts on a different country from the one picked.
     */
    private static final String PROFILE = "{\"user\":{\"uid\":81,\"shortId\":1081,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"Omar\",\"country\":\"%s\"},"
            + "\"detail\":{\"bio\":\"\"},\"privacy\":{},\"relation\":{}}";

    @After
    public void tearDown() {
        AppHost.settle(0);
        UserManager.getInstance().reset();
    }

    /**
     * Native graphics and a fixed 360 by 720 dp xhdpi screen give views real sizes, which the
     * row-size check and the PNG depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void thePickedCountryIsShownAndSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(81);
        me.setName("Omar");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/user/get", String.format(PROFILE, "Indonesia"));
        AppHost.answer("cgi/user/set", String.format(PROFILE, "Kenya"));

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.avatar_sav));
        Activity profile = AppHost.follow(app);
        AppHost.settle(1500);
        AppHost.tap(profile.findViewById(R.id.more_img));
        Activity editor = AppHost.follow(app);
        assertEquals(UserInfoEditActivity.class, editor.getClass());

        AppHost.tap(editor.findViewById(R.id.country_ll));
        // The pending start-for-result record is read before follow takes the list activity,
        // because Robolectric passes no result between activities on its own; its intent is handed
        // back through receiveResult below.
        ShadowActivity.IntentForResult forResult = shadowOf(editor).peekNextStartedActivityForResult();
        Activity countries = AppHost.follow(app);
        assertEquals(SelectCountryActivity.class, countries.getClass());
        AppHost.settle(500);
        ((EditText) countries.findViewById(R.id.select_country_edt_word)).setText("Kenya");
        RecyclerView list = countries.findViewById(R.id.select_country_rv_country);
        // Lets the typed filter reach the list and the rows lay out before the first row is read.
        AppHost.settle(100);
        AppHost.writePng(countries, new File("target/select_country.png"));
        View row = list.getChildAt(0);
        // Passes only for a row that is shown, has height and ends inside the list's bounds.
        assertTrue("a country row shows in the list", row.isShown() && row.getHeight() > 0
                && row.getBottom() <= list.getHeight());
        AppHost.tap(row);
        shadowOf(editor).receiveResult(forResult.intent, shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
        AppHost.settle(1500);

        assertEquals("Kenya", ((TextView) editor.findViewById(R.id.country_tv)).getText().toString());
        assertEquals("Kenya", UserManager.getInstance().getUser().getCountry());
        editor.finish();
        profile.finish();
    }
}
