/*
 * Connects TicketRequireDialog's view fields to the inflated layout and routes clicks on five
 * views to its onclick method. The constructor looks up each id in source, casts it to the field
 * type and stores it, and for clickable ids attaches a debouncing listener. It keeps the clickable
 * views so unbind can detach them. unbind clears the fields and listeners and may run only once
 * per binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class TicketRequireDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TicketRequireDialog target;

    /**
     * Held only so unbind can remove the listener; the exit and OK views have no field on the
     * dialog.
     */
    private View exitView;
    private View avatarView;
    private View followView;
    private View okView;
    private View openVipView;

    @UiThread
    public TicketRequireDialog_ViewBinding(final TicketRequireDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception when the layout lacks the id or the view
        // has another type, so the layout and the fields must stay in step.
        target.mAnchorNameTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_name, "field 'mAnchorNameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mDiamondTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_diamond, "field 'mDiamondTv'", AppCompatTextView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_type, "field 'mTypeTv'", AppCompatTextView.class);
        // The description names both the field and the click method, so an error for a missing
        // view reports both uses.
        view = Utils.findRequiredView(source, R.id.live_ticket_iv_avatar, "field 'mAvatarIv' and method 'onclick'");
        target.mAvatarIv = Utils.castView(view, R.id.live_ticket_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession before
        // handing the view to onclick, which then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mFollowIv' and method 'onclick'");
        target.mFollowIv = Utils.castView(view, R.id.iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mBgIv = Utils.findRequiredViewAsType(source, R.id.live_ticket_iv_bg, "field 'mBgIv'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.live_ticket_ll_open_vip, "field 'mOpenVipLl' and method 'onclick'");
        target.mOpenVipLl = Utils.castView(view, R.id.live_ticket_ll_open_vip, "field 'mOpenVipLl'", LinearLayoutCompat.class);
        openVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mOriginalLl = Utils.findRequiredViewAsType(source, R.id.live_ticket_ll_original, "field 'mOriginalLl'", LinearLayoutCompat.class);
        target.mVipPriceTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_vip_price, "field 'mVipPriceTv'", AppCompatTextView.class);
        target.mOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.live_ticket_tv_original_price, "field 'mOriginalPriceTv'", AppCompatTextView.class);
        // The OK and exit views only need a click handler, so they are found without assigning a
        // field.
        view = Utils.findRequiredView(source, R.id.live_ticket_ll_ok, "method 'onclick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_ticket_tv_exit, "method 'onclick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketRequireDialog target = this.target;
        // Throws on a second call instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAnchorNameTv = null;
        target.mTipsTv = null;
        target.mDiamondTv = null;
        target.mTypeTv = null;
        target.mAvatarIv = null;
        target.mFollowIv = null;
        target.mBgIv = null;
        target.mOpenVipLl = null;
        target.mOriginalLl = null;
        target.mVipPriceTv = null;
        target.mOriginalPriceTv = null;

        // Removing the listeners drops their reference to the dialog, so the views no longer hold
        // it after unbind.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
        openVipView.setOnClickListener(null);
        openVipView = null;
        okView.setOnClickListener(null);
        okView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
