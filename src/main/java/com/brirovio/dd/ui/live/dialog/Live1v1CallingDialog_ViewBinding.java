/*
 * Binds `calling_rv` from the inflated view to the dialog's `mRv`, failing if the view is missing
 * or has the wrong type. `unbind` clears both the field and its own target reference.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class Live1v1CallingDialog_ViewBinding implements Unbinder {
  private Live1v1CallingDialog target;

  @UiThread
  public Live1v1CallingDialog_ViewBinding(Live1v1CallingDialog target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.calling_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Live1v1CallingDialog target = this.target;
    // A second `unbind` call throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
