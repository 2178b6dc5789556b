/*
 * Wires the popular banner view of a CountDownViewHolder to its layout view. The constructor looks
 * the view up in the given source view and fails if it is missing or of another type. unbind nulls
 * the field so the holder no longer holds the view.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.NestedScrollingBanner;

public class HotLiveAdapter$CountDownViewHolder_ViewBinding implements Unbinder {
  private HotLiveAdapter.CountDownViewHolder target;

  @UiThread
  public HotLiveAdapter$CountDownViewHolder_ViewBinding(HotLiveAdapter.CountDownViewHolder target,
      View source) {
    this.target = target;

    target.popularBanner = Utils.findRequiredViewAsType(source, R.id.popular_banner, "field 'popularBanner'", NestedScrollingBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotLiveAdapter.CountDownViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularBanner = null;
  }
}
