/*
 * Wires only the back icon of an ItemHelperDialog to onBackClick through a debouncing listener. No
 * view is stored in the dialog, so unbind just clears that listener and forbids a second call.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ItemHelperDialog_ViewBinding implements Unbinder {
  private ItemHelperDialog target;

  /**
   * Kept only so unbind can detach the listener, which captures the dialog.
   */
  private View backView;

  @UiThread
  public ItemHelperDialog_ViewBinding(final ItemHelperDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
