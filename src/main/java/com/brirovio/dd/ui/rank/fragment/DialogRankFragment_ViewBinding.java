/*
 * Finds the refresh layout and the rank list by id in the inflated view and assigns them into
 * DialogRankFragment's fields, then clears them in unbind.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class DialogRankFragment_ViewBinding implements Unbinder {

    private DialogRankFragment target;

    @UiThread
    public DialogRankFragment_ViewBinding(
            DialogRankFragment target, View source) {
        this.target = target;
        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_refresh, "field 'mRefreshSl'",
                SwipeRefreshLayout.class);
        target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv_rank, "field 'mRankRv'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRankFragment target = this.target;
        // A second unbind throws instead of passing silently, so unbind may run only once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshSl = null;
        target.mRankRv = null;
    }
}
