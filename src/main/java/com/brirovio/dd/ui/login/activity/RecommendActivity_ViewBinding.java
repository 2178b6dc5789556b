/*
 * Connects RecommendActivity's fields and click handler to its layout. The skip and follow views
 * get debounced listeners that call onViewClicked, while the recycler and status-bar views are
 * only assigned. The click views are kept so unbind can remove their listeners after nulling the
 * target's fields; calling unbind a second time throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class RecommendActivity_ViewBinding implements Unbinder {
    private RecommendActivity target;

    private View skipView;
    private View followView;

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_rec_skip, "field 'tvRecSkip' and method 'onViewClicked'");
        target.tvRecSkip = Utils.castView(view, R.id.tv_rec_skip, "field 'tvRecSkip'", AppCompatTextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Lookup and cast happen in one step because no listener needs the raw view.
        target.rvRecHost = Utils.findRequiredViewAsType(source, R.id.rv_rec_host, "field 'rvRecHost'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_rec_follow, "field 'tvRecFollow' and method 'onViewClicked'");
        target.tvRecFollow = Utils.castView(view, R.id.tv_rec_follow, "field 'tvRecFollow'", AppCompatTextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so a repeat call fails at the check above.
        this.target = null;

        target.tvRecSkip = null;
        target.rvRecHost = null;
        target.tvRecFollow = null;
        target.viewStateBar = null;


        // Detached through the saved views because the target's fields were just nulled.
        this.skipView.setOnClickListener(null);
        this.skipView = null;
        this.followView.setOnClickListener(null);
        this.followView = null;

    }
}
