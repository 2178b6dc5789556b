/*
 * Binds UserMoreDialog's unread-count text view and attaches debouncing click listeners to the
 * task center, items, my store and share views, each calling the dialog's onClick. The four
 * clickable views are kept only so unbind can remove their listeners. unbind also nulls the text
 * view field and refuses a second call.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class UserMoreDialog_ViewBinding implements Unbinder {
    private UserMoreDialog target;

    private View taskCenterView;
    private View itemsView;
    private View myStoreView;
    private View shareView;

    @UiThread
    public UserMoreDialog_ViewBinding(final UserMoreDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id or the view is not a TextView.
        target.taskUnreadCountTv = Utils.findRequiredViewAsType(source, R.id.user_tv_more_unread_count, "field 'taskUnreadCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_more_tv_task_center, "method 'onClick'");
        taskCenterView = view;
        // The debouncing listener drops repeated quick taps before onClick sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_items, "method 'onClick'");
        itemsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_my_store, "method 'onClick'");
        myStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_share, "method 'onClick'");
        shareView = view;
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
        UserMoreDialog target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.taskUnreadCountTv = null;

        // Clearing the listeners removes their hold on the dialog instance.
        taskCenterView.setOnClickListener(null);
        taskCenterView = null;
        itemsView.setOnClickListener(null);
        itemsView = null;
        myStoreView.setOnClickListener(null);
        myStoreView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
