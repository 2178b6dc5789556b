/*
 * Looks up the OK and cancel text views in the confirm layout and stores them in the dialog's
 * fields. Unbind nulls them; a second unbind throws. No listeners are attached here, since the
 * dialog sets its own.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * <p> 私密切换确认 Confirm Dialog </p>
 */

public class SecretLiveChangeConfirmDialog_ViewBinding implements Unbinder {
    private SecretLiveChangeConfirmDialog target;

    @UiThread
    public SecretLiveChangeConfirmDialog_ViewBinding(SecretLiveChangeConfirmDialog target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or not an AppCompatTextView.
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecretLiveChangeConfirmDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOKTv = null;
        target.mCancelTv = null;
    }
}
