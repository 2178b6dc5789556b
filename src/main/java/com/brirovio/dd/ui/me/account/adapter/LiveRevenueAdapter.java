/*
 * Binds LiveIncomeRecord items to list_item_live_revenue rows showing date, income and remark; a
 * null date or remark is shown as empty text.
 */
package com.brirovio.dd.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveIncomeRecord;

public class LiveRevenueAdapter extends BaseQuickAdapter<LiveIncomeRecord, BaseViewHolder> {

    public LiveRevenueAdapter() {
        super(R.layout.list_item_live_revenue);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveIncomeRecord item) {
        // Registers these children for the adapter's item-child click callback, once again on
        // every rebind of a row.
        helper.addOnClickListener(R.id.content_ll, R.id.item_search_tv_follow);

        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        // The income is rendered as plain digits, e.g. 25 becomes "25".
        helper.setText(R.id.coins_tv, item.getIncome() + "");
        helper.setText(R.id.remarks_tv, item.getRemark() == null ? "" : item.getRemark());
    }
}
