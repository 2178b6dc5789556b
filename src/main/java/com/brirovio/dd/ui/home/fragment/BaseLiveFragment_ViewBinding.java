/*
 * Fills BaseLiveFragment's refresh layout and anchor list fields from the inflated view and clears
 * both on unbind. The fragment calls unbind from onDestroyView.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class BaseLiveFragment_ViewBinding implements Unbinder {
    private BaseLiveFragment target;

    @UiThread
    public BaseLiveFragment_ViewBinding(BaseLiveFragment target, View source) {
        // Both lookups throw if the layout lacks the id or holds a different view type, so any
        // subclass layout must contain both views.
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.live_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.live_rv_anchor, "field 'mAnchorRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind throws instead of clearing the fields
        // again.
        BaseLiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshSl = null;
        target.mAnchorRv = null;
    }
}
