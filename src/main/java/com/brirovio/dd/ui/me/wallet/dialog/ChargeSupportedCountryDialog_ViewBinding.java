/*
 * Connects ChargeSupportedCountryDialog's mCountryRv to the RecyclerView with id
 * charge_supported_country_rv_country inside the given root view, and clears that reference again
 * on unbind.
 */
package com.brirovio.dd.ui.me.wallet.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChargeSupportedCountryDialog_ViewBinding implements Unbinder {
  private ChargeSupportedCountryDialog target;

  @UiThread
  public ChargeSupportedCountryDialog_ViewBinding(ChargeSupportedCountryDialog target,
      View source) {
    this.target = target;

    // Throws if the view is missing or has another type, naming the field in the message.
    target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.charge_supported_country_rv_country, "field 'mCountryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeSupportedCountryDialog target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryRv = null;
  }
}
