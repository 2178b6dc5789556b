/*
 * Binds SetPwdActivity's five view fields and routes clicks on the action button, the
 * show-password checkbox and the back arrow to its single onClick, which tells them apart by view
 * id. unbind nulls the fields and removes the three listeners. A lookup throws when the id is
 * missing from the layout or, for typed fields, when the view has another type.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind, which clears it to mark the bindings as released.
     */
    private SetPwdActivity target;

    private View viewAction;
    private View viewShowPwd;
    private View viewBack;

    @UiThread
    public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.set_pwd_edt_pwd, "field 'mPwdEdt'", AppCompatEditText.class);
        // The action button and the checkbox are each found once, then cast for their field and
        // reused as the click source.
        view = Utils.findRequiredView(source, R.id.set_pwd_tv_action, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.set_pwd_tv_action, "field 'mActionTv'", AppCompatTextView.class);
        viewAction = view;
        // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the
        // main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_pwd_cb_show_pwd, "field 'mShowPwdCb' and method 'onClick'");
        target.mShowPwdCb = Utils.castView(view, R.id.set_pwd_cb_show_pwd, "field 'mShowPwdCb'", AppCompatCheckBox.class);
        viewShowPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        view = Utils.findRequiredView(source, R.id.set_pwd_iv_back, "method 'onClick'");
        viewBack = view;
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
        SetPwdActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mPwdEdt = null;
        target.mActionTv = null;
        target.mShowPwdCb = null;
        target.viewStateBar = null;

        // Detaching the listeners drops the anonymous classes that point back at the activity.
        viewAction.setOnClickListener(null);
        viewAction = null;
        viewShowPwd.setOnClickListener(null);
        viewShowPwd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
