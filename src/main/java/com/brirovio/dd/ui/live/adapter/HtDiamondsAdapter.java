/*
 * Shows each Integer amount as a selectable text cell. The cell whose position equals
 * selectedIndex is marked selected, and selectedIndex starts at the first item.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;

public class HtDiamondsAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    private int selectedIndex = 0;

    public HtDiamondsAdapter() {
        super(R.layout.item_happy_time_select);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer integer) {

        // With duplicate amounts, indexOf gives every copy the first copy's position.
        int index = getData().indexOf(integer);
        AppCompatTextView itemTv = holder.getView(R.id.item_tv);
        itemTv.setSelected(selectedIndex == index);
        itemTv.setText(String.valueOf(integer));
    }

}
