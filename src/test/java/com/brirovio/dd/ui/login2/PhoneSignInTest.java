/*
 * Runs a new user's whole phone sign-up. JSON answers are set for each API path first and
 * AppHost.bindImService is called. LoginActivity then switches to the phone form, asks for a code
 * and submits six digits. An F_NEED_REG answer sends the user on to set a password, fill the
 * profile over three steps and pick hosts to follow before MainActivity opens. Each screen is
 * reached through AppHost.follow in the order it starts. pickBirthday and turn move the date
 * picker's wheels with raw touch events, so their results rest on the wheel showing five rows.
 */
package com.brirovio.dd.ui.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.date_picker.PickerView;
import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.login2.activity.FillProfileActivity;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.login2.activity.RecommendActivity;
import com.brirovio.dd.ui.login2.activity.SetPasswordActivity;
import com.brirovio.dd.ui.widget.dialog.DatePickerSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A new user signs in by phone: asks for an SMS code, enters it, is told to register, sets a
 * password, fills the profile (the birthday picked on the picker's wheels), sees the recommend
 * page and lands on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Signed out again: the user cache and the database are process-wide, and a later test would
     * start signed in.
     */
    @After
    public void signOut() {
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }

    @Test
    public void newUserSignsInByPhone() {
        AppHost.answer("cgi/tour/sms", "{}");
        // After this F_NEED_REG answer with a register token, the flow must go to
        // SetPasswordActivity rather than the main screen.
        AppHost.answer("cgi/tour/login/smscode.raw",
                "{\"code\":\"F_NEED_REG\",\"message\":\"\",\"data\":{\"registerToken\":\"reg-1\"}}");
        // The default name here is what the profile form must show prefilled.
        AppHost.answer("cgi/user/defaultInfo", "{\"defaultName\":\"Nova\",\"defaultIcon\":\"\"}");
        AppHost.answer("cgi/tour/register", "{\"token\":\"tk-1\",\"checkData\":{\"showCheckin\":false},"
                + "\"fullUser\":{\"user\":{\"uid\":1001,\"name\":\"Nova\",\"gender\":\"male\"},"
                + "\"detail\":{\"age\":26},\"privacy\":{}},"
                + "\"messaging\":{\"username\":\"u1001\",\"pwd\":\"p\",\"clientId\":\"c1001\",\"serverUrl\":\"tcp://127.0.0.1:1883\"}}");
        AppHost.answer("cgi/main/recommend/user/register",
                "[{\"user\":{\"uid\":7,\"name\":\"Host Seven\"}}]");
        AppHost.answer("cgi/relation/follow/batch", "{}");

        AppHost.bindImService(app);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.settle(1500);
        // the first form signs in by password; a new user goes on to sign up by phone
        AppHost.tap(login.findViewById(R.id.tv_register));
        // Plain looper idling for 300 ms lets the form switch to phone entry before its visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phone_number_container).getVisibility());
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText("2025550143");
        AppHost.tap(login.findViewById(R.id.tv_get_code));
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, login.findViewById(R.id.verify_code_container).getVisibility());
        // The code view must name the number typed above.
        assertTrue(((TextView) login.findViewById(R.id.tv_phone)).getText().toString().contains("2025550143"));

        ((EditText) login.findViewById(R.id.verify_edt_view)).setText("123456");
        View submit = login.findViewById(R.id.tv_btn);
        // The six-digit code must leave submit enabled before it is tapped.
        assertTrue("a full code enables submit", submit.isEnabled());
        AppHost.tap(submit);
        AppHost.settle(1500);

        Activity setPwd = AppHost.follow(app);
        assertTrue(String.valueOf(setPwd), setPwd instanceof SetPasswordActivity);
        ((EditText) setPwd.findViewById(R.id.edt_psd)).setText("secret77");
        AppHost.tap(setPwd.findViewById(R.id.tv_btn));
        AppHost.settle(500);

        Activity fill = AppHost.follow(app);
        assertTrue(String.valueOf(fill), fill instanceof FillProfileActivity);
        AppHost.settle(1500);
        assertEquals("Nova", ((EditText) fill.findViewById(R.id.edt_name)).getText().toString());
        // Three taps walk the profile steps, and the birthday is picked just before the third, on
        // the last step. Waiting 1100 ms before each tap clears the one-second guard against
        // repeat taps.
        for (int step = 0; step < 3; step++) {
            // a step's button ignores a second tap within a second of the first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            if (step == 2) {
                pickBirthday(fill);
            }
            AppHost.tap(fill.findViewById(R.id.fl_btn));
        }
        AppHost.settle(1500);

        Activity recommend = AppHost.follow(app);
        assertTrue(String.valueOf(recommend), recommend instanceof RecommendActivity);
        // The uid comes from the register answer, so sign-up must have stored that user.
        assertEquals(1001, UserManager.getInstance().getUser().getUid());
        AppHost.settle(1500);
        View follow = recommend.findViewById(R.id.tv_follow);
        assertTrue("the recommended hosts arrived", follow.isEnabled());
        // every host starts picked: a tap on its card takes it out, a second puts it back
        View host = ((RecyclerView) recommend.findViewById(R.id.rv)).getChildAt(0);
        // Two taps on the first card toggle its selection off and back on, so the host is still
        // picked when follow is tapped.
        AppHost.tap(host);
        assertFalse(host.findViewById(R.id.iv_sel).isSelected());
        AppHost.tap(host);
        assertTrue(host.findViewById(R.id.iv_sel).isSelected());
        // With follow/batch answered, the follow tap must lead to MainActivity.
        AppHost.tap(follow);
        AppHost.settle(1500);

        Activity main = AppHost.follow(app);
        assertNotNull(main);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
    }

    /** On the last step: the birthday opens the picker, whose wheels turn from 2000-01-01 to 2002-05-10. */
    private static void pickBirthday(Activity fill) {
        AppHost.tap(fill.findViewById(R.id.ll_birthday));
        AppHost.settle(300);
        // Takes the last DatePickerSheetDialog among the activity's fragments; if none is found,
        // the assertion below fails with its message.
        DatePickerSheetDialog picker = null;
        for (Fragment f : ((FragmentActivity) fill).getSupportFragmentManager().getFragments()) {
            if (f instanceof DatePickerSheetDialog) {
                picker = (DatePickerSheetDialog) f;
            }
        }
        assertNotNull("the birthday picker opens", picker);
        // The wheels live in the dialog's window, so they are looked up from its decor view rather
        // than from the activity.
        View sheet = picker.requireDialog().getWindow().getDecorView();
        // Turned in year, month, day order, and each turn idles 300 ms so the month and day lists
        // have caught up before the next wheel moves. Two, four and nine rows take 2000, 1 and 1
        // to 2002, 5 and 10.
        turn(sheet.findViewById(R.id.pv_year), 2);
        turn(sheet.findViewById(R.id.pv_month), 4);
        turn(sheet.findViewById(R.id.pv_day), 9);
        AppHost.tap(sheet.findViewById(R.id.tv_btn));
        AppHost.settle(300);
        // Confirming removes the sheet and writes the picked date into the form's year, month and
        // day fields.
        assertFalse(picker.isAdded());
        assertEquals("2002", ((TextView) fill.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("5", ((TextView) fill.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("10", ((TextView) fill.findViewById(R.id.tv_day)).getText().toString());
    }

    /** Drags a wheel up by rows, as a finger does, and lets it settle. */
    private static void turn(PickerView wheel, int rows) {
        assertTrue("the wheel shows", wheel.isShown() && wheel.getHeight() > 0);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Each row is a fifth of the wheel's height: on a 500 px wheel, two rows put the finger at
        // 250 minus 1000/5, so at 50 px.
        float to = y - rows * wheel.getHeight() / 5f; // the wheel shows five rows
        // One down, one move and one up at 0, 100 and 150 ms along a fixed x form a short upward
        // drag.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the month and day lists follow
    }
}
