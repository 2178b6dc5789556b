/*
 * Builds a two-button confirmation dialog whose text, listeners and button styling are stored by
 * setters and applied only when onCreateDialog inflates the layout, so every setter must be called
 * before the dialog is shown. newInstance carries the cancelable flag through the fragment
 * arguments, which onCreate reads back. onCreateDialog then binds the views with ButterKnife, and
 * onDestroyView releases that binding. show adds the fragment in its own transaction and logs
 * instead of throwing if the state check fails.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class ConfirmDialog2 extends BaseLiveDialog {
    @BindView(R.id.confirm_tv_message)
    PubTextView mMsgTv;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    /**
     * Zero in these four colour and background fields means keep the layout's own look;
     * onCreateDialog applies a value only when it is non-zero.
     */
    private int okTextColor;
    private int cancelTextColor;
    private int okBackgroundRes;
    private int cancelBackgroundRes;
    private Unbinder unbinder;
    private String cancelText;
    private View.OnClickListener okListener;
    private CharSequence okText;
    private View.OnClickListener cancelListener;
    private CharSequence message;
    /**
     * Default true; onCreate replaces it with the "cancelable" argument, and onCreateDialog uses
     * it for cancel, touch-outside and back-key behaviour.
     */
    private boolean cancelable = true;
    private boolean okVisible = true;
    private boolean cancelVisible = true;
    private boolean messageVisible = true;
    /**
     * When non-empty, messageText is rendered through setHtmlText at messageTextSize and takes
     * precedence over message; otherwise message is set as plain text.
     */
    private String messageText;
    private int messageTextSize = 14;
    /**
     * Passed to setLineSpacing with zero extra spacing, so the default 1.5 makes each line one and
     * a half times its normal height.
     */
    private float lineSpacingMultiplier = 1.5f;

    /**
     * Returning true for the back key consumes it on both key down and key up, so a non-cancelable
     * dialog cannot be closed with back.
     */
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * The flag is stored in the arguments bundle, so unlike the setter values it survives the
     * fragment being recreated.
     */
    public static ConfirmDialog2 newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        ConfirmDialog2 fragment = new ConfirmDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * Both values are read only in onCreateDialog; a null or empty text falls back to message.
     */
    public void setMessageText(String messageText, int messageTextSize) {
        this.messageText = messageText;
        this.messageTextSize = messageTextSize;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(CharSequence okText) {
        this.okText = okText;
    }

    public void setOkBackgroundRes(int okBackgroundRes) {
        this.okBackgroundRes = okBackgroundRes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its default of true; with arguments that lack the key,
        // getBoolean returns false.
        Bundle args = getArguments();
        if (args != null) {
            cancelable = args.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_confirm2, null);
        // The returned unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        FixedLeaksDialog dialog = new FixedLeaksDialog(getContext(), R.style.Dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> isBackKey(dialogInterface, keyCode, keyEvent));
        }
        // Fixed width of 320dp converted to pixels; the height follows the content.
        dialog.getWindow().setLayout(DensityUtil.dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Null or empty labels fall back to string resources, and the defaults are written back
        // into the fields, so later builds reuse them.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel_uc);
        }
        // TextUtils.isEmpty treats null and "" alike, so a blank messageText shows message
        // instead.
        if (!TextUtils.isEmpty(messageText)) {
            mMsgTv.setHtmlText(0L, messageText, 1, messageTextSize);
        } else {
            mMsgTv.setText(message);
        }
        mMsgTv.setLineSpacing(0, lineSpacingMultiplier);
        mOKTv.setText(okText);
        mCancelTv.setText(cancelText);
        mOKTv.setOnClickListener(okListener);
        mOKTv.setVisibility(okVisible ? View.VISIBLE : View.GONE);
        mCancelTv.setOnClickListener(cancelListener);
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
        applyWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateDialog, so it is null here if that method never
        // ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through after the host has saved its state, at
        // the cost of the add being lost if that state is later restored; an IllegalStateException
        // from the manager is logged under the "ConfirmDialog" tag rather than crashing.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ConfirmDialog", e.getLocalizedMessage());
        }
    }

}
