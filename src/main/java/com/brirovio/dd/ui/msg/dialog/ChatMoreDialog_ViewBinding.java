/*
 * Binds ChatMoreDialog's views by resource id into its annotated fields and routes clicks on
 * follow, blacklist and the other-action container to its onClick. ButterKnife.bind creates it;
 * the dialog keeps it as an Unbinder and calls unbind from onDestroyView. That call clears the
 * fields and detaches the listeners.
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

public class ChatMoreDialog_ViewBinding implements Unbinder {
    private ChatMoreDialog target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View followView;
    private View blackView;
    private View otherView;

    @UiThread
    public ChatMoreDialog_ViewBinding(final ChatMoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the inflated layout; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.chat_more_tv_follow, "field 'mFollowTv' and method 'onClick'");
        target.mFollowTv = Utils.castView(view, R.id.chat_more_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
        followView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not send two
        // follow requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_more_tv_black, "field 'mBlackTv' and method 'onClick'");
        target.mBlackTv = Utils.castView(view, R.id.chat_more_tv_black, "field 'mBlackTv'", AppCompatTextView.class);
        blackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text and icon of the third action are fields only; clicks go to the surrounding
        // container bound next.
        target.mOtherTv = Utils.findRequiredViewAsType(source, R.id.chat_more_tv_other, "field 'mOtherTv'", AppCompatTextView.class);
        target.mOtherIv = Utils.findRequiredViewAsType(source, R.id.chat_more_iv_other, "field 'mOtherIv'", AppCompatImageView.class);
        // Bound for its click alone, so no field receives this view.
        view = Utils.findRequiredView(source, R.id.chat_more_llc_other, "method 'onClick'");
        otherView = view;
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
        ChatMoreDialog target = this.target;
        // A second unbind throws rather than doing nothing, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowTv = null;
        target.mBlackTv = null;
        target.mOtherTv = null;
        target.mOtherIv = null;

        // Removing the listeners drops the references from the views back to the dialog.
        followView.setOnClickListener(null);
        followView = null;
        blackView.setOnClickListener(null);
        blackView = null;
        otherView.setOnClickListener(null);
        otherView = null;
    }
}
