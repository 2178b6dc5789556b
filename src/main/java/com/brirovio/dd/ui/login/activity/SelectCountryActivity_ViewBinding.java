/*
 * Binds SelectCountryActivity's six view fields from the source view and sends clicks on the clear
 * icon and the back arrow to the activity's onClick; unbind nulls the fields and removes both
 * listeners. A lookup throws if its id is missing from the layout, or if the view is not of the
 * field's type, naming the field or method in the message.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.SideBar;

public class SelectCountryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind sets it to null to mark the bindings
     * cleared.
     */
    private SelectCountryActivity target;

    private View viewClear;
    private View viewBack;

    @UiThread
    public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
        this.target = target;

        View view;
        target.mWordEdt = Utils.findRequiredViewAsType(source, R.id.select_country_edt_word, "field 'mWordEdt'", AppCompatEditText.class);
        // The clear icon is found once and serves both as the mClearIv field and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.select_country_iv_clear, "field 'mClearIv' and method 'onClick'");
        target.mClearIv = Utils.castView(view, R.id.select_country_iv_clear, "field 'mClearIv'", AppCompatImageView.class);
        viewClear = view;
        // The activity's initViews later replaces this listener with its own, which also only
        // clears the search text.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.select_country_rv_country, "field 'mCountryRv'", RecyclerView.class);
        target.mIndexSb = Utils.findRequiredViewAsType(source, R.id.select_country_sb_index, "field 'mIndexSb'", SideBar.class);
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        target.appBar = Utils.findRequiredViewAsType(source, R.id.select_country_appbar, "field 'appBar'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.select_country_iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCountryActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWordEdt = null;
        target.mClearIv = null;
        target.mCountryRv = null;
        target.mIndexSb = null;
        target.viewStateBar = null;
        target.appBar = null;

        // Removes whatever listener the view holds at this point, dropping references back to the
        // activity.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
