/*
 * Connects PkChooseDialog to its inflated layout. The constructor looks up the refresh layout, the
 * list and the close button, and unbind later clears those references and the close listener. Each
 * lookup throws if the id is missing or the view has the wrong type.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PkChooseDialog_ViewBinding implements Unbinder {
    private PkChooseDialog target;

    private View closeView;

    @UiThread
    public PkChooseDialog_ViewBinding(PkChooseDialog target, View source) {
        this.target = target;

        View view;
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.pk_choose_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.pk_choose_rv_anchor, "field 'mAnchorRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.pk_choose_iv_close, "method 'onViewClicked'");
        closeView = view;
        // The debouncing listener drops taps that follow another too quickly, so a burst of taps
        // sends one close.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkChooseDialog target = this.target;
        // A second unbind fails fast instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshSl = null;
        target.mAnchorRv = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
