/*
 * Binds each GiftRank row of a rank list: its 1-based position, the gap to the row above, the
 * user's avatar, name, labels and live indicator, then a background that marks the top three rows.
 * BaseQuickAdapter calls convert once per visible row, and rows are recycled, so each branch
 * resets the views it changes. The rankType given at construction picks the currency icon shown
 * next to the gap. The static LivePushActivity.liveStarted flag turns the live animation off for
 * every row while it is set.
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

import java.util.List;

public class TypeRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {
    /**
     * A value of 1 shows the diamond icon beside the gap; any other value shows the candy icon.
     */
    private int rankType;

    public TypeRankAdapter(int rankType) {
        super(R.layout.item_rank);
        this.rankType = rankType;
    }

    /**
     * Uses the holder's adapter position: positions 0, 1 and 2 each get their own row and badge
     * drawables, and every later position gets the shared ones, which also overwrites a top-three
     * background left on a recycled row.
     */
    private void setItemBackground(BaseViewHolder helper, LinearLayoutCompat rootView, AppCompatTextView rankTv) {
        switch (helper.getAdapterPosition()) {
            case 0:
                rootView.setBackgroundResource(R.drawable.bg_rank1);
                rankTv.setBackgroundResource(R.drawable.bg_rank1_num);
                break;
            case 1:
                rootView.setBackgroundResource(R.drawable.bg_rank2);
                rankTv.setBackgroundResource(R.drawable.bg_rank2_num);
                break;
            case 2:
                rootView.setBackgroundResource(R.drawable.bg_rank3);
                rankTv.setBackgroundResource(R.drawable.bg_rank3_num);
                break;
            default:
                rootView.setBackgroundResource(R.drawable.bg_rank_item);
                rankTv.setBackgroundResource(R.drawable.shape_round_faf9fc_r20);
                break;

        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank rank) {
        LinearLayoutCompat rootView = helper.getView(R.id.root_view);
        LabelView labelView = helper.getView(R.id.item_rank_lbv_label);
        AppCompatTextView rankTv = helper.getView(R.id.item_rank_tv_rank);
        AppCompatImageView avatarIv = helper.getView(R.id.item_rank_iv_avatar);
        SVGAImageView liveStateIv = helper.getView(R.id.item_rank_siv_live_state);
        AppCompatTextView countTv = helper.getView(R.id.item_rank_tv_count);
        GradientTextView usernameTv = helper.getView(R.id.item_rank_tv_username);

        // Makes the avatar frame report item-child clicks to the listener the owning screen sets,
        // together with the row position.
        helper.addOnClickListener(R.id.item_rank_fl_avatar);

        // The label is the data index plus one, so the item at index 4 shows "5".
        int rank1 = getData().indexOf(rank);
        int rank2 = rank1 + 1;
        helper.setText(R.id.item_rank_tv_rank, String.valueOf(rank2));
        // The first row has no row above it, so it shows a fixed label and a fire icon instead of
        // a gap.
        if (rank1 == 0) {
            countTv.setText(R.string.first);
            countTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_fire, 0, 0, 0);
        } else {
            GiftRank prev = mData.get(rank1 - 1);
            // Gap to the row above, for example 1500 above and 1200 here gives 300. A tie or a
            // larger count here would give zero or a negative number, so it is raised to 1.
            long distance = prev.getCount() - rank.getCount();
            if (distance <= 0) {
                distance = 1;
            }
            countTv.setText(NumberFormater.formatCompactNumber(distance));
            // The left icon follows rankType, and the right icon marks the value as a distance.
            countTv.setCompoundDrawablesWithIntrinsicBounds(rankType == 1 ? R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, R.drawable.ic_noble_rank_distance, 0);
        }

        UserBase userBase = rank.getUser();
        // Mystery users keep their identity hidden: a fixed avatar and name with bold gradient
        // text, and no labels or live animation.
        if (userBase.isMystery()) {
            avatarIv.setImageResource(R.drawable.ic_mystery_avatar);
            usernameTv.setText(R.string.mystery_man);
            usernameTv.setBold(true);
            usernameTv.enableGradient();
            labelView.setVisibility(View.GONE);
            liveStateIv.setVisibility(View.GONE);
            liveStateIv.stopAnimation();
        } else {
            usernameTv.setText(userBase.getName());
            usernameTv.setBold(false);
            usernameTv.disableGradient();
            // Users at level 200 or above get the nick_name color; all others get the default name
            // color.
            usernameTv.setTextColor(mContext.getResources().getColor(
                    userBase.getLevel() >= 200 ? R.color.nick_name : R.color.c_232129_FFFFFF));
            List<String> labels = userBase.getLabelList();
            // The label view is made visible here and hidden when this user has no labels, so a
            // recycled row does not keep its previous visibility.
            if (labels != null && labels.size() > 0) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setData(labels);
            } else {
                labelView.setVisibility(View.GONE);
            }
            ImageLoader.loadSized(mContext, userBase.getAvatar(),
                    R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar,
                    avatarIv);
            // The animation is loaded only when this device is not pushing a live stream and the
            // entry carries live data. Otherwise it is hidden and stopped, so a recycled row does
            // not keep playing an earlier user's animation.
            if (!LivePushActivity.liveStarted && rank.getLive() != null) {
                ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveStateIv, null);
            } else {
                liveStateIv.setVisibility(View.GONE);
                liveStateIv.stopAnimation();
            }
        }

        setItemBackground(helper, rootView, rankTv);
    }
}
