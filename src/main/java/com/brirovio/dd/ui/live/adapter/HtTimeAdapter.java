/*
 * Shows each Integer duration as a text cell with an "s" suffix, so 30 displays as "30s". The cell
 * whose position equals selectedIndex is marked selected.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;

public class HtTimeAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    private int selectedIndex = 0;

    public HtTimeAdapter() {

        super(R.layout.item_happy_time_select);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer integer) {

        int index = getData().indexOf(integer);

        AppCompatTextView itemTv = holder.getView(R.id.item_tv);
        // Clears the compound drawables on the shared item layout's text view so only the text
        // shows.
        itemTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        itemTv.setSelected(index == selectedIndex);
        itemTv.setText(integer+"s");
    }

}
