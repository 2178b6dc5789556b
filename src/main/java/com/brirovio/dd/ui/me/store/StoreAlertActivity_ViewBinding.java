/*
 * Attaches a StoreAlertActivity to its layout. The back icon is stored as a field, and its taps go
 * to onViewClicked through a debouncing listener. The title and content views are stored too, and
 * unbind clears the three fields and the listener.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class StoreAlertActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private StoreAlertActivity target;

  /**
   * Held only so unbind can remove the back icon's listener.
   */
  private View backView;

  @UiThread
  public StoreAlertActivity_ViewBinding(final StoreAlertActivity target, View source) {
    this.target = target;

    View view;
    // A missing view for this id fails the bind with a message naming both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.iv_back, "field 'mBackIv'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mContentTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
