/*
 * Assigns EffectSettingDialog's effect RecyclerView from the inflated root and nulls it in unbind,
 * which throws if the binding was already cleared.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class EffectSettingDialog_ViewBinding implements Unbinder {
  private EffectSettingDialog target;

  @UiThread
  public EffectSettingDialog_ViewBinding(EffectSettingDialog target, View view) {
    this.target = target;

    // Throws if effect_rv is missing from the layout or is not a RecyclerView.
    target.mEffectRv = Utils.findRequiredViewAsType(view, R.id.effect_rv, "field 'mEffectRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectRv = null;
  }
}
