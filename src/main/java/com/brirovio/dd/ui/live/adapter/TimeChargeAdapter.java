/*
 * Lists time-charge options as price rows and exposes the user's choice. convert marks a row
 * selected from the item's checked flag, while hasCheckedItem and getCheckedItem scan the data
 * list for that same flag.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.TimeCharge;

public class TimeChargeAdapter extends BaseQuickAdapter<TimeCharge, BaseViewHolder> {

    public TimeChargeAdapter() {
        super(R.layout.item_time_charge);
    }

    /**
     * Stops at the first checked item; an empty list gives false.
     */
    public boolean hasCheckedItem() {
        boolean hasChecked = false;

        for (TimeCharge timeCharge : getData()) {
            if (timeCharge.checked()) {
                hasChecked = true;
                break;
            }
        }

        return hasChecked;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeCharge timeCharge) {
        final AppCompatTextView tvTimeCharge = helper.getView(R.id.item_time_charge_tv_time_charge);
        final FrameLayout flRoot = helper.getView(R.id.fl_root);
        flRoot.setSelected(timeCharge.checked());
        tvTimeCharge.setText(String.valueOf(timeCharge.getPrice()));
    }

    /**
     * Returns the first checked item in list order, or null when none is checked or the list is
     * empty; if several are checked, the later ones are ignored.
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
