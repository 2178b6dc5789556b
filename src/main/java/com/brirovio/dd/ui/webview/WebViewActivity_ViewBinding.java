/*
 * Binds WebViewActivity's view fields and its back button for ButterKnife, which returns this
 * object from bind in initViews. Each lookup is by id and is required, so a missing or mistyped
 * view fails with the quoted field description. unbind nulls the fields and click listener and can
 * run only once.
 */
package com.brirovio.dd.ui.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.NetErrorView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backImgView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.titleBarRl = Utils.findRequiredViewAsType(source, R.id.topbar_rl, "field 'titleBarRl'", RelativeLayout.class);
    target.containerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'containerFl'", FrameLayout.class);
    target.loadingPbr = Utils.findRequiredViewAsType(source, R.id.loading_pbr, "field 'loadingPbr'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_v, "field 'errorView'", NetErrorView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // The debouncing listener ignores repeat taps that arrive together, so onViewClicked runs once
    // per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // target is nulled just below, so a second unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.titleBarRl = null;
    target.containerFl = null;
    target.loadingPbr = null;
    target.errorView = null;
    target.statusBarView = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
