/*
 * Shows the sign-in choices and routes each outcome of LoginViewModel's login result. initData
 * stops the IM client, resets the Crashlytics user id and observes login results. initViews
 * registers for sticky AppConfs events and applies the stored configuration, so only the sign-in
 * buttons it enables are visible. loadData shows any logout notice carried in the intent. Facebook
 * and Google sign-in run inside the view model, which receives activity results here, while phone
 * login opens its own screen. The result status chooses between entering the main screen, showing
 * an error, filling a profile for a new third-party account, or offering to revoke an account
 * cancellation.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.LoginResponse;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.LoginViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_fl_phone)
    FrameLayout mPhoneFl;
    @BindView(R.id.login_fl_google)
    FrameLayout mGoogleFl;
    @BindView(R.id.login_fl_facebook)
    FrameLayout mFacebookFl;

    /**
     * Set only when the intent carries a logout_info extra. Null means a normal launch, and
     * showLogoutNotice returns at once.
     */
    private LogoutInfo logoutInfo;
    private Unbinder unbinder;
    private LoginViewModel loginViewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        IMClient.stop();
        FirebaseCrashlytics.getInstance().setUserId("");
        logoutInfo = getIntent().getParcelableExtra("logout_info");
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, res -> handleLoginResponse(res));
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because handleLoginChannel writes to the bound
        // FrameLayouts. Being a sticky subscriber, it also gets the latest AppConfs posted before
        // registration, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        // Applies the repository's current configuration directly, so the buttons are set without
        // waiting for an event.
        handleLoginChannel(appConfsRepo.getConfs());
    }

    @Override
    protected void loadData() {
        showLogoutNotice();
    }

    @Override
    protected void setStatusBar(int color, boolean lightMode) {
        // Ignores color and lightMode: the status bar is made transparent and light mode is
        // switched on whatever arguments are passed.
        XStatusBarHelper.setStatusBarTransparent(this);
        XStatusBarHelper.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The view model sees every result before the base class does, including those for the
        // sign-in flows started from onClick.
        loginViewModel.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void handleLoginChannel(AppConfs appConfs) {
        // When no configuration is available, the buttons keep the visibility set by the layout.
        if (appConfs == null) {
            return;
        }
        // Hidden buttons use INVISIBLE, so they keep their space and the remaining buttons do not
        // move.
        mFacebookFl.setVisibility(appConfs.showFacebookLogin() ? View.VISIBLE : View.INVISIBLE);
        mGoogleFl.setVisibility(appConfs.showGoogleLogin() ? View.VISIBLE : View.INVISIBLE);
        mPhoneFl.setVisibility(appConfs.showPhoneLogin() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and unbind, so no event reaches the views after their
        // fields are cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.login_fl_facebook, R.id.login_fl_google, R.id.login_fl_phone,
            R.id.login_tv_privacy, R.id.login_tv_agreement
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_fl_facebook:
                // Only the Facebook path shows loading here. handleLoginResponse hides it for each
                // status from 1 to 6.
                showDefaultLoading();
                loginViewModel.startFacebookLogin(this);
                Analytics.getInstance().logFirebaseEvent(Event.CHOOSE_LANDING_FACEBOOK);
                break;
            case R.id.login_fl_google:
                loginViewModel.startGoogleLogin(this);
                Analytics.getInstance().logFirebaseEvent(Event.CHOOSE_LANDING_GOOGLE);
                break;
            case R.id.login_fl_phone:
                startActivity(new Intent(this, PhonePwdLoginActivity.class));
                Analytics.getInstance().logFirebaseEvent(Event.CHOOSE_LANDING_PHONE);
                break;
            case R.id.login_tv_privacy:
                startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getPrivacyPolicyUrl()));
                break;
            case R.id.login_tv_agreement:
                startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getUserAgreementUrl()));
                break;
            default:
                break;
        }
    }

    private void showLogoutNotice() {
        if (logoutInfo == null) {
            return;
        }
        String type = logoutInfo.getType();
        // For AUTH and KICK logouts, loginViewModel.logout runs before the notice. Any other type
        // only shows the message.
        if (LogoutInfo.Type.AUTH.name().equals(type) || LogoutInfo.Type.KICK.name().equals(type)) {
            loginViewModel.logout();
        }

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(logoutInfo.getContent());
        dialog.setShowCancel(false);
        dialog.setOkListener(view -> {
            dismissConfirmDialog(dialog, view);
        });
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private static void dismissConfirmDialog(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void handleLoginResponse(LoginResponse response) {
        // 1 opens MainActivity and finishes; 2 toasts the server message; 3 and 4 toast the fixed
        // auth-failed and auth-cancelled texts. 5 opens FillProfileActivity with the third-party
        // info, a null country and an empty password, leaving this screen in place. 6 offers to
        // revoke a pending account cancellation. Any other status does nothing here.
        switch (response.getStatus()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.newIntentWithOptions(this, response.getCheckin(), true));
                finish();
                break;
            case 2:
                dismissLoadingWithToast(response.getMessage(), false);
                break;
            case 3:
                dismissLoadingWithToastRes(R.string.auth_failed, false);
                break;
            case 4:
                dismissLoadingWithToastRes(R.string.auth_cancel, false);
                break;
            case 5:
                dismissLoading();
                startActivity(FillProfileActivity.getStartIntent(this, response.getThirdPartRegisterInfo(), null, ""));
                break;
            case 6:
                dismissLoading();
                showCancellationDialog(response.getMessage(), response.getLoginData());
                break;
        }
    }

    private void showCancellationDialog(String message, LoginData loginResponse) {
        // Confirm asks the server to revoke the cancellation through requestLogout. Cancel just
        // closes the dialog so another account can be used.
        LogoutDialog dialog = LogoutDialog.Companion.newInstance(false, false);
        dialog.setTitleText(getString(R.string.cancellation_application));
        dialog.setContentText(message);
        dialog.setConfirmText(getString(R.string.revoke_cancellation));
        dialog.setCancelVisible(true);
        dialog.setCancelText(getString(R.string.log_in_another_account));
        dialog.setConfirmListener(view -> {
            requestLogout(loginResponse, dialog, view);
        });
        dialog.setCancelListener(view -> {
            dismissLogoutDialog(dialog, view);
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    private static void dismissLogoutDialog(LogoutDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void requestLogout(LoginData loginResponse, LogoutDialog dialog, View view) {
        // The dialog closes only when the server reports success. On failure it stays open and the
        // error message is toasted, so the user can try again.
        loginViewModel.cancelDeregister(loginResponse).observe(LoginActivity.this, response -> onLogoutResult(dialog, response));
    }

    private static void onLogoutResult(LogoutDialog dialog, BaseResponse response) {
        if (response.isSuccess()) {
            dialog.dismissAllowingStateLoss();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }
}
