/*
 * Connects PkMatchDialog's fields to the views in its content layout and undoes that connection.
 * The constructor looks up each required view by id, casts it and assigns it to the matching
 * field, and routes cancel-button clicks to the dialog's onClick. unbind clears those fields and
 * that listener.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.PkInviteProgressView;

public class PkMatchDialog_ViewBinding implements Unbinder {
    private PkMatchDialog dialog;

    private View cancelClickView;

    /**
     * Each lookup throws if the id is missing or has the wrong type, so the layout must contain
     * every view listed here.
     */
    @UiThread
    public PkMatchDialog_ViewBinding(PkMatchDialog target, View source) {
        dialog = target;

        target.mMatchRv = Utils.findRequiredViewAsType(source, R.id.pk_match_rv, "field 'mMatchRv'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.pk_match_progress, "field 'mProgressView'", PkInviteProgressView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_match_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_time, "field 'mTimeTv'", AppCompatTextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_tip, "field 'mTipTv'", AppCompatTextView.class);
        View view;
        // The cancel view is kept separately so unbind can remove its listener after the dialog's
        // field is cleared.
        view = Utils.findRequiredView(source, R.id.pk_match_tv_cancel, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, R.id.pk_match_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
        cancelClickView = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap cannot start or cancel a
        // match twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_empty, "field 'mEmptyTv'", AppCompatTextView.class);
        target.mView = Utils.findRequiredView(source, R.id.v, "field 'mView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PkMatchDialog target = dialog;
        // A second call throws instead of silently doing nothing, because the dialog reference is
        // cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        dialog = null;

        target.mMatchRv = null;
        target.mProgressView = null;
        target.mAvatarIv = null;
        target.mTimeTv = null;
        target.mTipTv = null;
        target.mCancelTv = null;
        target.mEmptyTv = null;
        target.mView = null;

        // Removing the listener drops this binding's reference to the dialog held by the click
        // handler.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
