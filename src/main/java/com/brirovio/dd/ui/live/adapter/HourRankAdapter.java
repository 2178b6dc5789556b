/*
 * Binds hourly gift-rank rows that follow the top entries. Each row shows a rank number, the count
 * gap to the entry above, a live indicator and the user's name, avatar and labels. The first row
 * measures its gap against topRank. Every later row measures against the previous item in the
 * adapter's data.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;

import java.util.LinkedList;

public class HourRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {


    private final LinkedList<Object> payloads = new LinkedList<>();
    /**
     * The entry ranked just above this list's first row, used as the baseline for that row's gap.
     */
    private GiftRank topRank;

    public HourRankAdapter() {
        super(R.layout.item_rank_hour);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        AppCompatTextView tvRank = helper.getView(R.id.item_rank_hour_tv_rank);
        AppCompatTextView tvUsername = helper.getView(R.id.item_rank_hour_tv_username);
        AppCompatTextView tvBeans = helper.getView(R.id.item_rank_hour_tv_beans);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_rank_hour_iv_avatar);
        LabelView lbvLabel = helper.getView(R.id.item_rank_hour_lbv_label);
        SVGAImageView sivLiveState = helper.getView(R.id.item_rank_hour_siv_live_state);

        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);
        // indexOf returns the first equal element, so an item's position is found by equality
        // rather than taken from the holder.
        int index = getData().indexOf(item);

        // The displayed rank is offset by four: index 0 shows "4" and index 2 shows "6".
        tvRank.setText(String.valueOf(index + 4));
        // The gap is the count above minus this count. For example, 1500 above and 1200 here
        // displays the formatted value of 300.
        if (index == 0)
            tvBeans.setText(NumberFormater.formatMillionOrThousand(topRank.getCount()
                    - item.getCount()));
        else
            tvBeans.setText(NumberFormater.formatMillionOrThousand(mData.get(index - 1).getCount()
                    - item.getCount()));

        // Without a live, the indicator is hidden and its animation stopped. With one, the
        // living-avatar SVGA is loaded from assets on each bind.
        if (item.getLive() == null) {
            sivLiveState.setVisibility(View.GONE);
            sivLiveState.stopAnimation();
        } else {
           ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga",sivLiveState,null);
        }

        // The user is read without a null check, so each GiftRank bound here needs a user.
        UserBase user = item.getUser();

        tvUsername.setText(user.getName());
        ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar);
        lbvLabel.setData(user.getLabelList());
    }
}
