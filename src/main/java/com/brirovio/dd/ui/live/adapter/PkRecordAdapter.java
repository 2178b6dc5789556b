/*
 * Binds each PK record to an item_pk_record row. The row shows the result icon and point change,
 * the opponent's avatar, name and formatted time, then one bottom area: a settling label, the
 * season rank with stars, or a follow button. Clicks on the follow and more views reach the host
 * through the base adapter's child-click listener. setFollowedByUid changes the shared records in
 * place and redraws, and convert then shows the change through the follow button's selected state.
 */
package com.brirovio.dd.ui.live.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.PkStarView;
import com.brirovio.dd.util.DateUtil;

public class PkRecordAdapter extends BaseQuickAdapter<PkRecord, BaseViewHolder> {

    public PkRecordAdapter() {
        super(R.layout.item_pk_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkRecord item) {
        final AppCompatImageView ivResult = helper.getView(R.id.iv_result);
        final AppCompatImageView ivFollow = helper.getView(R.id.iv_follow);
        final AppCompatImageView ivRank = helper.getView(R.id.iv_rank);
        final PkStarView pkStarView = helper.getView(R.id.pk_star);
        final AppCompatTextView tvIntegral = helper.getView(R.id.tv_integral);
        helper.addOnClickListener(R.id.iv_follow, R.id.iv_more);

        // A self give-up is checked first, so the row shows a loss even if the opponent also gave
        // up; an opponent give-up counts as a win before any scores are compared.
        if (item.selfGiveup()) {
            ivResult.setImageResource(R.drawable.ic_pk_lose);
            tvIntegral.setText("" + item.getLosePoint());
            tvIntegral.setTextColor(Color.parseColor("#FF7F06"));
        } else {
            if (item.opponentGiveup()) {
                ivResult.setImageResource(R.drawable.ic_pk_win);
                tvIntegral.setText("+" + item.getWinPoint());
                tvIntegral.setTextColor(Color.parseColor("#FAFF29"));
            } else if (item.getSelfScore() > item.getOpponentScore()) {
                ivResult.setImageResource(R.drawable.ic_pk_win);
                tvIntegral.setText("+" + item.getWinPoint());
                tvIntegral.setTextColor(Color.parseColor("#FAFF29"));
            } else if (item.getSelfScore() < item.getOpponentScore()) {
                ivResult.setImageResource(R.drawable.ic_pk_lose);
                tvIntegral.setText("" + item.getLosePoint());
                tvIntegral.setTextColor(Color.parseColor("#FF7F06"));
            } else {
                // Equal scores, such as 3 to 3, show the tie icon but still print the win point
                // with a plus sign and the win colour.
                ivResult.setImageResource(R.drawable.ic_pk_tie);
                tvIntegral.setText("+" + item.getWinPoint());
                tvIntegral.setTextColor(Color.parseColor("#FAFF29"));
            }
        }

        UserBase opp = item.getOpponent();
        ImageLoader.loadCircle(mContext,
                opp.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, opp.getName());
        helper.setText(R.id.tv_time, DateUtil.format(item.getTime(), "yyyy-MM-dd HH:mm"));

        // All three bottom areas are hidden first, because setGone with false hides a view, so a
        // recycled row keeps nothing from its previous item; exactly one area is then shown below.
        ivResult.setVisibility(View.VISIBLE);
        helper.setGone(R.id.cl_pk_rank, false);
        helper.setGone(R.id.ll_follow, false);
        helper.setGone(R.id.tv_settle, false);
        if (item.isSettleing()) {
            //正在结算
            ivResult.setVisibility(View.GONE);
            helper.setGone(R.id.tv_settle, true);
        } else {
            final PkSeason season = item.getSeasonInfo();
            // With season info, the rank image and a five-star rating at the season level are
            // shown; without it, the follow button is selected if the relation already follows.
            if (season != null) {
                helper.setGone(R.id.cl_pk_rank, true);
                ImageLoader.loadInto(mContext, season.getImgUrl(), ivRank);
                pkStarView.setStarRating(season.getLev(), 5);
            } else {
                helper.setGone(R.id.ll_follow, true);
                ivFollow.setSelected(item.getRelation().follow());
            }
        }
    }

    /**
     * Sets follow on every record whose opponent has this uid, including repeated opponents, then
     * redraws the whole list; an empty or null list returns without a redraw.
     */
    public void setFollowedByUid(long uid) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            final PkRecord item = mData.get(i);
            if (item.getOpponent().getUid() == uid) {
                item.getRelation().setFollow(true);
            }
        }
        notifyDataSetChanged();
    }
}
