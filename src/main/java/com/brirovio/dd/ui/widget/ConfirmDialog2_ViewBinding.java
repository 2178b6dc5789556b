/*
 * Connects a ConfirmDialog2 to its inflated layout: the constructor finds the message, OK and
 * cancel views by id and stores them in the dialog's fields, and unbind clears those fields so the
 * dialog no longer holds the views. unbind may run only once per binding.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class ConfirmDialog2_ViewBinding implements Unbinder {
    private ConfirmDialog2 target;

    @UiThread
    public ConfirmDialog2_ViewBinding(ConfirmDialog2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or not of the given
        // type, naming the field in the message.
        target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message, "field 'mMsgTv'", PubTextView.class);
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog2 target = this.target;
        // Clearing target first makes a second unbind fail fast instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgTv = null;
        target.mOKTv = null;
        target.mCancelTv = null;
    }
}
