/*
 * Sets PubWishTipHolder.tipsTv to the AppCompatTextView with id item_pub_wish_tv_tips, throwing if
 * it is missing or of another type, and clears the field in unbind.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PubWishTipHolder_ViewBinding implements Unbinder {
  private PubWishTipHolder target;

  @UiThread
  public PubWishTipHolder_ViewBinding(PubWishTipHolder target, View source) {
    this.target = target;

    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.item_pub_wish_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubWishTipHolder target = this.target;
    // Because target is nulled here, calling unbind twice raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
  }
}
