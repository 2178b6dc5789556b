/*
 * Shows game banners as center-cropped icons, each with a close button that removes its own banner
 * from the list.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.loader.ImageLoader;

public class LiveGameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {
    public LiveGameAdapter() {
        super(R.layout.item_live_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Banner item) {
        AppCompatImageView gameIconIv = helper.getView(R.id.game_icon_iv);
        ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), 0, 0, gameIconIv);
        View closeIv = helper.getView(R.id.game_close_iv);
        // The listener captures the bound banner rather than a position, so the index is looked up
        // when the tap happens.
        closeIv.setOnClickListener(v -> {
            removeBanner(item, v);
        });
    }

    private void removeBanner(Banner banner, View v) {
        int index = getData().indexOf(banner);
        // Nothing happens if the banner is no longer in the data, for example on a second tap
        // before the row is rebound.
        if(index == -1) return;
        remove(index);
    }
}
