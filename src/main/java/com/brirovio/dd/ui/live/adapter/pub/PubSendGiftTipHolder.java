/*
 * RecyclerView row holder with one AppCompatTextView, tipsTv, which ButterKnife.bind fills from
 * the item view in the constructor before any adapter code reads it.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class PubSendGiftTipHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_send_gift_tips_tv_tips)
    AppCompatTextView tipsTv;

    public PubSendGiftTipHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


    }
}
