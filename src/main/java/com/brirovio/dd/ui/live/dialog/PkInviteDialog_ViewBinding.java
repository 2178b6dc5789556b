/*
 * Connects the views of the dialog layout to PkInviteDialog's fields and routes taps on the cancel
 * text to its onClick. It uses ButterKnife helpers that throw when a required view is missing or
 * has the wrong type. The constructor runs from ButterKnife.bind in initContent, and unbind undoes
 * the binding once, in onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.PkInviteProgressView;

public class PkInviteDialog_ViewBinding implements Unbinder {
    private PkInviteDialog target;
    private View cancelClickView;

    @UiThread
    public PkInviteDialog_ViewBinding(PkInviteDialog target, View source) {
        this.target = target;

        target.mProgressPv = Utils.findRequiredViewAsType(source, R.id.pk_invite_pv_progress, "field 'mProgressPv'", PkInviteProgressView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_invite_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.pk_invite_tv_time, "field 'mTimesTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.pk_invite_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pk_invite_tv_cancel, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, R.id.pk_invite_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
        cancelClickView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a burst of taps reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PkInviteDialog localCopy = target;
        // A second unbind throws, so it must run only once per binding.
        if (localCopy == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        localCopy.mProgressPv = null;
        localCopy.mAvatarIv = null;
        localCopy.mTimesTv = null;
        localCopy.mTipsTv = null;
        localCopy.mCancelTv = null;

        // Dropping the click listener means the button no longer holds a path back to the dialog
        // after unbinding.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
