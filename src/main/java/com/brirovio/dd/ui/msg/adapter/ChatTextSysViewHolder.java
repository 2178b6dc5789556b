package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;

/**
 * Holder for a system tip row in a chat: one centred line of text.
 */
public class ChatTextSysViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView tv;

    public ChatTextSysViewHolder(@NonNull View itemView) {
        super(itemView);
        tv = itemView.findViewById(R.id.item_chat_text_sys_tips_tv);
    }
}
