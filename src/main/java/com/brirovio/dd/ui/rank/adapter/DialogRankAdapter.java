/*
 * Fills rows of a gift ranking list that starts at fourth place. The rank is the item's list
 * position plus 4, and the count comes from formatCompactNumber. Each row then shows the name,
 * labels and a circular avatar. Unlike DialogRankAdapter2, it has no separate handling for mystery
 * users.
 */
package com.brirovio.dd.ui.rank.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;

import java.util.LinkedList;

public class DialogRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {
    private final LinkedList<Object> pendingItems = new LinkedList<>();

    public DialogRankAdapter() {
        super(R.layout.item_dialog_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LabelView lbvLabel = helper.getView(R.id.item_rank_hour_lbv_label);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_rank_hour_iv_avatar);
        AppCompatTextView tvBeans = helper.getView(R.id.item_rank_hour_tv_beans);
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);

        // 排名
        int rank = getData().indexOf(item) + 4;
        // The data is numbered from 4: the first item shows 4 and the third shows 6. indexOf finds
        // the first item equal to this one.
        AppCompatTextView tvRank = helper.getView(R.id.item_rank_hour_tv_rank);
        tvRank.setText(String.valueOf(rank));

        // 数量
        tvBeans.setText(NumberFormater.formatCompactNumber(item.getCount()));

        // 用户
        UserBase user = item.getUser();
        helper.setText(R.id.item_rank_hour_tv_username, user.getName());
        // The labels are always filled, since no branch here hides the label view.
        lbvLabel.setData(user.getLabelList());

        // 用户头像
        ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, ivAvatar);
    }
}
