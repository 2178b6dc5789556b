/*
 * Connects a ConfirmFragment to its view: the constructor finds the message, OK and cancel text
 * views by id and assigns them to the fragment's fields, and unbind nulls them again. A second
 * unbind on the same binding throws.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ConfirmFragment_ViewBinding implements Unbinder {
    private ConfirmFragment target;

    @UiThread
    public ConfirmFragment_ViewBinding(ConfirmFragment target, View source) {
        this.target = target;

        // Lookup fails with an exception, naming the field, if the id is missing or the view has
        // another type.
        target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message, "field 'mMsgTv'", AppCompatTextView.class);
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmFragment target = this.target;
        // Nulling target before the fields marks the binding as released, so a repeat call is
        // caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgTv = null;
        target.mOKTv = null;
        target.mCancelTv = null;
    }
}
