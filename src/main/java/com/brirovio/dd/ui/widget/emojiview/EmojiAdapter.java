/*
 * Grid adapter for one emoji page. Each Emoji shows its Unicode text, except the entry named
 * "delete", which shows a delete icon. That icon's dark or light drawable follows the static
 * EmojiView.darkMode at bind time.
 */
package com.brirovio.dd.ui.widget.emojiview;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Emoji;

public class EmojiAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiAdapter() {
        super(R.layout.item_emoji);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Emoji emoji) {
        AppCompatTextView emojiView = holder.getView(R.id.item_emoji_tv_emoji);
        if (emoji.getName().equals("delete")) {
            emojiView.setText("");
            emojiView.setCompoundDrawablesWithIntrinsicBounds(EmojiView.darkMode
                            ?R.drawable.ic_delete_emoji_w
                            :R.drawable.ic_delete_emoji,
                    0,
                    0,
                    0);
        } else {
            emojiView.setText(emoji.getUnicode());
            // Removes any delete icon left on a recycled holder that previously showed the delete
            // entry.
            emojiView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    0,
                    0);
        }
    }
}
