/*
 * Fills three rank slots from a layout it inflates itself in the constructor, shows anonymous
 * (mystery) users with a fixed avatar and a bold gradient name, and reports taps on whole slot
 * containers to IOnRankHeadClickListener. The constructor stores the listener and titleMode and
 * casts the context to FragmentActivity before initView. This order is needed because initView
 * inflates through activity and picks count icons from titleMode. setRanks stores up to three
 * ranks with the count gaps between them and fills each slot through bindRankItem;
 * onAttachedToWindow refills the slots on reattach. notifyHeadClick and openRankRoom both skip
 * mystery users.
 */
package com.brirovio.dd.ui.rank.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.IOnRankHeadClickListener;
import com.brirovio.dd.util.NumberFormater;

import java.util.List;

/**
 * 排行榜前三名头部视图，与 DialogRankTopHeaderView 不同的是支持神秘人展示，并通过回调通知点击的用户
 *
 */
public class DialogRankTopHeaderView2 extends LinearLayoutCompat {


    private String secondHint;
    private String thirdHint;
    /**
     * Read from the app's string resources when the view is built, and setRanks never changes it.
     * In titleMode the first slot therefore shows this fixed text, where the lower slots show a
     * gap.
     */
    private String firstHint = MainApplication.getInstance().getString(R.string.hourly_rank_first);
    private GiftRank firstRank;
    private GiftRank secondRank;
    private GiftRank thirdRank;

    /**
     * Fixed at construction: initView uses it to pick the count icons, and bindRankItem uses it to
     * choose between gap text and raw count.
     */
    private final boolean titleMode;

    private FragmentActivity activity;

    @BindView(R.id.rank_top_iv_first_avatar)
    AppCompatImageView mFirstAvatarIv;
    @BindView(R.id.rank_top_tv_first_username)
    GradientTextView mFirstUsernameTv;
    @BindView(R.id.rank_top_tv_first_bean)
    AppCompatTextView mFirstBeanTv;
    @BindView(R.id.rank_top_lbv_first)
    LabelView mFirstLbv;
    @BindView(R.id.rank_top_sivfirst_living_state)
    SVGAImageView mFirstLiveStateSiv;


    @BindView(R.id.rank_top_iv_second_avatar)
    AppCompatImageView mSecondAvatarIv;
    @BindView(R.id.rank_top_tv_second_username)
    GradientTextView mSecondUsernameTv;
    @BindView(R.id.rank_top_tv_second_bean)
    AppCompatTextView mSecondBeanTv;
    @BindView(R.id.rank_top_siv_second_living_state)
    SVGAImageView mSecondLiveStateSiv;
    @BindView(R.id.rank_top_lbv_second)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_iv_third_avatar)
    AppCompatImageView mThirdAvatarIv;
    @BindView(R.id.rank_top_tv_third_username)
    GradientTextView mThirdUsernameTv;
    @BindView(R.id.rank_top_tv_third_bean)
    AppCompatTextView mThirdBeanTv;
    @BindView(R.id.rank_top_siv_third_living_state)
    SVGAImageView mThirdLiveStateSiv;
    @BindView(R.id.rank_top_lbv_third)
    LabelView mThirdLbv;

    /**
     * Whole-slot containers; their taps go to notifyHeadClick with that slot's rank rather than
     * opening a page.
     */
    @BindView(R.id.rank_container1)
    LinearLayoutCompat mRankContainer1;
    @BindView(R.id.rank_container2)
    LinearLayoutCompat mRankContainer2;
    @BindView(R.id.rank_container3)
    LinearLayoutCompat mRankContainer3;

    private IOnRankHeadClickListener rankHeadClickListener;


    private void initView() {
        // Inflating with this as root adds the layout's children to this view. ButterKnife.bind
        // must run before the icon calls below, which read the bound count views.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.header_dialog_rank_top2, this);
        ButterKnife.bind(this,rootView);
        // In titleMode the first count gets an hour-rank icon at its start, and the second and
        // third get a candy icon at the start and a distance icon at the end. Otherwise all three
        // get only the candy icon.
        if (titleMode) {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank_hour, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
        } else {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, 0, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, 0, 0);
        }
    }


    public DialogRankTopHeaderView2(Context context, boolean titleMode, IOnRankHeadClickListener rankHeadClickListener) {
        super(context);
        this.rankHeadClickListener = rankHeadClickListener;
        this.titleMode = titleMode;
        // titleMode is assigned and initActivity runs before initView, because initView reads
        // titleMode and inflates through activity.
        initActivity(context);
        initView();
    }

    private void initActivity(Context context) {
        // A context that is not a FragmentActivity instance makes this cast throw
        // ClassCastException during construction.
        activity = (FragmentActivity) context;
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
            R.id.rank_container1,R.id.rank_container2,R.id.rank_container3,
            R.id.rank_top_tv_first_username, R.id.rank_top_tv_second_username, R.id.rank_top_tv_third_username})
    void onclick(View view) {
        // Container taps notify the listener. Avatar taps open the profile until bindRankItem
        // replaces or removes that avatar's listener. Name taps try the live room.
        switch (view.getId()) {
            case R.id.rank_container1:
                notifyHeadClick(firstRank);
                break;
            case R.id.rank_container2:
                notifyHeadClick(secondRank);
                break;
            case R.id.rank_container3:
                notifyHeadClick(thirdRank);
                break;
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

    private void onAvatarClick(GiftRank giftRank, View view) {
        // Reports the user through notifyHeadClick when LivePushActivity.liveStarted is true or
        // the rank has no live data. A live user seen while that flag is false leads to the live
        // room instead.
        if (LivePushActivity.liveStarted || giftRank.getLive() == null) {
            notifyHeadClick(giftRank);
        } else {
            openUserRoute(giftRank);
        }
    }

    private void openRankUser(GiftRank giftRank) {
        if (giftRank == null) return;
        UserBase userBase = giftRank.getUser();
        if (userBase == null) return;
        openUserInfo(userBase.getUid());
    }

    /**
     * Returns without reporting for an empty slot or a mystery user. Otherwise the rank's UserBase
     * goes to the listener, if one was given.
     */
    private void notifyHeadClick(GiftRank giftRank) {
        if (giftRank == null) return;
        UserBase userBase = giftRank.getUser();
        if (userBase.isMystery()) return;
        if (rankHeadClickListener != null) {
            UserBase user = giftRank.getUser();
            if(null != user) {
                rankHeadClickListener.onRankHeadClick(user);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null mFirstUsernameTv means binding has not happened. With at least one stored rank,
        // every slot is refilled, placeholders included.
        if ( mFirstUsernameTv != null &&  (firstRank != null || secondRank != null || thirdRank != null)) {
            bindRankItem(firstHint, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondHint, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdHint, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }
    }


    public void setRanks(List<GiftRank> ranks) {
        if (ranks != null && !ranks.isEmpty()) {
            int rankCount = ranks.size();
            // Example: counts 900, 900 and 40 give secondHint from 0 and thirdHint from 860. A
            // single rank clears both hints and both lower slots.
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

            bindRankItem(firstHint, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondHint, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdHint, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }
    }

    private void bindRankItem(String bean, GiftRank giftRank, GradientTextView nicknameTV, AppCompatTextView beanTV, AppCompatImageView avatarIV, SVGAImageView liveStateSIV, LabelView lbv) {
        // An empty slot here also hides the label view, while any earlier avatar listener stays in
        // place.
        if (giftRank == null) {
            avatarIV.setImageResource(R.drawable.ic_placeholder_avatar);
            nicknameTV.setText(R.string.absent);
            liveStateSIV.setVisibility(View.GONE);
            beanTV.setVisibility(View.GONE);
            lbv.setVisibility(View.GONE);
            return;
        }
        UserBase userBase = giftRank.getUser();
        //直播状态
        if(giftRank.getLive() == null){
            liveStateSIV.setVisibility(View.GONE);
            liveStateSIV.stopAnimation();
        }else{
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveStateSIV, null);
        }
        //如果是匿名用户
        if(userBase.isMystery()){
            // Mystery users get the fixed avatar and the bold gradient name text instead of their
            // own avatar and name.
            avatarIV.setImageResource(R.drawable.ic_mystery_avatar);
            //加粗样式
            nicknameTV.setBold(true);
            nicknameTV.enableGradient();
            nicknameTV.setText(R.string.mystery_man);
            // Setting null removes the avatar's only click listener, including one from
            // ButterKnife, so a mystery avatar ignores taps.
            avatarIV.setOnClickListener(null);
            lbv.setVisibility(View.GONE);
        }else{
            // Bold and gradient are switched off explicitly because the same views may have shown
            // a mystery user on an earlier setRanks call.
            nicknameTV.setBold(false);
            nicknameTV.disableGradient();
            nicknameTV.setText(userBase.getAnonymousName());
            ImageLoader.loadCircle(activity, userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIV);
            avatarIV.setOnClickListener(view -> onAvatarClick(giftRank, view));
            lbv.setData(userBase.getLabelList());
            lbv.setVisibility(View.VISIBLE);
        }
        // In titleMode the second slot, for example, shows secondHint; otherwise each slot shows
        // its own count formatted by formatMillionOrThousand.
        beanTV.setText(titleMode ? bean : NumberFormater.formatMillionOrThousand(giftRank.getCount()));
        beanTV.setVisibility(View.VISIBLE);
    }


    /**
     * Besides needing live data, the live room is not opened for a mystery user, so tapping an
     * anonymous entry's name does nothing.
     */
    private void openRankRoom(AppCompatTextView textView, GiftRank giftRank) {
        if (textView == null || giftRank == null) return;
        if (giftRank.getLive() == null) return;
        UserBase userBase = giftRank.getUser();
        if (userBase != null && !userBase.isMystery()) {
            PageRouter.openLiveAnchor(activity, activity, userBase.getUid());
        }
    }

}
