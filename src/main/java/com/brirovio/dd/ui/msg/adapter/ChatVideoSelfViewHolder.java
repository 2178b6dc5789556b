/*
 * Keeps the five views of a call record row from the current user, each found once by id when the
 * holder is built. The fields are package-private so code in this package can fill them.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;

/**
 * Holder for a video call record in a chat: the call-back card, the duration line, the time and
 * the avatar.
 */
public class ChatVideoSelfViewHolder extends RecyclerView.ViewHolder {

    LinearLayoutCompat containerLl;

    AppCompatTextView timeTv;

    AppCompatTextView durationTv;

    AppCompatTextView titleTv;

    AppCompatImageView avatarIv;

    public ChatVideoSelfViewHolder(@NonNull View itemView) {
        // All ids carry the item_chat_video_chat_self prefix; an id the inflated layout lacks
        // leaves its field null.
        super(itemView);
        containerLl = itemView.findViewById(R.id.item_chat_video_chat_self_ll_container);
        timeTv = itemView.findViewById(R.id.item_chat_video_chat_self_tv_time);
        durationTv = itemView.findViewById(R.id.item_chat_video_chat_self_tv_duration);
        titleTv = itemView.findViewById(R.id.item_chat_video_chat_self_tv_title);
        avatarIv = itemView.findViewById(R.id.item_chat_video_chat_self_iv_avatar);
    }
}
