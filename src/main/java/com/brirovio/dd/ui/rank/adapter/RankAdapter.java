/*
 * Binds the rows of the main ranking list. For each GiftRank it shows the one-based rank and the
 * user or the mystery placeholder. It also shows the gap in count to the item just above, or a
 * "first" label with a fire icon for the top item. A live-state animation plays only when the
 * static LivePushActivity.liveStarted is false and the item has live data. A background is chosen
 * by the holder position, and isDiamond picks the currency icon beside the gap.
 */
package com.brirovio.dd.ui.rank.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;

public class RankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {
    // 是否是钻石榜
    private final boolean isDiamond;

    /**
     * isDiamond only changes the icon drawn next to the gap count.
     */
    public RankAdapter(boolean isDiamond) {
        super(R.layout.item_rank);
        this.isDiamond = isDiamond;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LinearLayoutCompat root = helper.getView(R.id.root_view);
        LabelView lbvLabel = helper.getView(R.id.item_rank_lbv_label);
        AppCompatTextView tvRank = helper.getView(R.id.item_rank_tv_rank);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_rank_iv_avatar);
        SVGAImageView ivLiveState = helper.getView(R.id.item_rank_siv_live_state);
        AppCompatTextView tvCount = helper.getView(R.id.item_rank_tv_count);
        GradientTextView tvUsername = helper.getView(R.id.item_rank_tv_username);
        // Taps on the avatar frame reach the adapter's child click listener.
        helper.addOnClickListener(R.id.item_rank_fl_avatar);

        // 排名数字
        int rank = getData().indexOf(item);
        // indexOf gives the zero-based data index, used here plus one for the label and below to
        // find the item ranked just above.
        helper.setText(R.id.item_rank_tv_rank, String.valueOf(rank + 1));

        // 距离位次
        if (rank == 0) {
            // The top item shows a fixed label instead of a gap, because there is no item above
            // it.
            tvCount.setText(R.string.first);
            tvCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_fire, 0, 0, 0);
        } else {
            // The rank is at least 1 in this branch, so rank - 1 is a valid index into mData.
            GiftRank previous = mData.get(rank - 1);
            // Example: if the previous item has 1500 and this one has 1200, the gap is 300, which
            // is formatted and shown.
            long count = previous.getCount() - item.getCount();
            tvCount.setText(NumberFormater.formatMillionOrThousand(count));
            // The left drawable is the currency icon and the right one the distance marker; this
            // also replaces the fire icon a recycled top row may have left.
            tvCount.setCompoundDrawablesWithIntrinsicBounds(isDiamond ? R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, R.drawable.ic_noble_rank_distance, 0);
        }

        // 用户信息
        UserBase user = item.getUser();
        // For mystery users the avatar is fixed, the name is a bold gradient placeholder, and
        // labels and live state are hidden.
        if (user.isMystery()) {
            ivAvatar.setImageResource(R.drawable.ic_mystery_avatar);
            tvUsername.setText(R.string.mystery_man);
            tvUsername.setBold(true);
            tvUsername.enableGradient();
            lbvLabel.setVisibility(View.GONE);
            ivLiveState.setVisibility(View.GONE);
            // The animation is stopped, not only hidden, because a recycled row may still be
            // playing one.
            ivLiveState.stopAnimation();
        } else {
            tvUsername.setText(user.getName());
            tvUsername.setBold(false);
            tvUsername.disableGradient();
            lbvLabel.setVisibility(View.VISIBLE);
            lbvLabel.setData(user.getLabelList());

            // 直播状态
            ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, ivAvatar);
            // The animation is chosen from two conditions, a static flag set outside this adapter
            // and the item's live field, so rows can change when the flag changes.
            if (!LivePushActivity.liveStarted && item.getLive() != null) {
                ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", ivLiveState, null);
            } else {
                // Stopping the animation clears anything left playing from a recycled row.
                ivLiveState.setVisibility(View.GONE);
                ivLiveState.stopAnimation();
            }
        }

        // 排行榜背景
        applyRankBackground(helper, root, tvRank);
    }

    /**
     * Positions 0 to 2 get the first, second and third place styles; every other position,
     * including NO_POSITION (-1), gets the default style.
     */
    private void applyRankBackground(BaseViewHolder helper, LinearLayoutCompat root,
                                     AppCompatTextView tvRank) {
        // Uses the holder's adapter position, not the data index used for the rank number above.
        int rank = helper.getAdapterPosition();
        switch (rank) {
            case 0:
                // 第一名
                root.setBackgroundResource(R.drawable.bg_rank1);
                tvRank.setBackgroundResource(R.drawable.bg_rank1_num);
                break;
            case 1:
                // 第二名
                root.setBackgroundResource(R.drawable.bg_rank2);
                tvRank.setBackgroundResource(R.drawable.bg_rank2_num);
                break;
            case 2:
                // 第三名
                root.setBackgroundResource(R.drawable.bg_rank3);
                tvRank.setBackgroundResource(R.drawable.bg_rank3_num);
                break;
            default: {
                // 其他
                root.setBackgroundResource(R.drawable.bg_rank_item);
                tvRank.setBackgroundResource(R.drawable.shape_round_faf9fc_r20);
            }
        }
    }
}
