/*
 * Drives a phone-number plus SMS-code screen whose submit button either logs in directly or
 * verifies the code and moves on to SetPwdActivity, depending on the jump type in the intent. The
 * country comes from the intent, from SelectCountryActivity through the selected-country LiveData,
 * or from an IP lookup with a default fallback. Its code is sent with every request. Sending a
 * code starts a 60-second countdown that keeps the send button disabled. Login results arrive
 * through the LiveData observed in initData rather than from each call, so that observer must be
 * registered before submitLogin runs.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.LoginResponse;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.setting.dialog.LogoutDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;

/**
 * 手机号码登录
 */
public class PhoneSMSActivity extends BaseActivity {
    /**
     * Intent extra keys; KEY_COUNTRY is also the key read from SelectCountryActivity's result in
     * onActivityResult.
     */
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_JUMP_TYPE = "jump_type";
    /**
     * Request code passed to SelectCountryActivity.launch and matched again in onActivityResult.
     */
    private static final int REQ_SELECT_COUNTRY = 101;
    /**
     * The countdown ticks once per second over 60 seconds; onTick divides the remaining
     * milliseconds by this interval to get whole seconds.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long COUNT_DOWN_MILLI = 60000;

    @BindView(R.id.phone_sms_login_tv_country_code)
    AppCompatTextView mCountryCodeTv;
    @BindView(R.id.phone_sms_login_edt_phone)
    AppCompatEditText mPhoneEdt;
    @BindView(R.id.phone_sms_login_tv_send_sms)
    AppCompatTextView mSendSMSTv;
    @BindView(R.id.phone_sms_login_edt_sms_code)
    AppCompatEditText mSMSCodeEdt;
    @BindView(R.id.phone_sms_login_tv_login)
    AppCompatTextView mLoginTv;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    private LoginViewModel loginViewModel;
    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;

    private Unbinder unbinder;
    /**
     * Null until the intent, the IP lookup or the country picker supplies one; the send and login
     * buttons are only enabled while it is non-null.
     */
    private Country country;
    /**
     * Not null after initData; overwritten with the trimmed edit text before each send or submit,
     * and read back by the SMS-check handlers.
     */
    private String phone;
    /**
     * Chooses the submit label and the branch submitLogin takes; it is 3 when the extra is absent.
     */
    private int jumpType;

    /**
     * Built in initData but started only after a successful send, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Passes no country and an empty phone, so loadData resolves the country by IP lookup.
     */
    public static Intent createIntent(Context context, int jumpType) {
        return createIntent(context, null, "", jumpType);
    }

    public static Intent createIntent(Context context, Country country, String phone, int jumpType) {
        Intent intent = new Intent(context, PhoneSMSActivity.class);
        intent.putExtra(KEY_COUNTRY, country);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_JUMP_TYPE, jumpType);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_sms;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra(KEY_COUNTRY);
        phone = intent.getStringExtra(KEY_PHONE);
        jumpType = intent.getIntExtra(KEY_JUMP_TYPE, 3);

        // Keeps phone non-null for the setText and phone.length() calls in loadData.
        if (phone == null) {
            phone = "";
        }

        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLI, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 45,300 ms left, 45300 / 1000 = 45 is formatted into the countdown
                // text; integer division drops the remainder.
                String content = getResources().getString(R.string.sms_countdown);

                mSendSMSTv.setText(String.format(content, (millisUntilFinished / COUNT_DOWN_INTERVAL)));
                // Disabled again on every tick, so the send button stays off for the whole
                // countdown.
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // After 60 s the button shows the resend text and can be pressed again.
                mSendSMSTv.setText(R.string.resend);
                mSendSMSTv.setEnabled(true);
            }
        };

        loginViewModel = ViewModelProviders.of(this)
                .get(LoginViewModel.class);
        // A single observer for every loginWithSms call; registering it here, tied to this
        // lifecycle, lets submitLogin start a login without keeping a return value.
        loginViewModel.getLoginResult()
                .observe(this, this::handleLoginResponse);
        miscViewModel = ViewModelProviders.of(this)
                .get(MiscViewModel.class);
        selectCountryViewModel = ViewModelProviders.of(this)
                .get(SelectCountryViewModel.class);
        // Picks from onActivityResult reach the field through this observer via setSelectedCountry
        // instead of being assigned directly.
        selectCountryViewModel.getSelectedCountry()
                .observe(this, this::onCountrySelected);
    }

    @Override
    protected void initViews() {
        // Binds the @BindView fields plus the click and text listeners; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);

        // Only the label changes here; 2 and 4 share a label, but submitLogin sends them to
        // different requests.
        switch (jumpType) {
            case 1:
                mLoginTv.setText(R.string.sign_up);
                break;
            case 2:
            case 4:
                mLoginTv.setText(R.string.next);
                break;
            case 3:
                mLoginTv.setText(R.string.login);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Without a country the screen shows a non-cancelable loading dialog, which
        // handleIpCountry or onCountrySelected dismisses.
        if (country == null) {
            showLoadingCancelable(false);
            miscViewModel.fetchIpToCountry()
                    .observe(this, this::handleIpCountry);
        } else {
            showCountryCode();
            mPhoneEdt.setText(phone);
            // Places the cursor after the prefilled number.
            mPhoneEdt.setSelection(phone.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, @Nullable Intent data) {
        // A cancelled or failed pick leaves the current country untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_SELECT_COUNTRY:
                Country country = data.getParcelableExtra(KEY_COUNTRY);
                // Routed through the ViewModel so onCountrySelected updates both the field and the
                // label.
                selectCountryViewModel.setSelectedCountry(country);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.phone_sms_login_tv_country_code, R.id.phone_sms_login_tv_send_sms,
            R.id.phone_sms_login_tv_login, R.id.phone_sms_login_iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_sms_login_tv_country_code:
                // The result of this launch comes back to onActivityResult under
                // REQ_SELECT_COUNTRY.
                SelectCountryActivity.launch(this, true, REQ_SELECT_COUNTRY);
                break;
            case R.id.phone_sms_login_iv_back:
                finish();
                break;
            case R.id.phone_sms_login_tv_send_sms:
                sendSms();
                // The event is logged on every tap, before the send request has any result.
                Analytics.getInstance().logFirebaseEvent(Event.USER_REGISTER_GETPIN);
                break;
            case R.id.phone_sms_login_tv_login:
                submitLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before unbind because unbind nulls mSendSMSTv, which onTick and onFinish
        // touch.
        countDownTimer.cancel();
        unbinder.unbind();
    }

    @OnTextChanged(R.id.phone_sms_login_edt_phone)
    public void onPhoneTextChange(Editable text) {
        // Login needs a phone, a code and a country; send needs only a phone and a country.
        // Example: phone "123", an empty code and a set country enable send but not login. These
        // states are recomputed only on text edits.
        int length = text.length();
        mLoginTv.setEnabled(length > 0 &&
                mSMSCodeEdt.getText().length() > 0 && country != null);
        mSendSMSTv.setEnabled(length > 0 && country != null);
    }

    @OnTextChanged(R.id.phone_sms_login_edt_sms_code)
    void smsCodeWatcher(Editable text) {
        // Mirrors onPhoneTextChange's login rule from the code field's side, so either field's
        // edit recomputes the same condition.
        mLoginTv.setEnabled(text.length() > 0 &&
                mPhoneEdt.getText().length() > 0 && country != null);
    }

    private void sendSms() {
        showDefaultLoading();

        // The send button is only enabled with a country, so country.getCode() has a value here.
        phone = mPhoneEdt.getText().toString().trim();
        loginViewModel.sendSms(country.getCode(), phone)
                .observe(this, this::handleSendSmsResult);
    }

    private void handleSendSmsResult(BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoadingWithToastRes(R.string.sms_succeed, true);
            // The countdown starts only on success, so a failed send leaves the button enabled for
            // an immediate retry.
            countDownTimer.start();
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    private void submitLogin() {
        String checkCode = mSMSCodeEdt.getText().toString().trim();
        phone = mPhoneEdt.getText().toString().trim();

        // Does nothing if any input is missing; button enablement normally keeps this from being
        // reached.
        if (checkCode.length() != 0 && phone.length() != 0 && country != null) {
            if (jumpType == 2) {
                showDefaultLoading();
                // Jump type 2: checkCode is captured by the lambda so the entered code travels on
                // to SetPwdActivity with false as the last argument.
                loginViewModel.checkRegister(country.getCode(), phone)
                        .observe(this, response -> handleSmsCheckResult(checkCode, response));
            } else if (jumpType == 4) {
                showDefaultLoading();
                // Jump type 4: checks the SMS code itself before handleSmsCheckResultForReset
                // continues.
                loginViewModel.checkSms(country.getCode(), phone, checkCode)
                        .observe(this, response -> handleSmsCheckResultForReset(checkCode, response));
            } else {
                showDefaultLoading();
                // Jump types 1, 3 and others: nothing is returned here; the outcome reaches
                // handleLoginResponse through the observer set in initData.
                loginViewModel.loginWithSms(this, country.getCode(), phone, checkCode);
            }
        }
    }

    /**
     * login result
     */
    private void handleLoginResponse(LoginResponse loginResponse) {
        switch (loginResponse.getStatus()) {
            case 1://登录成功

                dismissLoading();
                // finish removes this screen once MainActivity starts.
                startActivity(MainActivity.newIntentWithOptions(this, loginResponse.getCheckin(), true));
                finish();
                break;
            case 2://登陆失败

                dismissLoadingWithToast(loginResponse.getMessage(), false);
                break;
            case 3://三方登录失败

                dismissLoadingWithToastRes(R.string.auth_failed, false);
                break;
            case 4://三方登录取消

                dismissLoadingWithToastRes(R.string.auth_cancel, false);
                break;
            case 5://三方登录账号不存在
                dismissLoading();

                // phone is reassigned from the edit text inside the argument list, so the field
                // matches what SetPwdActivity receives; the SMS code here is passed without trim.
                startActivity(SetPwdActivity.createIntent(this,
                        phone = mPhoneEdt.getText().toString().trim(), country,
                        mSMSCodeEdt.getText().toString(),
                        loginResponse.getThirdPartRegisterInfo(),
                        false));
                Analytics.getInstance().logFirebaseEvent(Event.USER_REGISTER_NEXT);
                break;
            case 6:
                dismissLoading();
                // The LoginData is handed to the dialog so its confirm button acts on that same
                // account.
                showAccountCancelledDialog(loginResponse.getMessage(), loginResponse.getLoginData());
                break;
            default:
                break;
        }
    }

    private void showAccountCancelledDialog(String message, LoginData loginData) {
        LogoutDialog dialog = LogoutDialog.Companion.newInstance(false, false);
        dialog.setTitleText(getString(R.string.cancellation_application));
        dialog.setContentText(message);
        dialog.setConfirmText(getString(R.string.revoke_cancellation));
        dialog.setCancelVisible(true);
        dialog.setCancelText(getString(R.string.log_in_another_account));
        // Confirm waits on the server before dismissing; cancel dismisses at once.
        dialog.setConfirmListener(v -> confirmLogout(loginData, dialog, v));
        dialog.setCancelListener(v -> dismissDialog(dialog, v));
        dialog.show(getSupportFragmentManager());
    }

    private void confirmLogout(LoginData data, LogoutDialog dialog, View v) {
        // No loading indicator is shown; the dialog stays up until handleLogoutResult sees
        // success.
        loginViewModel.cancelDeregister(data).observe(this,
                response -> handleLogoutResult(dialog, response));
    }

    private static void dismissDialog(LogoutDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * On failure the dialog stays open with a toast, so either button can still be used.
     */
    private static void handleLogoutResult(LogoutDialog dialog, BaseResponse response) {
        if (response.isSuccess()) {
            dialog.dismissAllowingStateLoss();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void handleSmsCheckResult(String checkCode, BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // Uses the phone field set by submitLogin just before the request.
            startActivity(SetPwdActivity.createIntent(this, phone, country, checkCode,
                    null, false));
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    private void handleSmsCheckResultForReset(String checkCode, BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // Same as handleSmsCheckResult except for the final true passed to SetPwdActivity.
            startActivity(SetPwdActivity.createIntent(this, phone, country, checkCode,
                    null, true));
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    /**
     * Also ends the loading dialog shown in loadData; the parameter shadows the field until it is
     * assigned.
     */
    private void onCountrySelected(Country country) {
        dismissLoading();
        this.country = country;
        showCountryCode();
    }

    private void handleIpCountry(BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // On success with null data the country stays null, leaving send and login disabled
            // until the user picks one.
            IpToCountry ipToCountry = (IpToCountry) response.getData();
            if (ipToCountry != null) {
                String countryStr = ipToCountry.getCountry();
                // Only the country string is handed on; this method does not set the field on the
                // success path.
                selectCountryViewModel.findCountryAsync(countryStr);
            }
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);

            // On failure the ViewModel's default country is used, so the screen stays usable.
            country = selectCountryViewModel.getDefaultCountry();
            showCountryCode();
        }
    }

    private void showCountryCode() {
        // Requires country to be non-null; each caller sets or checks it first.
        mCountryCodeTv.setText(country.getCode());
    }
}
