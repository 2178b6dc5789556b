/*
 * Connects CarBuySuccessfulDialog to its inflated content. The constructor looks up the icon and
 * name views by id, stores them in the dialog's fields, and routes taps on the action view to
 * onActionClick through a debouncing listener. unbind clears those fields and the listener.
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

public class CarBuySuccessfulDialog_ViewBinding implements Unbinder {
  private CarBuySuccessfulDialog target;

  private View actionView;

  @UiThread
  public CarBuySuccessfulDialog_ViewBinding(CarBuySuccessfulDialog target, View source) {
    this.target = target;

    View view;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.car_img_iv, "field 'mIconIv'", AppCompatImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.car_name_tv, "field 'mNameTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.action_tv, "method 'onActionClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBuySuccessfulDialog target = this.target;
    // Nulling the target first lets each binding be released once only; a second unbind call
    // throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIv = null;
    target.mNameTv = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
