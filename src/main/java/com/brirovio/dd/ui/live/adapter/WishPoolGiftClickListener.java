/*
 * Click listener created for a gift row. It keeps the gift and views it was built with and, on
 * click, passes them together with the clicked view to the adapter's quick-send handler. Because
 * the fields are final, a row rebound to another gift needs a new listener rather than an updated
 * one.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.ui.widget.comboview.ComboView;

public final class WishPoolGiftClickListener implements View.OnClickListener {
    public final WishPoolUserGiftAdapter adapter;
    public final ComboView comboView;
    public final WishPoolGift gift;
    public final TextView nameView;
    public final TextView priceView;
    public final TextView countView;
    public final TextView tipView;

    public WishPoolGiftClickListener(
            WishPoolUserGiftAdapter adapter,
            ComboView comboView,
            WishPoolGift gift,
            TextView nameView,
            TextView priceView,
            TextView countView,
            TextView tipView
    ) {
        this.adapter = adapter;
        this.comboView = comboView;
        this.gift = gift;
        this.nameView = nameView;
        this.priceView = priceView;
        this.countView = countView;
        this.tipView = tipView;
    }

    @Override
    public final void onClick(View v) {
        adapter.onQuickSendClick(
                comboView, gift, nameView, priceView, countView, tipView, v);
    }
}
