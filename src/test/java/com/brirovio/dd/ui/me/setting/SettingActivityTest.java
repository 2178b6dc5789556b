/*
 * Builds SettingActivity directly and checks which screen each row starts, then logs out through
 * the confirm dialog and expects LoginActivity with no stored user. Started intents are taken one
 * at a time from the activity's shadow, so each tap is checked right after it.
 */
package com.brirovio.dd.ui.me.setting;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.me.setting.activity.AboutActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;
import com.brirovio.dd.ui.me.setting.activity.BlacklistActivity;
import com.brirovio.dd.ui.me.setting.activity.NotificationSettingActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings screen opens its sub-screens, and logging out clears the signed-in user and
 * returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheirScreensAndLogOutSignsTheUserOut() throws Exception {
        StandInApi.start();
        User me = new User();
        me.setUid(5);
        me.setName("me");
        UserManager.getInstance().updateUser(me);

        // setup() runs create, start and resume, so the rows are bound before they are tapped.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        AppHost.tap(activity.findViewById(R.id.account_security_tv));
        // getNextStartedActivity removes the oldest recorded intent, so each assertion must follow
        // its own tap; checking after two taps would compare against the wrong intent.
        assertEquals(AccountSecurityActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHost.tap(activity.findViewById(R.id.blacklist_tv));
        assertEquals(BlacklistActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHost.tap(activity.findViewById(R.id.notification_tv));
        assertEquals(NotificationSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHost.tap(activity.findViewById(R.id.about_us_tv));
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AppHost.tap(activity.findViewById(R.id.logout_tv));
        // The dialog fragment is added on the main looper; idling it first lets findFragmentByTag
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("logout");
        assertNotNull(dialog);
        AppHost.tap(((LogoutDialog) dialog).getDialog().findViewById(R.id.tv_confirm));
        // Idled again so the confirm's work, including starting the login screen, has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out leaves UserManager with no user.
        assertNull(UserManager.getInstance().getUser());
    }
}
