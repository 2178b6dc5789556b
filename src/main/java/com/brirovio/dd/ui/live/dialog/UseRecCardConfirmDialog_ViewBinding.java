/*
 * Assigns the title, OK and cancel text views of UseRecCardConfirmDialog from the inflated layout
 * and clears them on unbind; it attaches no click listeners, since the dialog wires both buttons
 * itself.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class UseRecCardConfirmDialog_ViewBinding implements Unbinder {
    private UseRecCardConfirmDialog target;

    @UiThread
    public UseRecCardConfirmDialog_ViewBinding(UseRecCardConfirmDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseRecCardConfirmDialog target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOKTv = null;
        target.mCancelTv = null;
        target.mTitleTv = null;
    }
}
