/*
 * Binds each live tag to an item_select_tag row: the tag name goes into the text view, and the
 * root view's selected state follows the tag's checked flag, so rebinding after that flag changes
 * updates the row.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveTag;

public class SelectTagAdapter extends BaseQuickAdapter<LiveTag, BaseViewHolder> {

    public SelectTagAdapter() {
        super(R.layout.item_select_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTag item) {
        final RelativeLayout rlRoot = helper.getView(R.id.root_view);
        final AppCompatTextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.getName());
        rlRoot.setSelected(item.checked());
    }
}
