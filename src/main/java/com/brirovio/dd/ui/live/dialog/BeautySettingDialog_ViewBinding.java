/*
 * Binds BeautySettingDialog's views for ButterKnife.bind: the constructor assigns the six view
 * fields from the inflated layout and wires the preview touch and the two text buttons to the
 * dialog's handlers. unbind reverses all of this. The dialog keeps this object as its Unbinder and
 * calls unbind from onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  private BeautySettingDialog target;

  private View previewView;
  private View resetView;
  private View moreSettingView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BeautySettingDialog_ViewBinding(final BeautySettingDialog dialog, View source) {
    this.target = dialog;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time, not later on use.
    dialog.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_rv_beauty, "field 'mBeautyRv'", RecyclerView.class);
    dialog.mFilterRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_rv_filter, "field 'mFilterRv'", RecyclerView.class);
    dialog.mFilterLl = Utils.findRequiredViewAsType(source, R.id.beauty_setting_ll_filter, "field 'mFilterLl'", LinearLayoutCompat.class);
    dialog.mFilterTv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_tv_filter, "field 'mFilterTv'", AppCompatTextView.class);
    dialog.mFilterSb = Utils.findRequiredViewAsType(source, R.id.beauty_setting_sb_filter, "field 'mFilterSb'", SeekBar.class);
    View view = Utils.findRequiredView(source, R.id.beauty_setting_iv_preview, "field 'mPreviewIv' and method 'onPreviewTouch'");
    dialog.mPreviewIv = Utils.castView(view, R.id.beauty_setting_iv_preview, "field 'mPreviewIv'", AppCompatImageView.class);
    previewView = view;
    // Returning true consumes the press, so the view keeps receiving the rest of the gesture,
    // including the ACTION_UP that restores the filter.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        dialog.onPreviewTouch(p0, p1);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_tv_reset, "method 'onClick'");
    resetView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished on the main thread, so a quick double tap on reset opens one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_tv_more_setting, "method 'onClick'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautySettingDialog dialog = target;
    // target is cleared first, so a second unbind throws instead of running again on nulled
    // fields.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialog.mBeautyRv = null;
    dialog.mFilterRv = null;
    dialog.mFilterLl = null;
    dialog.mFilterTv = null;
    dialog.mFilterSb = null;
    dialog.mPreviewIv = null;

    // Removing the listeners drops their references to the dialog, so the released views do not
    // keep it alive.
    previewView.setOnTouchListener(null);
    previewView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
  }
}
