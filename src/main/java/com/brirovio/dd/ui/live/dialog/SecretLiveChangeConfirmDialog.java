/*
 * Shows a centered 311dp-wide dialog with an OK and a cancel button whose click actions are
 * supplied by the caller. The listeners are stored by the setters and applied in onCreateDialog,
 * so they must be set before the dialog is created. A listener set later is not applied, and a
 * null one leaves its button without a handler. The listeners live only in fields, not arguments,
 * so a recreated instance has none.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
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
import com.brirovio.dd.util.DensityUtil;

public class SecretLiveChangeConfirmDialog extends BaseLiveDialog {


    /**
     * Plain fields, not saved with the fragment's state.
     */
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    private Unbinder unbinder;

    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;

    /**
     * The arguments bundle is empty; nothing is configured through it.
     */
    public static SecretLiveChangeConfirmDialog newInstance() {
        Bundle args = new Bundle();
        SecretLiveChangeConfirmDialog fragment = new SecretLiveChangeConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_live_change_confirm, null);
        unbinder = ButterKnife.bind(this, contentView);

        // 311dp wide, height wrapping the content, centered on screen.
        FixedLeaksDialog dialog = createFixedDialog(contentView, false,
                R.style.Dialog, DensityUtil.dpToPx(311),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Bound views are available here because ButterKnife.bind ran just above.
        mOKTv.setOnClickListener(okClickListener);
        mCancelTv.setOnClickListener(cancelClickListener);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Adds with state loss allowed; an IllegalStateException is only printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
