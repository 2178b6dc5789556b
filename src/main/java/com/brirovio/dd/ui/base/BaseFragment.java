package com.brirovio.dd.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.ui.widget.LoadingDialog;
import com.brirovio.dd.util.ToastUtil;

/**
 * Base of the app's fragments: inflates the layout, then runs initData, initViews and (but for a
 * LazyFragment, which loads when first shown) loadData once the view exists. Loading goes through the host screen's dialog when the host is a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewInit(view, savedInstanceState);
        initVariables(savedInstanceState);
        initData(savedInstanceState);
        initViews(view);
        // a LazyFragment loads in lazyLoad, when it is first shown
        if (!(this instanceof LazyFragment)) {
            loadData();
        }
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Reads the arguments and creates what the views need; runs before initViews. Some fragments
     * name this step initVariables, which runs first.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(View view) {
    }

    /**
     * Runs first, with the inflated view, so a subclass can bind its views before the other steps.
     */
    protected void onViewInit(View view, @Nullable Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    public void showLoading() {
        showLoadingRes(0);
    }

    public void showDefaultLoading() {
        showLoading();
    }

    public void showLoadingRes(@StringRes int textRes) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingRes(textRes);
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager(), "loading");
        }
    }

    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void dismissLoadingWithToast(CharSequence message, boolean success) {
        dismissLoading();
        if (message != null && message.length() > 0) {
            ToastUtil.showShortToast(message);
        }
    }

    public void dismissLoadingWithToastRes(@StringRes int messageRes, boolean success) {
        if (isAdded()) {
            dismissLoadingWithToast(getString(messageRes), success);
        }
    }
}
