/*
 * Binds three fields of a LiveRemindPopw to views found under a source view and routes clicks on
 * the root layout to its onGoLive handler. The unbind method reverses the same work. The
 * constructor must run before the target's fields are read. The unbind method may run only once,
 * since a second call finds the target cleared and throws.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class LiveRemindPopw_ViewBinding implements Unbinder {
    private LiveRemindPopw target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View rootView;

    @UiThread
    public LiveRemindPopw_ViewBinding(LiveRemindPopw target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_remind_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.live_remind_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mStatusBarV = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarV'");
        // The description string only labels the error when the view is missing; the lookup fails
        // instead of returning null.
        rootView = Utils.findRequiredView(source, R.id.live_remind_ll_root, "method 'onGoLive'");
        // The debouncing listener drops clicks that arrive while a previous click is still being
        // handled, so onGoLive is not fired twice by a double tap.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoLive(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRemindPopw target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else makes any later unbind call hit the check above
        // and throw.
        this.target = null;

        target.mAvatarIv = null;
        target.mTipsTv = null;
        target.mStatusBarV = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
