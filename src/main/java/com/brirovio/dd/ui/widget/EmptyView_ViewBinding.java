/*
 * Connects an EmptyView to its layout: the constructor finds both tip texts and the image by id
 * and writes them into the view's fields, and unbind sets all three back to null. Calling unbind
 * twice throws.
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

public class EmptyView_ViewBinding implements Unbinder {
    private EmptyView target;

    @UiThread
    public EmptyView_ViewBinding(EmptyView target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is absent or the view is of
        // another type.
        target.mTips1Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips1, "field 'mTips1Tv'", AppCompatTextView.class);
        target.mTips2Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips2, "field 'mTips2Tv'", AppCompatTextView.class);
        target.mIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'mIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyView target = this.target;
        // Nulling target first ensures the release happens once and any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTips1Tv = null;
        target.mTips2Tv = null;
        target.mIv = null;
    }
}
