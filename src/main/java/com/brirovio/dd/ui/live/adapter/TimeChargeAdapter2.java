/*
 * Binds time-charge options to item_time_charge2 rows: each row shows the price as text and is
 * selected when its option is checked.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.TimeCharge;

public class TimeChargeAdapter2 extends BaseQuickAdapter<TimeCharge, BaseViewHolder> {

    public TimeChargeAdapter2() {
        super(R.layout.item_time_charge2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeCharge timeCharge) {
        final AppCompatTextView tvTimeCharge = helper.getView(R.id.item_time_charge_tv_time_charge);
        final FrameLayout flRoot = helper.getView(R.id.fl_root);
        flRoot.setSelected(timeCharge.checked());
        tvTimeCharge.setText(String.valueOf(timeCharge.getPrice()));
    }

    /**
     * Scans in list order and returns the first checked option, or null when none is checked or
     * the list is empty.
     */
    public TimeCharge getCheckedItem() {
        TimeCharge checked = null;

        for (TimeCharge timeCharge : getData()) {
            if (timeCharge.checked()) {
                checked = timeCharge;
                break;
            }
        }

        return checked;
    }
}
