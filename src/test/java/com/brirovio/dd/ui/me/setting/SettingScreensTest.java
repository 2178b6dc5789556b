/*
 * Exercises the settings screen reached through the Me tab's gear and each of its rows. The rows
 * cover the about page and its agreement link, account security with the phone display and account
 * closing, and a password reset through SMS. They also cover the notification switches, the
 * language choice and logout. setUp signs in Tara (uid 94, shortId 1094) and remembers the
 * selected language, which tearDown restores because the language test stores Spanish.
 * openSettings is the shared path into SettingActivity, and toastText reads messages from the
 * app's own toast view.
 */
package com.brirovio.dd.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Language;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LanguageRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.setting.activity.AboutActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountsRelatedActivity;
import com.brirovio.dd.ui.me.setting.activity.NotificationSettingActivity;
import com.brirovio.dd.ui.me.setting.activity.ResetPwdSmsCheckActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The settings screen as the Me tab's gear opens it, and what each of its rows does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private Application app;
    /**
     * The language chosen before each test, put back in tearDown so a stored choice does not carry
     * over.
     */
    private Language languageBefore;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(94);
        // shortId 1094 is the ID the close-account confirm must show as [ID:1094].
        me.setShortId(1094);
        me.setName("Tara");
        me.setToken("token-of-tara-94");
        UserManager.getInstance().updateUser(me);
        languageBefore = LanguageRepo.getInstance().getSelectedLanguage();
    }

    @After
    public void tearDown() {
        LanguageRepo.getInstance().saveSelectedLanguage(languageBefore);
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    /** The text of the latest toast: the app's toasts show their message in their own view. */
    private static String toastText() {
        // getLatestToast returns null when no toast was shown, so calling this without one throws
        // NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * Goes from the Me tab through the gear and asserts the landing screen, so every test starts
     * from the same SettingActivity.
     */
    private FragmentActivity openSettings() {
        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.iv_setting_top));
        FragmentActivity settings = (FragmentActivity) AppHost.follow(app);
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    @Test
    public void aboutShowsItsPagesAndOpensTheUserAgreement() {
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.about_us_tv));
        Activity about = AppHost.follow(app);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppHost.screenTexts(about).contains(app.getString(R.string.user_agreement)));

        AppHost.tap(about.findViewById(R.id.user_agreement_tv));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page must receive UrlManager's agreement URL as its url extra.
        assertEquals(UrlManager.getInstance().getUserAgreementUrl(), page.getStringExtra("url"));
    }

    /**
     * NATIVE graphics and a fixed 360x720dp xhdpi screen let the dialogs be drawn to PNG files
     * under target/.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void accountSecurityShowsTheBoundPhoneAndClosingTheAccountAsksForAgreement() throws Exception {
        AppHost.answer("cgi/tour/bind/check", "{\"contryCode\":\"62\",\"phoneNumber\":\"81234567890\"}");
        // The account answer's jewel 350 is the balance the confirm dialog must show as [350].
        AppHost.answer("sdk/user/account", "{\"jewel\":350,\"bean\":0}");
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.account_security_tv));
        Activity security = AppHost.follow(app);
        assertEquals(AccountSecurityActivity.class, security.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(security);
        // The bound number must appear with its +62 code but not in full, as the next assertion
        // checks.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("+62 ")));
        assertFalse(texts.toString(), texts.contains("+62 81234567890"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.change_pwd)));

        // This tap is made on the settings screen's view, not on the security screen's.
        AppHost.tap(settings.findViewById(R.id.account_related_tv));
        FragmentActivity related = (FragmentActivity) AppHost.follow(app);
        assertEquals(AccountsRelatedActivity.class, related.getClass());
        AppHost.tap(related.findViewById(R.id.tv_clear_account));
        AppHost.settle(500);
        DialogFragment warning = (DialogFragment) related.getSupportFragmentManager().findFragmentByTag("CloseAnAccountDialog");
        assertNotNull(warning);
        AppHost.writePng(warning.requireDialog().getWindow().getDecorView(), new File("target/close-account-warning.png"));
        AppHost.tap(warning.getDialog().findViewById(R.id.tv_confirm));
        AppHost.settle(500);
        // The second dialog is a child of the warning, found in the warning's child fragment
        // manager under the same tag.
        DialogFragment confirm = (DialogFragment) warning.getChildFragmentManager().findFragmentByTag("CloseAnAccountDialog");
        assertNotNull(confirm);
        String content = ((TextView) confirm.getDialog().findViewById(R.id.tv_content)).getText().toString();
        // Worked through the answers: name Tara and shortId 1094 come from setUp's user, and 350
        // comes from the account answer's jewel.
        assertTrue(content, content.contains("[Tara]") && content.contains("[ID:1094]") && content.contains("[350]"));
        AppHost.writePng(confirm.requireDialog().getWindow().getDecorView(), new File("target/close-account-confirm.png"));
        // Closing the account is refused until the terms are agreed to.
        AppHost.tap(confirm.getDialog().findViewById(R.id.tv_confirm));
        AppHost.settle(500);
        assertEquals(app.getString(R.string.please_read_and_click_agreement), toastText());
    }

    @Test
    public void resettingThePasswordChecksTheSmsCodeFirst() {
        AppHost.answer("cgi/tour/bind/check", "{\"contryCode\":\"62\",\"phoneNumber\":\"81234567890\"}");
        AppHost.answer("cgi/tour/sms", "{}");
        AppHost.answer("cgi/tour/sms/check", "{}");
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.account_security_tv));
        Activity security = AppHost.follow(app);
        AppHost.settle(1500);
        AppHost.tap(security.findViewById(R.id.tv_change_pwd));
        Activity check = AppHost.follow(app);
        assertEquals(ResetPwdSmsCheckActivity.class, check.getClass());
        assertTrue(AppHost.screenTexts(check).contains("+62"));

        AppHost.tap(check.findViewById(R.id.phone_sms_login_tv_send_sms));
        AppHost.settle(1500);
        assertEquals(app.getString(R.string.sms_succeed), toastText());
        // Once the code is sent, the send button must stay disabled.
        assertFalse(check.findViewById(R.id.phone_sms_login_tv_send_sms).isEnabled());

        ((EditText) check.findViewById(R.id.phone_sms_login_edt_sms_code)).setText("4711");
        AppHost.tap(check.findViewById(R.id.phone_sms_login_tv_login));
        AppHost.settle(1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The next screen is compared by its full class name given as a string.
        assertEquals("com.brirovio.dd.ui.login.activity.SetPwdActivity", next.getComponent().getClassName());
    }

    @Test
    public void notificationSwitchesAreStoredPerUser() {
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.notification_tv));
        Activity notifications = AppHost.follow(app);
        assertEquals(NotificationSettingActivity.class, notifications.getClass());
        Switch live = notifications.findViewById(R.id.live_remind_switch);
        // The test expects the live switch to be checked before any tap.
        assertTrue(live.isChecked());

        // The tap is on the row, not the switch: it must both flip the switch and store false,
        // while the chat setting stays true.
        AppHost.tap(notifications.findViewById(R.id.live_remind_rl));
        assertFalse(live.isChecked());
        assertFalse(new NewFunRepo().liveNotificationRemind());
        assertTrue(new NewFunRepo().chatNotificationRemind());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void choosingALanguageStoresAndAppliesItAndRestarts() throws Exception {
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.language_tv));
        AppHost.settle(500);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("language");
        RecyclerView languages = dialog.getDialog().findViewById(R.id.select_language_rv);
        // The rows: follow the system, English, Arabic, Indonesian, Malay, Portuguese, Spanish, ...
        languages.scrollToPosition(6);
        AppHost.settle(100);
        AppHost.tap(languages.findViewHolderForAdapterPosition(6).itemView);
        AppHost.settle(100);
        AppHost.writePng(dialog.requireDialog().getWindow().getDecorView(), new File("target/language.png"));
        AppHost.tap(dialog.getDialog().findViewById(R.id.select_language_tv_ok));
        AppHost.settle(500);

        assertEquals("es", LanguageRepo.getInstance().getSelectedLanguage().getLanguage());
        // The application's resources must switch locale as well, not only the stored choice.
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The choice restarts into MainActivity while the settings screen finishes.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void loggingOutReturnsToSignIn() throws Exception {
        FragmentActivity settings = openSettings();
        AppHost.tap(settings.findViewById(R.id.logout_tv));
        AppHost.settle(300);
        LogoutDialog dialog = (LogoutDialog) settings.getSupportFragmentManager().findFragmentByTag("logout");
        AppHost.writePng(dialog.requireDialog().getWindow().getDecorView(), new File("target/logout.png"));
        AppHost.tap(dialog.getDialog().findViewById(R.id.tv_confirm));

        Activity signIn = AppHost.follow(app);
        assertEquals(LoginActivity.class, signIn.getClass());
        // Logout leaves no stored user, so getUser returns null.
        assertNull(UserManager.getInstance().getUser());
        assertTrue(settings.isFinishing());
    }
}
