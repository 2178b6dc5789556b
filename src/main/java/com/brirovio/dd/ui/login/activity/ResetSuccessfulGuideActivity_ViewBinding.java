/*
 * Wires ResetSuccessfulGuideActivity's views. The constructor finds the status-bar view and the
 * two clickable views in the source view, and routes both clicks to onViewClicked; unbind undoes
 * all of it. A lookup throws if its id is missing from the layout, naming the field or method in
 * its message.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ResetSuccessfulGuideActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private ResetSuccessfulGuideActivity target;

    /**
     * Held only so unbind can remove the listeners set on them.
     */
    private View viewBack;
    private View viewAction;

    @UiThread
    public ResetSuccessfulGuideActivity_ViewBinding(final ResetSuccessfulGuideActivity target, View source) {
        this.target = target;

        View view;
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        view = Utils.findRequiredView(source, R.id.resetpwd_successful_iv_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the
        // main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.resetpwd_successful_tv_action, "method 'onViewClicked'");
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetSuccessfulGuideActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStateBar = null;

        // Removing the listeners drops the anonymous classes that keep a reference to the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
    }
}
