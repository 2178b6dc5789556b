/*
 * Shows the top three entries of a gift ranking, each as an avatar, name, count, follow button,
 * live-state animation and label row, and reacts to taps on them. When the view is attached,
 * bindRankItem fills each slot from firstRank, secondRank and thirdRank, choosing an empty,
 * mystery or normal presentation. Taps arrive in onclick, which routes by view id: avatars open a
 * live room or the user's profile, names open a live room only, and follow buttons send a request
 * through relationViewModel that updates the button on success. diamondMode switches the count
 * icon, hides follow buttons and turns off avatar taps.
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
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.RelationViewModel;

public class RankTopHeaderView extends LinearLayoutCompat {


    /**
     * View binding fills the view fields below from these ids; onAttachedToWindow takes a non-null
     * mFirstUsernameTv as the sign that binding has happened.
     */
    @BindView(R.id.rank_top_tv_first_username)
    GradientTextView mFirstUsernameTv;

    @BindView(R.id.rank_top_tv_third_username)
    GradientTextView mThirdUsernameTv;

    @BindView(R.id.rank_top_tv_second_follow)
    AppCompatTextView mSecondFollowTv;

    @BindView(R.id.rank_top_tv_second_count)
    AppCompatTextView mSecondCountTv;
    @BindView(R.id.rank_top_tv_first_follow)
    AppCompatTextView mFirstFollowTv;
    @BindView(R.id.rank_top_siv_third_live_state)
    SVGAImageView mThirdLiveStateSiv;
    @BindView(R.id.rank_top_tv_third_lbv)
    LabelView mThirdLbv;

    @BindView(R.id.rank_top_tv_second_lbv)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_tv_first_lbv)
    LabelView mFirstLbv;

    @BindView(R.id.rank_top_tv_third_count)
    AppCompatTextView mThirdCountTv;

    @BindView(R.id.rank_top_tv_third_follow)
    AppCompatTextView mThirdFollowTv;

    @BindView(R.id.rank_top_tv_second_username)
    GradientTextView mSecondUsernameTv;

    @BindView(R.id.rank_top_siv_second_live_state)
    SVGAImageView mSecondLiveStateSiv;

    @BindView(R.id.rank_top_iv_second_avatar)
    AppCompatImageView mSecondAvatarIv;

    @BindView(R.id.rank_top_iv_third_avatar)
    AppCompatImageView mThirdAvatarIv;

    @BindView(R.id.rank_top_iv_first_avatar)
    AppCompatImageView mFirstAvatarIv;

    @BindView(R.id.rank_top_siv_first_live_state)
    SVGAImageView mFirstLiveStateSiv;

    @BindView(R.id.rank_top_tv_first_count)
    AppCompatTextView mFirstCountTv;

    /**
     * Used unchecked by requestFollow, so it must be set before any follow button is tapped.
     */
    private RelationViewModel relationViewModel;

    private FragmentActivity activity;
    /**
     * When true, counts show the diamond icon instead of candy, follow buttons are GONE and avatar
     * taps do nothing.
     */
    private boolean diamondMode;
    /**
     * Entries for places one to three. A null entry is drawn as an empty placeholder slot, and
     * when all three are null onAttachedToWindow binds nothing.
     */
    private GiftRank firstRank;
    private GiftRank secondRank;
    private GiftRank thirdRank;

    private void jumpToUserInfo(long id) {
        activity.startActivity(UserInfoActivity.createIntent(activity, id));
    }

    /**
     * 进入直播间
     */
    private void enterLiveRoom(GiftRank rank) {
        final UserBase user = rank.getUser();
        if (user != null) {
            PageRouter.openLiveAnchor(activity, activity, user.getUid());
        }
    }

    /**
     * Ignores the tap unless the button, entry, user and relation are all present. The relation's
     * black flag goes to requestFollow as isBlacked.
     */
    private void onFollowClick(AppCompatTextView followTv, GiftRank rank) {
        if (followTv == null || rank == null)
            return;
        final UserBase user = rank.getUser();
        if (user == null)
            return;
        final Relation relation = rank.getRelation();
        if (relation == null) {
            return;
        }
        requestFollow(followTv, user.getUid(), relation.black());
    }

    private void onAvatarClick(GiftRank rank) {
        // Ignored in diamond mode, for an empty slot, and for an entry without a user.
        if (rank == null || diamondMode || rank.getUser() == null) {
            return;
        }
        final UserBase user = rank.getUser();
        // 自己未在开播且对方正在直播时进入直播间，否则打开用户资料
        if (!LivePushActivity.liveStarted && rank.getLive() != null) {
            enterLiveRoom(rank);
            return;
        }
        jumpToUserInfo(user.getUid());
    }


    /**
     * Calls relationViewModel.blockUser with true as its first argument, the blacklist flag and
     * the uid, tied to the activity's lifecycle. The callback's isFollow argument is ignored: only
     * response.isSuccess() decides whether the button is disabled and relabelled as followed. The
     * response's message is toasted in both outcomes.
     */
    private void requestFollow(final AppCompatTextView followTv, long uid, boolean isBlacked) {
        relationViewModel.blockUser(true, isBlacked, uid, activity.getLifecycle(), new RelationViewModel.AdapterRelationListener() {
            @Override
            public void onFollowResult(BaseResponse response, boolean isFollow) {
                if (response.isSuccess()) {
                    followTv.setEnabled(false);
                    followTv.setText(R.string.followed);
                }
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        });
    }

    /**
     * Fills one slot and serves all three places, each call getting that place's views. A null
     * item gets the placeholder avatar, the mystery-man name without gradient, a count of 0, and
     * hidden follow and live views. A mystery user gets the mystery avatar, a bold gradient name
     * and hidden labels. Any other user gets their name, circular avatar, labels, live animation
     * and follow state.
     */
    private void bindRankItem(GiftRank item, GradientTextView username, AppCompatTextView beans, AppCompatTextView follow, AppCompatImageView avatar, SVGAImageView liveState, LabelView labelView) {
        if (item == null) {
            avatar.setImageResource(R.drawable.ic_placeholder_avatar);
            username.setText(R.string.mystery_man);
            username.disableGradient();
            username.setBold(false);

            beans.setText("0");
            beans.setCompoundDrawablesWithIntrinsicBounds(diamondMode ?
                            R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, 0, 0);

            liveState.setVisibility(GONE);

            follow.setEnabled(false);
            follow.setVisibility(GONE);
            return;
        }
        final UserBase user = item.getUser();
        // A non-null item must carry a user, since it is dereferenced here without a check.
        if (user.isMystery()) {
            avatar.setImageResource(R.drawable.ic_mystery_avatar);
            username.setText(R.string.mystery_man);
            username.setBold(true);
            username.enableGradient();
            // INVISIBLE keeps the label's space in the layout; outside diamond mode the follow
            // button is likewise made INVISIBLE rather than GONE.
            labelView.setVisibility(INVISIBLE);
            if (diamondMode) {
                follow.setVisibility(GONE);
            } else {
                follow.setVisibility(INVISIBLE);
            }
            liveState.setVisibility(GONE);
            liveState.stopAnimation();
            beans.setText(NumberFormater.formatCompactNumber(item.getCount()));
            beans.setCompoundDrawablesWithIntrinsicBounds(diamondMode ?
                            R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, 0, 0);
        } else {
            labelView.setVisibility(VISIBLE);
            username.setBold(false);
            username.disableGradient();
            if (diamondMode) {
                follow.setVisibility(GONE);
            } else {
                follow.setVisibility(VISIBLE);
                final User self = UserManager.getInstance().getUser();
                // For the viewer's own entry the button stays visible but disabled, and its text
                // is left unchanged.
                if (self != null && user.getUid() == self.getUid()) {
                    follow.setEnabled(false);
                } else {
                    final Relation relation = item.getRelation();
                    // A missing relation counts as not followed, giving an enabled Follow button;
                    // an existing follow gives a disabled Followed button.
                    boolean isFollow = relation != null && relation.follow();
                    follow.setEnabled(!isFollow);
                    follow.setText(isFollow ? R.string.followed : R.string.follow);
                }
            }

            // Stops the animation when the user is not live; otherwise loads the living-avatar
            // SVGA from assets into liveState.
            if (item.getLive() == null) {
                liveState.setVisibility(GONE);
                liveState.stopAnimation();
            } else {
                ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveState, null);
            }
            beans.setText(NumberFormater.formatCompactNumber(item.getCount()));
            beans.setCompoundDrawablesWithIntrinsicBounds(diamondMode ?
                            R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, 0, 0);
            username.setText(user.getName());

            ImageLoader.loadCircle(activity, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatar);
            labelView.setData(user.getLabelList());
        }
    }


    /**
     * The username view is only null-checked. Unlike an avatar tap, this opens the live room
     * regardless of diamondMode and LivePushActivity.liveStarted, and does nothing for a user who
     * is not live.
     */
    private void enterLiveIfLive(AppCompatTextView username, GiftRank item) {
        if (username == null || item == null) {
            return;
        }
        if (item.getLive() != null) {
            enterLiveRoom(item);
        }
    }

    /**
     * Rebinds all three slots on each attach, but only once the views are bound and at least one
     * entry exists; otherwise the views keep their current contents.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFirstUsernameTv != null
                && (firstRank != null || secondRank != null || thirdRank != null)) {
            bindRankItem(firstRank, mFirstUsernameTv, mFirstCountTv, mFirstFollowTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondRank, mSecondUsernameTv, mSecondCountTv, mSecondFollowTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdRank, mThirdUsernameTv, mThirdCountTv, mThirdFollowTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }

    }

    /**
     * Nine ids route here. Each case passes the matching place's entry, and follow cases also pass
     * that place's follow view, so every new clickable view needs its own case.
     */
    @OnClick({R.id.rank_top_iv_first_avatar,
            R.id.rank_top_iv_second_avatar,
            R.id.rank_top_iv_third_avatar,
            R.id.rank_top_tv_first_follow,
            R.id.rank_top_tv_first_username,
            R.id.rank_top_tv_second_follow,
            R.id.rank_top_tv_second_username,
            R.id.rank_top_tv_third_follow,
            R.id.rank_top_tv_third_username})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.rank_top_iv_first_avatar:
                onAvatarClick(firstRank);
                return;
            case R.id.rank_top_iv_second_avatar:
                onAvatarClick(secondRank);
                return;
            case R.id.rank_top_iv_third_avatar:
                onAvatarClick(thirdRank);
                return;
            case R.id.rank_top_tv_first_follow:
                onFollowClick(mFirstFollowTv, firstRank);
                return;
            case R.id.rank_top_tv_first_username:
                enterLiveIfLive(mFirstUsernameTv, firstRank);
                return;
            case R.id.rank_top_tv_second_follow:
                onFollowClick(mSecondFollowTv, secondRank);
                return;
            case R.id.rank_top_tv_second_username:
                enterLiveIfLive(mSecondUsernameTv, secondRank);
                return;
            case R.id.rank_top_tv_third_follow:
                onFollowClick(mThirdFollowTv, thirdRank);
                return;
            case R.id.rank_top_tv_third_username:
                enterLiveIfLive(mThirdUsernameTv, thirdRank);
                return;
            default:
                return;
        }
    }

    /**
     * Only the context reaches the superclass; activity, relationViewModel and the ranks are not
     * set here.
     */
    protected RankTopHeaderView(Context context) {
        super(context);
    }
}
