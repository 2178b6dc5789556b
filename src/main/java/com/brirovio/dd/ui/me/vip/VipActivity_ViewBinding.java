/*
 * Implements the Unbinder that ButterKnife.bind returns for VipActivity. The constructor looks up
 * each bound view by id in the source view, casts it and assigns it to the activity's field. It
 * also attaches debouncing click listeners that forward to click or onBackClick. The five
 * clickable views are kept in fields so that unbind can detach their listeners. unbind clears the
 * target and every assigned field, and may run only once.
 */
package com.brirovio.dd.ui.me.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  private VipActivity target;

  /**
   * Kept, like the other four view fields, only so unbind can remove its click listener.
   */
  private View buyView;

  private View vip1View;

  private View vip2View;

  private View backView;

  private View alertView;

  /**
   * Each description string names the field or method that needed the view, for the error raised
   * when a required id is missing from the source.
   */
  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    target.mVipTypeTv = Utils.findRequiredViewAsType(source, R.id.vip_items_vip_type_tv, "field 'mVipTypeTv'", AppCompatTextView.class);
    target.mExclusiveTv = Utils.findRequiredViewAsType(source, R.id.vip_items_exclusive_tv, "field 'mExclusiveTv'", AppCompatTextView.class);
    target.mVipIconRv = Utils.findRequiredViewAsType(source, R.id.vip_rv, "field 'mVipIconRv'", RecyclerView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.vip_icon_mav, "field 'mAvatarView'", MainAvatarView.class);
    target.mExpiresTv = Utils.findRequiredViewAsType(source, R.id.vip_expires_tip_tv, "field 'mExpiresTv'", AppCompatTextView.class);
    // tv_buy is both a field and a click target, so it is looked up once as a plain View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mActionTv' and method 'click'");
    target.mActionTv = Utils.castView(view, R.id.tv_buy, "field 'mActionTv'", AppCompatTextView.class);
    buyView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mItem1Iv = Utils.findRequiredViewAsType(source, R.id.vip_item1_iv, "field 'mItem1Iv'", AppCompatImageView.class);
    target.mItem2Iv = Utils.findRequiredViewAsType(source, R.id.vip_item2_iv, "field 'mItem2Iv'", AppCompatImageView.class);
    target.mBuyPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'mBuyPriceTv'", AppCompatTextView.class);
    target.mVip1DayTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_day, "field 'mVip1DayTv'", AppCompatTextView.class);
    target.mVip2DayTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_day, "field 'mVip2DayTv'", AppCompatTextView.class);
    target.mVip1PriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_price, "field 'mVip1PriceTv'", AppCompatTextView.class);
    target.mVip2PriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_price, "field 'mVip2PriceTv'", AppCompatTextView.class);
    target.mVip1PriceOriginTv = Utils.findRequiredViewAsType(source, R.id.tv_vip1_price_origin, "field 'mVip1PriceOriginTv'", AppCompatTextView.class);
    target.mVip2PriceOriginTv = Utils.findRequiredViewAsType(source, R.id.tv_vip2_price_origin, "field 'mVip2PriceOriginTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llc_vip1, "field 'mVip1Llc' and method 'click'");
    target.mVip1Llc = Utils.castView(view, R.id.llc_vip1, "field 'mVip1Llc'", LinearLayoutCompat.class);
    vip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llc_vip2, "field 'mVip2Llc' and method 'click'");
    target.mVip2Llc = Utils.castView(view, R.id.llc_vip2, "field 'mVip2Llc'", LinearLayoutCompat.class);
    vip2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back and alert views have no fields; both route to onBackClick, which tells them apart
    // by id.
    view = Utils.findRequiredView(source, R.id.vip_iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_alert, "method 'onBackClick'");
    alertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  /**
   * Clears target first so that a second call fails at once with IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipTypeTv = null;
    target.mExclusiveTv = null;
    target.mVipIconRv = null;
    target.mAvatarView = null;
    target.mExpiresTv = null;
    target.mActionTv = null;
    target.mItem1Iv = null;
    target.mItem2Iv = null;
    target.mBuyPriceTv = null;
    target.mVip1DayTv = null;
    target.mVip2DayTv = null;
    target.mVip1PriceTv = null;
    target.mVip2PriceTv = null;
    target.mVip1PriceOriginTv = null;
    target.mVip2PriceOriginTv = null;
    target.mVip1Llc = null;
    target.mVip2Llc = null;

    // Removes each listener so the views no longer hold the activity through the listener objects.
    buyView.setOnClickListener(null);
    buyView = null;
    vip1View.setOnClickListener(null);
    vip1View = null;
    vip2View.setOnClickListener(null);
    vip2View = null;
    backView.setOnClickListener(null);
    backView = null;
    alertView.setOnClickListener(null);
    alertView = null;
  }
}
