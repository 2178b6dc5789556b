/*
 * Connects ChargeRecordActivity to its layout. The constructor finds each required view in the
 * source view, casts it where a type is needed and stores it in the activity's fields. It then
 * routes back-button clicks to onBackClick through a debouncing listener, so rapid repeated taps
 * collapse into one. unbind reverses all of this and may run only once.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChargeRecordActivity_ViewBinding implements Unbinder {
    private ChargeRecordActivity target;

    private View backImgView;

    @UiThread
    public ChargeRecordActivity_ViewBinding(final ChargeRecordActivity target, View source) {
        this.target = target;

        View view;
        // A missing view fails at bind time, with the quoted field name in the message.
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.charge_record_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.chargeRecordRv = Utils.findRequiredViewAsType(source, R.id.charge_record_rv_record, "field 'chargeRecordRv'", RecyclerView.class);
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeRecordActivity target = this.target;
        // A second unbind fails fast, because target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshSl = null;
        target.chargeRecordRv = null;
        target.viewStateBar = null;

        // Detaches the listener so the button no longer holds a reference to this binding or the
        // activity.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
