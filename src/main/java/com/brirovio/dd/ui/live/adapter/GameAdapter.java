/*
 * Shows each banner as a game entry in the item_game layout, with the banner title as its name.
 * The banner's image is loaded from its URL with rounded corners.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.loader.ImageLoader;

public class GameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {
    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Banner item) {
        helper.setText(R.id.item_game_tv_name, item.getTitle());
        AppCompatImageView iv = helper.getView(R.id.item_game_iv_icon);
        ImageLoader.loadAllRoundCorners(mContext,item.getImgUrl(),16,0,0,iv);
    }
}
