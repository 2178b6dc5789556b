/*
 * Wires a CarPreviewDialog to its layout. The constructor looks up four views by id and stores
 * them in the dialog's fields, and it routes taps on the close icon to onViewClicked through a
 * debouncing listener. unbind reverses this, and the binding holds the dialog and the close view
 * only between the two calls.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.live.BigGiftView;

public class CarPreviewDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what makes a second unbind call throw.
   */
  private CarPreviewDialog target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View closeView;

  @UiThread
  public CarPreviewDialog_ViewBinding(final CarPreviewDialog target, View source) {
    this.target = target;

    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", BigGiftView.class);
    View view;
    // One lookup serves both the closeIv field and the click handler, so this id must name an
    // AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.iv_close, "field 'closeIv'", AppCompatImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.main_avatar_view, "field 'avatarView'", MainAvatarView.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPreviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animView = null;
    target.closeIv = null;
    target.avatarView = null;
    target.loadingPb = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
