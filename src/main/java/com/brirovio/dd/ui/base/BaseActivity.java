package com.brirovio.dd.ui.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.LoadingDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;

/**
 * Base of the app's screens: sets the layout, the status bar, then runs initData, initViews and
 * loadData in that order. Holds the shared loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setStatusBar(ContextCompat.getColor(this, R.color.white), true);
        initVariables(savedInstanceState);
        initData(savedInstanceState);
        initViews();
        loadData();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Reads the intent and creates what the views need; runs before initViews. Some screens name
     * this step initVariables, which runs first.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    /**
     * Colours the status bar; lightMode asks for dark status bar icons.
     */
    protected void setStatusBar(int color, boolean lightMode) {
        XStatusBarHelper.setStatusBarColor(this, color);
        XStatusBarHelper.setStatusBarLightMode(this, lightMode);
    }

    public void showDefaultLoading() {
        showLoadingResCancelable(0, true);
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showLoadingCancelable(boolean cancelable) {
        showLoadingResCancelable(0, cancelable);
    }

    public void showLoadingRes(@StringRes int textRes) {
        showLoadingResCancelable(textRes, true);
    }

    /**
     * Shows the loading dialog; cancelable lets the back key close it.
     */
    public void showLoadingResCancelable(@StringRes int textRes, boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.setCancelOnBack(cancelable);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes the loading dialog and shows the message; success tells a result from a failure.
     */
    public void dismissLoadingWithToast(CharSequence message, boolean success) {
        dismissLoading();
        if (message != null && message.length() > 0) {
            ToastUtil.showShortToast(message);
        }
    }

    public void dismissLoadingWithToastRes(@StringRes int messageRes, boolean success) {
        dismissLoadingWithToast(getString(messageRes), success);
    }
}
