/*
 * Assigns the gift grid and the loading spinner of a GiftFragment2 from its inflated view,
 * throwing if either id is missing, and sets both fields to null on unbind; a second unbind
 * throws.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class GiftFragment2_ViewBinding implements Unbinder {

  private GiftFragment2 target;

  @UiThread
  public GiftFragment2_ViewBinding(GiftFragment2 target, View source) {
    this.target = target;

    target.mGiftRv = Utils
        .findRequiredViewAsType(source, R.id.gift_rv_gift, "field 'mGiftRv'", RecyclerView.class);
    target.mPbr = Utils.findRequiredViewAsType(source, R.id.gift_pbr_loading, "field 'mPbr'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFragment2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing target first is what lets a repeated unbind be detected.
      this.target = null;
      target.mGiftRv = null;
      target.mPbr = null;
    }
  }
}
