/*
 * Robolectric tests that start from AccountSecurityActivity with a user set on UserManager and
 * StandInApi pointed at AppHost's base URL, then follow each screen that is launched. The first
 * test walks the bind flow through PhoneSMSActivity, where the country answer fills in the dial
 * code, and then SetPwdActivity, and finally checks the bound number on the security screen. The
 * second opens SelectCountryActivity from the SMS step and checks the flag in each listed row.
 * tearDown settles pending work and resets the UserManager singleton, so one test's user does not
 * carry into another.
 */
package com.brirovio.dd.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity;
import com.brirovio.dd.ui.login.activity.SelectCountryActivity;
import com.brirovio.dd.ui.login.activity.SetPwdActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Account security's "bind" goes through the SMS code step and the set-password step to the API. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        AppHost.settle(0);
        UserManager.getInstance().reset();
    }

    @Test
    public void bindingAPhoneShowsItOnAccountSecurity() {
        // pointAt runs before any screen is built, so the requests go to the answers registered
        // below.
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(95);
        me.setToken("token-95");
        UserManager.getInstance().updateUser(me);
        AppHost.answer("cgi/tour/bind/check", "{}");
        // Country Kenya in this answer is what gives the dial code +254 on the SMS screen.
        AppHost.answer("cgi/country", "{\"country\":\"Kenya\"}");
        AppHost.answer("cgi/tour/sms", "{}");
        AppHost.answer("cgi/tour/sms/check", "{}");
        AppHost.answer("cgi/tour/bind/doit", "{}");
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        AppHost.settle(1500);

        AppHost.tap(security.findViewById(R.id.bound_tv));
        Activity sms = AppHost.follow(app);
        assertEquals(PhoneSMSActivity.class, sms.getClass());
        AppHost.settle(1500);
        assertTrue(AppHost.screenTexts(sms).contains("+254"));
        ((EditText) sms.findViewById(R.id.phone_sms_login_edt_phone)).setText("712345678");
        AppHost.tap(sms.findViewById(R.id.phone_sms_login_tv_send_sms));
        AppHost.settle(1500);
        ((EditText) sms.findViewById(R.id.phone_sms_login_edt_sms_code)).setText("4711");
        AppHost.tap(sms.findViewById(R.id.phone_sms_login_tv_login));
        AppHost.settle(1500);

        Activity setPwd = AppHost.follow(app);
        assertEquals(SetPwdActivity.class, setPwd.getClass());
        ((EditText) setPwd.findViewById(R.id.set_pwd_edt_pwd)).setText("secret12");
        // The bind check is re-answered with the number just before the final tap. The first
        // check, at screen start, got an empty object, so the security screen now shows code 254
        // with the number.
        AppHost.answer("cgi/tour/bind/check", "{\"contryCode\":\"254\",\"phoneNumber\":\"712345678\"}");
        AppHost.tap(setPwd.findViewById(R.id.set_pwd_tv_action));
        AppHost.settle(1500);

        // The set-password screen finishes after the bind succeeds.
        assertTrue(setPwd.isFinishing());
        List<String> texts = AppHost.screenTexts(security);
        // The security screen must show a text that starts with "+254 ", the dial code followed by
        // a space before the number.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("+254 ")));
        // The remaining screens are finished so they do not outlive the test.
        sms.finish();
        security.finish();
    }

    /** In the server's country list, countries that share a dial code each show their own flag. */
    @Test
    public void countriesSharingACodeShowTheirOwnFlags() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(95);
        // No token is set here, unlike the first test; only the uid is set.
        UserManager.getInstance().updateUser(me);
        // Both countries share code 1, so each row's flag must come from its shortName, CA before
        // US.
        AppHost.answer("cgi/tour/countries", "[{\"code\":\"1\",\"shortName\":\"CA\",\"fullName\":\"Canada\"},"
                + "{\"code\":\"1\",\"shortName\":\"US\",\"fullName\":\"United States of America\"}]");
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        AppHost.settle(1500);
        AppHost.tap(security.findViewById(R.id.bound_tv));
        Activity sms = AppHost.follow(app);
        AppHost.settle(1500);
        AppHost.tap(sms.findViewById(R.id.phone_sms_login_tv_country_code));
        Activity countries = AppHost.follow(app);
        assertEquals(SelectCountryActivity.class, countries.getClass());
        AppHost.settle(1500);

        RecyclerView list = countries.findViewById(R.id.select_country_rv_country);
        int[] flags = {R.drawable.country_ca, R.drawable.country_us};
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = list.getChildAt(i).findViewById(R.id.item_select_country_iv_country);
            // getCreatedFromResId gives the resource id the drawable was loaded from, which must
            // match the flag for each row in order.
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        countries.finish();
        sms.finish();
        security.finish();
    }
}
