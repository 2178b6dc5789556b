/*
 * Collects a new password and acts on it in one of three ways, chosen from the launch extras. With
 * third-party registration info it passes the password to FillProfileActivity without making a
 * request. With bind_phone set it binds the phone using the SMS code; otherwise it sets the
 * password for the phone and opens phone login. createIntent writes the extras that initData
 * reads, the action button is enabled only for 6 to 16 characters, and the checkbox switches
 * masking.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.event.BindPhoneSuccessEvent;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码设置页面
 */
public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View viewStateBar;

    @BindView(R.id.set_pwd_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.set_pwd_edt_pwd)
    AppCompatEditText mPwdEdt;
    @BindView(R.id.set_pwd_tv_action)
    AppCompatTextView mActionTv;
    @BindView(R.id.set_pwd_cb_show_pwd)
    AppCompatCheckBox mShowPwdCb;

    private Unbinder unbinder;

    private String phone;
    /**
     * The country's code is sent in both server flows, so it must be non-null unless thirdPartInfo
     * is set.
     */
    private Country country;
    private String smsCode;
    private boolean isBindPhone;
    private ThirdPartRegisterInfo thirdPartInfo; // 第三方登录信息

    private UserViewModel userViewModel;
    private LoginViewModel loginViewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        country = intent.getParcelableExtra("country");
        smsCode = intent.getStringExtra("sms_code");
        // Defaults to false, so an intent without this extra goes to the reset flow when no
        // third-party info is present.
        isBindPhone = intent.getBooleanExtra("bind_phone", false);
        thirdPartInfo = intent.getParcelableExtra("third_part_register_info");

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);

        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Counts raw characters, spaces included, while submitPassword trims. "  abcd  "
                // is 8 long and enables the button but sends "abcd".
                mActionTv.setEnabled(length >= 6 && length <= 16);
            }
        });

        // Binding and third-party registration show the set-password wording; every other case
        // shows the reset-password wording.
        mTitleTv.setText(isBindPhone || thirdPartInfo != null ? R.string.set_password : R.string.reset_password);
        mPwdEdt.setHint(isBindPhone || thirdPartInfo != null ? R.string.set_password : R.string.reset_password);
        mActionTv.setText(R.string.next);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.set_pwd_iv_back, R.id.set_pwd_tv_action, R.id.set_pwd_cb_show_pwd})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_pwd_iv_back:
                finish();
                break;
            case R.id.set_pwd_tv_action:
                submitPassword();
                break;
            case R.id.set_pwd_cb_show_pwd:
                // The checkbox has already flipped its checked state when the click arrives, so
                // checked means show the text.
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                mPwdEdt.setSelection(mPwdEdt.getText().length());
                break;
        }
    }

    private void submitPassword() {

        String password = mPwdEdt.getText().toString().trim();
        if (thirdPartInfo == null) {
            // Loading is shown only for the two server flows; the third-party path starts no
            // request.
            showDefaultLoading();
            if (isBindPhone) {
                // observe delivers the LiveData result to the matching handler below only while
                // this activity is active.
                userViewModel.bindPhone(country.getCode(), phone, smsCode, password)
                        .observe(SetPwdActivity.this, this::onBindPhoneResponse);
            } else {
                loginViewModel.setPassword(country.getCode(), phone, smsCode, password)
                        .observe(SetPwdActivity.this, this::onResetPasswordResponse);
            }
        } else {
            startActivity(FillProfileActivity.getStartIntent(this, thirdPartInfo, country, password));
        }
    }

    /**
     * Success posts BindPhoneSuccessEvent on the default EventBus for its subscribers and closes
     * this screen; failure keeps the screen open and toasts the message.
     */
    private void onBindPhoneResponse(BaseResponse baseResponse) {
        dismissLoading();
        if (baseResponse.isSuccess()) {
            EventBus.getDefault().post(new BindPhoneSuccessEvent());
            finish();
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }


    /**
     * Success opens phone login with the same country and phone; failure hides the loading and
     * shows the message through dismissLoadingWithToast.
     */
    private void onResetPasswordResponse(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            startActivity(PhonePwdLoginActivity.newIntent(this, country, phone));
        } else {
            dismissLoadingWithToast(baseResponse.getLocalizedMessage(), false);
        }
    }


    /**
     * Keys match those read in initData. A null thirdPartRegisterInfo selects the server flows,
     * and isBindPhone then picks between them.
     */
    public static Intent createIntent(Context context, String phone, Country country, String smsCode,
                                      ThirdPartRegisterInfo thirdPartRegisterInfo, boolean isBindPhone) {
        Intent launch = new Intent(context, SetPwdActivity.class);
        launch.putExtra("phone", phone);
        launch.putExtra("country", country);
        launch.putExtra("sms_code", smsCode);
        launch.putExtra("bind_phone", isBindPhone);
        launch.putExtra("third_part_register_info", thirdPartRegisterInfo);
        return launch;

    }

}
