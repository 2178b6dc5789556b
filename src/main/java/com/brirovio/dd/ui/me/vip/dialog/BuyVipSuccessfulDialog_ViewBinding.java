/*
 * Wires BuyVipSuccessfulDialog's avatar and tip fields to the inflated layout and sends taps on
 * the OK view to onViewClicked; unbind clears all of it. The OK view is looked up only for its
 * click, so no field of the dialog holds it.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class BuyVipSuccessfulDialog_ViewBinding implements Unbinder {
    private BuyVipSuccessfulDialog target;

    private View okView;

    @UiThread
    public BuyVipSuccessfulDialog_ViewBinding(final BuyVipSuccessfulDialog target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.vip_icon_mav, "field 'avatarView'", MainAvatarView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.vip_tip_tv, "field 'tipTv'", AppCompatTextView.class);
        // The view is fetched as a plain View because only its listener is needed; the description
        // shows up in the error if the id is missing.
        okView = Utils.findRequiredView(source, R.id.vip_ok_tv, "method 'onViewClicked'");
        this.okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyVipSuccessfulDialog target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.tipTv = null;

        // Removing the listener releases the dialog captured by the anonymous class.
        this.okView.setOnClickListener(null);
        this.okView = null;
    }
}
