/*
 * Shows the screen that follows a successful password reset and sends the user on to
 * phone-and-password login. initData copies the country and phone from the launching intent, and
 * initViews binds the views and offsets the status-bar placeholder. The back arrow, the action
 * button and the system back key all end in navigateToPhonePwdLogin, which passes those two values
 * on.
 */
package com.brirovio.dd.ui.login.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.XStatusBarHelper;

public class ResetSuccessfulGuideActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View viewStateBar;
    private Unbinder unbinder;

    /**
     * Both are only carried through to the login screen; either is null when the launching intent
     * lacks that extra.
     */
    private Country country;
    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_resetpwd_successful;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        country = getIntent().getParcelableExtra("country");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initViews() {
        // Must come before the next line, which reads viewStateBar, a field that stays null until
        // binding.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.resetpwd_successful_iv_back, R.id.resetpwd_successful_tv_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resetpwd_successful_iv_back:
            case R.id.resetpwd_successful_tv_action:
                navigateToPhonePwdLogin();
                break;
        }
    }

    private void navigateToPhonePwdLogin() {
        startActivity(PhonePwdLoginActivity.newIntent(this, country, phone));
    }

    /**
     * super is not called, so the back key opens login rather than just closing this screen.
     */
    @Override
    public void onBackPressed() {
        navigateToPhonePwdLogin();
    }
}
