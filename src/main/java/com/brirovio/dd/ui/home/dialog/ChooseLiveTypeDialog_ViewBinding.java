/*
 * Connects ChooseLiveTypeDialog to its inflated layout. It fills the tip layout field and sends
 * clicks on four views to the dialog's onClick. It keeps each clicked view in a field so that
 * unbind can detach the listeners later. It is the Unbinder that ButterKnife.bind returns in the
 * dialog, and the dialog calls unbind from onDestroyView.
 */
package com.brirovio.dd.ui.home.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChooseLiveTypeDialog_ViewBinding implements Unbinder {
    private ChooseLiveTypeDialog target;

    private View viewTvSure;

    private View viewTv1v1;

    private View viewTvLive;

    private View viewIvClose;

    @UiThread
    public ChooseLiveTypeDialog_ViewBinding(ChooseLiveTypeDialog target, View source) {
        this.target = target;

        View view;
        target.mTipLl = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mTipLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_live, "method 'onClick'");
        viewTvLive = view;
        // DebouncingOnClickListener drops clicks that come too fast after one it has just handled.
        // This keeps a double tap from reporting a choice twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_1v1, "method 'onClick'");
        viewTv1v1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        viewTvSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseLiveTypeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipLl = null;

        viewTvLive.setOnClickListener(null);
        viewTvLive = null;
        viewTv1v1.setOnClickListener(null);
        viewTv1v1 = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
