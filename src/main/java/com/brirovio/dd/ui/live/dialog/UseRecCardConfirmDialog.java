/*
 * Shows a centered 300 dp confirmation with a title from the arguments, an OK button wired to a
 * listener supplied by the caller, and a cancel button that dismisses it. newInstance stores the
 * title, onCreate reads it, and onCreateDialog binds the views and wires both buttons.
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

public class UseRecCardConfirmDialog extends BaseLiveDialog {
    private Unbinder unbinder;
    @BindView(R.id.confirm_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.confirm_tv_title)
    AppCompatTextView mTitleTv;

    private String title;
    /**
     * Read once in onCreateDialog, so setConfirmListener must be called before the dialog is
     * created. It is not kept in the arguments, so a recreated instance starts with none.
     */
    private View.OnClickListener confirmListener;

    public static UseRecCardConfirmDialog newInstance(String title) {

        Bundle args = new Bundle();
        args.putString("title", title);

        UseRecCardConfirmDialog fragment = new UseRecCardConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing arguments leave the title null.
            title = bundle.getString("title");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_use_rec_card, null);
        unbinder = ButterKnife.bind(this, view);
        FixedLeaksDialog dialog = createFixedDialog(view, false, R.style.Dialog, DensityUtil.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A null listener leaves the OK button with no click action; OK does not dismiss the
        // dialog by itself.
        mOKTv.setOnClickListener(confirmListener);
        mCancelTv.setOnClickListener(this::onCancelClick);
        mTitleTv.setText(title);
        return dialog;
    }

    private void onCancelClick(View view) {
        // Allowing state loss lets cancel work even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of the default show; any
        // IllegalStateException is printed and swallowed, so the dialog may simply not appear.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
