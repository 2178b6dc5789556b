/*
 * Holds the views of one image row in the chat list: the root layout, the time, the avatar and the
 * image, plus a ProgressBar and an error image tied to upload ids. The constructor binds all six
 * from itemView through ButterKnife.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class ChatImgSelfViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_chat_img_self_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_img_self_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_img_self_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_img_self_iv_img)
    AppCompatImageView imgIv;

    @BindView(R.id.item_chat_img_self_iv_uploading)
    ProgressBar uploadingPbr;

    @BindView(R.id.item_chat_img_self_iv_upload_error)
    AppCompatImageView uploadErrorIv;

    public ChatImgSelfViewHolder(@NonNull View itemView) {
        super(itemView);

        // Every annotated id must be present in the row layout with the declared type, or this
        // call throws.
        ButterKnife.bind(this, itemView);
    }
}
