/*
 * Wires BuyVipDialog's annotated fields to views in the inflated layout and sends clicks on the
 * action button to onViewClicked. The constructor runs during ButterKnife.bind, and unbind
 * reverses both steps. unbind may run only once.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class BuyVipDialog_ViewBinding implements Unbinder {
    private BuyVipDialog target;

    private View actionView;

    @UiThread
    public BuyVipDialog_ViewBinding(final BuyVipDialog target, View source) {
        this.target = target;

        // Each lookup throws with the quoted description if the id is missing or has the wrong
        // type, so a layout change fails at bind time.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvTitle'", AppCompatTextView.class);
        actionView = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(actionView, R.id.tv_open_vip, "field 'tvAction'", AppCompatTextView.class);
        // The debouncing listener drops rapid repeat taps, so a burst of clicks reaches
        // onViewClicked once.
        this.actionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyVipDialog target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.tvTitle = null;
        target.tvAction = null;

        // Removing the listener drops the reference its anonymous class holds to the dialog.
        this.actionView.setOnClickListener(null);
        this.actionView = null;
    }
}
