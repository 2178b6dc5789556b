/*
 * Renders a list of labelled icons. Each IconBean holds a string resource and a drawable resource,
 * and convert puts both on one text view with the icon above the label.
 */
package com.brirovio.dd.ui.me.vip.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;

public class VipIconAdapter extends BaseQuickAdapter<VipIconAdapter.IconBean, BaseViewHolder> {

    public VipIconAdapter() {
        super(R.layout.item_vip_icon);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, IconBean item) {

        AppCompatTextView tv = baseViewHolder.getView(R.id.vip_tv);
        tv.setText(item.getTextRes());
        // The arguments are left, top, right and bottom, so the icon sits above the text; zero
        // means no drawable on that side.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);

    }

    public static class IconBean {
        private int textRes;
        private int iconRes;

        public IconBean(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }


        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }
}
