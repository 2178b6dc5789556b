/*
 * Holds the views of one text row in the chat list and feeds the TranslateHolder fields it
 * extends. ButterKnife binds the root layout, time, avatar and tip text. The inherited fields are
 * then assigned from item_chat_text_others ids with plain findViewById.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class ChatTextOthersViewHolder extends TranslateHolder {

    @BindView(R.id.item_chat_text_others_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_text_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_text_others_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_text_others_tv_tip)
    AppCompatTextView tipTv;


    public ChatTextOthersViewHolder(@NonNull View itemView, Context context) {
        super(itemView,context);

        ButterKnife.bind(this, itemView);

        // findViewById returns null for an id the row layout lacks, unlike the @BindView lookups
        // above, which throw. tvSubtitle gets the row's text view and tvTitle gets the retry view.
        llContainer = itemView.findViewById(R.id.item_chat_text_others_container);
        itemContent = itemView.findViewById(R.id.item_chat_text_others_line);
        tvCount = itemView.findViewById(R.id.item_chat_text_others_translate);
        tvTitle = itemView.findViewById(R.id.item_chat_text_others_retry);
        tvSubtitle = itemView.findViewById(R.id.item_chat_text_others_tv_text);
    }
}
