/*
 * Binds a list of OpenVip plans to rows that show days and price, and lets the user pick one.
 * Tapping an unselected row marks it, clears the flag on every other item and redraws the list.
 * The two getters scan for the first selected item. Selection is stored in the OpenVip objects
 * themselves, so whoever holds those objects sees the same flags.
 */
package com.brirovio.dd.ui.me.vip.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.OpenVip;

import java.util.List;

public class BuyVipAdapter extends BaseQuickAdapter<OpenVip, BaseViewHolder> {

    public BuyVipAdapter(@Nullable List<OpenVip> data) {
        super(R.layout.item_open_vip, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OpenVip item) {
        // The days string resource is a format pattern, filled here with the plan's day count.
        helper.setText(R.id.tv_days, String.format(mContext.getString(R.string.days), item.getDays()));
        helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));

        LinearLayout layout = helper.getView(R.id.ll_open_vip_root);
        // The selected state drives the row's look, so the full redraw after a tap restyles every
        // row.
        layout.setSelected(item.isSelect());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row that is already selected does nothing, so a tap can never leave
                // the list with no selection.
                if (!item.isSelect()) {
                    item.setSelect(true);

                    for (int i = 0; i < getData().size(); i++) {
                        // The comparison is by reference, so a distinct but equal item still gets
                        // cleared.
                        if (item != getItem(i)) {
                            getItem(i).setSelect(false);
                        }
                    }

                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the index of the first selected item, or -1 when none is selected, for example on an
     * empty list.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isSelect()) return i;
        }
        return -1;
    }

    public OpenVip getSelectedItem() {
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isSelect()) {
                return getItem(i);
            }
        }
        return null;
    }
}
