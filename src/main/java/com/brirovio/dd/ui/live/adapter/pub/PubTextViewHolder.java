/*
 * RecyclerView row holder with one PubTextView, textTv, which ButterKnife.bind fills from the item
 * view in the constructor before any adapter code reads it.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubTextViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_text_tv_text)
    PubTextView textTv;

    public PubTextViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
