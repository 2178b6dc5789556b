/*
 * Shows a bottom-sheet profile card for one user inside a live room and lets the viewer follow,
 * chat, call, mention, report or open that user's levels, medals, gifts and guards. The arguments
 * built by newInstanceFull are read in onCreate through initData, which also creates the view
 * models, subscribes the call streams and registers with EventBus. onCreateDialog then inflates
 * and binds the layout, sets up the lists and asks LiveUserViewModel for the user's info. When
 * that response succeeds, bindUserInfo fills every section and stores userBase, relation and
 * liveUserInfo, which the click handlers read later, so several actions check for them first.
 * Follow, admin and block changes arrive as EventBus events and update that same stored state.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.InfoGiftPavilionData;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUserInfo;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserGuardData;
import com.brirovio.dd.data.model.UserGuardItemData;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.VideoChatInviteData;
import com.brirovio.dd.data.model.fansgroup.UserFansData;
import com.brirovio.dd.data.model.manager.HostStateData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.medal.UserInfoLabel;
import com.brirovio.dd.event.AdminChangeEvent;
import com.brirovio.dd.event.BlackEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.fansgroup.FansGroupHelper;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.guard.activity.GuardRankActivity;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.ProfileDataAdapter;
import com.brirovio.dd.ui.live.adapter.ProfileGiftPavilionAdapter;
import com.brirovio.dd.ui.live.adapter.ProfileGiftWallAdapter;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.level.MyLevelActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.medal.adapter.UserInfoMedalAdapter;
import com.brirovio.dd.ui.me.medal.dialog.MedalUserInfoListDialog;
import com.brirovio.dd.ui.me.medal.dialog.TitleUserInfoListDialog;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.msg.PageRecorder;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.CenterLabelView;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.LinearItemDecoration2;
import com.brirovio.dd.ui.widget.PkStarView;
import com.brirovio.dd.ui.widget.live.GuardTopView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.CallViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileDialog extends BaseLiveDialog {

    @BindView(R.id.iv_avatar)
    AppCompatImageView mIvAvatar;
    @BindView(R.id.show_id_label)
    CenterLabelView mLabelView;
    @BindView(R.id.username_tv)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.bio_tv)
    AppCompatTextView mBioTv;
    @BindView(R.id.profile_iv_setting)
    AppCompatImageView mSettingIv;
    @BindView(R.id.tv_follow_count)
    AppCompatTextView mTvFollowCount;
    @BindView(R.id.tv_fans_count)
    AppCompatTextView mTvFansCount;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.rv_medals)
    RecyclerView mRvMedals;
    @BindView(R.id.tv_follow_btn)
    AppCompatTextView mTvFollowBtn;
    @BindView(R.id.btn_container)
    LinearLayoutCompat mBtnContainer;
    @BindView(R.id.nsv_scroll)
    NestedScrollView mScroll;
    @BindView(R.id.cl_bg)
    ConstraintLayout mBgLl;
    @BindView(R.id.iv_msg_btn)
    AppCompatImageView mIvMsgBtn;
    @BindView(R.id.profile_iv_report)
    AppCompatImageView mReportIv;
    @BindView(R.id.iv_call_btn)
    AppCompatImageView mIvCallBtn;
    @BindView(R.id.iv_at_btn)
    AppCompatImageView mIvAtBtn;
    @BindView(R.id.left_btn_container)
    LinearLayoutCompat mBtnLeftContainer;
    @BindView(R.id.rl_medal)
    ConstraintLayout mRlMedal;
    @BindView(R.id.tv_medal_count)
    AppCompatTextView mTvMedalCount;
    @BindView(R.id.iv_medal_empty)
    AppCompatImageView mIvMedalEmpty;
    @BindView(R.id.rv_gift_pavilion)
    RecyclerView mRvGiftPavilion;
    @BindView(R.id.rl_gift_pavilion)
    ConstraintLayout mRlGiftPavilion;
    @BindView(R.id.tv_gift_pavilion_count)
    AppCompatTextView mTvGiftPavilionCount;
    @BindView(R.id.rv_gift_wall)
    RecyclerView mRvGiftWall;
    @BindView(R.id.iv_wall)
    AppCompatImageView mIvWall;
    @BindView(R.id.tv_gift_wall_count)
    AppCompatTextView mTvGiftWallCount;
    @BindView(R.id.riv_title)
    AppCompatImageView mIvTitle;
    @BindView(R.id.tv_title_count)
    AppCompatTextView mTvTitleCount;
    @BindView(R.id.riv_title_empty)
    AppCompatImageView mIvTitleEmpty;
    @BindView(R.id.sivHeadwear)
    SVGAImageView mSivHeadwear;
    @BindView(R.id.ivVip)
    AppCompatImageView mVipLl;

    @BindView(R.id.v_bottom)
    View mSpaceBottom;
    @BindView(R.id.fl_living)
    FrameLayout mFlLiving;
    @BindView(R.id.lottie_living)
    LottieAnimationView mLavLiving;
    @BindView(R.id.cl_pk_rank)
    ConstraintLayout clPkRank;
    @BindView(R.id.iv_pk_rank_star)
    AppCompatImageView ivRankStar;
    @BindView(R.id.tv_pk_rank_star)
    AppCompatTextView tvRankStar;
    @BindView(R.id.rv_pk_rank_star)
    PkStarView rvRankStar;

    @BindView(R.id.iv_top_guard)
    GuardTopView mIvTopGuard;

    /**
     * Set in onCreateDialog and released in onDestroyView; it is null before binding, hence the
     * check there.
     */
    private Unbinder unbinder;
    /**
     * Room and user ids read from the arguments; targetUid decides isSelf and is sent with the
     * follow, report, guard and PK rank requests.
     */
    private long liveId;
    private long targetUid;
    /**
     * userBase, relation and liveUserInfo stay null until bindUserInfo runs with a successful
     * response, so several click paths check for null before using them.
     */
    private UserBase userBase;
    private Relation relation;
    private LiveUserInfo liveUserInfo;
    /**
     * Mirrors relation.black() after loading and is refreshed by onBlack.
     */
    private boolean isBlack;
    /**
     * canChat, canCall and canInvite come from the loaded info and decide which action buttons
     * updateFollowButton shows.
     */
    private boolean canChat;
    private boolean canCall;
    private boolean canInvite;
    private boolean isAnchor;
    private boolean canAdmin;
    private boolean canKick;
    private boolean canForbid;
    /**
     * True when the current headwear URL ends in .svga, as decided in loadHeadwear.
     */
    private boolean isSvgaHeadwear;
    /**
     * When set, the relation settings icon stays hidden even for another user; see initViews.
     */
    private boolean pkOpponent;

    /**
     * The room the target is broadcasting in, if any; compared with liveId to decide whether the
     * live badge shows.
     */
    private Live live;

    /**
     * dataAdapter is created in initData with its click listener; the other three adapters are
     * created in initViews, once the views are bound.
     */
    private ProfileDataAdapter dataAdapter;
    private UserInfoMedalAdapter medalAdapter;
    private ProfileGiftPavilionAdapter giftPavilionAdapter;
    private ProfileGiftWallAdapter giftWallAdapter;
    private GiftViewModel giftViewModel;
    private LiveUserViewModel liveUserViewModel;
    private RelationViewModel relationViewModel;
    private CallViewModel callViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs initData before onCreateDialog, so the arguments, view models and dataAdapter exist
        // by the time initViews binds them to views.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of a plain commit, so showing the
        // card after the host has saved its state does not throw; any IllegalStateException that
        // is still raised is only logged.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ProfileDialog", e.getLocalizedMessage());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_profile, null);
        // Binding must come before initViews and loadData, which both use the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The sheet takes 68 percent of the screen height and sits at the bottom; for a 2000 px
        // screen the cast gives 1360 px, with any fraction dropped.
        FixedLeaksDialog dialog = createDialog(view, R.style.BottomDialog, (int) (ScreenUtil.getScreenHeight(requireContext()) * 0.68), Gravity.BOTTOM);
        initViews();
        // Starts the network fetch last, once the adapters that bindUserInfo fills are attached to
        // their lists.
        loadData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the live-badge animation and drops the EventBus subscription before unbinding, so
        // no event handler reaches views that are being released.
        mLavLiving.cancelAnimation();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void observeUserInfo() {
        // Observes with the fragment as lifecycle owner, so the result is delivered only while it
        // is started and the observer goes away when it is destroyed.
        liveUserViewModel
                .fetchUserInfo(liveId, targetUid)
                .observe(this, this::onUserInfoLoaded);
    }

    private void loadGiftWall() {
        // Called from bindUserInfo only when the user has at least one gift kind, so userBase is
        // already set; the result goes to bindGiftWall.
        giftViewModel.fetchReceivedGifts(userBase.getUid(), 3, 0)
                .observe(this, this::onGiftWallLoaded);
    }

    private void showPkSeason(PkSeason pkSeason) {
        // The rank row is made visible in both branches; without a season it shows the empty text
        // and hides the badge image and the stars.
        if (pkSeason == null) {
            clPkRank.setVisibility(View.VISIBLE);
            tvRankStar.setText(R.string.pk_rank_empty);
            ivRankStar.setVisibility(View.GONE);
            rvRankStar.setVisibility(View.GONE);
        } else {
            clPkRank.setVisibility(View.VISIBLE);
            tvRankStar.setText(String.format(getString(R.string.pk_rank_star), pkSeason.getSeasonName(), pkSeason.getLev()));
            ivRankStar.setVisibility(View.VISIBLE);
            rvRankStar.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(requireContext(), pkSeason.getImgUrl(), ivRankStar);
            // The season level goes to the star view together with a maximum of 5.
            rvRankStar.setStarRating(pkSeason.getLev(), 5);
        }
    }

    private void bindUserInfo(LiveUserInfo liveUserInfo) {
        // Stores the whole response first so later clicks and events work on it; the info,
        // userBase and userDetail are read without null checks, so a successful response must
        // carry them.
        this.liveUserInfo = liveUserInfo;
        canAdmin = liveUserInfo.hasAdminPermission();
        canKick = liveUserInfo.hasKickPermission();
        canForbid = liveUserInfo.hasForbidPermission();
        userBase = liveUserInfo.getUserBase();
        UserDetail userDetail = liveUserInfo.getUserDetail();
        relation = liveUserInfo.getRelation();
        // A missing relation counts as neither blocked nor followed, both here and in the follow
        // check further down.
        isBlack = relation != null && relation.black();
        mUsernameTv.setText(userBase.getName());
        // Users at level 200 or above get the dark nickname colour; for example level 250 is dark
        // and level 199 is white.
        mUsernameTv.setTextColor(getResources().getColor(userBase.getLevel() >= 200 ? R.color.nick_name_black : R.color.white));
        String defaultBio = getString(R.string.bio_empty);
        // An empty or null bio falls back to the localized placeholder; only the prefix is fixed
        // English text.
        String bio = !TextUtils.isEmpty(userDetail.getBio()) ? userDetail.getBio() : defaultBio;
        mBioTv.setText("Bio: " + bio);
        live = liveUserInfo.getLive();
        // The live badge appears only when the user is broadcasting in another room and this
        // device is not itself streaming; viewing from room 7 a user live in room 42 shows it, the
        // same user in room 7 does not.
        if (live != null && live.getLiveId() != liveId && !LivePushActivity.liveStarted) {
            mFlLiving.setVisibility(View.VISIBLE);
        } else {
            mFlLiving.setVisibility(View.GONE);
        }
        // Badge order is fixed: short id first, then the room number if present, then the user's
        // label strings, then the noble title if present; the list mixes CenterLabelView.Data
        // items with plain strings.
        List<Object> badges = new ArrayList<>();
        List<String> labels = userBase.getLabelList();
        // The short id is turned into text by string concatenation and carries its id type and
        // style for the label view.
        badges.add(new CenterLabelView.Data("BRIGHT", userBase.getShortId() + "", userBase.getIdType(), userBase.getShortIdStyle(), Color.WHITE));
        String roomNumber = userBase.getRoomNumber();
        if (!TextUtils.isEmpty(roomNumber)) badges.add(new CenterLabelView.Data("ROOM_ID", roomNumber, "", "", Color.WHITE));
        badges.addAll(labels);
        String nobleTitle = userBase.getTitle();
        if (!TextUtils.isEmpty(nobleTitle)) badges.add(new CenterLabelView.Data("NOBLE", nobleTitle, "", "", Color.WHITE));
        mLabelView.setData(badges);

        // fans and follows count
        mTvFansCount.setText(NumberFormater.formatCompactNumber(liveUserInfo.getFansCount()));
        mTvFollowCount.setText(NumberFormater.formatCompactNumber(liveUserInfo.getFollowCount()));

        // Anchors get three tiles (level, fan club, guard) for the three-column grid set up in
        // initViews; other users get two (noble, level) for two columns, so each fills one row.
        // The first argument is the type that onAdapterItemClick switches on.
        List<ProfileDataAdapter.Data> list = new ArrayList<>();
        if (isAnchor) {
            list.add(new ProfileDataAdapter.Data(1, StyleHelper.INSTANCE.getAnchorLevelIcon(userBase.getLiveLevel()), R.string.grade, userBase.getLiveLevel(), 0));
            UserFansData userFansData = liveUserInfo.getUserFansData();
            // Only a fan group with status CREATED gets the active icon; both icons show the
            // member count. The fan data and its status must be non-null here, since status.equals
            // is called on it.
            if (userFansData.status.equals("CREATED")) {
                list.add(new ProfileDataAdapter.Data(2, R.drawable.ic_profile_fansgroup, R.string.fan_club, userFansData.members, 0));
            } else {
                list.add(new ProfileDataAdapter.Data(2, R.drawable.ic_profile_fansgroup_disable, R.string.fan_club, userFansData.members, 0));
            }
            // guard data
            UserGuardData guardInfo = liveUserInfo.getGuardInfo();
            list.add(new ProfileDataAdapter.Data(6, R.drawable.icon_guard_shield, R.string.guard, guardInfo.getMembers(), 0));


        } else {
            // For non-anchors the noble tile maps the level string through nobleIconRes and
            // nobleLevelOf; for example noble3 gives the baron icon and the value 3.
            list.add(new ProfileDataAdapter.Data(3, nobleIconRes(userBase.getNobleLevel()), R.string.noble, nobleLevelOf(userBase.getNobleLevel()), 1));
            list.add(new ProfileDataAdapter.Data(4, R.drawable.ic_profile_level, R.string.my_level, userBase.getLevel(), 1));
        }
        // Replaces the tiles wholesale, so a second successful load does not duplicate them.
        dataAdapter.setNewData(list);

        showPkSeason(liveUserInfo.getPkSeason());

        // The count text always shows, even for zero; a positive count triggers the second request
        // for gift icons, while zero shows the empty picture instead.
        int giftKindsCount = liveUserInfo.getGiftReceiveKindsCount();
        mTvGiftWallCount.setText(String.format(getString(R.string.profile_gift_wall_count), giftKindsCount));
        if (giftKindsCount > 0) {
            mIvWall.setVisibility(View.GONE);
            mRvGiftWall.setVisibility(View.VISIBLE);
            loadGiftWall();
        } else {
            mIvWall.setVisibility(View.VISIBLE);
            mRvGiftWall.setVisibility(View.GONE);
        }
        // For an anchor profile, posting FollowAnchorEvent tells other subscribers the current
        // state; this dialog is registered too, so onFollowAnchor later runs on the main thread
        // with the same value.
        boolean followed = relation != null && relation.follow();
        if (isAnchor) {
            EventBus.getDefault().post(new FollowAnchorEvent(followed));
        }
        // The permission flags must be set before updateFollowButton, which reads them to choose
        // the visible buttons.
        canChat = liveUserInfo.isCanChat();
        canCall = liveUserInfo.isCanCall();
        canInvite = liveUserInfo.isCanInvite();
        updateFollowButton(followed);
        UserInfoLabel userInfoLabel = userBase.getLabel();
        // The medal and title sections change only when their data exists, otherwise they keep
        // their layout defaults; the title section shows just the first image while its text shows
        // the total.
        if (userInfoLabel != null) {
            if (userInfoLabel.medal != null) {
                mTvMedalCount.setText(String.format(getString(R.string.profile_medal_count), userInfoLabel.medal.total));
                if (userInfoLabel.medal.imgs.isEmpty()) {
                    mIvMedalEmpty.setVisibility(View.VISIBLE);
                    mRvMedals.setVisibility(View.GONE);
                } else {
                    medalAdapter.setNewData(userInfoLabel.medal.imgs);
                    mIvMedalEmpty.setVisibility(View.GONE);
                    mRvMedals.setVisibility(View.VISIBLE);
                }
            }
            if (userInfoLabel.title != null) {
                mTvTitleCount.setText(String.format(getString(R.string.profile_title_count), userInfoLabel.title.total));
                if (userInfoLabel.title.imgs.isEmpty()) {
                    mIvTitleEmpty.setVisibility(View.VISIBLE);
                    mIvTitle.setVisibility(View.GONE);
                } else {
                    mIvTitleEmpty.setVisibility(View.GONE);
                    mIvTitle.setVisibility(View.VISIBLE);
                    ImageLoader.loadInto(requireContext(), userInfoLabel.title.imgs.get(0), mIvTitle);
                }
            }
        }
        // Loads avatar, headwear and the level adornment from the same userBase.
        bindAvatar();

        // gift pavilion
        InfoGiftPavilionData giftPavilionData = liveUserInfo.getGiftPavilionData();
        // Without pavilion data the whole section is hidden; otherwise its text shows the finished
        // and total counts, such as 4 of 10, and the adapter gets the gift images.
        if (giftPavilionData != null) {
            mRlGiftPavilion.setVisibility(View.VISIBLE);
            String tipCount = String.format(getString(R.string.profile_gift_pavilion_count), giftPavilionData.getFinishSize(), giftPavilionData.getTotal());
            mTvGiftPavilionCount.setText(tipCount);
            giftPavilionAdapter.setNewData(giftPavilionData.getGiftImgs());
        } else {
            mRlGiftPavilion.setVisibility(View.GONE);
        }

        // guard
        UserGuardData guardInfo = liveUserInfo.getGuardInfo();
        // Only the top guard's head shows, taken from the first list entry; an empty or null list
        // hides it, while null guard info leaves its visibility as it was.
        if (guardInfo != null) {
            List<UserGuardItemData> guardList = guardInfo.getGuardList();
            if (guardList != null && !guardList.isEmpty()) {
                mIvTopGuard.setVisibility(View.VISIBLE);
                mIvTopGuard.loadAvatar(guardList.get(0).getHead());
            } else {
                mIvTopGuard.setVisibility(View.GONE);
            }
        }
    }

    private void toggleFollow() {
        // Ignored until the profile has loaded. A missing relation is replaced by a new one stored
        // in liveUserInfo, so the callback below has an object to record the result on.
        if (liveUserInfo == null) {
            return;
        }
        if (liveUserInfo.getRelation() == null) {
            liveUserInfo.setRelation(new Relation());
        }
        Relation relation = liveUserInfo.getRelation();
        // Requests the opposite of the current follow state and passes the current block state
        // along; local state and the button change only on a successful response, while the toast
        // shows the response message either way.
        final boolean isFollow = !relation.follow();
        relationViewModel.blockUser(isFollow,
                relation.black(), targetUid, getLifecycle(), new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean follow) {
                        if (response.isSuccess()) {
                            if (isAnchor) {
                                EventBus.getDefault().post(new FollowAnchorEvent(follow));
                            }
                            relation.setFollow(follow);
                            updateFollowButton(follow);
                        }
                        ToastUtil.showShortToast(response.getLocalizedMessage());
                    }
                });
    }

    /**
     * Maps noble1 to noble8 to their profile icons and any other string to the normal icon; a null
     * level throws, since a switch on a String dereferences it.
     */
    @DrawableRes
    private int nobleIconRes(String level) {
        switch (level) {
            case "noble1":
                return R.drawable.ic_noble_profile_knight;

            case "noble2":
                return R.drawable.ic_noble_profile_lord;

            case "noble3":
                return R.drawable.ic_noble_profile_baron;

            case "noble4":
                return R.drawable.ic_noble_profile_viscount;

            case "noble5":
                return R.drawable.ic_noble_profile_count;

            case "noble6":
                return R.drawable.ic_noble_profile_marquis;

            case "noble7":
                return R.drawable.ic_noble_profile_duke;

            case "noble8":
                return R.drawable.ic_noble_profile_king;

            default:
                return R.drawable.ic_noble_normal;
        }
    }

    /**
     * Gives the number shown on the noble tile: 1 to 8 for noble1 to noble8 and 0 for anything
     * else, so noble9 gives 0; a null level throws here as well.
     */
    private int nobleLevelOf(String level) {
        switch (level) {
            case "noble1":
                return 1;

            case "noble2":
                return 2;

            case "noble3":
                return 3;

            case "noble4":
                return 4;

            case "noble5":
                return 5;

            case "noble6":
                return 6;

            case "noble7":
                return 7;

            case "noble8":
                return 8;

            default:
                return 0;
        }
    }

    /**
     * Bundles the loaded userBase and relation for the call screens and the call request; both are
     * null before the profile loads.
     */
    private UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserBase(userBase);
        userInfo.setRelation(relation);
        return userInfo;
    }

    private void bindGiftWall(BaseResponse<List<GiftReceive>> response) {
        // On success the gift icon URLs are kept in response order; on failure the toast shows and
        // the section falls back to the empty picture, undoing the list view shown by
        // bindUserInfo.
        if (response.isSuccess()) {
            List<GiftReceive> data = response.getData();
            List<String> iconUrlList = new ArrayList<>();
            for (GiftReceive giftReceive : data) {
                iconUrlList.add(giftReceive.getIconUrl());
            }
            giftWallAdapter.setNewData(iconUrlList);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            mIvWall.setVisibility(View.VISIBLE);
            mRvGiftWall.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Subscribes before the layout exists; the subscription ends in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments the ids stay 0 and both flags stay false.
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            targetUid = bundle.getLong("tid");
            isAnchor = bundle.getBoolean("is_anchor");
            pkOpponent = bundle.getBoolean("pk_opponent");
        }
        // The view models are scoped to this dialog fragment, so they live as long as it does and
        // are shared by every handler here.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        callViewModel = ViewModelProviders.of(this).get(CallViewModel.class);
        // The call view model answers a call request through these three streams: a caller result
        // opens the video call as caller, an invite opens it with the invite data, and a blocked
        // uid starts the unblock request in toggleBlock.
        callViewModel.getCallerLiveData().observe(this, this::startCallAsCaller);
        callViewModel.getInviteLiveData().observe(this, this::startCallAsInvitee);
        callViewModel.getBlockedUid().observe(this, this::toggleBlock);

        dataAdapter = new ProfileDataAdapter();
        dataAdapter.setOnItemClickListener(this::onAdapterItemClick);
    }

    private void initViews() {
        boolean self = isSelf();
        // The relation settings icon shows only for another user outside a PK opponent view, and
        // report shows for anyone but oneself; INVISIBLE keeps their space in the header.
        mSettingIv.setVisibility((!self && !pkOpponent) ? View.VISIBLE : View.INVISIBLE);
        mReportIv.setVisibility(self ? View.INVISIBLE : View.VISIBLE);

        // medals
        mRvMedals.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvMedals.addItemDecoration(new LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(4)));
        medalAdapter = new UserInfoMedalAdapter();
        medalAdapter.bindToRecyclerView(mRvMedals);

        // profile data
        mRvData.setLayoutManager(new GridLayoutManager(getContext(), isAnchor ? 3 : 2));
        mRvData.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(6), (isAnchor ? 3 : 2), false));
        dataAdapter.bindToRecyclerView(mRvData);

        // gift pavilion
        mRvGiftPavilion.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvGiftPavilion.addItemDecoration(new LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(6)));
        giftPavilionAdapter = new ProfileGiftPavilionAdapter();
        giftPavilionAdapter.bindToRecyclerView(mRvGiftPavilion);

        // gift wall
        mRvGiftWall.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvGiftWall.addItemDecoration(new LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(6)));
        giftWallAdapter = new ProfileGiftWallAdapter();
        giftWallAdapter.bindToRecyclerView(mRvGiftWall);

    }

    private boolean isSelf() {
        // Compares the signed-in user's uid with the target; it drives the header icons, the
        // button row and the self-only navigation in the click handlers.
        return UserManager.getInstance().getUser().getUid() == targetUid;
    }

    private void enterLiveRoom() {
        // Needs userBase, which is set only after loading; the live badge that calls this becomes
        // visible only after that too.
        PageRouter.openLiveAnchor(getContext(), this, userBase.getUid());
    }

    private void openUserInfo() {
        startActivity(UserInfoActivity.createIntent(getContext(), targetUid));
    }

    private void onUserInfoLoaded(BaseResponse<LiveUserInfo> response) {
        if (response.isSuccess()) {
            this.bindUserInfo(response.getData());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onGiftWallLoaded(BaseResponse<List<GiftReceive>> response) {
        this.bindGiftWall(response);
    }

    /**
     * Opens the video call screen in caller mode for the loaded user, with no invite data.
     */
    private void startCallAsCaller(String acceptCode) {
        VideoChatActivity.Companion.start(
                requireContext(),
                "caller",
                0,
                buildUserInfo(),
                null,
                null);
    }

    /**
     * Opens the same screen in inviter mode, passing the invite data from the view model.
     */
    private void startCallAsInvitee(VideoChatInviteData inviteData) {
        VideoChatActivity.Companion.start(
                requireContext(),
                "inviter",
                0,
                buildUserInfo(),
                null,
                inviteData);
    }

    /**
     * Removes the uid from the local black list and re-caches it once the unblock succeeds.
     */
    private void onBlockUpdated(Long blockedUid, BaseResponse response) {
        if (response.isSuccess()) {
            UserManager.getInstance().updateBlackIds(false, blockedUid);
            relationViewModel.cacheBlackIds();
        }
    }

    private void toggleBlock(Long blockedUid) {
        // Always sends an unblock for the given uid, whatever the current state, and observes the
        // result with this fragment's lifecycle.
        relationViewModel.blackUser(false, blockedUid)
                .observe(this, response -> onBlockUpdated(blockedUid, response));
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tile types come from bindUserInfo: 1 anchor level, 2 fan club, 3 noble, 4 own level, 6
        // guard.
        ProfileDataAdapter.Data data = dataAdapter.getItem(position);
        switch (data.getType()) {
            case 5:
                openUserInfo();
                break;

            case 1:
                // The anchor level screen opens only for one's own profile; on someone else's tile
                // the tap does nothing.
                if (isSelf()) {
                    AnchorLevelActivity.Companion.start(requireContext());
                }
                break;

            case 3:
                NobleActivity.Companion.start(requireContext());
                break;

            case 4:
                requireContext().startActivity(new Intent(requireContext(), MyLevelActivity.class));
                break;

            case 2:
                // Uses the child fragment manager so the fan group sheet belongs to this dialog.
                FansGroupHelper.INSTANCE.showFansGroup(liveUserInfo.getUserFansData(), getChildFragmentManager());
                break;
            case 6:
                // One's own guard tile opens the personal guard screen, passing whether
                // HostStateData currently holds true; other users open the target's guard ranking
                // once userBase is loaded.
                if (isSelf()) {
                    // 我的守护
                    MyGuardkActivity.Companion.start(requireContext(), Boolean.TRUE.equals(HostStateData.getInstance().getValue()));
                } else {
                    if (userBase != null) {
                        GuardRankActivity.Companion.start(requireContext(), targetUid, userBase.getName(), userBase.getAvatar());
                    }
                }
                break;

            default:
        }
    }

    private void loadData() {
        // Only the user info request starts here; the gift wall request follows from its result.
        observeUserInfo();
    }

    private void loadHeadwear(String url) {
        // A URL counts as animated only when it ends in .svga, so a URL with a query string after
        // the extension goes to the static loader.
        isSvgaHeadwear = !TextUtils.isEmpty(url) && url.endsWith(".svga");
        if (!isSvgaHeadwear) {
            // A running SVGA is cleared and stopped before showing a static image or nothing, so
            // the old animation does not keep playing.
            if (mSivHeadwear.isAnimating()) {
                mSivHeadwear.clear();
                mSivHeadwear.stopAnimation(true);
            }
        }
        if (TextUtils.isEmpty(url)) {
            // INVISIBLE rather than GONE keeps the headwear's space around the avatar.
            mSivHeadwear.setVisibility(View.INVISIBLE);
        } else {
            mSivHeadwear.setVisibility(View.VISIBLE);
            if (!isSvgaHeadwear) {
                ImageLoader.loadInto(getContext(), url, mSivHeadwear);
            } else {
                loadSvgaHeadwear();
            }
        }
    }

    private void bindAvatar() {
        ImageLoader.loadCircle(getContext(), userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mIvAvatar);
        loadHeadwear(userBase.getHeadwear());
        // The adornment is chosen from both the noble and the VIP level.
        mVipLl.setBackgroundResource(StyleHelper.INSTANCE.getLevelAdornment(userBase.getNobleLevel(), userBase.getVipLevel()));
    }

    private void loadSvgaHeadwear() {
        // Reads the URL from userBase again; a malformed URL is only logged and nothing loads,
        // leaving the view that loadHeadwear made visible empty.
        URL url = null;
        try {
            url = new URL(userBase.getHeadwear());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            ImageLoader.loadSvgaFromUrl(url, mSivHeadwear, null);
            mSivHeadwear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shorter factories default isAnchor and pkOpponent to false; all of them store the values
     * under the keys initData reads, so a recreated dialog gets the same arguments.
     */
    public static ProfileDialog newInstance(long liveId, long targetUid) {
        return newInstanceWithAnchor(liveId, targetUid, false);
    }

    public static ProfileDialog newInstanceWithAnchor(long liveId, long targetUid, boolean isAnchor) {
        return newInstanceFull(liveId, targetUid, isAnchor, false);
    }

    public static ProfileDialog newInstanceFull(long liveId, long targetUid, boolean isAnchor, boolean pkOpponent) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", targetUid);
        bundle.putBoolean("is_anchor", isAnchor);
        bundle.putBoolean("pk_opponent", pkOpponent);
        ProfileDialog dialog = new ProfileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * One handler for every tappable header and section view; cl_gift_wall opens the full user
     * info screen just as the avatar does.
     */
    @OnClick({R.id.fl_living, R.id.iv_msg_btn, R.id.iv_call_btn, R.id.tv_follow_btn, R.id.profile_iv_setting, R.id.profile_iv_report, R.id.iv_avatar, R.id.iv_at_btn, R.id.rl_medal, R.id.rl_gift_pavilion, R.id.cl_gift_wall, R.id.rl_title, R.id.cl_pk_rank})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg_btn: {
                openChat();
                break;
            }
            case R.id.iv_call_btn: {
                // The call button does nothing while PageRecorder.flagFour is set.
                if(PageRecorder.flagFour) return;
                initiateCall();
                break;
            }
            case R.id.tv_follow_btn: {
                toggleFollow();
                break;
            }
            case R.id.fl_living: {
                enterLiveRoom();
                break;
            }
            case R.id.iv_avatar: {
                openUserInfo();
                break;
            }
            case R.id.profile_iv_report: {
                openReport();
                break;
            }
            case R.id.profile_iv_setting: {
                showRelationDialog();
                break;
            }
            // Sends an @mention for this user to the room, then closes the card. It does nothing
            // until the profile has loaded.
            case R.id.iv_at_btn: {
                if (userBase == null) {
                    return;
                }
                EventBus.getDefault().post(new AtUser(userBase.getUid(), userBase.getName()));
                dismissAllowingStateLoss();
                break;
            }
            // Own medals and titles open the management screens; for other users a list dialog for
            // their uid opens in this dialog's child fragment manager.
            case R.id.rl_medal: {
                if (userBase != null) {
                    if (isSelf()) {
                        MyMedalActivity.Companion.start(requireContext());
                    } else {
                        MedalUserInfoListDialog.Companion.newInstance(userBase.getUid(), false).showDialog(getChildFragmentManager());
                    }
                }
                break;
            }
            case R.id.rl_title: {
                if (userBase != null) {
                    if (isSelf()) {
                        MyTitleActivity.Companion.start(requireContext());
                    } else {
                        TitleUserInfoListDialog.Companion.newInstance(userBase.getUid(), false).showDialog(getChildFragmentManager());
                    }
                }
                break;
            }
            case R.id.rl_gift_pavilion: {
                if (userBase == null) {
                    return;
                }
                GiftPavilionDialog dialog = GiftPavilionDialog.Companion.newInstance(userBase.getName(), liveId, targetUid);
                dialog.showDialog(getChildFragmentManager());
                break;
            }
            case R.id.cl_gift_wall: {
                openUserInfo();
                break;
            }
            case R.id.cl_pk_rank: {
                // The rank page URL gets the target id appended as tid, such as tid=123; the web
                // dialog goes to the parent's manager because this card dismisses right after and
                // its child fragments would go with it.
                WebViewDialog pkRankDialog = WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getPkRankUrl(), "tid=" + targetUid));
                pkRankDialog.show(getParentFragmentManager(), "PkRankDialog");
                dismissAllowingStateLoss();
                break;
            }
            default:
        }
    }

    private void initiateCall() {
        // Passes the loaded user, this fragment and the invite permission read from liveUserInfo;
        // the view model answers through the streams observed in initData. liveUserInfo is
        // dereferenced, so the profile must have loaded.
        callViewModel.callFromFragment(buildUserInfo(), this, 17, liveUserInfo.isCanInvite(), true);
    }

    private void updateFollowButton(boolean followed) {
        // For one's own profile the action row and its spacer are hidden; otherwise the call
        // button shows if calling or inviting is allowed, chat shows if allowed, and the follow
        // button is selected and labelled by the follow state.
        boolean self = isSelf();
        if (self) {
            mBtnContainer.setVisibility(View.GONE);
            mSpaceBottom.setVisibility(View.GONE);
        } else {
            mBtnContainer.setVisibility(View.VISIBLE);
            mSpaceBottom.setVisibility(View.VISIBLE);
            mIvCallBtn.setVisibility((canCall | canInvite) ? View.VISIBLE : View.GONE);
            mIvMsgBtn.setVisibility(canChat ? View.VISIBLE : View.GONE);
            mTvFollowBtn.setSelected(followed);
            mTvFollowBtn.setText(getString(followed ? R.string.unfollow : R.string.follow));
        }
    }

    private void openChat() {
        // Builds the chat partner from the loaded user; labels is a one-item list holding the
        // level icon.
        if (userBase == null) {
            return;
        }
        ChatUser chatUser = new ChatUser();
        chatUser.setId(userBase.getUid());
        chatUser.setName(userBase.getName());
        chatUser.setAvatar(userBase.getAvatar());
        chatUser.setGender(userBase.getGender());
        chatUser.setLabels(Arrays.asList(userBase.getLevelIcon()));
        chatUser.setLevel(userBase.getLevel());
        startActivity(ChatActivity.newIntent(getContext(), chatUser, false));
    }

    private void openReport() {
        // Works before loading, since it needs only targetUid.
        ReportDialog.newInstance(targetUid).show(getChildFragmentManager(), "reportDialog");
    }

    private void showRelationDialog() {
        // Waits for the profile, since the relation dialog is built from the loaded info,
        // including the admin flag kept current by onAdmin.
        if (liveUserInfo == null) {
            return;
        }
        RelationDialog.Companion.newInstance(liveId, targetUid, liveUserInfo)
                .showDialog(getChildFragmentManager());

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        // Receives follow changes posted here or elsewhere; only the button changes, not the
        // stored relation.
        updateFollowButton(event.getFollow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAdmin(AdminChangeEvent event) {
        // Keeps the stored info in step so a later relation dialog sees the new admin state; the
        // profile must have loaded before this event arrives.
        liveUserInfo.setAdmin(event.admin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBlack(BlackEvent event) {
        // Updates the local flag, and the stored relation when one exists.
        isBlack = event.getBlack();
        // 这里直接操作数据，不调用接口
        if (relation != null) {
            relation.setBlack(event.getBlack());
        }
    }

}
