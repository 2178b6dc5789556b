package com.brirovio.dd.ui.msg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;

/**
 * Holder for a text message sent by the current user: the text, its time, the avatar and the
 * upload indicators. A long press opens the copy/delete bubble; own text is never translated.
 */
public class ChatTextSelfViewHolder extends TranslateHolder {

    RelativeLayout rootRl;

    AppCompatTextView timeTv;

    AppCompatImageView avatarIv;

    AppCompatTextView textTv;

    ProgressBar uploadingPbr;

    AppCompatImageView uploadErrorIv;

    public ChatTextSelfViewHolder(@NonNull View itemView, Context context) {
        super(itemView, context);
        rootRl = itemView.findViewById(R.id.item_chat_text_self_rl_root);
        timeTv = itemView.findViewById(R.id.item_chat_text_self_tv_time);
        avatarIv = itemView.findViewById(R.id.item_chat_text_self_iv_avatar);
        textTv = itemView.findViewById(R.id.item_chat_text_self_tv_text);
        uploadingPbr = itemView.findViewById(R.id.item_chat_text_self_pbr_uploading);
        uploadErrorIv = itemView.findViewById(R.id.item_chat_text_self_iv_upload_error);
        // The bubble is anchored on the text's container.
        llContainer = itemView.findViewById(R.id.item_chat_text_self_container);
        itemContent = textTv;
        tvSubtitle = textTv;
        tvTitle = timeTv;
        tvCount = textTv;
    }

    /**
     * Shows or hides the copy/delete bubble of the message at this position.
     */
    public void toggleBubble(int position) {
        toggleBubble(position, false);
    }

    /**
     * Hands a result to the bubble that is showing for this row.
     */
    public void updateUploadState(boolean isOpen, long afterMills) {
        scheduleBubble(isOpen, afterMills);
    }
}
