/*
 * Holds the views of one gift row in the chat list: the root layout, the time, the content text,
 * the gift image and the avatar. The constructor fills the @BindView fields from itemView through
 * ButterKnife, so the adapter can use them as soon as the holder exists.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class ChatGiftOthersViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_chat_gift_others_cl_root)
    ConstraintLayout rootCl;

    @BindView(R.id.item_chat_gift_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_gift_others_tv_content)
    AppCompatTextView contentTv;

    @BindView(R.id.item_chat_gift_others_iv_gift)
    AppCompatImageView giftIv;

    @BindView(R.id.item_chat_gift_others_iv_avatar)
    AppCompatImageView avatarIv;

    public ChatGiftOthersViewHolder(@NonNull View itemView) {
        super(itemView);

        // Each annotated id must exist in the row layout with the declared view type, or this call
        // throws.
        ButterKnife.bind(this, itemView);

    }
}
