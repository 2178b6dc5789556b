/*
 * Shows a confirmation dialog fragment whose message, button texts, listeners and Cancel
 * visibility are stored by setters and applied only when onCreateDialog builds the dialog, so the
 * setters must run before it is shown. newInstance puts the cancelable flag into the fragment
 * arguments, onCreate reads it back, and onCreateDialog uses it for back key, outside touch and
 * cancel behaviour. ButterKnife binds the views in onCreateDialog and onDestroyView unbinds them.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

/**
 * A message with an OK and (unless hidden) a Cancel button; each button runs the listener its
 * caller set, which also decides when the dialog closes.
 */
public class ConfirmDialog extends BaseLiveDialog {
    @BindView(R.id.confirm_tv_message)
    AppCompatTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    private Unbinder unbinder;
    private CharSequence message;
    private CharSequence okText;
    private CharSequence cancelText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    /**
     * Cancel is shown unless setShowCancel(false) is called; cancelable stays true until onCreate
     * reads the argument.
     */
    private boolean showCancel = true;
    private boolean cancelable = true;

    public static ConfirmDialog newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        // The flag goes into the arguments rather than only a field, so onCreate can read it again
        // when the system recreates the fragment; the other settings live only in fields.
        args.putBoolean("cancelable", cancelable);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setOkText(CharSequence okText) {
        this.okText = okText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments cancelable keeps its default of true.
        if (args != null) {
            cancelable = args.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Binding fills the @BindView fields, which must happen before they are used below; the
        // Unbinder is kept for onDestroyView.
        View view = View.inflate(getActivity(), R.layout.dialog_confirm, null);
        unbinder = ButterKnife.bind(this, view);
        FixedLeaksDialog dialog = new FixedLeaksDialog(requireContext(), R.style.Dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // When not cancelable, the key listener returns true for the back key, consuming it so the
        // dialog stays open; other keys return false and are handled as usual.
        if (!cancelable) {
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // Width is fixed at 300dp converted by DensityUtil; height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mMsgTv.setText(message);
        // TextUtils.isEmpty treats null as empty, so an unset or empty okText falls back to the
        // sure string, and cancelText likewise to cancel_uc.
        mOKTv.setText(TextUtils.isEmpty(okText) ? getString(R.string.sure) : okText);
        mCancelTv.setText(TextUtils.isEmpty(cancelText) ? getString(R.string.cancel_uc) : cancelText);
        // Listeners are attached as given; nothing here dismisses the dialog on a click, so a
        // listener that does not dismiss it leaves it open.
        mOKTv.setOnClickListener(okListener);
        mCancelTv.setOnClickListener(cancelListener);
        // GONE rather than INVISIBLE, so a hidden Cancel takes no space.
        mCancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateDialog never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shown with commitAllowingStateLoss, so a show after the host saved its state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the transaction throws IllegalStateException, the error is only logged and the dialog
        // is not shown.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ConfirmDialog", e.getLocalizedMessage());
        }
    }
}
