/*
 * Binds Play Billing ProductDetails into item_sku_details rows. Each row shows the description and
 * the one-time purchase's formatted price, on a background picked by the highlighted flag.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;

import java.util.Objects;

public class SkuDetailsAdapter extends BaseQuickAdapter<ProductDetails, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime: true gives every row the tinted background and false gives
     * the white one; ChargeMethodAdapter passes true.
     */
    private final boolean highlighted;

    public SkuDetailsAdapter() {
        super(R.layout.item_sku_details);
        this.highlighted = false;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductDetails item) {
        helper.setText(R.id.sku_details_tv_amount, item.getDescription());
        // Products without a one-time purchase offer, such as subscriptions, return null here, so
        // binding them throws a NullPointerException instead of showing a blank price.
        Objects.requireNonNull(item.getOneTimePurchaseOfferDetails());
        helper.setText(R.id.sku_details_tv_price, item.getOneTimePurchaseOfferDetails().getFormattedPrice());
        helper.setBackgroundRes(R.id.sku_details_ll_root, highlighted ? R.drawable.shape_round_faf9fc_r16 : R.drawable.shape_round_white_16);
    }

    public SkuDetailsAdapter(boolean highlighted) {
        super(R.layout.item_sku_details);
        this.highlighted = highlighted;
    }
}
