/*
 * Shows the same confirmation content as an embedded fragment rather than a dialog: setters store
 * message, OK text and listeners, and initViews binds the layout returned by getLayoutResId and
 * pushes those values into the views. newInstance passes the cancelable flag through arguments,
 * which initData reads back. Values set after initViews has run are not shown, and onDestroyView
 * releases the binding.
 */
package com.brirovio.dd.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseFragment;

public class ConfirmFragment extends BaseFragment {
    @BindView(R.id.confirm_tv_message)
    AppCompatTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    /**
     * Zero in these four fields leaves the layout's colour or background in place; initViews
     * applies only non-zero values.
     */
    private int okTextColor;
    private int cancelTextColor;
    private int okBackgroundRes;
    private int cancelBackgroundRes;
    private Unbinder unbinder;
    private String cancelText;
    private View.OnClickListener okListener;
    private String okText;
    private View.OnClickListener cancelListener;
    private String message;
    private boolean cancelable = true;
    private boolean okVisible = true;
    private boolean cancelVisible = true;

    /**
     * The flag goes into the arguments bundle, so it is kept when the fragment is recreated.
     */
    public static ConfirmFragment newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Missing arguments leave cancelable at its default of true.
        Bundle args = getArguments();
        if (args != null) {
            cancelable = args.getBoolean("cancelable");
        }
    }

    @Override
    protected void initViews(View view) {
        // The unbinder is stored so onDestroyView can null the view fields again.
        unbinder = ButterKnife.bind(this, view);
        // Null or empty labels get default string resources, which are then kept in the fields.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel_uc);
        }
        // message is set as plain text; a null message leaves the text view empty.
        mMsgTv.setText(message);
        mOKTv.setText(okText);
        mCancelTv.setText(cancelText);
        mOKTv.setOnClickListener(okListener);
        mOKTv.setVisibility(okVisible ? View.VISIBLE : View.GONE);
        mCancelTv.setOnClickListener(cancelListener);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        mCancelTv.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        if (cancelBackgroundRes != 0) {
            mCancelTv.setBackgroundResource(cancelBackgroundRes);
        }
        if (okBackgroundRes != 0) {
            mOKTv.setBackgroundResource(okBackgroundRes);
        }
        if (cancelTextColor != 0) {
            mCancelTv.setTextColor(cancelTextColor);
        }
        if (okTextColor != 0) {
            mOKTv.setTextColor(okTextColor);
        }
    }

    @Override
    protected void loadData() {

    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in initViews, so it is null if the view was never initialised.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
