/*
 * Binds each audience member to the avatar view of an item_audience_simple row. Mystery users get
 * a fixed local avatar and an empty headwear string, so their own avatar and headwear are never
 * shown; everyone else is drawn from their avatar and headwear values.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class SimpleAudienceAdapter extends BaseQuickAdapter<LiveSimpleUser, BaseViewHolder> {

    public SimpleAudienceAdapter() {
        super(R.layout.item_audience_simple);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveSimpleUser item) {
        final MainAvatarView avatar = helper.getView(R.id.avatar_sav);
        if (item.isMystery()) {
            avatar.setAvatar(R.drawable.ic_mystery_avatar, "");
        } else {
            avatar.setAvatar(item.getAvatar(), item.getHeadwear());
        }
    }
}
