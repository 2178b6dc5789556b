/*
 * Holds the views of one official row in the chat list, which can show an image or a card with an
 * image and text. The row also feeds the TranslateHolder fields it extends. The constructor first
 * binds the @BindView fields through ButterKnife. It then assigns the five inherited fields from
 * item_chat_official ids.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class ChatOfficialViewHolder extends TranslateHolder {

    @BindView(R.id.item_chat_official_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_official_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_official_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_official_iv_img)
    AppCompatImageView imgIv;

    @BindView(R.id.item_chat_official_cv_mix)
    CardView mixCv;

    @BindView(R.id.item_chat_official_iv_mix_img)
    AppCompatImageView mixImgIv;

    @BindView(R.id.item_chat_official_tv_mix_text)
    AppCompatTextView mixTextTv;

    public ChatOfficialViewHolder(@NonNull View itemView, Context context) {
        super(itemView,context);

        // The @BindView lookups throw when an id is missing, but the findViewById calls below
        // return null instead, so a layout without those ids leaves the inherited fields null.
        ButterKnife.bind(this, itemView);
        llContainer = itemView.findViewById(R.id.item_chat_text_official_container);
        itemContent = itemView.findViewById(R.id.item_chat_official_line);
        tvCount = itemView.findViewById(R.id.item_chat_official_translate);
        // tvTitle takes the retry view and tvSubtitle takes the row's text view. The inherited
        // names do not match these ids, so check the ids before moving any of these assignments.
        tvTitle = itemView.findViewById(R.id.item_chat_official_retry);
        tvSubtitle = itemView.findViewById(R.id.item_chat_official_tv_text);
    }
}
