/*
 * Binds each Country to a row showing its full name, its code and a flag image, with the flag
 * taken from the item as a drawable resource id. The list given to the constructor may be null.
 */
package com.brirovio.dd.ui.login.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Country;

import java.util.List;

public class SelectCountryAdapter extends BaseQuickAdapter<Country, BaseViewHolder> {

    public SelectCountryAdapter(@Nullable List<Country> data) {
        super(R.layout.item_select_country, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Country item) {
        helper.setText(R.id.item_select_country_tv_full_name, item.getFullName());
        helper.setText(R.id.item_select_country_tv_code, item.getCode());
        helper.setImageResource(R.id.item_select_country_iv_country, item.getFlag());
    }
}
