/*
 * Shows one Price per row of a list: each row marks its root as selected to match the price,
 * prints the jewel amount and the day count, and shows a discount label only when there is a
 * discount.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Price;

public class CarPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {
  public CarPriceAdapter() {
    super(R.layout.item_car_price);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, Price item) {
    RelativeLayout rlRoot = helper.getView(R.id.item_car_price_rl_root);
    AppCompatTextView tvTime = helper.getView(R.id.item_car_price_tv_time);
    AppCompatTextView tvPrice = helper.getView(R.id.item_car_price_tv_price);
    AppCompatTextView tvDiscount = helper.getView(R.id.item_car_price_tv_discount);

    rlRoot.setSelected(item.selected());
    tvPrice.setText(String.valueOf(item.getJewel()));
    tvTime.setText(mContext.getString(R.string.days, item.getDays()));
    // 折扣
    if (item.getDiscount() > 0) {
      tvDiscount.setVisibility(View.VISIBLE);
      tvDiscount.setText(mContext.getString(R.string.discount, item.getDiscount()));
    } else {
      tvDiscount.setVisibility(View.GONE);
    }
  }
}
