/*
 * Binds MoreBeautySettingDialog's layout: it fills the beauty grid field, sends clicks on the
 * reset and basic-settings views to onClick, and sends touches on the preview view to
 * onPreviewTouch. unbind clears the field and detaches all three listeners, and works only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class MoreBeautySettingDialog_ViewBinding implements Unbinder {
    private MoreBeautySettingDialog target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View resetView;
    private View baseSettingView;
    private View previewView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MoreBeautySettingDialog_ViewBinding(final MoreBeautySettingDialog target, View source) {
        this.target = target;

        View view;
        target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_more_rv_beauty, "field 'mBeautyRv'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.beauty_setting_more_tv_reset, "method 'onClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beauty_setting_more_tv_base_setting, "method 'onClick'");
        baseSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beauty_setting_more_iv_preview, "method 'onPreviewTouch'");
        previewView = view;
        // Returning true consumes every touch, so the preview keeps getting move and up events
        // after a down, which onPreviewTouch needs in order to restore the level.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                target.onPreviewTouch(v, event);
                return true;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreBeautySettingDialog target = this.target;
        // A second call fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBeautyRv = null;

        resetView.setOnClickListener(null);
        resetView = null;
        baseSettingView.setOnClickListener(null);
        baseSettingView = null;
        // The preview carries a touch listener, so it is cleared with setOnTouchListener rather
        // than setOnClickListener.
        previewView.setOnTouchListener(null);
        previewView = null;
    }
}
