/*
 * Drives the change-password path from account security under Robolectric. A user with a uid and
 * token goes into UserManager and four API paths get JSON answers. The test then sends and checks
 * an SMS code, types a new password and expects the phone-and-password sign-in screen to hold the
 * phone number. AppHost.follow yields each next started activity in turn, so the taps and follows
 * must keep this order. tearDown settles pending work and resets UserManager so a later test does
 * not start signed in.
 */
package com.brirovio.dd.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.login.activity.PhonePwdLoginActivity;
import com.brirovio.dd.ui.login.activity.SetPwdActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account security's "change password": after the SMS check the new password goes to the API. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        AppHost.settle(0);
        UserManager.getInstance().reset();
    }

    @Test
    public void theNewPasswordIsSetThenPasswordSignInOpensWithThePhone() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(96);
        me.setToken("token-96");
        UserManager.getInstance().updateUser(me);
        // This answer carries the phone number that the final check expects in the sign-in form;
        // the test never types a phone, so the number can reach that form only through the app's
        // own requests.
        AppHost.answer("cgi/tour/bind/check", "{\"contryCode\":\"62\",\"phoneNumber\":\"81234567890\"}");
        AppHost.answer("cgi/tour/sms", "{}");
        AppHost.answer("cgi/tour/sms/check", "{}");
        AppHost.answer("cgi/tour/reset/pwd", "{}");
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // Lets the new screen's start-up work finish before its change-password row is tapped.
        AppHost.settle(1500);
        AppHost.tap(security.findViewById(R.id.tv_change_pwd));
        Activity check = AppHost.follow(app);
        AppHost.tap(check.findViewById(R.id.phone_sms_login_tv_send_sms));
        AppHost.settle(1500);
        ((EditText) check.findViewById(R.id.phone_sms_login_edt_sms_code)).setText("4711");
        AppHost.tap(check.findViewById(R.id.phone_sms_login_tv_login));
        AppHost.settle(1500);

        // After the code check the next screen must be the set-password one; the class check fails
        // fast if the flow went elsewhere.
        Activity setPwd = AppHost.follow(app);
        assertEquals(SetPwdActivity.class, setPwd.getClass());
        ((EditText) setPwd.findViewById(R.id.set_pwd_edt_pwd)).setText("newsecret1");
        AppHost.tap(setPwd.findViewById(R.id.set_pwd_tv_action));
        AppHost.settle(1500);

        Activity signIn = AppHost.follow(app);
        assertEquals(PhonePwdLoginActivity.class, signIn.getClass());
        assertEquals("81234567890",
                ((EditText) signIn.findViewById(R.id.phone_pwd_edt_phone)).getText().toString());
        // Finished newest first, so none of this test's activities is left open.
        signIn.finish();
        setPwd.finish();
        check.finish();
        security.finish();
    }
}
