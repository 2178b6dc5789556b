package com.brirovio.dd.ui.msg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Binds MsgFragment's views and click handlers; view ids must exist in the layout, or binding
 * throws.
 */
public class MsgFragment_ViewBinding implements Unbinder {
    private MsgFragment target;

    private View notificationView;

    private View hotMoreView;

    private View clearMsgView;

    private View clearRedView;

    @UiThread
    public MsgFragment_ViewBinding(final MsgFragment target, View source) {
        this.target = target;

        View view;
        target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv_msg, "field 'mMsgRv'", RecyclerView.class);
        target.mReconnectLl = Utils.findRequiredViewAsType(source, R.id.chat_ll_reconnect, "field 'mReconnectLl'", LinearLayout.class);
        // The notification banner is both a field and a click target, so it is cast after a
        // generic lookup.
        view = Utils.findRequiredView(source, R.id.msg_tv_notification_not_open, "field 'mNotificationNotOpenTv' and method 'onOpenNotification'");
        target.mNotificationNotOpenTv = Utils.castView(view, R.id.msg_tv_notification_not_open, "field 'mNotificationNotOpenTv'", AppCompatTextView.class);
        notificationView = view;
        // Debounced listeners drop quick repeat taps, so a double tap opens only one dialog or
        // settings page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenNotification();
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.msg_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        target.mHotLayout = Utils.findRequiredViewAsType(source, R.id.cl_hot, "field 'mHotLayout'", ConstraintLayout.class);
        target.mHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_live, "field 'mHotTitle'", AppCompatTextView.class);
        target.mHotRv = Utils.findRequiredViewAsType(source, R.id.rv_live, "field 'mHotRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_hot_more, "field 'mHotMore' and method 'onClick'");
        target.mHotMore = Utils.castView(view, R.id.tv_hot_more, "field 'mHotMore'", AppCompatTextView.class);
        hotMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The clear buttons are listen-only; no field holds them, so this class keeps their
        // references to detach later.
        view = Utils.findRequiredView(source, R.id.iv_clear_msg, "method 'onClick'");
        clearMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_red, "method 'onClick'");
        clearRedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        // Calling unbind twice throws; MsgFragment sets this binder only once per view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgRv = null;
        target.mReconnectLl = null;
        target.mNotificationNotOpenTv = null;
        target.mTitleTv = null;
        target.viewStateBar = null;
        target.mHotLayout = null;
        target.mHotTitle = null;
        target.mHotRv = null;
        target.mHotMore = null;

        // Listeners are detached so the views no longer hold the fragment after its view is gone.
        notificationView.setOnClickListener(null);
        notificationView = null;
        hotMoreView.setOnClickListener(null);
        hotMoreView = null;
        clearMsgView.setOnClickListener(null);
        clearMsgView = null;
        clearRedView.setOnClickListener(null);
        clearRedView = null;
    }
}
