/*
 * Binds FollowRemindDialog's avatar, name, tip, label and follow views by id into its fields.
 * Clicks on the avatar and follow views are routed to the dialog's onClick. The dialog obtains
 * this binding through ButterKnife.bind in onCreateDialog and calls unbind from onDestroyView.
 * Unbinding nulls the fields and removes the listeners.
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
import com.brirovio.dd.ui.widget.LabelView;

public class FollowRemindDialog_ViewBinding implements Unbinder {
    private FollowRemindDialog target;

    /**
     * Retained only so unbind can detach the listeners set on these two views.
     */
    private View avatarView;
    private View followView;

    @UiThread
    public FollowRemindDialog_ViewBinding(final FollowRemindDialog target, View source) {
        this.target = target;

        View view;
        // The avatar is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.follow_remind_iv_avatar, "field 'mAvatarIv' and method 'onClick'");
        target.mAvatarIv = Utils.castView(view, R.id.follow_remind_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        // Debouncing drops quick repeated taps, so one burst of taps sends at most one follow
        // request or opens one profile.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views receive no clicks and are looked up and cast in a single call.
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.follow_remind_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.follow_remind_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.follow_remind_tv_follow, "field 'mFollowTv' and method 'onClick'");
        target.mFollowTv = Utils.castView(view, R.id.follow_remind_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.follow_remind_lbv, "field 'mLabelView'", LabelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowRemindDialog target = this.target;
        // target is cleared on the first unbind, so any later call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mTipsTv = null;
        target.mFollowTv = null;
        target.mLabelView = null;

        // Detaching listeners drops the views' references to the dialog after it is destroyed.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
    }
}
