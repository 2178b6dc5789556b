/*
 * Binds the dialog's close view. The constructor looks the view up, failing if the id is absent,
 * and routes debounced clicks to onCloseClick. unbind detaches that listener and may run only
 * once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PkRuleDialog_ViewBinding implements Unbinder {
  private PkRuleDialog target;

  private View closeView;

  @UiThread
  public PkRuleDialog_ViewBinding(PkRuleDialog target, View source) {
    this.target = target;

    View closeView;
    closeView = Utils.findRequiredView(source, R.id.pk_rule_iv_close, "method 'onCloseClick'");
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind fails here instead of touching the
    // cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
