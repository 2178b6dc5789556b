/*
 * Binds recommended anchors into cards showing the live title, the cover, a looping live indicator
 * and the host name. For anchors without a live, the indicator is hidden. For anchors with a live,
 * the indicator reuses an SVGA drawable already on the view and otherwise loads it from assets.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;

public class LiveFinishRecommendHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public LiveFinishRecommendHostAdapter() {
        super(R.layout.item_live_finish_rec_host);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {

        AppCompatTextView tvTitle = helper.getView(R.id.item_rec_tv_title);
        SVGAImageView sivLiveState = helper.getView(R.id.item_rec_siv_live);
        Live live = item.getLive();
        if (live == null) {
            sivLiveState.setVisibility(View.GONE);
            sivLiveState.startAnimation();
        } else {
            tvTitle.setText(live.getTitle());
            ImageLoader.loadSized(mContext, live.getCover(), R.drawable.ic_placeholder_square_corner
                    , R.drawable.ic_placeholder_square_corner, helper.getView(R.id.item_rec_iv_avatar));

            // A drawable already on the view means the SVGA came from an earlier bind, so it is
            // shown and restarted instead of being reloaded.
            if (sivLiveState.getDrawable() != null) {
                sivLiveState.setVisibility(View.VISIBLE);
                sivLiveState.startAnimation();
            } else {
                ImageLoader.loadSvgaFromAssets("svga/living.svga", sivLiveState, null);
            }
        }

        UserBase userBase = item.getUserBase();
        // The host name is written only when user data is present.
        if (userBase != null) helper.setText(R.id.item_rec_tv_name, userBase.getName());

    }

}
