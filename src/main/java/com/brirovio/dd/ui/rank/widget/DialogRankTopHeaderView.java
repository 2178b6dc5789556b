/*
 * Shows the top three gift-rank entries in three fixed slots, each made of an avatar, a name, a
 * count text, a live-state animation and a label view. setRanks keeps up to three ranks plus the
 * count gaps between neighbours, then fills every slot through bindRankItem. onAttachedToWindow
 * repeats that fill once the slot views exist and a rank is stored. A tap on a name opens the live
 * room only when the rank carries live data. A tap on an avatar goes to the profile or the live
 * room, chosen in onAvatarClick once bindRankItem has given the avatar its own listener.
 */
package com.brirovio.dd.ui.rank.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;

import java.util.List;

/**
 * 排行榜前三名头部视图
 *
 */
public class DialogRankTopHeaderView extends LinearLayoutCompat {


    /**
     * Gap texts filled by setRanks: secondHint formats the first count minus the second, thirdHint
     * the second minus the third. bindRankItem shows them instead of raw counts only when
     * titleMode is true.
     */
    private String secondHint;
    private String thirdHint;
    private String firstHint;
    /**
     * A null rank makes bindRankItem draw a placeholder slot and makes each click handler return
     * without acting.
     */
    private GiftRank firstRank;
    private GiftRank secondRank;
    private GiftRank thirdRank;

    private boolean titleMode;

    private FragmentActivity activity;

    @BindView(R.id.rank_top_iv_first_avatar)
    AppCompatImageView mFirstAvatarIv;
    @BindView(R.id.rank_top_tv_first_username)
    AppCompatTextView mFirstUsernameTv;
    @BindView(R.id.rank_top_tv_first_bean)
    AppCompatTextView mFirstBeanTv;
    @BindView(R.id.rank_top_lbv_first)
    LabelView mFirstLbv;
    @BindView(R.id.rank_top_sivfirst_living_state)
    SVGAImageView mFirstLiveStateSiv;


    @BindView(R.id.rank_top_iv_second_avatar)
    AppCompatImageView mSecondAvatarIv;
    @BindView(R.id.rank_top_tv_second_username)
    AppCompatTextView mSecondUsernameTv;
    @BindView(R.id.rank_top_tv_second_bean)
    AppCompatTextView mSecondBeanTv;
    @BindView(R.id.rank_top_siv_second_living_state)
    SVGAImageView mSecondLiveStateSiv;
    @BindView(R.id.rank_top_lbv_second)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_iv_third_avatar)
    AppCompatImageView mThirdAvatarIv;
    @BindView(R.id.rank_top_tv_third_username)
    AppCompatTextView mThirdUsernameTv;
    @BindView(R.id.rank_top_tv_third_bean)
    AppCompatTextView mThirdBeanTv;
    @BindView(R.id.rank_top_siv_third_living_state)
    SVGAImageView mThirdLiveStateSiv;
    @BindView(R.id.rank_top_lbv_third)
    LabelView mThirdLbv;

    /**
     * The context is passed on to the superclass, which reads its styled attributes from it.
     */
    protected DialogRankTopHeaderView(Context context) {
        super(context);
    }

    private void openUserInfo(long uid) {
        activity.startActivity(UserInfoActivity.createIntent(activity, uid));
    }

    private void openUserRoute(GiftRank giftRank) {
        UserBase userBase = giftRank.getUser();
        if (userBase != null) {
            PageRouter.openLiveAnchor(activity, activity, userBase.getUid());
        }
    }


    @OnClick({R.id.rank_top_iv_first_avatar, R.id.rank_top_iv_second_avatar, R.id.rank_top_iv_third_avatar,
            R.id.rank_top_tv_first_username, R.id.rank_top_tv_second_username, R.id.rank_top_tv_third_username})
    void onclick(View view) {
        // Avatar ids lead to the profile through openRankUser, and name ids to the live room
        // through openRankRoom, each using the rank of the same slot.
        switch (view.getId()) {
            case R.id.rank_top_iv_first_avatar:
                openRankUser(firstRank);
                break;
            case R.id.rank_top_iv_second_avatar:
                openRankUser(secondRank);
                break;
            case R.id.rank_top_iv_third_avatar:
                openRankUser(thirdRank);
                break;
            case R.id.rank_top_tv_first_username:
                openRankRoom(mFirstUsernameTv, firstRank);
                break;
            case R.id.rank_top_tv_second_username:
                openRankRoom(mSecondUsernameTv, secondRank);
                break;
            case R.id.rank_top_tv_third_username:
                openRankRoom(mThirdUsernameTv, thirdRank);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the profile when LivePushActivity.liveStarted is true or the rank has no live data,
     * and the live room otherwise. For example, a ranked user who is live, seen while that flag is
     * false, leads to the live room.
     */
    private void onAvatarClick(GiftRank giftRank, View view) {
        if (LivePushActivity.liveStarted || giftRank.getLive() == null) {
            openRankUserInfo(giftRank);
        } else {
            openUserRoute(giftRank);
        }
    }

    private void openRankUserInfo(GiftRank giftRank){
        UserBase user = giftRank.getUser();
        // Starts the profile from this view's own context, whereas openUserInfo uses the stored
        // activity.
        getContext().startActivity(UserInfoActivity.createIntent(getContext(), user.getUid()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null mFirstUsernameTv means the slot views are not bound yet, so binding is skipped.
        // With at least one stored rank, all three slots are refilled, empty ones with
        // placeholders.
        if ( mFirstUsernameTv != null &&  (firstRank != null || secondRank != null || thirdRank != null)) {
            bindRankItem(firstHint, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondHint, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdHint, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }
    }


    /**
     * Null or empty input keeps the previous state. Fewer than three entries clear the lower
     * slots.
     */
    public void setRanks(List<GiftRank> ranks) {
        // Example: counts 500, 320 and 100 give secondHint from 180 and thirdHint from 220. With
        // only 500 and 320, thirdRank and thirdHint become null and the third slot shows a
        // placeholder.
        if (ranks != null && !ranks.isEmpty()) {
            int rankCount = ranks.size();
            if (rankCount >= 3) {
                firstRank = ranks.get(0);
                secondRank = ranks.get(1);
                thirdRank = ranks.get(2);
                this.secondHint = NumberFormater.formatCompactNumber(firstRank.getCount() - secondRank.getCount());
                this.thirdHint = NumberFormater.formatCompactNumber(secondRank.getCount() - thirdRank.getCount());
            } else if (rankCount >= 2) {
                firstRank = ranks.get(0);
                secondRank = ranks.get(1);
                thirdRank = null;
                this.secondHint = NumberFormater.formatCompactNumber(firstRank.getCount() - secondRank.getCount());
                this.thirdHint = null;
            } else {
                firstRank = ranks.get(0);
                secondRank = null;
                thirdRank = null;
                this.secondHint = null;
                this.thirdHint = null;
            }

            // All three slots are bound on every accepted call, so a slot whose rank became null
            // is reset rather than keeping older data.
            bindRankItem(firstHint, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondHint, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdHint, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }
    }

    private void bindRankItem(String bean, GiftRank giftRank, AppCompatTextView nicknameTV, AppCompatTextView beanTV, AppCompatImageView avatarIV, SVGAImageView liveStateSIV, LabelView lbv) {
        // An empty slot gets the placeholder avatar and the absent text, and its live animation
        // and count are hidden. The label view and any avatar listener from an earlier bind stay
        // as they were.
        if (giftRank == null) {
            avatarIV.setImageResource(R.drawable.ic_placeholder_avatar);
            nicknameTV.setText(R.string.absent);
            liveStateSIV.setVisibility(View.GONE);
            beanTV.setVisibility(View.GONE);
            return;
        }
        UserBase userBase = giftRank.getUser();
        // Without live data the animation view is hidden and stopped; with live data the
        // living-avatar SVGA asset is loaded into the same view.
        if(giftRank.getLive() == null){
            liveStateSIV.setVisibility(View.GONE);
            liveStateSIV.stopAnimation();
        }else{
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveStateSIV, null);
        }
        nicknameTV.setText(userBase.getName());
        ImageLoader.loadCircle(activity, userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIV);
        // A View holds one click listener, so this lambda replaces any listener set on the avatar
        // before it. From then on, avatar taps for this slot go through onAvatarClick.
        avatarIV.setOnClickListener(view -> onAvatarClick(giftRank, view));
        lbv.setData(userBase.getLabelList());
        beanTV.setVisibility(View.VISIBLE);
        // In titleMode the second slot shows secondHint, its gap to the first rank. Otherwise each
        // slot shows its own count formatted by formatMillionOrThousand.
        beanTV.setText(titleMode ? bean : NumberFormater.formatMillionOrThousand(giftRank.getCount()));

    }


    private void openRankRoom(AppCompatTextView textView, GiftRank giftRank) {
        // A missing text view, rank or live data ends the call silently, so only ranks with live
        // data lead to a live room.
        if (textView == null || giftRank == null) return;
        if (giftRank.getLive() == null) return;
        UserBase userBase = giftRank.getUser();
        if (userBase != null) {
            PageRouter.openLiveAnchor(activity, activity, userBase.getUid());
        }
    }

    private void openRankUser(GiftRank giftRank) {
        if(giftRank == null) return;
        UserBase userBase = giftRank.getUser();
        if( userBase == null) return;
        openUserInfo(userBase.getUid());
    }
}
