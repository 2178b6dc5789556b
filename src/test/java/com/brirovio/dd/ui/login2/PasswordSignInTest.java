/*
 * Covers the sign-in screen's password form and its Facebook button. setUp calls
 * AppHost.bindImService, builds LoginActivity, settles and types a phone number and password, so
 * each test only answers the sign-in path and taps. Success must open MainActivity and finish the
 * sign-in screen; on the plain path it must also leave the answered user in UserManager. A failure
 * code or a cancelled Facebook flow must leave the screen open, start nothing and show a toast.
 * The last test only checks the password field's masking.
 */
package com.brirovio.dd.ui.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** A user signs in with phone number and password on the first form of the sign-in screen, or taps Facebook. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private Activity login;

    @Before
    public void setUp() {
        AppHost.bindImService(app);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits out the screen's start-up work before the form fields are filled.
        AppHost.settle(1500);
        ((EditText) login.findViewById(R.id.edt_pwd_phone_number)).setText("2025550177");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("secret77");
    }

    @Test
    public void signsInToTheMainScreen() {
        // The plain path's answer holds only the data part: a token, a user with uid 1002 and
        // messaging settings.
        AppHost.answer("cgi/tour/login/pwd", "{\"token\":\"tk-2\",\"checkData\":{\"showCheckin\":false},"
                + "\"fullUser\":{\"user\":{\"uid\":1002,\"name\":\"Iris\",\"gender\":\"female\"},"
                + "\"detail\":{\"age\":30},\"privacy\":{}},"
                + "\"messaging\":{\"username\":\"u1002\",\"pwd\":\"p\",\"clientId\":\"c1002\",\"serverUrl\":\"tcp://127.0.0.1:1883\"}}");
        AppHost.tap(login.findViewById(R.id.tv_btn_pwd));
        AppHost.settle(1500);

        assertEquals(1002, UserManager.getInstance().getUser().getUid());
        Activity main = AppHost.follow(app);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aSuccessWithoutDataStillGoesToTheMainScreen() {
        // The raw path answers with the whole reply; code S_OK with null data checks that a
        // success with no user in it still reaches the main screen.
        AppHost.answer("cgi/tour/login/pwd.raw", "{\"code\":\"S_OK\",\"data\":null}");
        AppHost.tap(login.findViewById(R.id.tv_btn_pwd));
        AppHost.settle(1500);

        Activity main = AppHost.follow(app);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheFormAndShowsTheServerMessage() {
        // F_PASSWORD comes with a message, and the toast must show that server text as given.
        AppHost.answer("cgi/tour/login/pwd.raw",
                "{\"code\":\"F_PASSWORD\",\"message\":\"Wrong password\",\"data\":null}");
        AppHost.tap(login.findViewById(R.id.tv_btn_pwd));
        AppHost.settle(1500);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals("Wrong password", toast.getText().toString());
        // A null follow means no activity was started, so the user stays on the form.
        assertNull(AppHost.follow(app));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void facebookStartsItsLoginAndEndsWithoutAUserOnTheAppsMessage() {
        // The app's settings from the server offer Facebook.
        new AppConfsRepo().save(new Gson().fromJson("{\"facebook\":true}", AppConfs.class));
        // Gives the saved configuration time to reach the screen before the Facebook button's
        // visibility is read.
        AppHost.settle(100);
        assertTrue("the Facebook button shows", login.findViewById(R.id.ll_facebook).isShown());
        AppHost.tap(login.findViewById(R.id.ll_facebook));
        AppHost.settle(500);
        // Facebook's screen runs here but reaches no Facebook: the user backs out of it.
        Activity facebook = AppHost.follow(app);
        assertEquals(FacebookActivity.class, facebook.getClass());
        AppHost.settle(500);
        // Backing out sets the Facebook activity's result, which is then handed to the sign-in
        // screen along with its intent, as Robolectric delivers no result between activities
        // itself.
        facebook.onBackPressed();
        AppHost.settle(500);
        shadowOf(login).receiveResult(facebook.getIntent(), shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        AppHost.settle(500);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        // The cancel must surface the auth_cancel text in the toast and start no new screen.
        assertEquals(app.getString(R.string.auth_cancel), toast.getText().toString());
        assertNull(AppHost.follow(app));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void theTypedPasswordIsMaskedUntilTheEyeShowsIt() {
        EditText pwd = login.findViewById(R.id.edt_pwd);
        // Masked at start; one tap on the eye removes the password transformation.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppHost.tap(login.findViewById(R.id.iv_eye));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
