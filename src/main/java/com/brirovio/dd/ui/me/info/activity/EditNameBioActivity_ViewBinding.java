/*
 * Binds EditNameBioActivity's five view fields to views found under source, and routes clicks on
 * the done and back views to onViewClicked. Only those two clickable views are kept here, because
 * unbind must remove their listeners as well as null the activity's fields.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class EditNameBioActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private EditNameBioActivity target;

    private View doneView;
    private View backView;

    @UiThread
    public EditNameBioActivity_ViewBinding(final EditNameBioActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.done_tv, "field 'doneTv' and method 'onViewClicked'");
        target.doneTv = Utils.castView(view, R.id.done_tv, "field 'doneTv'", AppCompatTextView.class);
        this.doneView = view;
        // The debouncing listener drops rapid repeat taps, which cuts down on duplicate saves or
        // results from a quick double tap on done.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", AppCompatEditText.class);
        target.limitTv = Utils.findRequiredViewAsType(source, R.id.limit_tv, "field 'limitTv'", AppCompatTextView.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditNameBioActivity target = this.target;
        // Calling unbind twice fails here instead of operating on released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.doneTv = null;
        target.contentEt = null;
        target.limitTv = null;
        target.countTv = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
