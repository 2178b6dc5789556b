package com.brirovio.dd.ui.live.fragment;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.me.anchorlevel.dialog.SetLiveIdDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.webview.WebViewHelper;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.FreeGiftBubbleView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveFirstChargeView;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.QuickMsgView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.notify.LiveCommonNotifyView;
import com.brirovio.dd.ui.widget.live.notify.LiveGuardEnterNotifyView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播页
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {

    @BindView(R.id.tv_audience)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.tv_hot)
    AppCompatTextView mHotTv;
    @BindView(R.id.tv_hour_ranking)
    AppCompatTextView mHourRankTv;
    @BindView(R.id.iv_live_iv_data)
    AppCompatImageView mLiveIvData;
    @BindView(R.id.iv_live_more)
    ImageView mMoreUnreadCountIv;
    BulletScreenView<BulletScreen> bulletScreenView;
    @BindView(R.id.fl_ranking_floating)
    FrameLayout mBannerFl;
    @BindView(R.id.vf_gift_floating)
    ViewFlipper mGiftVf;
    @BindView(R.id.ld_free_gift_view)
    View mFreeGiftView;
    @BindView(R.id.fgcv_free_gift_combo)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.free_gift_bubble_view)
    FreeGiftBubbleView mFreeGiftBubbleView;
    @BindView(R.id.fl_more_floating)
    FrameLayout mMoreFl;

    @BindView(R.id.rd_gift)
    RewardLayout mGiftRd;
    @BindView(R.id.v_gift_pavilion)
    View mGiftPavilionView;
    @BindView(R.id.tv_gift_pavilion_count)
    AppCompatTextView mTvGiftPavilionCount;
    @BindView(R.id.tv_gift_pavilion_total_count)
    AppCompatTextView mTvGiftPavilionTotalCount;

    LiveEntryAnim entryAnim;

    @BindView(R.id.pub_pv)
    PubView mPubPv;
    @BindView(R.id.tv_recommend_card)
    PopularGiftView mRecommendCardTv;
    @BindView(R.id.lwv_wish)
    LiveWishViewNew mLiveWishView;
    @BindView(R.id.treasureView)
    TreasureChestView mLiveTreasureView;
    @BindView(R.id.iv_live_room_type)
    AppCompatImageView mLiveIvRoomType;
    @BindView(R.id.llc_operater)
    LinearLayoutCompat mOperaterLlc;
    @BindView(R.id.rotateAmin_pk)
    RotateAnimView mPkAminView;
    @BindView(R.id.fl_pk)
    FrameLayout mFlPk;
    @BindView(R.id.aciv_pk)
    AppCompatImageView mPkIv;

    @BindView(R.id.fl_guest_live)
    FrameLayout mGuestLiveFl;

    GuestView guestView;
    @BindView(R.id.rotateAmin_guest_live)
    RotateAnimView mGuestLiveAmin;

    LiveNotifyView liveNotifyView;

    @BindView(R.id.tv_live_event_tag)
    LiveTagView mLiveEventTagView;
    @BindView(R.id.view_fans_guard)
    ConstraintLayout mLivFansGuard;

    private SimpleAudienceAdapter audienceAdapter;

    @BindView(R.id.view_live_new_event)
    LiveNewEventView mLiveNewEventView;

    @BindView(R.id.view_follow_rebate)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.superLuckView)
    SuperLuckLevelView mSuperLuckView;

    BigGiftView bigGiftView;

    @BindView(R.id.view_notify)
    LiveRecCardView mRecCardView;

    @BindView(R.id.day_star_view)
    DayStarView mDayStarView;
    @BindView(R.id.first_charge_iv)
    LiveFirstChargeView mFirstChargeIv;
    @BindView(R.id.live_user_bg)
    LiveUserBgView mLiveUserBg;
    @BindView(R.id.quick_msg_view)
    QuickMsgView mQuickMsgView;

    private LiveCountDown countDown;
    // 声音池
    private SoundPool soundPool;
    // 记录StreamId和音效之间的映射关系
    private Map<Integer, Integer> soundStreamIds;

    private LiveViewModel liveViewModel;
    private FragmentActivity activity;
    private Anchor anchor;
    private boolean hasMicPermission;
    private boolean hasCameraPermission;
    private boolean inviteHandled;
    private boolean isMuted;
    private LiveRoomType roomType;
    private boolean guestLiveActive;
    private int liveStatusCode;
    private boolean isZooPending = false;
    private LiveHandler handler;
    private Observer<BaseResponse<CrazyZoo>> crazyZooObserver;
    private LiveData<BaseResponse<CrazyZoo>> crazyZooLiveData;
    private boolean crazyZooAvailable = true;
    private boolean flagS;

    private LiveLuckNotifyView luckNotifyView;
    private ConfirmDialog confirmDialog;
    private boolean selfEntered;
    private boolean entryShown;
    private LiveEntryData liveEntryData;
    private LiveCommonNotifyView commonNotifyView;
    private LiveGuardEnterNotifyView guardEnterNotifyView;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    private LiveGuideView liveGuideView;

    /**
     * Inflates the entry-animation stub on first use and caches the view. After inflation the stub
     * is gone from the hierarchy, so later calls depend on the cached field. This returns null if
     * the stub is missing before the first inflate, and it requires getView() to be non-null.
     */
    private LiveEntryAnim getEntryAnim() {
        if (entryAnim == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_entry);
            if (viewStub != null) {
                entryAnim = (LiveEntryAnim) viewStub.inflate();
                entryAnim.setLifecycleOwner(this);
                entryAnim.setOnUsernameClickListener(getUsernameClickListener());
            }
        }
        return entryAnim;
    }

    private boolean isSelfEntry(LiveEntry liveEntry) {
        // Compares uids with ==, so this is correct only for primitive uid types. Requires that
        // both the entry's user and the logged-in user are non-null.
        if (liveEntry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            return true;
        }
        return false;
    }

    private void closeAnchorMoreAndLayout(AnchorMoreDialog tmpDialog, View view) {
        // State loss is allowed so that dismissing does not throw if state has already been saved.
        // The view argument is not used.
        tmpDialog.dismissAllowingStateLoss();
        handleAnchorMoreItem();
    }

    private void playSound(int streamId) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the device's current music volume as a ratio from 0.0 to 1.0. For
        // example, a current volume of 6 with a max of 15 gives 0.4 on both channels. The casts to
        // float keep this from being integer division.
        float value = volumeCurrent / max;
        // SoundPool.play is given liveStatusCode as the sound ID, not streamId; streamId is used
        // only as the key for the stream ID that play returns. A return of 0 means playback
        // failed, and that 0 is still stored.
        int pool = soundPool.play(this.liveStatusCode, value, value, 0, 0, 1);
        soundStreamIds.put(streamId, pool);
    }

    /**
     * 显示设置直播ID的Dialog
     */
    private void showSetLiveIdDialog() {
        new SetLiveIdDialog().showDialog(getChildFragmentManager());
    }

    /**
     * Same lazy ViewStub pattern as getEntryAnim. It returns null when the stub is absent and
     * nothing was inflated.
     */
    private LiveGuardEnterNotifyView getGuardEnterNotifyView() {
        if (guardEnterNotifyView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.live_viewstub_guard_enter);
            if (viewStub != null) {
                guardEnterNotifyView = (LiveGuardEnterNotifyView) viewStub.inflate();
                guardEnterNotifyView.lifecycleOwner = this;
            }
        }
        return guardEnterNotifyView;
    }

    private boolean isFlagSet() {
        return flagS;
    }

    /**
     * Static, so it holds no fragment reference. The camera switch is sent through EventBus to
     * whatever receiver owns the camera.
     */
    private static void onCameraSwitchClick(AnchorMoreDialog moreDialog, View view) {
        moreDialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new CameraSwitchEvent());
    }

    private void releaseSoundResources() {
        // Only the bookkeeping and the pool are released, so soundPool must not be used after this
        // call.
        soundStreamIds.clear(); // 清空记录的 StreamId 和音效之间的映射关系
        soundPool.release(); // 释放声音池占用的资源
    }

    private void openLuckRoulette() {
        String luckyRouletteUrl = UrlManager.getInstance().getLuckyRouletteUrl();
        WebViewDialog webViewDialog = WebViewDialog.newInstance(
                PageRouter.buildUrl(
                        luckyRouletteUrl, ""));
        webViewDialog.show(getChildFragmentManager(), "luck_roulette");
    }

    /**
     * Lazily inflates the common notify view. Its URL clicks go through handleClickUrl so that the
     * anchor's own room link is suppressed.
     */
    private LiveCommonNotifyView getCommonNotifyView() {
        if (commonNotifyView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.live_viewstub_guard_open);
            if (viewStub != null) {
                commonNotifyView = (LiveCommonNotifyView) viewStub.inflate();
                commonNotifyView.lifecycleOwner = this;
                commonNotifyView.setNotifyClick((url) -> handleClickUrl(url));
            }
        }
        return commonNotifyView;
    }

    private void backToPreCover() {
        Activity act = getActivity();
        // Only LivePlayActivity supports going back to the previous cover. In any other host this
        // does nothing.
        if (act instanceof LivePlayActivity) {
            ((LivePlayActivity) act).backToPreCover();
        }
    }

    /**
     * Same pattern as the camera switch, but it posts a mirror toggle.
     */
    private static void onCameraMirrorClick(AnchorMoreDialog moreDialog, View view) {
        moreDialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new CameraMirrorEvent());
    }

    //清理WebView
    private void clearWebView() {
        // Releases the banner WebView through the helper. Skipped when no WebView exists.
        WebView webView = getBannerWebView();
        if (webView != null) {
            WebViewHelper.release(webView);
        }
    }

    private void showPkMatchDialog() {
        // The second argument, true, is passed unchanged together with the current invite and mute
        // flags.
        PkMatchDialog.newInstance(getLiveId(), true, inviteHandled, isMuted).show(getChildFragmentManager(), PkMatchDialog.class.getName());

        // Waits 200 ms after showing the dialog before posting the match success. The delay runs
        // on mPkIv's message queue.
        mPkIv.postDelayed(() -> postMatchSuccess(), 200L);
    }

    private long getLiveId() {
        if(liveEntryData != null ) {
            // When liveEntryData exists, anchor is never consulted, even if liveEntryData has no
            // Live. getLiveFull() is assumed to be non-null here.
            Live live = liveEntryData.getLiveFull().getLive();
            if(live != null) {
                return live.getLiveId();
            }
        } else if (anchor != null) {
            Live live = anchor.getLive();
            if (live != null) {
                return live.getLiveId();
            }
        }
        // Returns 0 when neither liveEntryData nor anchor supplies a Live, so callers may send 0
        // as a room ID.
        return 0;
    }

    private void openFirstChargeRemind() {
        // Does nothing when no first-charge state exists. The remind is recorded as shown only
        // after the page is opened, and liveEntryData must not be null.
        if (liveEntryData.getFirstChargeState() != null) {
            PageRouter.openWeb(this, liveEntryData.getFirstChargeState().getUrl());
            NewFunRepo newFunRepo = new NewFunRepo();
            newFunRepo.showedFirstChargeRemind();
        }
    }

    private void handleRoomTypeResult(LiveRoomTypeDialog dialog, BaseResponse<LiveOnData> result) {
        dismissLoading();
        // On failure the dialog stays open, which lets the user retry, and the server message is
        // shown instead.
        if (result.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            // Page state is cleared before the new LiveOnData is applied and broadcast, so that
            // fields from the old room do not survive into the new one.
            resetLiveState();
            LiveOnData onData = result.getData();
            applyLiveOnData(onData);
            EventBus.getDefault().post(onData);
        } else {
            ToastUtil.show(result.getMessage());
        }
    }

    private void hideLiveOverlays() {
        mFlPk.setVisibility(View.GONE);
        mGuestLiveFl.setVisibility(View.GONE);
        mFreeGiftView.setVisibility(View.GONE);
        mFreeGiftComboView.setVisibility(View.GONE);
        mGiftVf.setVisibility(View.GONE);
        mGiftVf.stopFlipping();
        mMoreFl.setVisibility(View.GONE);
        mLiveIvRoomType.setVisibility(View.GONE);
        mLiveIvData.setVisibility(View.GONE);
    }

    private void showLiveMoreDialog() {
        // Without a known room type the menu is not built, because the dialog requires it.
        if (roomType == null) {
            return;
        }
        mLiveNewEventView.markNewEventTipsShown();
        LiveMoreDialog moreDialog = new LiveMoreDialog.Builder()
                .setRoomOwner(isSelfLive())
                .setGuestMode(hasMicPermission || hasCameraPermission)
                .setOfficialRoom(guestLiveActive)
                .setRoomType(roomType)//房间类型
                .setGames(liveEntryData.getGames()) //玩法列表
                .setZooEnabled(!crazyZooAvailable)
                .setRoomId(getLiveId()) //房间ID
                .build();
        moreDialog.setOnOperateClickListener((item) -> onMoreItemClick(item));
        moreDialog.show(getChildFragmentManager(), LiveMoreDialog.class.getName());
    }

    /**
     * Lazily inflates the luck notify view. Its clicks share handleNotificationStyle with
     * LiveNotifyView.
     */
    private LiveLuckNotifyView getLuckNotifyView() {
        if (luckNotifyView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.live_viewstub_luck_notify);
            if (viewStub != null) {
                luckNotifyView = (LiveLuckNotifyView) viewStub.inflate();
                luckNotifyView.setOnViewClickListener((url, code) -> handleNotificationStyle(url, code));
            }
        }
        return luckNotifyView;
    }

    private void handleClickUrl(String url) {
        // A URL containing both "live" and "tid" is treated as a link to a live room. The anchor
        // is kept in their own room rather than being sent there.
        if (url.contains("live") && url.contains("tid")) {
            if (isSelfLive()) {
                //主播点自己直播间内不跳转
                return;
            }
        }
        openWebUrl(url);
    }

    private void changeRoomType(LiveRoomTypeDialog dialog, LiveRoomType roomType, int ticket, String password) {
        showLoading();
        // Any room type other than PUBLIC is sent as the private flag. The result is observed on
        // the dialog's lifecycle, so it is dropped if the dialog is destroyed first.
        liveViewModel.changeRoomType2(getLiveId(), roomType != LiveRoomType.PUBLIC, password, ticket, 0)
                .observe(dialog, (res) -> handleRoomTypeResult(dialog, res));
    }

    /**
     * 重置页面UI状态
     */
    private void resetLiveState() {
        // A null bound view means the views are not bound, so the page cannot be reset. The
        // activity is closed instead, and every step below is skipped.
        if (mAudienceTv == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        selfEntered = false;
        isZooPending = false;
        mFreeGiftComboView.setVisibility(View.GONE);

        //底部操作
        mOperaterLlc.setVisibility(View.GONE);
        setPkBoardVisible(false);
        setGuestViewVisible(false);

        mAudienceTv.setText(R.string.whippletree);
        mHotTv.setText(R.string.whippletree);
        mHourRankTv.setText(R.string.whippletree);

        // Clears the adapter's backing list in place and then refreshes, so the list shows empty
        // until new audience data arrives.
        audienceAdapter.getData().clear();
        audienceAdapter.notifyDataSetChanged();

        //礼物
        mRecommendCardTv.setVisibility(View.GONE);
        mGiftRd.reset();
        mGiftRd.setAnchorUid(getCurrentUid());

        //系统信息
        mPubPv.reset();
        //更新系统infoView
        updatePubState(false, false);

        //排行横幅
        layoutBannerAndZoo(false);
        clearBanner();

        mLiveTreasureView.reset();

        // Detaches the previous room's CrazyZoo observer so that a late response cannot update the
        // new room. The fields themselves are kept, so a repeated call removes an observer that is
        // already gone, which is harmless.
        if (crazyZooLiveData != null && crazyZooObserver != null) {
            crazyZooLiveData.removeObserver(crazyZooObserver);
        }

        if (mSmallNotificationView != null) {
            mSmallNotificationView.reset();
        }
        if (mRecCardView != null) {
            mRecCardView.reset();
        }
        if (liveNotifyView != null) {
            liveNotifyView.reset();
        }
        if (entryAnim != null) {
            entryAnim.reset();
        }
        if (bigGiftView != null) {
            bigGiftView.reset();
        }

        if (mFirstChargeIv != null) {
            mFirstChargeIv.reset();
        }

        if (mLiveWishView != null) {
            mLiveWishView.reset();
        }

        if (bulletScreenView != null) {
            bulletScreenView.reset();
        }

        if (mPkAminView != null) {
            mPkAminView.hide();
        }

        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.reset();
        }

        if (mFreeGiftBubbleView != null) {
            mFreeGiftBubbleView.reset();
        }
        if (mQuickMsgView != null) {
            mQuickMsgView.reset();
        }

        //倒计时
        if (countDown != null) {
            countDown.reset();
        }

        if (commonNotifyView != null) {
            commonNotifyView.reset();
        }

        if (guardEnterNotifyView != null) {
            guardEnterNotifyView.reset();
        }

        if (mSuperLuckView != null) {
            mSuperLuckView.reset();
        }

        if (mLiveNewEventView != null) {
            mLiveNewEventView.reset();
        }
        if (superLuckNotifyView != null) {
            superLuckNotifyView.reset();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.reset();
        }
        if (mLivFansGuard != null) {
            mLivFansGuard.setSelected(false);
            mLivFansGuard.setVisibility(View.GONE);
        }
        if (mGuestLiveAmin != null) {
            mGuestLiveAmin.hide();
        }

        if (mGiftPavilionView != null) {
            mGiftPavilionView.setSelected(false);
        }
        if (mTvGiftPavilionCount != null) {
            // A dash placeholder marks the pavilion counts as unknown until the next data load.
            mTvGiftPavilionCount.setText("-");
        }
        if (mTvGiftPavilionTotalCount != null) {
            mTvGiftPavilionTotalCount.setText("/-");
        }
        if (mDayStarView != null) {
            mDayStarView.reset();
        }
        if (mLiveUserBg != null) {
            mLiveUserBg.reset();
        }
        if (mRecommendCardTv != null) {
            mRecommendCardTv.reset();
        }
        // Runs after every reset, whether or not the live entry succeeds. Message 5 goes to the
        // handler 10 seconds later, and a second reset within that window queues a second message.
        handler.sendEmptyMessageDelayed(5, 10000);
        if (!isSelfLive()) {
            // Viewers go back to input type 0 for the next room. The anchor's setting is kept.
            LiveInputRepo liveInputRepo = new LiveInputRepo();
            liveInputRepo.putInputType(0);
        }
    }

    private void updateMoreUnread(int pkRequestCode, int claimRedPocketsCode, int newChallengeCompletionCode) {
        if (mMoreUnreadCountIv != null) {
            int unread = 0;
            // The anchor's badge counts red pockets and challenges, while a viewer's badge counts
            // PK requests and challenges. The badge is hidden when the sum is zero or below.
            if (isSelfLive()) {
                unread = claimRedPocketsCode + newChallengeCompletionCode;
            } else {
                unread = pkRequestCode + newChallengeCompletionCode;
            }
            mMoreUnreadCountIv.setVisibility(unread <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Lazily inflates the notify view from its stub and caches it. Returns null if the stub cannot
     * be found.
     */
    private LiveNotifyView getNotifyView() {
        if (liveNotifyView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.live_viewstub_notify);
            if (viewStub != null) {
                liveNotifyView = (LiveNotifyView) viewStub.inflate();
                liveNotifyView.setOnViewClickListener((url, code) -> handleNotificationStyle(url, code));
            }
        }
        return liveNotifyView;
    }

    private void openWebUrl(String url) {
        // URLs marked "webparam" receive the live ID together with the current uid as tid. All
        // other URLs receive only liveUserId.
        if (url.contains("webparam")) {
            PageRouter.openWebWithParams(this, url, "lid=" + getLiveId() + "&tid=" + getCurrentUid());
        } else {
            PageRouter.openWebWithParams(this, url, "liveUserId=" + getCurrentUid());
        }
    }

    private void hideGuestConnectionState() {
        guestView.setConnectionStateVisible(false);
    }

    private void clearBanner() {
        mBannerFl.setVisibility(View.GONE);
        WebView webView = getBannerWebView();
        if (webView != null) {
            // Loading a blank page stops the previous room's banner content. The WebView itself is
            // kept for reuse.
            webView.loadUrl("about:blank");
        }
    }

    private void showOpenNotificationDialog() {
        // The dialog is built once and reused. The isAdded check keeps repeated calls from showing
        // it twice. Its OK button leaves the room, and there is no cancel button.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.open_notification_tips));
            confirmDialog.setShowCancel(false);
            confirmDialog.setOkListener(this::leaveRoom);
        }
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getChildFragmentManager(), "confirmDialog");
        }
    }
}
