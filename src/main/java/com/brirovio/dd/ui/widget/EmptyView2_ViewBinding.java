/*
 * Connects an EmptyView2 to its layout by finding the tip text and image by id and storing them in
 * its fields; unbind nulls both fields and can be called only once.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class EmptyView2_ViewBinding implements Unbinder {
    private EmptyView2 target;

    @UiThread
    public EmptyView2_ViewBinding(EmptyView2 target, View source) {
        this.target = target;

        // Throws, naming the field, if either id is missing or the view type differs.
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        target.mIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'mIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyView2 target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsTv = null;
        target.mIv = null;
    }
}
