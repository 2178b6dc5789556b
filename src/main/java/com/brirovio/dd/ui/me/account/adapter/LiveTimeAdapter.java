/*
 * Binds LiveTimeRecord items to the same row layout the revenue list uses. The amount column shows
 * the duration followed by its unit, and the remark column shows the getValidDate value with a
 * sign.
 */
package com.brirovio.dd.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveTimeRecord;

public class LiveTimeAdapter extends BaseQuickAdapter<LiveTimeRecord, BaseViewHolder> {

    public LiveTimeAdapter() {
        super(R.layout.list_item_live_revenue);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTimeRecord item) {
        helper.addOnClickListener(R.id.content_ll, R.id.item_search_tv_follow);

        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        // A null unit is dropped, so duration 3 with unit "h" reads "3h", and with no unit it
        // reads "3".
        helper.setText(R.id.coins_tv, item.getDuration() + (item.getTimeUnit() == null ? "" : item.getTimeUnit()));
        StringBuilder remarkBuilder = new StringBuilder();
        // Positive values get a leading plus, e.g. 2 shows "+2"; zero and negative values both
        // show "0".
        if (item.getValidDate() > 0) {
            remarkBuilder.append("+");
            remarkBuilder.append(item.getValidDate());
        }else{
            remarkBuilder.append("0");
        }
        helper.setText(R.id.remarks_tv, remarkBuilder.toString());
    }
}
