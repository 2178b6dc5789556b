/*
 * Renders filter choices with a name, a sample image and a check mark. The item's selected flag
 * decides how the row looks: selected rows show the check and use opaque white bold text, others
 * hide the check and use translucent white regular text. Every branch sets both color and
 * typeface, so recycled rows carry no earlier style.
 */
package com.brirovio.dd.ui.live.adapter;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.faceunity.nama.data.BeautyBean;
import com.brirovio.dd.R;

public class FilterAdapter extends BaseQuickAdapter<BeautyBean, BaseViewHolder> {
    public FilterAdapter() {
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyBean item) {
        helper.setVisible(R.id.item_filter_iv_checked, item.isSelected());
        helper.setText(R.id.item_filter_tv_name, item.getNameRes());
        AppCompatTextView tvName = helper.getView(R.id.item_filter_tv_name);
        if (item.isSelected()) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // In ARGB form, 88 is the alpha byte, so this is white at a little over half opacity.
            tvName.setTextColor(Color.parseColor("#88FFFFFF"));
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        helper.setImageResource(R.id.item_filter_iv_sample, item.getIconRes());
    }
}
