/*
 * Resets a forgotten password by SMS. The phone typed on the sign-in form carries over into
 * ForgetPasswordActivity, where a code is requested and entered. SetPasswordActivity then opens
 * with its new-password title, keeps submit off for a five-character password, accepts a longer
 * one and hands over to PhonePwdLoginActivity. Three API paths are answered before the first
 * screen is built.
 */
package com.brirovio.dd.ui.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.login2.activity.ForgetPasswordActivity;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.login2.activity.PhonePwdLoginActivity;
import com.brirovio.dd.ui.login2.activity.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A user who forgot the password asks for an SMS code from the sign-in screen, enters it, sets a
 * new password and is sent back to sign in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void forgottenPasswordIsResetBySms() {
        AppHost.answer("cgi/tour/sms", "{}");
        AppHost.answer("cgi/tour/phone", "{\"registerToken\":\"\"}");
        AppHost.answer("cgi/tour/reset/pwd", "{}");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.settle(1500);
        ((EditText) login.findViewById(R.id.edt_pwd_phone_number)).setText("2025550188");
        AppHost.tap(login.findViewById(R.id.tv_forget_pwd));

        Activity forget = AppHost.follow(app);
        assertTrue(String.valueOf(forget), forget instanceof ForgetPasswordActivity);
        AppHost.settle(500);
        // The forget screen must start with the number typed on the sign-in form.
        assertEquals("2025550188", ((EditText) forget.findViewById(R.id.edt_phone_number)).getText().toString());
        AppHost.tap(forget.findViewById(R.id.tv_get_code));
        AppHost.settle(1500);
        // The code request must reveal the code entry, naming the typed number.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.verify_code_container).getVisibility());
        assertTrue(((TextView) forget.findViewById(R.id.tv_phone)).getText().toString().contains("2025550188"));

        ((EditText) forget.findViewById(R.id.verify_edt_view)).setText("654321");
        AppHost.tap(forget.findViewById(R.id.tv_btn));
        AppHost.settle(1500);

        Activity setPwd = AppHost.follow(app);
        assertTrue(String.valueOf(setPwd), setPwd instanceof SetPasswordActivity);
        // The title tells this reset apart from the sign-up use of the same password screen.
        assertEquals(app.getString(R.string.set_new_password),
                ((TextView) setPwd.findViewById(R.id.tv_title)).getText().toString());
        View submit = setPwd.findViewById(R.id.tv_btn);
        ((EditText) setPwd.findViewById(R.id.edt_psd)).setText("short");
        // "short" is five characters, one under six, so submit stays disabled.
        assertTrue("fewer than six characters keep submit off", !submit.isEnabled());
        ((EditText) setPwd.findViewById(R.id.edt_psd)).setText("newsecret9");
        // Lets 1.1 s of main-looper time pass after the valid password is typed and before submit
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.tap(submit);
        AppHost.settle(1500);

        Activity next = AppHost.follow(app);
        // After the reset, the next screen must be the phone-and-password sign-in.
        assertTrue(String.valueOf(next), next instanceof PhonePwdLoginActivity);
    }
}
