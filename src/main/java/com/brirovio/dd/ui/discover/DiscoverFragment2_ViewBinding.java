/*
 * Binds DiscoverFragment2's three view fields and its rank-icon click handler to views in the
 * given layout, and clears them again in unbind. The constructor fails if a required view is
 * missing or has the wrong type. unbind works once; it nulls target, so a second call throws.
 */
package com.brirovio.dd.ui.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class DiscoverFragment2_ViewBinding implements Unbinder {
    private DiscoverFragment2 target;
    private View rankView;

    @UiThread
    public DiscoverFragment2_ViewBinding(DiscoverFragment2 target, View source) {
        this.target = target;
        target.rvCountryTag = Utils.findRequiredViewAsType(source, R.id.rv_country_tag, "field 'rvCountryTag'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srl'", SwipeRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        rankView = Utils.findRequiredView(source, R.id.iv_rank, "method 'click'");
        // The debouncing listener drops clicks that come in quick succession before forwarding one
        // to click.
        rankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvCountryTag = null;
        target.srl = null;
        target.rvList = null;
        // Detaching the listener stops the rank view from calling into the fragment after
        // unbinding.
        rankView.setOnClickListener(null);
        rankView = null;
    }
}
