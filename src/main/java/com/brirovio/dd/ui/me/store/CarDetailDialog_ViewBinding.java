/*
 * Connects CarDetailDialog to its inflated content. The constructor looks up the icon, name, price
 * list and description views by id and stores them in the dialog's fields. Taps on the action and
 * alert views go to onActionClick through debouncing listeners. unbind clears each field and both
 * listeners, and throws if called a second time.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class CarDetailDialog_ViewBinding implements Unbinder {
  private CarDetailDialog target;

  private View actionView;

  private View alertView;

  @UiThread
  public CarDetailDialog_ViewBinding(CarDetailDialog target, View source) {
    this.target = target;

    View view;
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.car_detail_iv_icon, "field 'mIconIv'", AppCompatImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.car_detail_tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.car_detail_rv_price, "field 'mPriceRv'", RecyclerView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.car_detail_tv_desc, "field 'mDescTv'", AppCompatTextView.class);
    // The action view is both a field and a click target, so it is found once, cast to the field
    // type, and given the listener.
    view = Utils.findRequiredView(source, R.id.car_detail_tv_action, "field 'mActionTv' and method 'onActionClick'");
    target.mActionTv = Utils.castView(view, R.id.car_detail_tv_action, "field 'mActionTv'", AppCompatTextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The alert view has no field; only the view is kept, so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.car_detail_tv_alert, "method 'onActionClick'");
    alertView = view;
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
    CarDetailDialog target = this.target;
    // Nulling the target first means each binding is released once; a repeated unbind throws
    // instead of acting on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIv = null;
    target.mNameTv = null;
    target.mPriceRv = null;
    target.mDescTv = null;
    target.mActionTv = null;

    // Listeners are removed from the kept views so they no longer refer to this binding and its
    // target; the view references are then dropped.
    actionView.setOnClickListener(null);
    actionView = null;
    alertView.setOnClickListener(null);
    alertView = null;
  }
}
