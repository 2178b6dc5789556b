/*
 * Holds the single PubTextView of a gift row, filled by ButterKnife.bind in the constructor;
 * PubAdapter.bindGift sets its html, username listener and bubble background.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubGiftViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_pub_gift_tv)
    PubTextView textTv;

    public PubGiftViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
