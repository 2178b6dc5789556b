/*
 * Fills each row of a live gift ranking list from a GiftRank. It shows the rank number taken from
 * the item's position in the data, the count formatted by formatMillionOrThousand, and the user's
 * avatar, name and labels. Mystery users get a fixed avatar, a bold gradient placeholder name and
 * no labels.
 */
package com.brirovio.dd.ui.rank.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;

/**
 * 实时排行榜
 */
public class CurrentRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    public CurrentRankAdapter() {
        super(R.layout.item_dialog_rank2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LabelView lbvLabel = helper.getView(R.id.item_rank_hour_lbv_label);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_rank_hour_iv_avatar);
        AppCompatTextView tvBeans = helper.getView(R.id.item_rank_hour_tv_beans);
        GradientTextView tvName = helper.getView(R.id.item_rank_hour_tv_username);
        // Taps on the avatar frame are delivered to the adapter's child click listener with this
        // row's position.
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);

        // 排名
        int rank = getData().indexOf(item) + 1;
        // The rank is indexOf(item) + 1, so the first item shows 1 and the tenth shows 10; indexOf
        // scans the list on every bind and returns the first match by equals.
        AppCompatTextView tvRank = helper.getView(R.id.item_rank_hour_tv_rank);
        tvRank.setText(String.valueOf(rank));

        // 数量
        tvBeans.setText(NumberFormater.formatMillionOrThousand(item.getCount()));

        // 用户
        UserBase user = item.getUser();
        // Both branches below overwrite this name, so only their text is shown.
        helper.setText(R.id.item_rank_hour_tv_username, user.getName());
        // Each branch sets bold, gradient and label visibility explicitly, because a recycled row
        // may still carry the other branch's state.
        if (user.isMystery()) {
            ivAvatar.setImageResource(R.drawable.ic_mystery_avatar);
            tvName.setBold(true);
            tvName.enableGradient();
            tvName.setText(R.string.mystery_man);
            lbvLabel.setVisibility(View.GONE);
        } else {
            // The same placeholder is shown while loading and if the load fails.
            ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, ivAvatar);
            tvName.setBold(false);
            tvName.disableGradient();
            tvName.setText(user.getName());
            lbvLabel.setVisibility(View.VISIBLE);
            lbvLabel.setData(user.getLabelList());
        }
    }
}
