/*
 * Binds the two tip text views of a NetErrorView from its source view by id, and on unbind sets
 * both fields back to null.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class NetErrorView_ViewBinding implements Unbinder {
    private NetErrorView target;

    @UiThread
    public NetErrorView_ViewBinding(NetErrorView target, View source) {
        this.target = target;

        target.mTips1Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips1, "field 'mTips1Tv'", AppCompatTextView.class);
        target.mTips2Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips2, "field 'mTips2Tv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetErrorView target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target here lets the check above catch any later unbind call.
        this.target = null;

        target.mTips1Tv = null;
        target.mTips2Tv = null;
    }
}
