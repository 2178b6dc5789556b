package com.brirovio.dd.ui.live.fragment;

import app.msg.MsgDispatcher;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.CrazyZooMsg;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFirstCharge;
import com.brirovio.dd.data.im.payload.live.LiveGuardEntry;
import com.brirovio.dd.data.im.payload.live.LiveHostLeftBg;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FirstChargeState;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.GiftPavilionGift;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.event.LiveGiftDialogEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveUserBgView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.ui.widget.rewardlayout.anim.AnimUtils;
import com.brirovio.dd.ui.widget.risenum.NumberTextView;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.vm.TurntableViewModel;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

public class LiveFragment extends BaseFragment implements
        OnMsgListener {

    private LiveHandler handler;
    private LiveRoomType roomType;
    private boolean isLiveStarted;
    private boolean pkEnabled;
    private Anchor anchor;
    private ConfirmDialog confirmDialog;

    BulletScreenView<BulletScreen> bulletScreenView;
    private boolean guestLiveShown;
    LiveEntryAnim entryAnim;
          private LiveCountDown countDown;
              LiveNotifyView notifyView;
        private TurntableViewModel turntableViewModel;
                private boolean hotShown;
    private LiveGuideView liveGuideView;
    private GiftDialog giftDialog;
    private boolean chatEnabled = true;
    BigGiftView bigGiftView;

    @BindView(R.id.operater_llc)
    LinearLayoutCompat mOperaterLlc;
    @BindView(R.id.audience_rv)
    RecyclerView mAudienceRv;
    @BindView(R.id.fl_pk)
    FrameLayout mFlPk;
    @BindView(R.id.pub_pv)
    PubView mPubPv;
    @BindView(R.id.rotateAnimView_pk)
    RotateAnimView mPkAminView;
            @BindView(R.id.hot_tv)
    AppCompatTextView mHotTv;
            @BindView(R.id.live_new_event_view)
    LiveNewEventView mLiveNewEventView;
            @BindView(R.id.audience_tv)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.recommend_pog_tv)
    PopularGiftView mRecommendCardTv;
            @BindView(R.id.hour_rank_tv)
    AppCompatTextView mHourRankTv;
            @BindView(R.id.follow_iv)
    AppCompatImageView mFollowIv;
    @BindView(R.id.say_tv)
    TextView mSayTv;
            @BindView(R.id.gift_iv)
    LottieAnimationView mGiftIv;
        @BindView(R.id.live_user_bg)
    LiveUserBgView mLiveUserBg;
                    @BindView(R.id.free_gift_layout)
    View mFreeGiftView;
    @BindView(R.id.free_gift_view)
    FreeGiftComboView mFreeGiftComboView;
                @BindView(R.id.live_redpack_view)
    RedPackView mLiveRedPackView;
        private boolean hidden;

        @Override
        public void onLiveFirstCharge(PayloadWrapper<LiveFirstCharge> wrapper) {
        if (wrapper == null) {
            return;
        }
        LiveFirstCharge liveFirstCharge = wrapper.getPayload();
        // The payload is taken from the wrapper on the calling thread. Only the state change and
        // the redraw run on the main thread, through a MainRunnable bound to this fragment.
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // The entry data and its first-charge state are re-read on the main
                        // thread, and the update is dropped when either is missing or the payload
                        // is null. Nothing is stored for later in that case.
                        if (LiveFragment.getLiveEntryData(LiveFragment.this) == null || LiveFragment.getLiveEntryData(LiveFragment.this).getFirstChargeState() == null || liveFirstCharge == null) {
                            return;
                        }
                        FirstChargeState enabled = LiveFragment.getLiveEntryData(LiveFragment.this).getFirstChargeState();
                        // The first-charge flag is derived, not received. It is true only when the
                        // animation URL is non-empty, so a payload with a charge URL but no
                        // animation turns the flag off.
                        enabled.setFirstCharge(!TextUtils.isEmpty(liveFirstCharge.getAnimationUrl()));
                        enabled.setUrl(liveFirstCharge.getFirstChargeUrl());
                        enabled.setAnimationUrl(liveFirstCharge.getAnimationUrl());
                        // The modified state object is written back and the room is refreshed, so
                        // the first-charge entry point redraws from the new values.
                        LiveFragment.getLiveEntryData(LiveFragment.this).setFirstChargeState(enabled);
                        LiveFragment.refreshRoom(LiveFragment.this);
                    }
                });
    }

    @Override
    public void onLiveSuperLuckUpdate(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveSuperLuckUpdate(this, wrapper);
    }

    /**
     * Work is done only when the flag is false. A true value leaves every view untouched.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            clearLiveOverlay();
            // The guest-live flag is reset so the guest prompt can be shown again after the
            // overlay is cleared.
            guestLiveShown = false;
            if (isSelfLive()) {
                updateRoomTypeView();
            } else {
                showGiftViews();
                updateFirstCharge();
            }
            // While hidden, the audience, rank, hot, red-pack and recommend views are hidden, and
            // pending messages with code 8 are removed so they cannot show them again.
            if (hidden) {
                mAudienceRv.setVisibility(View.INVISIBLE);
                mAudienceTv.setVisibility(View.INVISIBLE);
                mHourRankTv.setVisibility(View.INVISIBLE);
                mHotTv.setVisibility(View.GONE);
                mLiveRedPackView.setVisibility(View.GONE);
                mRecommendCardTv.setVisibility(View.GONE);
                handler.removeMessages(8);
            } else {
                mAudienceRv.setVisibility(View.VISIBLE);
                mAudienceTv.setVisibility(View.VISIBLE);
                mHourRankTv.setVisibility(View.VISIBLE);
                // The hot label follows the hotShown flag instead of always becoming visible.
                mHotTv.setVisibility(hotShown ? View.VISIBLE : View.GONE);
            }
            // The combo view is refreshed only while the free-gift container is visible. Otherwise
            // its resources are released.
            if (mFreeGiftView.getVisibility() == View.VISIBLE) {
                refreshFreeGift();
            } else {
                mFreeGiftComboView.release();
            }

            mOperaterLlc.setVisibility(View.VISIBLE);

            refreshPanels();
            refreshBanners();
            // The event view's in-animation plays only in public rooms.
            if (roomType == LiveRoomType.PUBLIC) {
                mLiveNewEventView.playInAnimation();
            }
            updateLiveLayout();
        }
    }

    @Override
    public void onLiveTextScroll(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveTextScroll(this, wrapper);
    }

    @Override
    public void onEffectBundle(PayloadWrapper wrapper) {
        MsgDispatcher.onEffectBundle(this, wrapper);
    }

    public void setPkVisible(boolean visible) {
        pkEnabled = visible;
        // Views may not be bound yet when this is called. The flag is still stored so that later
        // layout code can read it.
        if (mFlPk != null)
            mFlPk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLiveEntryNotice(PayloadWrapper<LiveEntry> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        LiveEntry liveEntry = (LiveEntry) wrapper.getPayload();
                        if (liveEntry != null) {
                            LiveGuardEntry liveGuardEntry = liveEntry.getGuard();
                            // A guard floating notice is shown independently of the animation
                            // rules below. It is shown even for entries that later return as
                            // mystery or blocked.
                            if (liveGuardEntry != null)
                                LiveFragment.getGuardEnterNotifyView(LiveFragment.this).showFloating(liveGuardEntry.changeFloating());
                        }
                        if (liveEntry.getUser().isMystery())
                            return;
                        if (isEntryBlocked(LiveFragment.this, liveEntry))
                            return;
                        // Only entries with a highlight level above zero, an SVGA URL or an MP4
                        // URL are queued for the entry animation. Plain entries go straight to the
                        // public message view.
                        if (liveEntry.getHighlight() > 0 || !TextUtils.isEmpty(liveEntry.getSvgaUrl())
                                || !TextUtils.isEmpty(liveEntry.getMp4Url())) {
                            // The hide flag is set only when the live is not busy, this entry is
                            // not filtered, and the filter model enables hiding entries. If any of
                            // these fails, the animation plays normally.
                            boolean hideEntry = !LiveFragment.isLiveBusy(LiveFragment.this)
                                    && !LiveFragment.isEntryFiltered(LiveFragment.this, liveEntry)
                                    && LiveFragment.getFilterModel(LiveFragment.this).isHideEntryEnabled();
                            liveEntry.setHideEntry(hideEntry);
                            LiveFragment.getEntryAnim(LiveFragment.this).enqueue(liveEntry);
                        }
                        // The public message is added even when no animation was queued. Mystery
                        // users and blocked entries return earlier, so they never reach the
                        // message view.
                        mPubPv.addMessage(wrapper);
                    }
                });
    }

    @Override
    public void onLiveHostLeftBg(PayloadWrapper<LiveHostLeftBg> wrapper) {
        if (wrapper == null) {
            return;
        }
        LiveHostLeftBg liveHostLeftBg = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        LiveFragment.this.mLiveUserBg.setLiveUserBg(liveHostLeftBg);
                    }
                });
    }

    @Override
    public void onLiveTextPopup(PayloadWrapper<LiveText> wrapper) {
        // Popup text can arrive after the view is gone. Without this check, the bound views used
        // below would not be available.
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(wrapper);
        // Popup text doubles as the start signal only for the host's own public live that has not
        // started yet. The ready step is posted to the main thread, because this callback may run
        // elsewhere.
        if (isSelfLive() && !isLiveStarted && LiveRoomType.PUBLIC == roomType) {
            ThreadHelper.getInstance().runOnMainThread(() -> onLiveReady());
        }
    }

    @Override
    public void onPkInvitationAccepted(PayloadWrapper<PkInvitation> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // The match dialog is dismissed only while matching. In any other state,
                        // the accepted invitation leaves the open dialogs alone.
                        if (LiveFragment.getPkState(LiveFragment.this) == PkData.State.MATCHING)
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkMatchDialog.class.getName());
                        mPkAminView.hide();
                        LiveFragment.stopPkAnimation(LiveFragment.this);
                    }
                });
    }

    public void showGuide() {
        // The guide is never shown while hidden.
        if (hidden) {
            return;
        }
                // A ViewStub can inflate only once and then leaves the hierarchy. The guide view
                // is therefore cached, and a missing stub means it was already inflated.
                if (liveGuideView == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.live_viewstub_guide);
            if (viewStub != null) {
                liveGuideView = (LiveGuideView) viewStub.inflate();
                liveGuideView.setTargets(mFollowIv, mSayTv, mGiftIv, mFreeGiftView);
                liveGuideView.nextStep();
            }
        }
    }

    @Override
    public void onCrazyZooMsgUpdate(PayloadWrapper<CrazyZooMsg> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // Crazy-zoo bullets are skipped when blocked or when the filter model
                        // turns them off.
                        if (isCrazyZooBlocked(LiveFragment.this) || !getFilterModel(LiveFragment.this).isCrazyZooShown())
                            return;
                        CrazyZooMsg crazyZooMsg = (CrazyZooMsg) wrapper.getPayload();
                        BulletScreen bulletScreen = new BulletScreen();
                        bulletScreen.setType("crazy_zoo");
                        bulletScreen.setUser(crazyZooMsg.user);
                        // The bullet text is HTML. The image source carries the local drawable
                        // resource id, and the amount is formatted with commas before it is
                        // inserted.
                        bulletScreen.setHtml("<font color='#FFFFFF'>" + getString(R.string.win) +
                                "</font>&nbsp;" + "<img src='local=" + R.drawable.ic_diamond_n +
                                "'/>&nbsp;" + "<font color='#FFFFFF'>" +
                                NumberFormater.formatWithCommas(crazyZooMsg.amount + "") + "</font>&nbsp;");
                        getBulletScreenViewOf(LiveFragment.this).addItem(bulletScreen);
                    }
                });
    }

    @Override
    public void onGuestLiveHelloEnd(PayloadWrapper wrapper) {
        MsgDispatcher.onGuestLiveHelloEnd(this, wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showGiftDialog(LiveGiftDialogEvent liveGiftDialogEvent) {
        // Other dialog fragments are closed first only when the event asks for it, so the gift
        // dialog does not stack on top of them.
        if (liveGiftDialogEvent.getShowDialog())
            FragmentUtil.dismissDialogFragments(getChildFragmentManager());

        GiftPavilionGift gift = liveGiftDialogEvent.getGift();
        // An event without a gift opens the super-luck gift view instead. With a gift, the dialog
        // opens on that gift's category and id for the current room, using zero when there is no
        // room id.
        if (gift == null) {
            showSuperLuckGift();
        } else {
            openGiftDialog(getRoomIdOrZero(), getCurrentUid(), gift.getCategoryId(), gift.getGid());
        }
    }

    /**
     * The handler holds the fragment weakly so queued messages do not keep a destroyed fragment
     * alive. Messages that arrive after collection are dropped. Codes with no case are ignored.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        LiveHandler(LiveFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LiveFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1:
                    resetLiveState(fragment);
                    break;
                                        case 3:
                    triggerFollowRemind(fragment);
                    break;
                case 2:
                    handleCountdownTick(fragment);
                    break;
                case 6:
                    handlePendingTimer(fragment);
                    break;
                case 7:
                    showMessageText(fragment, (String) msg.obj);
                    break;
                case 4:
                    handleStateRefresh(fragment);
                    break;
            }
        }
    }

    /**
     * The adapter holds the fragment weakly for the same reason. Every callback must tolerate a
     * collected fragment.
     */
    public static class GiftChannelAdapter implements RewardLayout.GiftAdapter<GiftCombo> {
        private WeakReference<LiveFragment> fragmentRef;

        public GiftChannelAdapter(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private void onTagClick(View view, View v) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (view.getTag() != null) {
                    GiftCombo combo = (GiftCombo) view.getTag();
                    LiveHelper.instance.showProfileDialogInFragment(getRoomIdOf(fragmentRef.get()), combo.getTheUserId(), combo.isMystery(), fragmentRef.get());
                }
            }
        }

        @Override
        public View bindGiftCombo(View view, GiftCombo previousCombo, GiftCombo currentCombo, int index) {
            // A null view is returned once the fragment is gone, so the caller must accept null.
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            AppCompatTextView timesView = view.findViewById(R.id.gift_barrage_tv_times);
            NumberTextView countView = view.findViewById(R.id.gift_barrage_tv_count);
            LottieAnimationView timesAnim = view.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireAnim = view.findViewById(R.id.gift_barrage_lav_fire);
            PAGView fireView = view.findViewById(R.id.gift_barrage_pag_fire);
            AppCompatTextView textView = view.findViewById(R.id.gift_barrage_tv_naming);
            if(!TextUtils.isEmpty(currentCombo.getNamedImg())) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            // In landscape the fire animation is mirrored on the Y axis. It is reset to 0
            // otherwise because recycled views keep their rotation.
            if(LiveFragment.isLandscape()) {
                fireAnim.setRotationY(180f);
            }else{
                fireAnim.setRotationY(0f);
            }

            // 连击次数
            updateCounterView(fragmentRef.get(), currentCombo.getTimes(), timesView, index);
            // 显示连击图片
            showGiftComboView(fragmentRef.get(), timesAnim, index, currentCombo, true);
            // 连击的礼物有变化
            long previousSize = previousCombo.getTheSendGiftSize();
            long newSize = currentCombo.getTheSendGiftSize();
            // The count animates only when it grows. For example, a previous size of 3 and a new
            // size of 5 animate 3 to 5, while an equal or smaller size leaves the text as it is.
            if (newSize > previousSize) countView.animateNumber(previousSize, newSize);
            // The new size is stored back into the previous combo so the next bind animates from
            // this value. In the example, the next bind starts from 5.
            previousCombo.setTheSendGiftSize(newSize);
            // 显示缩放动画
            triggerScaleAnimation(fragmentRef.get(), index, countView);
            // 显示烈焰动画
            showGiftComboAnim(fragmentRef.get(), fireAnim, fireView, previousCombo, currentCombo);
            // The combo is shown only while the combo display is visible.
            if (isGiftComboVisible(fragmentRef.get())) {
                showGiftCombo(fragmentRef.get(), currentCombo);
            }

            return view;
        }

        @Override
        public void recycleGiftView(View view) {
            view.clearAnimation();
            MainAvatarView avatarView = view.findViewById(R.id.gift_barrage_sav);
            LottieAnimationView timesSav = view.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireSav = view.findViewById(R.id.gift_barrage_lav_fire);
            PAGView fireView = view.findViewById(R.id.gift_barrage_pag_fire);
                        if (avatarView != null)
                avatarView.stopSvga();

            // Each animation view is stopped through the fragment and then made INVISIBLE, so the
            // recycled item keeps its layout size without showing old frames.
            if (timesSav != null) {
                updateGiftAnim(fragmentRef.get(), timesSav);
                LogUtil.logDebug("fzt", "target timeSav");
                timesSav.setVisibility(View.INVISIBLE);
            }
            if (fireSav != null) {
                updateGiftAnim(fragmentRef.get(), fireSav);
                LogUtil.logDebug("fzt", "target fireSav");
                fireSav.setVisibility(View.INVISIBLE);
            }
            if(fireView != null) {
                playPagView(fragmentRef.get(), fireView);
                fireView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public View initGiftView(View view, GiftCombo combo) {
            if (fragmentRef == null || fragmentRef.get() == null) return null;

            AppCompatImageView ivBg = view.findViewById(R.id.gift_barrage_iv_bg);
            GradientTextView username = view.findViewById(R.id.gift_barrage_tv_username);
            MainAvatarView gift_barrage_sav = view.findViewById(R.id.gift_barrage_sav);
            AppCompatImageView gift_barrage_iv_gift = view.findViewById(R.id.gift_barrage_iv_gift);
            AppCompatImageView ivTag = view.findViewById(R.id.gift_barrage_iv_tag);
            NumberTextView tvCount = view.findViewById(R.id.gift_barrage_tv_count);
            AppCompatTextView textView = view.findViewById(R.id.gift_barrage_tv_naming);
            // The click listener is created once per item view and kept in the background's tag.
            // Later binds reuse it, and it reads the combo from the item view's tag when clicked.
            if (ivBg.getTag() == null) {
                View.OnClickListener onClickListener = v -> onTagClick(view, v);
                ivBg.setOnClickListener(onClickListener);
                ivBg.setTag(onClickListener);
            } else {
                ivBg.setOnClickListener((View.OnClickListener) ivBg.getTag());
            }

            // Mystery senders get a fixed avatar, a bold gradient name and a mystery background.
            // The other branch reverses each of these settings, because views are reused.
            if (combo.isMystery()) {
                gift_barrage_sav.setAvatar(R.drawable.ic_mystery_avatar, "");
                username.setBold(true);
                username.enableGradient();
                username.setText(R.string.mystery_man);
                ivBg.setBackgroundResource(StyleHelper.INSTANCE.getGiftMysteryBg());
            } else {
                gift_barrage_sav.setAvatar(combo.getAvatar(), combo.getHeadwear());
                username.setBold(false);
                username.disableGradient();
                // The sender name is parsed as HTML.
                username.setText(Html.fromHtml(combo.getAnonymousName()));
                ivBg.setBackgroundResource(StyleHelper.INSTANCE.getGiftBg(combo.getStyle()));
            }
            if(!TextUtils.isEmpty(combo.getNamedImg())) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            tvCount.setText(String.valueOf(combo.getTheSendGiftSize()));
            ImageLoader.loadInto(getHostActivity(fragmentRef.get()), combo.getGiftImg(), gift_barrage_iv_gift);

            // The tag icon is INVISIBLE rather than GONE when absent, so the row keeps the same
            // layout.
            if (!TextUtils.isEmpty(combo.getRboxTagUrl())) {
                ImageLoader.loadInto(getHostActivity(fragmentRef.get()), combo.getRboxTagUrl(), ivTag);

                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.INVISIBLE);
            }

            // In super-luck mode the combo is shown as soon as the view is initialised.
            if (isSuperLuckOn(fragmentRef.get())) {
                showGiftCombo(fragmentRef.get(), combo);
            }

            return view;
        }

        @Override
        public AnimationSet createEnterAnimation() {
            // A null animation is returned once the fragment is gone.
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            return AnimUtils.getInAnimation(getHostActivity(fragmentRef.get()));
        }

        @Override
        public void onGiftDismissed(View view, GiftCombo gift, int comboId) {
            dismissGiftCombo(fragmentRef.get(), view, gift, comboId);
        }
    }

}
