/*
 * Wires WalletActivity's record and back buttons to its single onClick method through debouncing
 * listeners, and keeps both views so that unbind can detach them. No fields of the activity are
 * assigned, so unbind only clears the listeners and this object's own references. A second call to
 * unbind throws, because target is already null.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    private View recordBtnView;
    private View backImgView;

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        // Both buttons call the same handler, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.record_btn, "method 'onClick'");
        recordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind fails the null check above.
        target = null;


        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
