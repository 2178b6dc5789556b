/*
 * Binds the viewer and income text views of a SecretLiveDataDialog layout into its fields and
 * clears them again on unbind. No click listeners are attached, so unbind only drops the two field
 * references.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SecretLiveDataDialog_ViewBinding implements Unbinder {
  private SecretLiveDataDialog target;

  @UiThread
  public SecretLiveDataDialog_ViewBinding(SecretLiveDataDialog target, View source) {
    this.target = target;

    target.mViewerTv = Utils.findRequiredViewAsType(source, R.id.secret_data_tv_viewer, "field 'mViewerTv'", AppCompatTextView.class);
    target.mIncomeTv = Utils.findRequiredViewAsType(source, R.id.secret_data_tv_income, "field 'mIncomeTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretLiveDataDialog target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewerTv = null;
    target.mIncomeTv = null;
  }
}
