/*
 * Shows a fixed help layout as a dialog that the base class builds with a 480 dp size. ButterKnife
 * binds its back icon so that a tap dismisses the dialog, and the binding is released in
 * onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.util.DensityUtil;

public class ItemHelperDialog extends BaseLiveDialog {

    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View rootView = View.inflate(getContext(), R.layout.dialog_items_help, null);
        unbinder = ButterKnife.bind(this, rootView);
        return createBottomDialog(rootView, DensityUtil.dpToPx(480));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        // Allowing state loss lets the back tap dismiss the dialog even after the host has saved
        // its state, where a plain dismiss would throw.
        this.dismissAllowingStateLoss();
    }
}
