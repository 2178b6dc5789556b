/*
 * Binds a user's live items to item_live_items rows. Each row chooses a local or remote icon,
 * loads a label image, and shows either a lock or a count, depending on the lock flag. Hidden
 * views use INVISIBLE rather than GONE, so every row keeps the same layout whatever state it
 * shows.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.loader.ImageLoader;

public class UserLiveItemsAdapter extends BaseQuickAdapter<UserLiveItems.LiveItem, BaseViewHolder> {

    public UserLiveItemsAdapter() {
        super(R.layout.item_live_items);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserLiveItems.LiveItem item) {
        final AppCompatImageView ivIcon = helper.getView(R.id.items_icon_iv);
        // An empty or null icon URL falls back to the item's local drawable resource.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            ivIcon.setImageResource(item.getLocalIcon());
        } else {
            ImageLoader.loadInto(mContext, item.getIconUrl(), ivIcon);
        }
        final ImageView ivLabel = helper.getView(R.id.items_tag_iv);
        ImageLoader.loadInto(mContext, item.getLabelUrl(), ivLabel);
        helper.setText(R.id.items_content_tv, item.getName());
        final AppCompatTextView tvCount = helper.getView(R.id.items_num_tv);
        final AppCompatImageView ivLock = helper.getView(R.id.items_lock_iv);
        // A locked item hides its count whatever the value is.
        if (item.isLock()) {
            tvCount.setVisibility(View.INVISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            // The alpha is set here and restored to full on the unlocked branch, so a recycled row
            // does not keep 0.5 when it is later bound to an unlocked item.
            helper.setAlpha(R.id.items_icon_iv, 0.5f);
        } else {
            ivLock.setVisibility(View.INVISIBLE);
            helper.setAlpha(R.id.items_icon_iv, 1f);
            // The count is hidden for red packs and for counts of zero or less, so a count of 0
            // shows nothing while a count of 3 shows "3".
            if (item.getPid() == LiveItems.RED_PACK || item.getCount() <= 0) {
                tvCount.setVisibility(View.INVISIBLE);
            } else {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + item.getCount());
            }
        }
    }
}
