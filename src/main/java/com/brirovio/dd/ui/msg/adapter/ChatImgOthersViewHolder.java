/*
 * Holds the views of one image row in the chat list: the root layout, the time, the avatar and the
 * image. The constructor binds them from itemView through ButterKnife.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class ChatImgOthersViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_chat_img_others_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_img_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_img_others_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_img_others_iv_img)
    AppCompatImageView imgIv;

    public ChatImgOthersViewHolder(@NonNull View itemView) {
        super(itemView);

        // Every annotated id must be present in the row layout with the declared type, or this
        // call throws.
        ButterKnife.bind(this, itemView);
    }
}
