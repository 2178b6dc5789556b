/*
 * Assigns DiamondInsufficientDialog's recharge, cancel and content views from the inflated root,
 * and clears them in unbind. No click handlers are bound here, because the dialog sets its own
 * listeners on these views in onCreateDialog. As a result, unbind only nulls the three fields.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class DiamondInsufficientDialog_ViewBinding implements Unbinder {
  private DiamondInsufficientDialog target;

  @UiThread
  public DiamondInsufficientDialog_ViewBinding(DiamondInsufficientDialog target, View view) {
    this.target = target;

    target.mRechargeTv = Utils.findRequiredViewAsType(view, R.id.diamond_insufficient_tv_recharge, "field 'mRechargeTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(view, R.id.diamond_insufficient_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondInsufficientDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeTv = null;
    target.mCancelTv = null;
    target.mTvContent = null;
  }
}
