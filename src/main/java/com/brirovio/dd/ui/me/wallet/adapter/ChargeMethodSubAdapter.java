/*
 * Binds one charge catalog to the shared item_sku_details row, showing its amount and its price
 * prefixed by the currency.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChargeMethod;

public class ChargeMethodSubAdapter extends BaseQuickAdapter<ChargeMethod.ChargeCatalog, BaseViewHolder> {

    public ChargeMethodSubAdapter() {
        super(R.layout.item_sku_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeMethod.ChargeCatalog item) {
        helper.setText(R.id.sku_details_tv_amount, item.getAmount());
        // Currency and price are joined with two spaces, so currency USD and price 4.99 give "USD
        // 4.99".
        helper.setText(R.id.sku_details_tv_price, item.getCurrency() + "  " + item.getPrice());
    }
}
