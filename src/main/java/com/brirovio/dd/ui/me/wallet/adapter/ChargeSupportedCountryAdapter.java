/*
 * Lists supported countries one name per row, with each row's selected state mirroring
 * item.isSelected().
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChargeSupportedCountry;

public class ChargeSupportedCountryAdapter extends BaseQuickAdapter<ChargeSupportedCountry, BaseViewHolder> {

    public ChargeSupportedCountryAdapter() {
        super(R.layout.item_charge_supported_country);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeSupportedCountry item) {
        TextView countryTv = helper.getView(R.id.item_charge_selected_country_tv_country);
        countryTv.setText(item.getCountryName());
        // Setting the view's selected state lets any state-dependent drawables or colours on it
        // show the current choice; the item, not the view, owns that flag.
        countryTv.setSelected(item.isSelected());
    }
}
