/*
 * Binds the dialog's four view fields to views found by id in the inflated layout, and releases
 * them when the dialog view is torn down. The constructor requires each view to exist with the
 * expected type, and unbind nulls the fields and may be called only once.
 */
package com.brirovio.dd.ui.webview;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.RoundProgressBar;

public class WebViewDialog_ViewBinding implements Unbinder {
  private WebViewDialog target;

  @UiThread
  public WebViewDialog_ViewBinding(WebViewDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids or with a different view type
    // fails here rather than leaving a null field.
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.frame_root, "field 'mRootFl'", FrameLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_v, "field 'errorView'", NetErrorView.class);
    target.loadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLl'", LinearLayoutCompat.class);
    target.loadingRpb = Utils.findRequiredViewAsType(source, R.id.loading_rpb, "field 'loadingRpb'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewDialog target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFl = null;
    target.errorView = null;
    target.loadingLl = null;
    target.loadingRpb = null;
  }
}
