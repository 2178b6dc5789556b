/*
 * Binds LiveClearFragment's gift image field and routes clicks on that view to onGiftClick; unbind
 * undoes both.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class LiveClearFragment_ViewBinding implements Unbinder {
  private LiveClearFragment target;

  private View clickView;

  @UiThread
  public LiveClearFragment_ViewBinding(final LiveClearFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.live_clear_iv_gift, "field 'mGiftIv' and method 'onGiftClick'");
    target.mGiftIv = Utils.castView(view, R.id.live_clear_iv_gift, "field 'mGiftIv'", AppCompatImageView.class);
    // The clicked view is kept so that unbind can detach its listener without going through the
    // fragment.
    clickView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly, so one tap opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGiftClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClearFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftIv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
