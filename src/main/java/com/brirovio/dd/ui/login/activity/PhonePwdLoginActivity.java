/*
 * Phone-and-password login screen: it takes a country and phone number from the launching intent,
 * shows the country's code and the number, and sends the country code, phone and password to
 * LoginViewModel, whose LiveData result either opens the main screen, shows a toast, or offers to
 * revoke a pending account cancellation. When the intent brings no country, MiscViewModel looks
 * one up from the device's IP and SelectCountryViewModel resolves it; that view model's
 * selected-country LiveData also carries the picker's result, so both paths end in
 * onCountrySelected. loadData writes to mPhoneEdt, so it needs initViews to have bound the views
 * first. The login button is enabled only while the phone is non-empty, the password has 6 to 16
 * characters and a country is known.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.brirovio.dd.R;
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

public class PhonePwdLoginActivity extends BaseActivity {
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.phone_pwd_tv_country_code)
    AppCompatTextView mCountryCodeTv;

    @BindView(R.id.phone_pwd_edt_phone)
    AppCompatEditText mPhoneEdt;

    @BindView(R.id.phone_pwd_login_edt_pwd)
    AppCompatEditText mPwdEdt;

    @BindView(R.id.phone_pwd_login_cb_show_pwd)
    AppCompatCheckBox mShowPwdCb;

    @BindView(R.id.phone_pwd_login_tv_login)
    AppCompatTextView mLoginTv;

    private Unbinder unbinder;

    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;
    private LoginViewModel loginViewModel;

    /**
     * Null until the intent, the IP lookup, the default fallback or the picker supplies one;
     * attemptLogin refuses to proceed while it is null.
     */
    private Country country;
    /**
     * Kept non-null by initData and onNewIntent; it is re-read, trimmed, from the edit text before
     * each login attempt or before opening the SMS screen.
     */
    private String phone;

    /**
     * The keys "country" and "phone" must match the ones read in initData and onNewIntent; country
     * is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, PhonePwdLoginActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_pwd_login;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // An empty default lets loadData call phone.length() for setSelection without a null
        // check.
        if (phone == null) phone = "";

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // With this activity as owner, results are delivered only while it is at least started and
        // the observer is dropped when it is destroyed.
        loginViewModel.getLoginResult().observe(this, this::handleLoginResponse);

        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);

        // Both the IP-lookup path and the picker's result arrive here.
        selectCountryViewModel.getSelectedCountry().observe(this, this::onCountrySelected);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);
    }

    @Override
    protected void loadData() {
        // No country from the intent: keep the loading indicator up while the country is looked up
        // from the IP; handleIpCountryResponse either resolves it or falls back to a default.
        if (country == null) {
            showDefaultLoading();
            miscViewModel.fetchIpToCountry().observe(this, this::handleIpCountryResponse);
        } else {
            updateCountryCode();
            mPhoneEdt.setText(phone);
            // Puts the cursor after the prefilled number; for "5551234" the selection index is 7.
            mPhoneEdt.setSelection(phone.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker returns early, leaving the current country unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Result of the country picker started with request code 101
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            // Routed through the view model, so onCountrySelected stores the country and refreshes
            // the code label.
            selectCountryViewModel.setSelectedCountry(country);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({
            R.id.phone_pwd_login_iv_back,
            R.id.phone_pwd_tv_country_code,
            R.id.phone_pwd_login_cb_show_pwd,
            R.id.phone_pwd_login_tv_forget,
            R.id.phone_pwd_login_tv_sign_up,
            R.id.phone_pwd_login_tv_login,
            R.id.phone_pwd_login_tv_sms_login
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_pwd_login_iv_back:
                finish();
                break;

            case R.id.phone_pwd_tv_country_code:
                SelectCountryActivity.launch(this, true, 101);
                break;

            case R.id.phone_pwd_login_cb_show_pwd:
                // Checked shows the password in clear text; unchecked masks it again.
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the password after the transformation method is
                // swapped.
                mPwdEdt.setSelection(mPwdEdt.length());
                break;

            case R.id.phone_pwd_login_tv_forget:
                // The typed number is passed on in place of the intent's value; country may still
                // be null at this point.
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntent(this, country, phone, 2));
                break;
            case R.id.phone_pwd_login_tv_sign_up:
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntent(this, country, phone, 1));
                break;

            case R.id.phone_pwd_login_tv_login:
                attemptLogin();
                break;
            case R.id.phone_pwd_login_tv_sms_login:
                phone = mPhoneEdt.getText().toString().trim();
                startActivity(PhoneSMSActivity.createIntent(this, country, phone, 3));
        }
    }

    /**
     * Both values are trimmed before the checks, so the button's length rule is not the same as
     * this one: six spaces enable the button through onPwdTextChange, but they trim to "" here and
     * the method returns without calling the server.
     */
    private void attemptLogin() {
        String pwd = mPwdEdt.getText().toString().trim();
        phone = mPhoneEdt.getText().toString().trim();

        if (pwd.length() == 0 || phone.length() == 0 || country == null) {
            return;
        }

        // The loading indicator shown here stays up until handleLoginResponse dismisses it for
        // statuses 1 to 6.
        showDefaultLoading();
        loginViewModel.loginWithPassword(
                this,
                country.getCode(),
                phone,
                pwd);
    }

    private void handleLoginResponse(LoginResponse response) {
        // Status 1 opens the main screen, 2 and 5 show the server's message, 3 and 4 show fixed
        // failure and cancel strings, and 6 opens the cancellation dialog.
        switch (response.getStatus()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.newIntentWithOptions(
                        this, response.getCheckin(), true));
                // Finishing removes the login screen, so pressing back on the main screen does not
                // return here.
                finish();
                break;

            case 2:
                dismissLoadingWithToast(response.getMessage(), false);
                break;

            case 4:
                dismissLoadingWithToastRes(R.string.auth_cancel, false);
                break;

            case 3:
                dismissLoadingWithToastRes(R.string.auth_failed, false);
                break;

            case 5:
                dismissLoadingWithToast(response.getMessage(), false);
                break;
            case 6:
                // Account has a pending cancellation; offer to revoke it
                dismissLoading();
                // loginData goes along so that the revoke request in confirmCancellation can
                // identify the account.
                showCancellationDialog(response.getMessage(), response.getLoginData());
                break;
        }
    }

    /**
     * Confirm asks the server to revoke the cancellation, and cancel only closes the dialog so the
     * user can log in with another account.
     */
    private void showCancellationDialog(String message, LoginData loginData) {
        LogoutDialog dialog = LogoutDialog.Companion.newInstance(false, false);
        dialog.setTitleText(getString(R.string.cancellation_application));
        dialog.setContentText(message);
        dialog.setConfirmText(getString(R.string.revoke_cancellation));
        dialog.setCancelVisible(true);
        dialog.setCancelText(getString(R.string.log_in_another_account));
        dialog.setConfirmListener(view -> confirmCancellation(loginData, dialog, view));
        dialog.setCancelListener(view -> dismissCancellationDialog(dialog, view));
        dialog.showDialog(getSupportFragmentManager());
    }

    private void confirmCancellation(LoginData loginData, LogoutDialog dialog, View view) {
        // Each confirm tap starts a new request with its own observer; on failure the dialog stays
        // open behind a toast, so the user can tap again.
        loginViewModel.cancelDeregister(loginData).observe(this, response -> handleCancellationResponse(dialog, response));
    }

    private static void dismissCancellationDialog(LogoutDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Success only closes the dialog; it neither logs in nor navigates, so the user remains on
     * this screen.
     */
    private static void handleCancellationResponse(LogoutDialog dialog, BaseResponse response) {
        if (response.isSuccess()) {
            dialog.dismissAllowingStateLoss();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void handleIpCountryResponse(BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // The cast relies on a successful lookup carrying an IpToCountry as its data.
            IpToCountry ipToCountry = (IpToCountry) response.getData();
            if (ipToCountry != null) {
                String code = ipToCountry.getCountry();
                // The matched country arrives later through the selected-country observer; if
                // ipToCountry is null, country stays null and the login button stays disabled.
                selectCountryViewModel.findCountryAsync(code);
            }
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
            // A failed lookup falls back to the view model's default country, so the screen still
            // shows a code.
            country = selectCountryViewModel.getDefaultCountry();
            updateCountryCode();
        }
    }

    private void onCountrySelected(Country country) {
        dismissLoading();
        this.country = country;
        updateCountryCode();
    }

    /**
     * Reads country without a null check, so it is called only after country has been assigned.
     */
    private void updateCountryCode() {
        mCountryCodeTv.setText(country.getCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields and removes the listeners that the binding
        // attached.
        unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats initData's extra handling, then reruns loadData; a new intent without a country
        // starts the IP lookup again.
        country = intent.getParcelableExtra("country");

        phone = intent.getStringExtra("phone");
        if (phone == null) phone = "";

        loadData();
    }

    /**
     * Example: phone "123" with a 5-character password keeps the button disabled, while a
     * 6-character password enables it once a country is set.
     */
    @OnTextChanged(value = R.id.phone_pwd_edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneTextChange(Editable e) {
        int length = e.length();
        mLoginTv.setEnabled(length > 0
                && mPwdEdt.getText().length() >= 6
                && mPwdEdt.getText().length() <= 16
                && country != null);
    }

    /**
     * Same rule as onPhoneTextChange, seen from the password field; a 17-character password
     * disables the button even when the phone and country are present.
     */
    @OnTextChanged(value = R.id.phone_pwd_login_edt_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwdTextChange(Editable e) {
        int length = e.length();
        mLoginTv.setEnabled(length >= 6 && length <= 16
                && mPhoneEdt.getText().length() > 0
                && country != null);
    }
}
