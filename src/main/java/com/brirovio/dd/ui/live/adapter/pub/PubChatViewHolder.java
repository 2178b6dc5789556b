/*
 * Holds the views of a chat row: the root that carries the bubble background, the translation
 * block and its text, and the main message text. ButterKnife.bind fills the annotated fields from
 * itemView in the constructor, so they are ready when PubAdapter.bindChat runs.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubChatViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_root)
    LinearLayoutCompat llRoot;
    @BindView(R.id.ll_translate)
    LinearLayoutCompat llTranslate;
    @BindView(R.id.item_pub_text_tv_text)
    PubTextView textTv;

    @BindView(R.id.item_pub_text_translate)
    PubTextView translateTv;


    public PubChatViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
