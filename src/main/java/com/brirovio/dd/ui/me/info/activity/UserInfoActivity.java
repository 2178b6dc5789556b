/*
 * Shows one user's profile screen and lets the viewer follow, blacklist, chat with, call or
 * inspect that user. initData reads the intent extras and creates the view models and adapters,
 * initViews binds views and wires listeners, and loadData starts the profile request whose result
 * is handled in onUserInfoLoaded. That handler either shows a locked placeholder or fills the
 * header, photo banner, bio, medal, title, fans group, guard and gift pavilion sections and starts
 * the paged received-gift grid. The userInfo field stays null until the first successful load, so
 * most handlers check it before acting. Follow changes are broadcast as FollowAnchorEvent over
 * EventBus, which this screen also receives, and onDestroy unregisters and stops the SVGA and PAG
 * animations.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.data.model.InfoGiftPavilionData;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserGuardData;
import com.brirovio.dd.data.model.UserGuardItemData;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.VideoChatInviteData;
import com.brirovio.dd.data.model.fansgroup.UserFansData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.medal.UserInfoLabel;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.loader.AlbumLoader;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.fansgroup.FansGroupHelper;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.guard.activity.GuardRankActivity;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.ProfileGiftPavilionAdapter;
import com.brirovio.dd.ui.me.info.adapter.UserInfoLabelAdapter;
import com.brirovio.dd.ui.me.info.adapter.UserReceiveGiftAdapter;
import com.brirovio.dd.ui.me.info.adapter.UserinfoPhotoAdapter;
import com.brirovio.dd.ui.me.level.activity.LevelActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.medal.adapter.UserInfoMedalAdapter;
import com.brirovio.dd.ui.me.medal.dialog.MedalUserInfoListDialog;
import com.brirovio.dd.ui.me.medal.dialog.TitleUserInfoListDialog;
import com.brirovio.dd.ui.msg.PageRecorder;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.photo.PhotoPreviewActivity;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.widget.BlackListDialog;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.LinearItemDecoration2;
import com.brirovio.dd.ui.widget.MultiAvatarView;
import com.brirovio.dd.ui.widget.MySwipeRefreshLayout;
import com.brirovio.dd.ui.widget.UserInfoMoreDialog;
import com.brirovio.dd.ui.widget.live.GuardTopView;
import com.brirovio.dd.ui.widget.userinfo.UserInfoBottomOperateView;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.CallViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Profile activity; views are bound by ButterKnife in initViews, so no bound field may be touched
 * before that call.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.back_img)
    AppCompatImageView backImg;
    @BindView(R.id.more_img)
    AppCompatImageView moreImg;
    @BindView(R.id.fans_count_label_tv)
    AppCompatTextView fansCountLabelTv;
    @BindView(R.id.fans_count_tv)
    AppCompatTextView fansCountTv;
    @BindView(R.id.follow_count_label_tv)
    AppCompatTextView followCountLabelTv;
    @BindView(R.id.follow_count_tv)
    AppCompatTextView followCountTv;
    @BindView(R.id.bottom_operation_ll)
    FrameLayout bottomOperationLl;
    @BindView(R.id.photo_album)
    Banner photoAlbum;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.bio_tv)
    AppCompatTextView bioTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_svg_live)
    SVGAImageView mSivLive;
    @BindView(R.id.view_title_bg)
    View viewTitleBg;
    @BindView(R.id.mPag)
    PAGView mPag;
    @BindView(R.id.pull_refresh)
    MySwipeRefreshLayout infoRefresh;
    @BindView(R.id.empty_gift_tv)
    AppCompatTextView emptyGiftTv;
    @BindView(R.id.view_bottom_operation)
    UserInfoBottomOperateView mBottomOperateView;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.live_content)
    FrameLayout mLiveContainer;
    @BindView(R.id.tv_name)
    AppCompatTextView mTvNameTop;
    @BindView(R.id.empty_view)
    LinearLayoutCompat mEmptyView;
    @BindView(R.id.ll_info_container)
    LinearLayoutCompat mInfoContainer;
    @BindView(R.id.iv_black_photo)
    AppCompatImageView mIvBlackPhoto;

    @BindView(R.id.rv_label)
    RecyclerView mLabelView;

    @BindView(R.id.rv_photo)
    RecyclerView mRvPhoto;

    // 徽章
    @BindView(R.id.constraintLayout3)
    View mMedalView;
    @BindView(R.id.fl_anchor_level)
    ConstraintLayout mFlAnchorLevel;
    @BindView(R.id.tv_gc_nick_level)
    AppCompatTextView mTvLevelAnchorLevel;
    @BindView(R.id.iv_level_anchor_level)
    AppCompatImageView mIvLevelAnchorLevel;
    @BindView(R.id.iv_medal)
    AppCompatImageView mIvMedalEmpty;
    @BindView(R.id.rv_medal)
    RecyclerView mRvMedals;
    @BindView(R.id.tv_medal_count)
    AppCompatTextView mTvMedalCount;
    // 称号
    @BindView(R.id.constraintLayout5)
    View mTitlesView;
    @BindView(R.id.iv_title_empty)
    AppCompatImageView mIvTitleEmpty;
    @BindView(R.id.iv_title)
    AppCompatImageView mIvTitle;
    @BindView(R.id.tv_title_count)
    AppCompatTextView mTvTitleCount;
    // 粉丝团
    @BindView(R.id.rl_fansg)
    ConstraintLayout mRlFansGroup;
    @BindView(R.id.iv_fansg)
    AppCompatImageView mIvFansGroup;
    @BindView(R.id.tv_fansg_count)
    AppCompatTextView mTvFansCount;
    // 守护
    @BindView(R.id.cl_guard)
    ConstraintLayout mClGuard;
    @BindView(R.id.tv_guard_count)
    AppCompatTextView mTvGroup;
    @BindView(R.id.mulAvatar)
    MultiAvatarView mMulAvatar;
    @BindView(R.id.guard_top_view)
    GuardTopView mIvTopGuard;
    // 礼物
    @BindView(R.id.gift_pavilion_view)
    View mGiftPavilionView;
    @BindView(R.id.rv_gp)
    RecyclerView mRvGp;
    @BindView(R.id.tv_gp_count)
    AppCompatTextView mTvGpCount;
    @BindView(R.id.tv_gp_total_count)
    AppCompatTextView mTvGpTotalCount;

    /**
     * Profile owner's uid from the "uid" extra, 0 when absent; it is compared with the current
     * user's uid to choose between self and visitor behaviour.
     */
    private long userId;
    private Unbinder unbinder;
    /**
     * Optional chat contact from the "chat_user" extra; updateChatUser refreshes and stores it
     * once after the profile loads.
     */
    private ChatUser chatUser;
    /**
     * Cached self flag set by initSelfState; it picks the edit or more icon, routes the more
     * button and hides the bottom bar. isSelfUser recomputes the same check on each call instead.
     */
    private boolean isSelf;
    /**
     * Set after the chat user has been written to the repository, so later profile loads skip the
     * save.
     */
    private boolean chatUserSaved;
    /**
     * Zero-based page of received gifts; pageOffset is always derived as pageIndex * pageSize, for
     * example page 2 gives offset 60.
     */
    private int pageIndex;
    private int pageOffset;
    private String roomId;
    private final int pageSize = 30;
    /**
     * Null until the first successful profile response; replaced by updateUserInfo when a matching
     * UserInfo event arrives.
     */
    private UserInfo userInfo;
    /**
     * Short id of the shown user as text, set by bindUserFields.
     */
    private String uidText;
    private LinkedList<Object> itemQueue;
    /**
     * Photo list shared by the banner, the thumbnail strip and the preview screen: avatar first,
     * then covers, so banner position 0 is the avatar.
     */
    private List<String> photoUrls;
    private UserViewModel userViewModel;
    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;
    private CallViewModel callViewModel;
    private UserReceiveGiftAdapter receiveGiftAdapter;
    private UserInfoLabelAdapter labelAdapter;
    private UserinfoPhotoAdapter photoAdapter;
    private UserInfoMedalAdapter medalAdapter;
    private ProfileGiftPavilionAdapter giftPavilionAdapter;

    /**
     * Shared result handler for follow changes from the bottom bar and the more dialog. On success
     * it shows any server message, updates the cached relation and posts FollowAnchorEvent;
     * onFollowEvent here receives that event and redraws the buttons, and other screens can react
     * too. A failure only shows the message.
     */
    private void onFollowResult(BaseResponse response, boolean follow) {
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
            if (userInfo != null) {
                userInfo.getRelation().setFollow(follow);
            }
            EventBus.getDefault().post(new FollowAnchorEvent(follow));
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Called only after onMoreClick has checked userInfo. Follow toggles keep the current black
     * state; blacklisting first asks for confirmation in BlackListDialog, while unblacklisting is
     * sent at once.
     */
    private void showMoreDialog() {
        final UserBase userBase = userInfo.getUserBase();
        Relation relation = userInfo.getRelation();
        UserInfoMoreDialog dialog = UserInfoMoreDialog.Companion.newInstance(
                userBase.getUid(), relation, userInfo.isViewInfo()
        );
        dialog.setListener(new UserInfoMoreDialog.IOnClickListener() {
            @Override
            public void onFollowClick(boolean follow) {
                // Uses the relation captured when the dialog was built, so the black flag sent is
                // the one from that moment.
                updateRelation(follow, relation.black(), userId);
            }

            @Override
            public void onBlackClick(boolean black) {
                if (black) {
                    BlackListDialog dialog = BlackListDialog.Companion.newInstance(userBase.getName());
                    // Refers to the listener's own private onBlackConfirm, so confirming the
                    // dialog sends black = true.
                    dialog.setListener(this::onBlackConfirm);
                    dialog.show(getSupportFragmentManager());
                } else {
                    updateBlackState(false);
                }
            }

            private void onBlackConfirm(View v) {
                updateBlackState(true);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Builds a night-mode card background: the gradient shape below a 1dp border with 16dp
     * corners. Each call returns a new LayerDrawable, which lets each card own its drawable.
     */
    private LayerDrawable buildBorderBackground() {
        Drawable baseDrawable = getResources().getDrawable(R.drawable.shape_night_gradient_r16_bg);
        BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dpToPx(1));
        borderDrawable.setRadius(DensityUtil.dpToPx(16));
        // The first and last entries match, as do the second and fourth, so the border gradient is
        // mirrored around the middle color.
        borderDrawable.setColors(new int[]{
                Color.parseColor("#32FFFFFF"), //左闭合1
                Color.parseColor("#00FFFFFF"),//左闭合2
                Color.parseColor("#329494DA"),//中
                Color.parseColor("#00FFFFFF"),//右闭合1
                Color.parseColor("#32FFFFFF")//右闭合2
        });

        return new LayerDrawable(new Drawable[]{baseDrawable, borderDrawable});
    }

    /**
     * Called by updateLiveState only when the user has a live session; the same view also opens
     * the live room when clicked.
     */
    private void playLiveSvga() {
        ImageLoader.loadSvgaFromAssets("svga/userinfo_live.svga", mSivLive, null);
        mSivLive.setVisibility(View.VISIBLE);
    }

    /**
     * A profile that is hidden from the viewer (not viewable and not self) never requests gifts;
     * the refresh spinner is stopped so pull-to-refresh does not hang. When userInfo is still null
     * the request goes through.
     */
    private void loadGiftData(boolean refresh) {
        if (userInfo != null && !userInfo.isViewInfo() && !isSelfUser()) {
            infoRefresh.setRefreshing(false);
            return;
        }
        // The caller sets pageOffset first: onRefresh resets it to 0 and loadMoreGifts advances
        // it. The refresh flag travels with the callback so onGiftsLoaded knows whether to replace
        // or append.
        giftViewModel.fetchReceivedGifts(userId, pageSize, pageOffset).observe(this, response -> onGiftsResult(refresh, response));
    }

    /**
     * Reads the current user each time, so it still works before initSelfState has set isSelf.
     */
    private boolean isSelfUser() {
        return UserManager.getInstance().getUser().getUid() == userId;
    }

    /**
     * Hides the bottom bar for self, or when the viewer already follows and can neither chat nor
     * call. Example: follow true, canChat false, canCall false gives hidden; the same with follow
     * false stays visible so the follow button remains. The call button is offered when calling or
     * inviting is allowed.
     */
    private void updateFollowButtons() {
        Relation relation = userInfo.getRelation();
        boolean follow = relation != null && userInfo.getRelation().follow();
        boolean canChat = userInfo.isCanChat();
        boolean canCall = userInfo.isCanCall();
        boolean hide = isSelf || (follow && !canChat && !canCall);
        bottomOperationLl.setVisibility(hide ? View.GONE : View.VISIBLE);
        mBottomOperateView.updateButtons(follow, canChat, canCall | userInfo.isCanInvite());
    }

    /**
     * Fills the header from the locally stored user before the network profile arrives. It passes
     * anchor level 0, which hides the anchor level card, and empty room id and medal strings,
     * which leave those labels out. With no current user it returns and isSelf stays false.
     */
    private void initSelfState() {
        User self = UserManager.getInstance().getUser();
        if (self == null) return;
        isSelf = self.getUid() == userId;
        moreImg.setImageResource(isSelf ? R.drawable.ic_edit_sd : R.drawable.ic_more_sd);
        if (isSelf) {
            bindUserFields(
                    self.getShortId(),
                    "",
                    "",
                    self.getName(),
                    self.getCountry(),
                    self.getLabelList(),
                    0,
                    "",
                    "",
                    self.getLevel()
            );
        }
    }

    /**
     * Tab 1 comes from the fans views and tab 0 from the follow views. On your own profile both
     * tabs open ContactActivity, with the lock flag taken from isShowFollowList. On another
     * profile the fans tab does nothing, and the follow tab shows a toast when the list is locked
     * or opens FollowingActivity otherwise.
     */
    private void openFollowList(int tab) {
        if (userInfo == null) return;
        User self = UserManager.getInstance().getUser();
        if (userId == self.getUid()) {
            ContactActivity.start(this, userId, tab, !userInfo.isShowFollowList());
        } else {
            if (tab == 1) {
                return;
            }
            if (!userInfo.isShowFollowList()) {
                ToastUtil.showShortToast(R.string.view_locked_follow_tip);
                return;
            }
            FollowingActivity.Companion.start(this, userId);
        }
    }

    /**
     * Does nothing on your own profile or while this app is broadcasting
     * (LivePushActivity.liveStarted). It opens the live room only when the loaded profile has a
     * live session.
     */
    private void openLive() {

        if (UserManager.getInstance().getUser().getUid() == userId) {
            return;
        }

        if (LivePushActivity.liveStarted) {
            return;
        }

        if (userInfo != null && userInfo.getLive() != null) {
            PageRouter.openLiveAnchor(this, this, userId);
        }
    }

    /**
     * Success stores the new black flag. Whenever black is requested the follow flag is cleared
     * and the bottom bar redrawn, and the server message is always shown.
     */
    private void onBlackResult(boolean black, BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            userInfo.getRelation().setBlack(black);
        }
        if (black) {
            userInfo.getRelation().setFollow(false);
            updateFollowButtons();
        }
        ToastUtil.showShortToast(response.getLocalizedMessage());
    }

    /**
     * Used by the more dialog path through updateBlackState; updateRelation's path calls
     * onBlackResult directly and does not touch the black-ID set.
     */
    private void onBlackUpdated(boolean black, BaseResponse response) {
        onBlackResult(black, response);

        // On success the local black-ID set and its cache are updated after the result, so other
        // screens filter this user.
        if (response.isSuccess()) {
            UserManager.getInstance().updateBlackIds(black, userId);
            relationViewModel.cacheBlackIds();
        }
    }

    /**
     * Adapts the argument order of the observer lambda in loadGiftData to onGiftsLoaded.
     */
    private void onGiftsResult(boolean refresh, BaseResponse response) {
        onGiftsLoaded(response, refresh);
    }

    /**
     * EventBus handler on the main thread for profile edits. It redraws the header, live state,
     * bio and photos only; the counts, fans group, guard and gift pavilion sections keep their
     * earlier values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfo user) {
        if (user == null) return;

        // Updates for any other user are ignored. Updates that arrive before the first load has
        // set userInfo are ignored too.
        if (userInfo == null || user.getUserBase().getUid() != userInfo.getUserBase().getUid()) return;
        this.userInfo = user;
        UserDetail userDetail = user.getUserDetail();
        bindUserBase();
        updateLiveState();
        setBio(userDetail);
        // Rebuilds photoUrls and restarts the banner with the new avatar and covers.
        setPhotos(userDetail == null ? null : userDetail.getCovers(), user.getUserBase().getAvatar());
    }

    private void onLiveContainerClick(View v) {
        openLive();
    }

    private void onSvgaClick(View v) {
        openLive();
    }

    /**
     * Your own profile opens the medal management screen; another user's opens a read-only medal
     * list dialog, which needs the loaded userBase for the uid.
     */
    private void onMedalClick(View v) {

        if (isSelfUser()) {
            MyMedalActivity.Companion.start(this);
        } else {
            if (userInfo == null) return;
            if (userInfo.getUserBase() == null) return;
            MedalUserInfoListDialog.Companion
                    .newInstance(userInfo.getUserBase().getUid(), true)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Same split as medals: own titles screen for self, otherwise a title list dialog for the
     * loaded user.
     */
    private void onTitleClick(View v) {

        if (isSelfUser()) {
            MyTitleActivity.Companion.start(this);
        } else {
            if (userInfo == null) return;
            TitleUserInfoListDialog.Companion
                    .newInstance(userInfo.getUserBase().getUid(), true)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * The anchor level card opens the level page only on your own profile; on others the click
     * does nothing.
     */
    private void onLevelClick(View v) {
        long self = UserManager.getInstance().getUser().getUid();
        if (userId == self) {
            LevelActivity.Companion.start(this, true);
        }
    }

    /**
     * Passes the fans group data, which may be null, straight to FansGroupHelper.
     */
    private void onFansGroupClick(View v) {
        if (userInfo == null) return;
        UserFansData userFansData = userInfo.getUserFansData();
        FansGroupHelper.INSTANCE.showFansGroup(userFansData, getSupportFragmentManager());
    }

    /**
     * Self opens the guard management screen with the host flag; otherwise the guard ranking opens
     * with the owner's name and avatar for its header.
     */
    private void onGuardClick(View v) {
        if (userInfo == null) return;
        long self = UserManager.getInstance().getUser().getUid();
        if (userId == self) {
            MyGuardkActivity.Companion.start(this, userInfo.isHost());
        } else {
            UserBase userBase = userInfo.getUserBase();
            GuardRankActivity.Companion.start(this, userId, userBase.getName(), userBase.getAvatar());
        }
    }

    /**
     * Fans views open tab 1 and follow views open tab 0; openFollowList decides what each tab may
     * show.
     */
    private void onFansCountClick(View v) {
        openFollowList(1);
    }

    private void onFollowCountClick(View v) {
        openFollowList(0);
    }

    private void onFansLabelClick(View v) {
        openFollowList(1);
    }

    private void onFollowLabelClick(View v) {
        openFollowList(0);
    }

    /**
     * The event string is not read; any emission from the caller LiveData opens the video chat
     * screen in the "caller" role for this profile.
     */
    private void onCallerInvite(String event) {
        VideoChatActivity.Companion.start(this, "caller", 0, userInfo, null, null);
    }

    /**
     * An incoming invite opens the video chat screen in the "inviter" role and passes the invite
     * data along.
     */
    private void onInviteReceived(VideoChatInviteData data) {
        VideoChatActivity.Companion.start(this, "inviter", 0, userInfo, null, data);
    }

    /**
     * Called when a call attempt reports a blocked uid. Once the unblock succeeds, that uid is
     * removed from the local black IDs and the cache is saved.
     */
    private void onUnblockResult(Long uid, BaseResponse response) {
        if (response.isSuccess()) {
            UserManager.getInstance().updateBlackIds(false, uid);
            relationViewModel.cacheBlackIds();
        }
    }

    /**
     * Observer for CallViewModel's blocked uid: sends an unblacklist request for that uid, and
     * onUnblockResult updates the local set.
     */
    private void unblockUser(Long uid) {
        relationViewModel.blackUser(false, uid).observe(this, response -> onUnblockResult(uid, response));
    }

    /**
     * Example: from pageIndex 0 this asks for page 1 at offset 30. If that page fails,
     * onGiftsLoaded rolls pageIndex back so the next load-more asks for the same page again.
     */
    private void loadMoreGifts() {
        pageIndex++;
        pageOffset = pageIndex * pageSize;
        loadGiftData(false);
    }

    private void onBottomOperateClick(View v) {
        // same to onViewClick
        onViewClicked(v);
    }

    /**
     * The cast holds because setPhotos always creates photoUrls as an ArrayList; the banner
     * position indexes that list, avatar included.
     */
    private void onBannerClick(Object data, int position) {
        startActivity(PhotoPreviewActivity.createIntent(this, (ArrayList<String>) photoUrls, position));
    }

    /**
     * Runs on a ThreadHelper worker, off the main thread. After the save it posts the ChatUser on
     * EventBus and marks it as saved.
     */
    private void saveChatUserToRepo(ChatUserRepo repo) {
        repo.save(chatUser);
        EventBus.getDefault().post(chatUser);
        chatUserSaved = true;
    }

    /**
     * The overloads that take no source use "UNKNOWN". Each one fills the "uid", "chat_user" and
     * "POS" extras that initData reads back.
     */
    public static Intent createIntent(Context context, long uid) {
        return createIntent(context, uid, null, "UNKNOWN");
    }

    public static Intent createIntent(Context context, long uid, ChatUser chatUser) {
        return createIntent(context, uid, chatUser, "UNKNOWN");
    }

    /**
     * chatUser may be null; initData then gets null and updateChatUser skips the save.
     */
    public static Intent createIntent(Context context, long uid, ChatUser chatUser, String from) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("chat_user", chatUser);
        intent.putExtra("POS", from);
        return intent;
    }

    public static Intent createIntent(Context context, long uid, String from) {
        return createIntent(context, uid, null, from);
    }

    /**
     * Builds a ChatUser from the loaded profile with one label, the level icon, and opens the
     * chat; before the profile loads the click does nothing.
     */
    private void openChat() {
        if (userInfo != null) {
            UserBase userBase = userInfo.getUserBase();
            // TODO: converter
            ChatUser user = new ChatUser();
            user.setId(userBase.getUid());
            user.setName(userBase.getName());
            user.setAvatar(userBase.getAvatar());
            user.setGender(userBase.getGender());
            user.setLabels(Arrays.asList(userBase.getLevelIcon()));
            user.setLevel(userBase.getLevel());
            startActivity(ChatActivity.newIntent(this,
                    user, false));
        }
    }

    /**
     * Entry source from the "POS" extra, sent with the profile request.
     */
    private String entrySource;

    /**
     * Called once from loadData; pull-to-refresh reloads gifts only, not the profile.
     */
    private void loadUserInfo() {
        userViewModel.loadUserInfoFrom(userId, entrySource).observe(this, this::onUserInfoLoaded);
    }

    /**
     * The userId parameter shadows the field. The listener sends both outcomes to this activity's
     * handlers, and getLifecycle() ties the request to this screen.
     */
    private void updateRelation(boolean follow, boolean black, long userId) {
        relationViewModel.blockUser(follow, black, userId, getLifecycle(), new RelationViewModel.AdapterRelationListener() {
            @Override
            public void onFollowResult(BaseResponse response, boolean follow) {
                UserInfoActivity.this.onFollowResult(response, follow);
            }

            @Override
            public void onBlackResult(BaseResponse response, boolean black) {
                UserInfoActivity.this.onBlackResult(black, response);
            }
        });
    }

    /**
     * Flips follow while keeping the current black flag unchanged.
     */
    private void toggleFollow() {
        if (userInfo != null) {
            Relation relation = userInfo.getRelation();
            updateRelation(!relation.follow(), relation.black(), userId);
        }
    }

    /**
     * Needs a loaded profile. Self opens the edit screen with the UserInfo passed as the
     * "userInfo" extra; visitors get the more dialog.
     */
    private void onMoreClick() {
        if (userInfo == null) {
            return;
        }
        if (isSelf) {
            Intent intent = new Intent(this, UserInfoEditActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        } else {
            showMoreDialog();
        }
    }

    /**
     * The call result comes back through the caller, invite and blocked-uid LiveData observed in
     * initData.
     */
    private void startCall() {
        callViewModel.callFromActivity(userInfo, this, 16, userInfo.isCanInvite(), true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    /**
     * Reads the intent extras and creates the view models and the adapters that initViews and
     * initSectionViews later attach to their RecyclerViews.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // 0 when the extra is missing.
        userId = getIntent().getLongExtra("uid", 0L);
        chatUser = getIntent().getParcelableExtra("chat_user");
        entrySource = getIntent().getStringExtra("POS");
        itemQueue = new LinkedList<>();

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        callViewModel = ViewModelProviders.of(this).get(CallViewModel.class);
        // These three observers turn call-flow events into screens: outgoing video chat, incoming
        // invite and automatic unblacklist.
        callViewModel.getCallerLiveData().observe(this, this::onCallerInvite);
        callViewModel.getInviteLiveData().observe(this, this::onInviteReceived);
        callViewModel.getBlockedUid().observe(this, this::unblockUser);

        medalAdapter = new UserInfoMedalAdapter();
        photoAdapter = new UserinfoPhotoAdapter();
        // Tapping a thumbnail moves the banner to that photo. Auto-play is stopped before the jump
        // and started again afterwards, and the page-change listener in initViews then highlights
        // the thumbnail.
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                photoAlbum.stop();
                photoAlbum.setCurrentItem(position + 1);
                photoAlbum.start();
            }
        });

        giftPavilionAdapter = new ProfileGiftPavilionAdapter();
    }

    @Override
    protected void initViews() {
        // Binding must come first because every later step in initViews uses bound views.
        // Registering on EventBus enables updateUserInfo and onFollowEvent; onDestroy unregisters.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStatusBar);
        EventBus.getDefault().register(this);
        infoRefresh.setOnRefreshListener(this::onRefresh);

        initSectionViews();

        receiveGiftAdapter = new UserReceiveGiftAdapter();
        // The adapter calls loadMoreGifts when the grid nears its end; onGiftsLoaded ends,
        // completes or fails each load-more.
        receiveGiftAdapter.setOnLoadMoreListener(this::loadMoreGifts, rv);
        // Four-column gift grid with 4dp gaps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(4), 4, false));
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        rv.setAdapter(receiveGiftAdapter);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar does not fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtil.logDebug("fzt", scrollX + "   " + scrollY + "   " + oldScrollX + "   " + oldScrollY);
                    if (scrollY == 0) {
                        viewStatusBar.setAlpha(0f);
                        viewTitleBg.setAlpha(0f);
                        mTvNameTop.setAlpha(0f);
                    } else {
                        // Alpha grows with scroll distance over 375dp. Example: scrolling 187.5dp
                        // gives 0.5, and at 375dp the bar is fully opaque. In day mode the back
                        // and more icons turn dark once alpha passes 0.5 and stay white below
                        // that.
                        float scrollV = scrollY * 1.f / DensityUtil.dpToPx(375);// 透明度
                        viewStatusBar.setAlpha(scrollV);
                        viewTitleBg.setAlpha(scrollV);
                        mTvNameTop.setAlpha(scrollV);
                        if (!AppUtil.isNightMode()) {
                            backImg.setColorFilter(scrollV > 0.5f ? getResources().getColor(R.color.t_262529) : Color.WHITE);
                            moreImg.setColorFilter(scrollV > 0.5f ? getResources().getColor(R.color.t_262529) : Color.WHITE);
                        }
                    }
                }
            });
        }

        // Runs after binding because it writes to the header views; the network profile later
        // overwrites these fields.
        initSelfState();

        mBottomOperateView.setListener(this::onBottomOperateClick);

        // Keeps the thumbnail highlight in step with the banner page.
        photoAlbum.addOnPageChangeListener(new com.youth.banner.listener.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                photoAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets up the label flow, count clicks, live indicator, the medal, title, level, fans group,
     * guard and gift pavilion cards, and the photo and gift pavilion strips.
     */
    private void initSectionViews() {
        // 标签
        labelAdapter = new UserInfoLabelAdapter();
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale position after the list has been replaced.
                List<Object> data = labelAdapter.getData();
                if (position < 0 || position >= data.size()) {
                    return;
                }
                Object item = data.get(position);
                // Only id and other labels (room id, noble) can be copied; plain label strings
                // from the user's label list do nothing.
                if (item instanceof UserInfoLabelAdapter.IdData) {
                    ClipboardUtil.copyToClipboard(UserInfoActivity.this, "uid", ((UserInfoLabelAdapter.IdData) item).getStr());
                    ToastUtil.showLongToast(R.string.copy_to_clipboard);
                } else if (item instanceof UserInfoLabelAdapter.OtherData) {
                    ClipboardUtil.copyToClipboard(UserInfoActivity.this, "uid", ((UserInfoLabelAdapter.OtherData) item).getStr());
                    ToastUtil.showLongToast(R.string.copy_to_clipboard);
                }
            }
        });
        labelAdapter.bindToRecyclerView(mLabelView);
        // Flexbox wraps the labels onto as many rows as needed.
        mLabelView.setLayoutManager(new FlexboxLayoutManager(this));

        // 粉丝 关注
        fansCountTv.setOnClickListener(this::onFansCountClick);
        followCountTv.setOnClickListener(this::onFollowCountClick);
        fansCountLabelTv.setOnClickListener(this::onFansLabelClick);
        followCountLabelTv.setOnClickListener(this::onFollowLabelClick);

        // 直播
        mLiveContainer.setOnClickListener(this::onLiveContainerClick);
        mSivLive.setOnClickListener(this::onSvgaClick);

        // 徽章
        mRvMedals.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvMedals.addItemDecoration(new LinearItemDecoration2(0, DensityUtil.dpToPx(2)));
        medalAdapter.bindToRecyclerView(mRvMedals);
        mMedalView.setOnClickListener(this::onMedalClick);
        mTitlesView.setOnClickListener(this::onTitleClick);
        mFlAnchorLevel.setOnClickListener(this::onLevelClick);
        mRlFansGroup.setOnClickListener(this::onFansGroupClick);
        mClGuard.setOnClickListener(this::onGuardClick);
        // Night mode uses the border drawable; the medal and title cards share one instance and
        // the other cards each get their own. Day mode uses a plain white rounded shape.
        if (AppUtil.isNightMode()) {
            LayerDrawable borderDrawable = buildBorderBackground();
            mMedalView.setBackground(borderDrawable);
            mTitlesView.setBackground(borderDrawable);
            mFlAnchorLevel.setBackground(buildBorderBackground());
            mRlFansGroup.setBackground(buildBorderBackground());
            mGiftPavilionView.setBackground(buildBorderBackground());
            mClGuard.setBackground(buildBorderBackground());
        } else {
            mMedalView.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
            mTitlesView.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
            mFlAnchorLevel.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
            mRlFansGroup.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
            mGiftPavilionView.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
            mClGuard.setBackgroundResource(R.drawable.shape_round_white_r16_a80);
        }

        mRvPhoto.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photoAdapter.bindToRecyclerView(mRvPhoto);

        mRvGp.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvGp.addItemDecoration(new LinearItemDecoration2(0, DensityUtil.dpToPx(2)));
        giftPavilionAdapter.bindToRecyclerView(mRvGp);
    }

    /**
     * Ignores both arguments: the status bar is always transparent, with dark icons in day mode
     * and light icons in night mode.
     */
    @Override
    protected void setStatusBar(int colorId, boolean isLightTheme) {
        XStatusBarHelper.setStatusBarTransparent(this);
        XStatusBarHelper.setStatusBarLightMode(this,
                !AppUtil.isNightMode());
    }

    /**
     * Starts the profile request; the gift request follows from onUserInfoLoaded.
     */
    @Override
    protected void loadData() {
        loadUserInfo();
    }

    /**
     * Pull-to-refresh restarts the gift list at page 0 and does not reload the profile.
     */
    private void onRefresh() {
        pageIndex = 0;
        pageOffset = 0;
        loadGiftData(true);
    }

    /**
     * A refresh replaces the list and shows the empty text when the data is null or empty. A
     * load-more appends, or ends paging on an empty page. A failed load-more rolls back pageIndex
     * and marks the load as failed so it can be retried; a failed refresh only shows the message.
     */
    private void onGiftsLoaded(BaseResponse<List<GiftReceive>> response, boolean refresh) {
        infoRefresh.setRefreshing(false);
        if (response.isSuccess()) {
            List<GiftReceive> giftInfos = response.getData();
            if (refresh) {
                emptyGiftTv.setVisibility(giftInfos != null && giftInfos.size() > 0 ? View.GONE : View.VISIBLE);
                receiveGiftAdapter.setNewData(giftInfos);
            } else {
                if (giftInfos == null || giftInfos.isEmpty()) {
                    receiveGiftAdapter.loadMoreEnd();
                } else {
                    receiveGiftAdapter.addData(giftInfos);
                    receiveGiftAdapter.loadMoreComplete();
                }
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            if (!refresh) {
                pageIndex--;
                receiveGiftAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Also reached from the bottom operation view through onBottomOperateClick, so its message,
     * follow and call buttons are routed by view id here.
     */
    @OnClick({
            R.id.back_img, R.id.more_img, R.id.msg_container, R.id.follow_container,
            R.id.call_container,
            R.id.gift_pavilion_view
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.more_img:
                onMoreClick();
                break;
            case R.id.msg_container:
                openChat();
                break;
            case R.id.follow_container:
                toggleFollow();
                break;
            case R.id.call_container:
                if (PageRecorder.flagFour) {
                    return;
                }
                startCall();
                break;
            case R.id.gift_pavilion_view:
                // The gift pavilion dialog opens only after the profile has loaded.
                if (userInfo != null) {
                    UserBase userBase = userInfo.getUserBase();
                    GiftPavilionDialog.Companion
                            .newInstanceWithUserInfo(
                                    userBase.getName(),
                                    0L,
                                    userBase.getUid(),
                                    true
                            )
                            .show(getSupportFragmentManager());
                }
                break;
        }
    }

    /**
     * Handles the single profile response: a profile hidden from a visitor shows only the
     * placeholder, and any other profile fills every section and starts the gift list.
     */
    private void onUserInfoLoaded(BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            userInfo = response.getData();
            UserDetail userDetail = userInfo.getUserDetail();

            // Hidden profile: the banner and info container are hidden and the placeholder shown;
            // gifts, counts and buttons are left unset.
            if (!userInfo.isViewInfo() && !isSelfUser()) {
                photoAlbum.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mIvBlackPhoto.setVisibility(View.VISIBLE);

                mInfoContainer.setVisibility(View.GONE);
            } else {
                // Counts are shown in compact form by NumberFormater.
                fansCountTv.setText(NumberFormater.formatCompactNumber(userInfo.getFansCount()));
                followCountTv.setText(NumberFormater.formatCompactNumber(userInfo.getFollowCount()));
                bindUserBase();
                updateLiveState();
                setBio(userDetail);
                setPhotos(userDetail == null ? null : userDetail.getCovers(), userInfo.getUserBase().getAvatar());
                updateFollowButtons();
                // Stores the chat contact only when one came in with the intent.
                updateChatUser(userInfo);
                checkNobleEffect();
                // Loads the first gift page, using the pageOffset that is current at that point.
                loadGiftData(true);

                //粉丝信息
                UserFansData userFansData = userInfo.getUserFansData();
                if (userFansData != null) {
                    // A "CREATED" status shows the active fans group icon; any other status shows
                    // the disabled one.
                    if (userFansData.status.equals("CREATED")) {
                        mIvFansGroup.setImageResource(R.drawable.ic_profile_fansgroup);
                    } else {
                        mIvFansGroup.setImageResource(R.drawable.ic_profile_fansgroup_disable);
                    }
                    mTvFansCount.setText("" + userFansData.members);
                }
                // The fans group and guard cards are shown to hosts only.
                mRlFansGroup.setVisibility(userInfo.isHost() ? View.VISIBLE : View.GONE);
                mClGuard.setVisibility(userInfo.isHost() ? View.VISIBLE : View.GONE);
                UserGuardData guardInfo = userInfo.getGuardInfo();
                // With no guard data the guard views keep their layout defaults.
                if (guardInfo != null) {
                    mTvGroup.setText("" + guardInfo.getMembers());
                    List<UserGuardItemData> guardList = guardInfo.getGuardList();
                    if (guardList != null && !guardList.isEmpty()) {
                        mMulAvatar.setVisibility(View.VISIBLE);
                        List<String> avatars = new ArrayList<>();
                        // Each guard adds one avatar; the first list entry is shown separately as
                        // the top guard.
                        for (UserGuardItemData item : guardList) {
                            avatars.add(item.head);
                        }
                        if (!avatars.isEmpty()) {
                            mMulAvatar.setAvatars(avatars);
                        }
                        // 榜单第一
                        mIvTopGuard.setVisibility(View.VISIBLE);
                        mIvTopGuard.loadAvatar(guardList.get(0).getHead());
                    } else {
                        mMulAvatar.setVisibility(View.GONE);
                        mIvTopGuard.setVisibility(View.GONE);
                    }
                }
                // 礼物
                InfoGiftPavilionData giftPavilionData = userInfo.getGiftPavilionData();
                if (giftPavilionData == null) {
                    mGiftPavilionView.setVisibility(View.GONE);
                } else {
                    mGiftPavilionView.setVisibility(View.VISIBLE);
                    mTvGpCount.setText("" + giftPavilionData.getFinishSize());
                    mTvGpTotalCount.setText(" /" + giftPavilionData.getTotal());
                    giftPavilionAdapter.setNewData(giftPavilionData.getGiftImgs());
                    // A completed pavilion, for example 12 of 12, swaps in its own background,
                    // replacing the one set in initSectionViews.
                    if (giftPavilionData.getFinishSize() == giftPavilionData.getTotal()) {
                        mGiftPavilionView.setBackgroundResource(R.drawable.user_info_gift_pavilion_bg);
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Always prefixed with "Bio："; a null detail or blank bio falls back to the bio_empty string.
     */
    private void setBio(UserDetail userDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bio：");
        if (userDetail != null && !TextUtils.isEmpty(userDetail.getBio())) {
            sb.append(userDetail.getBio());
        } else {
            sb.append(getString(R.string.bio_empty));
        }
        bioTv.setText(sb.toString());
    }

    /**
     * Needs userInfo to be set; both callers run after it is assigned.
     */
    private void updateLiveState() {
        if (userInfo.getLive() == null) {
            mLiveContainer.setVisibility(View.GONE);
            mSivLive.setVisibility(View.GONE);
        } else {
            playLiveSvga();
        }
    }

    /**
     * Reuses one list instance so the preview screen and the thumbnail adapter see the same URLs.
     * Example: avatar plus two covers gives three entries, with the avatar at index 0. Each call
     * creates a new banner adapter and restarts auto-play.
     */
    private void setPhotos(List<String> covers, String avatar) {
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        } else {
            photoUrls.clear();
        }
        photoUrls.add(avatar);
        if (covers != null) {
            photoUrls.addAll(covers);
        }
        photoAlbum.setAdapter(new AlbumLoader(this, photoUrls))
                .addBannerLifecycleObserver(this)
                .start();
        photoAlbum.setOnBannerListener(this::onBannerClick);
        photoAdapter.setNewData(photoUrls);
    }

    /**
     * Sends the black change and handles the result in onBlackUpdated, which also updates the
     * local black-ID set.
     */
    private void updateBlackState(boolean black) {
        relationViewModel.blackUser(black,
                userId).observe(this, response -> onBlackUpdated(black, response));
    }

    /**
     * Fills the name, anchor level card and label list. Label order is: the id label, a room id
     * label if roomId is non-empty, the plain labels, and then a noble label, which needs both a
     * non-null labels list and a non-empty cerMedal. Users at level 200 or above get the nick_name
     * text color, and anchor level 0 hides the level card.
     */
    private void bindUserFields(
            long shortId, String type, String style, String name, String country,
            List<String> labels, int anchorLevel, String roomId, String cerMedal, int level) {
        uidText = shortId + "";
        this.roomId = roomId;
        nameTv.setText(name == null ? "" : name);
        nameTv.setTextColor(getResources().getColor(level >= 200 ? R.color.nick_name : R.color.c_232129_FFFFFF));
        mTvNameTop.setText(name == null ? "" : name);
        mFlAnchorLevel.setVisibility(anchorLevel > 0 ? View.VISIBLE : View.GONE);
        mTvLevelAnchorLevel.setText(anchorLevel + "");
        mIvLevelAnchorLevel.setImageResource(StyleHelper.INSTANCE.getAnchorLevelIcon(anchorLevel));

        List<Object> list = new ArrayList<>();
        list.add(new UserInfoLabelAdapter.IdData(type, shortId + "", style));
        if (!TextUtils.isEmpty(roomId)) {
            list.add(new UserInfoLabelAdapter.OtherData("room_id", roomId, 0));
        }
        if (labels != null) {
            list.addAll(labels);
            if (!TextUtils.isEmpty(cerMedal)) {
                list.add(new UserInfoLabelAdapter.OtherData("noble", cerMedal, 0));
            }
        }
        labelAdapter.setNewData(list);
    }

    /**
     * Returns without touching anything when userBase is null. Medal and title counts update only
     * when the label carries that part; an empty image list shows the empty icon, and only the
     * first title image is shown.
     */
    private void bindUserBase() {
        UserBase userBase = userInfo.getUserBase();
        if (userBase == null) {
            return;
        }
        bindUserFields(
                userBase.getShortId(), userBase.getIdType(), userBase.getShortIdStyle(), userBase.getName(),
                userBase.getCountry(), userBase.getLabelList(), userBase.getLiveLevel(), userBase.getRoomNumber(),
                userBase.getTitle(), userBase.getLevel()
        );
        UserInfoLabel label = userBase.getLabel();
        if (label != null) {
            if (label.medal != null) {
                mTvMedalCount.setText("" + label.medal.total);
                if (label.medal.imgs.isEmpty()) {
                    mIvMedalEmpty.setVisibility(View.VISIBLE);
                    mRvMedals.setVisibility(View.GONE);
                } else {
                    medalAdapter.setNewData(label.medal.imgs);
                    mIvMedalEmpty.setVisibility(View.GONE);
                    mRvMedals.setVisibility(View.VISIBLE);
                }
            }
            if (label.title != null) {
                mTvTitleCount.setText("" + label.title.total);
                if (label.title.imgs.isEmpty()) {
                    mIvTitleEmpty.setVisibility(View.VISIBLE);
                    mIvTitle.setVisibility(View.GONE);
                } else {
                    mIvTitleEmpty.setVisibility(View.GONE);
                    mIvTitle.setVisibility(View.VISIBLE);
                    ImageLoader.loadInto(this, label.title.imgs.get(0), mIvTitle);
                }
            }
        }
    }

    /**
     * Runs at most once per saved contact. It copies the avatar, name and the level and VIP icons
     * into the ChatUser, then saves it on a worker thread so the database write stays off the main
     * thread.
     */
    private void updateChatUser(UserInfo userInfo) {
        if (chatUser == null || userInfo == null) {
            return;
        }
        if (!chatUserSaved) {
            chatUser.setAvatar(userInfo.getUserBase().getAvatar());
            chatUser.setName(userInfo.getUserBase().getName());
            List<String> labels = new ArrayList<>();
            labels.add(userInfo.getUserBase().getLevelIcon());
            labels.add(userInfo.getUserBase().getVipLevelIcon());
            chatUser.setLabels(labels);

            ChatUserRepo repo = new ChatUserRepo();
            ThreadHelper.getInstance().execute(() -> saveChatUserToRepo(repo));
        }
    }

    /**
     * EventBus is unregistered first so no event reaches views that are about to be unbound; the
     * animations are released while their views are still bound.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        releaseSvga();
        releasePag();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so when onFollowResult posts the event the
     * handler runs after that handler has returned. It handles events posted by this screen as
     * well as by others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowEvent(FollowAnchorEvent event) {
        if (userInfo != null) {
            userInfo.getRelation().setFollow(event.getFollow());
            // Buttons refresh only once userInfo is loaded, because updateFollowButtons reads it.
            updateFollowButtons();
        }
    }

    /**
     * Asset name of the PAG animation for the top noble tier.
     */
    private String nobleEffectFile = "noble_personal_effect.pag";

    /**
     * Plays the effect once, showing the view when the animation starts and hiding it at the end;
     * the null checks cover callbacks that arrive after the view is gone.
     */
    private void playNobleEffect() {
        PAGFile file = PAGFile.Load(getAssets(), nobleEffectFile);
        if (mPag != null) {
            mPag.setRepeatCount(1);
            mPag.setScaleMode(3);
            mPag.setComposition(file);
            mPag.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                    if (mPag != null) {
                        mPag.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    if (mPag != null) {
                        mPag.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {

                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {

                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {

                }
            });
            mPag.play();
        }
    }

    /**
     * Only Noble.Level.noble8 triggers the effect; an empty noble level does nothing.
     */
    private void checkNobleEffect() {
        String nobleLevel = userInfo.getUserBase().getNobleLevel();
        if (!TextUtils.isEmpty(nobleLevel)) {
            // A nobleLevel that matches no Noble.Level constant name plays no effect.
            Noble.Level noble;
            try {
                noble = Noble.Level.valueOf(nobleLevel);
            } catch (IllegalArgumentException e) {
                return;
            }
            if (noble == Noble.Level.noble8) {
                playNobleEffect();
            }
        }
    }

    /**
     * Stops the live SVGA and clears its frames when the screen is destroyed.
     */
    private void releaseSvga() {
        if (mSivLive != null) {
            mSivLive.stopAnimation();
            mSivLive.clear();
        }
    }

    /**
     * Stops the noble PAG animation and frees its cache when the screen is destroyed.
     */
    private void releasePag() {
        if (mPag != null) {
            mPag.stop();
            mPag.freeCache();
        }
    }
}
