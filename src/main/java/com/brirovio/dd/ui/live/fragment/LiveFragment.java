/*
 * Drives the live room overlay for both the broadcaster and a viewer: isSelfLive is true when no
 * Anchor argument was given. initData reads the arguments and builds the handler, view models and
 * sound pool, and initViews wires the ButterKnife views. The room widgets are filled only when
 * entry data arrives from the activity-scoped LiveViewModel, through handleEntryData or
 * onLiveOnDataReady, both of which end in initLiveViews. IM payloads come in through the
 * OnMsgListener callbacks and app events through the @Subscribe methods, and most of them hop to
 * the main thread before touching views. Shared state such as liveEntryData, pkState,
 * guestLiveActive and the LiveHandler messages ties these paths together, and resetLiveState
 * clears the widgets when the room changes.
 */
package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.msg.MsgDispatcher;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.LiveGiftPavilion;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.CrazyZooMsg;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFirstCharge;
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveGuardEntry;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveHostLeftBg;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.data.im.payload.live.LiveStar;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.im.topic.live.LivePubSendTopic;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.CopyText;
import com.brirovio.dd.data.model.FirstChargeState;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.FreeGiftConf;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.GiftPavilionGift;
import com.brirovio.dd.data.model.GiftPopInfo;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveQuickMsg2;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.TranslateInfo;
import com.brirovio.dd.data.model.TranslateText;
import com.brirovio.dd.data.model.TurntableValid;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo;
import com.brirovio.dd.data.model.fansgroup.FansStatus;
import com.brirovio.dd.data.model.manager.HostStateData;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.data.repository.PopupPloyRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.event.AcceptGuestLiveEvent;
import com.brirovio.dd.event.BuyFreeGiftEvent;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.CancelPkEvent;
import com.brirovio.dd.event.ChangeFreeGiftEvent;
import com.brirovio.dd.event.ComboFinishedEvent;
import com.brirovio.dd.event.CrazyZooCloseEvent;
import com.brirovio.dd.event.DisChildDialogEvent;
import com.brirovio.dd.event.FansGroupCreateEvent;
import com.brirovio.dd.event.FansGroupJoinSuccessEvent;
import com.brirovio.dd.event.FinishTurntableEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.GuardOpenEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.InputBulletScreenEvent;
import com.brirovio.dd.event.LiveGiftDialogEvent;
import com.brirovio.dd.event.LiveRouterDialogEvent;
import com.brirovio.dd.event.LoadBubblesFailedEvent;
import com.brirovio.dd.event.MatchFailedEvent;
import com.brirovio.dd.event.MatchSuccessEvent;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.event.OnSelfJoinedEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.PkOpponentFollowEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.RechargeEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.event.SelfSendGiftEvent;
import com.brirovio.dd.event.ShareEvent;
import com.brirovio.dd.event.ShowGiftDialogEvent;
import com.brirovio.dd.event.StartMatchEvent;
import com.brirovio.dd.event.TranslateGuideEvent;
import com.brirovio.dd.event.UserVideoEnableEvent;
import com.brirovio.dd.event.WebToDialogEvent;
import com.brirovio.dd.loader.CornerType;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.FragmentContainerActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooDialog;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooTipsDialog;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooFragment;
import com.brirovio.dd.ui.dialogfix.FragmentContainerDialog;
import com.brirovio.dd.ui.fansgroup.activity.FansGroupActivity;
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupTaskDialog;
import com.brirovio.dd.ui.fansgroup.dialog.JoinFansGroupDialog;
import com.brirovio.dd.ui.fansgroup.dialog.OpenFansGroupDialog;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.guard.dialog.GuardDialog;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackageRainActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.dialog.ActiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.BigWinCardDialog;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.FreeGiftGuideDialog;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveUserDialog;
import com.brirovio.dd.ui.live.dialog.ItemsDialog;
import com.brirovio.dd.ui.live.dialog.LiveFilterDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreOperateDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateGuideDialog;
import com.brirovio.dd.ui.live.dialog.LivePubTranslateTipDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomAnchorEventDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomRecommendDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.live.dialog.PkInvitedDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.PkStrongDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveChangeDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveDataDialog;
import com.brirovio.dd.ui.live.dialog.ShareCodeDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.live.dialog.SuperLuckDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolAnchorGiftDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolEditDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.ui.live.dialog.rank.LiveRoomRankListDialog;
import com.brirovio.dd.ui.live.dialog.rank.anchor.LiveAnchorRankDialog;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainTipDialog;
import com.brirovio.dd.ui.login2.activity.LoginActivity;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.anchorlevel.dialog.SetLiveIdDialog;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.msg.dialog.FollowRemindDialog;
import com.brirovio.dd.ui.msg.dialog.MsgDialog;
import com.brirovio.dd.ui.videochat.dialog.VideoChatSettingDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.webview.WebViewHelper;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.ui.widget.CommListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GeneralDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PopularGiftView;
import com.brirovio.dd.ui.widget.RotateAnimView;
import com.brirovio.dd.ui.widget.SuperLuckLevelView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.giftview.GiftPopularGuideDialog;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.DayStarView;
import com.brirovio.dd.ui.widget.live.FireworksView;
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
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.notify.LiveCommonNotifyView;
import com.brirovio.dd.ui.widget.live.notify.LiveGuardEnterNotifyView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubTextView3;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.ui.widget.rewardlayout.anim.AnimUtils;
import com.brirovio.dd.ui.widget.risenum.NumberTextView;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.FragmentUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.LiveCountDown;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.SpannableStringBuilderUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.TimeCountDown;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.CrazyZooViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveFilterModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.en.download.dl.Download;
import com.en.download.util.DownloadFileUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 直播页
 * Live room screen that receives IM payloads through OnMsgListener and EventBus events, and owns
 * the overlay widgets that show them. IM callbacks can arrive off the main thread, so any callback
 * that touches views hops to it through ThreadHelper.
 */
public class LiveFragment extends BaseFragment implements OnMsgListener {


    /**
     * Read from AppUtil.isRtl in initData. It is static, so every instance and the static
     * GiftChannelAdapter share it; the adapter mirrors the fire animation with it. The margin and
     * pivot code below swaps left for right while it is set.
     */
    private static boolean isRtl;

    @BindView(R.id.live_cl_root)
    ConstraintLayout mRootCl;

    @BindView(R.id.live_top_space)
    Space mTopSpace;
    @BindView(R.id.live_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.live_tv_label)
    AppCompatTextView mLabelTv;
    @BindView(R.id.live_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.room_id_tv)
    GradientTextView mRoomIdTv;
    @BindView(R.id.live_tv_rank_hot)
    AppCompatTextView mHotTv;
    @BindView(R.id.live_ll_user)
    LinearLayoutCompat mUserLl;
    @BindView(R.id.live_iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.siv_headwear)
    MainAvatarView mSivHeadwear;

    /**
     * Fans-group entry. Its selected state shows whether a group exists (CREATED), and it is
     * visible only to the broadcaster or to a viewer who follows the anchor.
     */
    @BindView(R.id.cl_fans_guard)
    ConstraintLayout mLivFansGuard;

    @BindView(R.id.live_event_tag)
    LiveTagView mLiveEventTagView;

    @BindView(R.id.live_rec_card_lrcv)
    LiveRecCardView mRecCardView;

    @BindView(R.id.hor_scroll_view)
    HorizontalScrollView mHorScrollView;

    @BindView(R.id.live_fl_free_gift)
    View mFreeGiftView;
    @BindView(R.id.live_iv_rank_freegift)
    AppCompatImageView mFreeGiftRankIv;
    @BindView(R.id.live_vf_rank_hour)
    ViewFlipper mVfRank;
    @BindView(R.id.live_tv_rank_freegift)
    AppCompatTextView mFreeGiftRankTv;
    @BindView(R.id.live_tv_rank_hour)
    AppCompatTextView mHourRankTv;

    @BindView(R.id.live_wish)
    LiveWishViewNew mLiveWishView;

    @BindView(R.id.live_wish_pavilion)
    ViewFlipper mVfWishPavilion;

    @BindView(R.id.gift_pavilion_view)
    View mGiftPavilionView;
    @BindView(R.id.tv_gift_pavilion_count)
    AppCompatTextView mTvGiftPavilionCount;
    @BindView(R.id.tv_gift_pavilion_total_count)
    AppCompatTextView mTvGiftPavilionTotalCount;

    @BindView(R.id.live_user_bg)
    LiveUserBgView mLiveUserBg;

    @BindView(R.id.live_rv_audience)
    RecyclerView mAudienceRv;
    @BindView(R.id.live_tv_audience)
    AppCompatTextView mAudienceTv;

    @BindView(R.id.live_csl_root)
    ClearScreenLayout mCLearScreenLayout;

    @BindView(R.id.fl_crazy_zoo_container)
    FrameLayout mCrazyZooContainer;

    @BindView(R.id.live_day_star)
    DayStarView mDayStarView;

    @BindView(R.id.live_iv_first_charge)
    LiveFirstChargeView mFirstChargeIv;

    @BindView(R.id.live_vf_gift)
    ViewFlipper mGiftVf;

    @BindView(R.id.live_fl_game_container)
    RelativeLayout mLiveGameContainer;

    @BindView(R.id.live_iv_room_type)
    AppCompatImageView mLiveIvRoomType;

    @BindView(R.id.live_qm)
    QuickMsgView mQuickMsgView;

    @BindView(R.id.live_tv_recommend_card)
    PopularGiftView mRecommendCardTv;

    @BindView(R.id.tv_live_recommend)
    AppCompatTextView mTvLiveRecommend;

    @BindView(R.id.live_small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.live_super_luck_view)
    SuperLuckLevelView mSuperLuckView;

    @BindView(R.id.live_ll_operate)
    LinearLayoutCompat mOperaterLlc;
    @BindView(R.id.live_iv_pk)
    AppCompatImageView mPkIv;

    @BindView(R.id.live_fl_more)
    FrameLayout mMoreFl;
    @BindView(R.id.live_iv_more_unread_count)
    ImageView mMoreUnreadCountIv;

    @BindView(R.id.live_rv_pub)
    PubView mPubPv;

    @BindView(R.id.live_iv_say)
    TextView mSayTv;

    @BindView(R.id.live_iv_gift)
    LottieAnimationView mGiftIv;

    @BindView(R.id.pk_anim_view)
    RotateAnimView mPkAminView;
    @BindView(R.id.live_fl_pk)
    FrameLayout mFlPk;

    @BindView(R.id.live_iv_data)
    AppCompatImageView mLiveIvData;

    @BindView(R.id.live_rd_gift)
    RewardLayout mGiftRd;

    @BindView(R.id.live_web_banner_container)
    FrameLayout mBannerFl;

    @BindView(R.id.live_rv_game_list)
    Banner mGameRv;

    @BindView(R.id.ll_pre_live)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.live_iv_pre_avatar)
    AppCompatImageView mPreAvatarIv;

    @BindView(R.id.live_tv_reconnect)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.live_free_gift_bubble)
    FreeGiftBubbleView mFreeGiftBubbleView;
    @BindView(R.id.free_gift_combo_view)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.fireworks_view)
    FireworksView mFireworksView;

    @BindView(R.id.live_fl_guestlive)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.live_iv_guestlive)
    AppCompatImageView mGuestLiveIv;
    @BindView(R.id.guest_live_amin)
    RotateAnimView mGuestLiveAmin;
    @BindView(R.id.live_tv_guestlive_count)
    AppCompatTextView mGuestLiveCountTv;
    @BindView(R.id.live_rp_rain_cd_view)
    RedPackRainLiveCdView mRedPackRainLiveCdView;       // 红包雨倒计时控件

    @BindView(R.id.live_treasure_view)
    TreasureChestView mLiveTreasureView;

    @BindView(R.id.live_redpack_view)
    RedPackView mLiveRedPackView;

    @BindView(R.id.rl_turntable_container)
    RelativeLayout mRlTurntableContainer;
    @BindView(R.id.live_iv_turntable)
    AppCompatImageView mIvTurntable;

    @BindView(R.id.live_new_event_view)
    LiveNewEventView mLiveNewEventView;

    /**
     * Inflated lazily from its ViewStub by getAnchorUpgradeView. The other stub-backed views below
     * (entry animation, big gift, notify views, guest view, PK board, bullet screen) are created
     * the same way on first use.
     */
    private AnchorUpgradeView anchorUpgradeView;
    private UserViewModel userViewModel;
    private LiveEntryData liveEntryData;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;
    private TurntableRepo turntableRepo;
    /**
     * Room owner taken from the arguments. Null means the signed-in user is broadcasting, which is
     * exactly what isSelfLive tests. onAnchorChanged replaces it when the host switches this
     * fragment to another room.
     */
    private Anchor anchor;
    private FragmentActivity activity;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private RelationViewModel relationViewModel;
    /**
     * Delayed UI messages keyed by what: 1 resets the room, 3 shows the follow reminder,
     * SHOW_FIRST_CHARGE_DIALOG opens the first-charge page and 7 adds a wish tip to the chat.
     * onAnchorChanged and onDestroyView drop every queued message.
     */
    private LiveHandler handler;
    LiveNotifyView liveNotifyView;
    LiveEntryAnim entryAnim;
    BigGiftView bigGiftView;

    private LiveSuperLuckNotifyView superLuckNotifyView;
    private CrazyZooViewModel crazyZooViewModel;
    private LiveLuckNotifyView luckNotifyView;
    private CrazyZooFragment crazyZooFragment;
    private GiftDialog.IOnGiftDialogListener giftDialogListener;
    /**
     * Kept together with crazyZooObserver so that resetLiveState can detach the observer that
     * initCrazyZooData attached for the previous room.
     */
    private LiveData<BaseResponse<CrazyZoo>> crazyZooLiveData;
    private Observer<BaseResponse<CrazyZoo>> crazyZooObserver;
    private LiveCommonNotifyView liveCommonNotifyView;
    private LiveGuardEnterNotifyView guardEnterNotifyView;
    private GiftViewModel giftViewModel;
    private TranslateViewModel translateViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkBoardView pkBoardView;
    private PkViewModel pkViewModel;
    private LiveCountDown liveCountDown;
    private PopupPloyRepo popupPloyRepo;
    private LiveSettingRepo liveSettingRepo;
    private SimpleAudienceAdapter audienceAdapter;
    private LiveRoomType roomType;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private GiftDialog giftDialog;
    private String lastMessage;
    private List<Object> pendingItems;

        /**
         * Holds the video-match flag of the last StartMatchEvent. It is passed on to requestPkData
         * and PkMatchDialog.
         */
        private boolean inviteHandled;
    /**
     * Set the first time entry data is handled, so later emissions of the same LiveData are
     * ignored. onAnchorChanged clears it for the next room.
     */
    private boolean paused;

    private ConfirmDialog confirmDialog;
    private LiveGuideView liveGuideView;
    /**
     * Taken from the live_is_1v1 argument and later from the anchor's isSecret1v1 flag. While it
     * is set, notification, trumpet, luck and red-pack pushes are dropped and the audience and
     * rank views stay hidden.
     */
    private boolean hidden;

    /**
     * Read through isFlagSet. While it is set, the banner WebView is not revealed when its page
     * finishes loading.
     */
    private boolean flagS;
    private boolean flagR;
    /**
     * True while the viewer follows the anchor, as set by updateFollowState and onFollowAnchor.
     * checkNotificationRemind acts only while it is set.
     */
    private boolean entryShown;
    private boolean isLiveClosed;
    private boolean isGuestLiveOn;
    private boolean isPkInviting;
    private boolean isPkStarted;
    private boolean isFollowRemindShown;
    private boolean isGuideShown;
    private boolean isFirstLoad = true;
    private boolean giftTipEnabled = true;
    private boolean isFirstEntry = true;
    private boolean isWishShown = false;
    private boolean isTurntableShown = false;
    private Unbinder unbinder;
    BulletScreenView<BulletScreen> bulletScreenView;
    private TimeCountDown countDown;
    GuestView guestView;
    private LiveFilterModel liveFilterModel;
    /**
     * Last stream state from LiveStateLiveData. Together with isImConnected it picks the reconnect
     * banner in updateReconnectState.
     */
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private PkData.State pkState = PkData.State.IDLE;   // 语音/视频 PK状态
    private int reconnectCount = 0;
    private int comboCount = 0;

    /**
     * Lets checkSelfEntered pass only the first entry notice of the signed-in user in a room.
     * resetLiveState clears it.
     */
    private boolean selfEntered = false;
    /**
     * Written from each successful PK match response and reset to zero by onStartMatch. It is also
     * passed as the room id to profile dialogs and to MatchSuccessEvent.
     */
    private long roomId;

    /**
     * IM connection state from IMStateLiveData. It starts true so that no banner shows before the
     * first state arrives.
     */
    private boolean isImConnected = true;
    /**
     * First user of the current guest-live board, or null when nobody is linked.
     */
    private GuestLiveUser guestLiveUser;
    private PkUser pkUser;
    private PkBoard pkBoard;
    /**
     * Set by AcceptGuestLiveEvent. The next PK invitation is dropped and the flag is cleared.
     */
    private boolean guestAccepted;
    /**
     * Stays minus one until a RtcConfigEvent with a positive timestamp arrives. It is passed
     * unchanged to PkProcessDialog.
     */
    private long pkCountdownTime = -1L;

    /**
     * Pool with a single stream that holds one loaded sound; its sound id is kept in
     * liveStatusCode.
     */
    private SoundPool soundPool;
    /**
     * Maps a gift channel index to the stream id last played for that channel. stopSound uses it
     * to stop that channel's sound, and dismissGiftCombo uses it to forget the channel.
     */
    private Map<Integer, Integer> soundStreamIds;
    private long lastAudienceCount;
    /**
     * One scale animator per gift channel index, created on first use by playScaleAnimation and
     * reused after that.
     */
    private ArrayMap<Integer, ObjectAnimator> animatorMap;

    /**
     * Posted by showPreLive for 30 s and removed by hidePreLive, so either a tap or the timeout
     * hides the pre-live layer, and only once.
     */
    private Runnable autoHideRunnable;

    /**
     * Holds the fragment through a WeakReference, so queued delayed messages do not keep a
     * destroyed fragment reachable. A message that arrives after the fragment was collected is
     * dropped.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        LiveHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final LiveFragment f = fragmentRef.get();
            if (f == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    f.resetLiveState();
                    break;
                case 3:     // 直播间自动提醒关注主播
                    showFollowRemindDialogOf(f);
                    break;
                // SHOW_FIRST_CHARGE_DIALOG is posted ten minutes after a first-charge remind.
                case SHOW_FIRST_CHARGE_DIALOG:
                    f.openFirstChargeRemind();
                    break;
                // Message 7 carries the tip string in obj. bindWish queues it 30 s after a wish is
                // bound.
                case 7:
                    f.showWishTips((String) msg.obj);
                    break;
            }
        }
    }

    static GiftDialog.IOnGiftDialogListener getGiftDialogListenerOf(LiveFragment f) {
        return f.giftDialogListener;
    }

    /**
     * This is the inverse of checkSelfEntered, so calling it has the same side effect of recording
     * the first self entry.
     */
    static boolean isEntryAllowedOf(LiveFragment f, LiveEntry entry) {
        return !f.checkSelfEntered(entry);
    }

    static GuestLiveUser getGuestLiveUserOf(LiveFragment f) {
        return f.guestLiveUser;
    }

    static boolean isGuestLiveEnabledOf(LiveFragment f) {
        return f.guestLiveActive;
    }

    static boolean isInviteHandledOf(LiveFragment f) {
        return f.inviteHandled;
    }

    /**
     * The runnable is created once here so that showPreLive and hidePreLive post and remove the
     * same instance; Handler.removeCallbacks matches runnables by identity.
     */
    public LiveFragment() {
        autoHideRunnable = () -> hidePreLive();
    }

    /**
     * Callbacks from the free-gift combo view. The listener is attached only when the first
     * free-gift fetch succeeds (handleFreeGiftResponse), and setupFreeGiftView uses its presence
     * to choose between a fresh fetch and a local refresh.
     */
    private final FreeGiftComboView.IOnFreeGiftListener freeGiftListener = new FreeGiftComboView.IOnFreeGiftListener() {
        @Override
        public void onRefreshed() {
            LogUtil.logError("LiveFragment", "onComboStartListener");
            observeLiveItemsOf(LiveFragment.this);
        }

        @Override
        public void onComboEnded(int times) {
            LogUtil.logError("LiveFragment", "onComboFinishListener");
            getLiveItemsViewModel(LiveFragment.this).sendFreeGiftCombo(getCurrentUid(), times)
                    .observe(LiveFragment.this, response -> ignoreResponse(response));
        }

        @Override
        public void onGiftClicked(long orderId) {
            LogUtil.logError("LiveFragment", "onUseGiftListener");
            getLiveItemsViewModel(LiveFragment.this).useFreeGift(getCurrentUid(), orderId)
                    .observe(LiveFragment.this, response -> handleUseGiftResponse(response));
        }

        @Override
        public void onGiftExpired() {
            LogUtil.logError("LiveFragment", "onAddGiftListener");
            resetPkState();
        }

        @Override
        public void onComboCountUpdated(int times, int giftCount) {
            LogUtil.logError("LiveFragment", "onAddedGiftListener:: times = " + times + ", giftCount = " + giftCount);

            final FreeGiftConf conf = mFreeGiftComboView.getGiftConf();
            final long roomId = getRoomIdOf(LiveFragment.this);
            boolean bubbleAvailable = false, dialogAvailable = false;

            if (giftCount > 0 && !getLiveEntryData(LiveFragment.this).getFirstChargeState().isIfTrueFirstCharge()
                    && popupPloyRepoOf(LiveFragment.this).checkBubbleShow(roomId)) {
                mFreeGiftBubbleView.show();
                popupPloyRepoOf(LiveFragment.this).saveBubbleTodayLives(roomId);
                bubbleAvailable = true;
            }

            if (times >= 3 && giftCount >= 10 && !getLiveEntryData(LiveFragment.this).getFirstChargeState().isIfTrueFirstCharge()
                    && popupPloyRepoOf(LiveFragment.this).checkDialogShow(roomId)) {
                FreeGiftGuideDialog dialog;
                // Without a server config, the dialog falls back to a count of 10 and has no icon
                // or file URL.
                if (conf == null) {
                    dialog = FreeGiftGuideDialog.Companion.newInstance(getCurrentUid(), 10, null, null);
                } else {
                    dialog = FreeGiftGuideDialog.Companion.newInstance(getCurrentUid(), conf.getCount(), conf.getIconUrl(), conf.getFileUrl());
                }
                if (dialog != null) {
                    dialog.setLifecycleOwner(LiveFragment.this);
                    dialog.show(getChildFragmentManager(), "FreeGiftGuideDialog");
                }
                popupPloyRepoOf(LiveFragment.this).saveDialogTodayLives(roomId);
                dialogAvailable = true;
            }

            // Neither the bubble nor the guide dialog was shown: stop the combo countdown
            if (!bubbleAvailable && !dialogAvailable && times >= 3) {
                mFreeGiftComboView.stopCountDown();
            }
        }

        private static void ignoreResponse(BaseResponse response) {

        }

        private void handleUseGiftResponse(BaseResponse response) {
            if (response.isSuccess()) {
                FreeGift freeGift = (FreeGift) response.getData();
                mFreeGiftComboView.bindGift(freeGift);
            } else {
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        }
    };

    /**
     * The list is checked before showGamePanel, which reads its size directly. A missing or empty
     * list gives a toast instead.
     */
    private void onGameClicked() {
        final LiveEntryData data = liveEntryData;
        if (data != null && data.getGames() != null && !liveEntryData.getGames().isEmpty()) {
            showGamePanel();
        } else {
            ToastUtil.showShortToast(getString(R.string.no_game_yet));
        }
    }

    private void loadLiveItems(long id) {
        liveItemsViewModel.loadItems(id);
    }

    /**
     * The broadcaster's header comes from the signed-in user and always shows the fans-group
     * entry. A viewer's header comes from the anchor argument, and the follow state is read from
     * the hosting LivePlayActivity's anchor, so this branch needs that activity as host.
     */
    private void bindAnchorInfo() {
        if (isSelfLive()) {
            final User user = UserManager.getInstance().getUser();
            updateRoomInfo(user.getShortId(), "", user.getName(), user.getAvatar(), user.getHeadwear());
            mLivFansGuard.setVisibility(View.VISIBLE);
        } else {
            final UserBase userBase = anchor.getUserBase();
            updateRoomInfo(userBase.getShortId(), userBase.getRoomNumber(), userBase.getName(), userBase.getAvatar(),
                    userBase.getHeadwear());
            final Anchor playAnchor = ((LivePlayActivity) getActivity()).getAnchor();
            if (playAnchor != null && playAnchor.getRelation() != null) {
                updateFollowState(playAnchor.getRelation());
            }
        }
    }

    private void showTaskCenterDialog() {
        // The query is built by hand: buildUrlWithParams adds the first pair and the rest are joined
        // with '&', so liveId and the values are not encoded.
        WebViewDialog.newInstance(PageRouter.buildUrlWithParams(UrlManager.getInstance().getTaskCenterLiveUrl(), "liveUserId=" + getCurrentUid())
                + "&liveId=" + getLiveId() + "&height=5&width=4").show(getChildFragmentManager(), "taskCenterWebViewDialog");
    }

    /**
     * Tapping an audience avatar opens that user's profile through showAudienceProfile.
     */
    private void initAudienceAdapter() {
        audienceAdapter = new SimpleAudienceAdapter();
        audienceAdapter.setOnItemClickListener((adapter, view, position) -> showAudienceProfile(position));
    }

    /**
     * The listener is attached only here, on the first successful fetch. The bag count is set
     * before refreshGift so the view draws with the right count.
     */
    private void handleFreeGiftResponse(BaseResponse response) {
        if (response.isSuccess()) {
            mFreeGiftComboView.setListener(freeGiftListener);
            final FreeGift freeGift = (FreeGift) response.getData();
            mFreeGiftComboView.setGiftCount(freeGift.getBagCount());
            mFreeGiftComboView.refreshGift(freeGift);
        }
    }

    // 展示直播间用户信息弹窗
    private void showAudienceProfile(int position) {
        final LiveSimpleUser item = audienceAdapter.getItem(position);
        if (item == null) {
            return;
        }
        LiveHelper.INSTANCE.showProfileDialogInFragment(getLiveId(), item.getUid(), item.isMystery(), LiveFragment.this);
    }

    /**
     * The mirror option is offered only outside a secret 1v1 room (hidden). Each option dismisses
     * the menu before it acts or posts its camera event.
     */
    private void showAnchorMore() {
        final AnchorMoreDialog dialog = AnchorMoreDialog.newInstance();
        dialog.setMirrorVisible(!hidden);
        dialog.setBeautyListener(view -> onAnchorMoreItemClick(dialog, view));
        dialog.setEffectListener(view -> closeAnchorMoreAndLayout(dialog, view));
        dialog.setFlipListener(view -> onCameraSwitchClick(dialog, view));
        dialog.setMirrorListener(view -> onCameraMirrorClick(dialog, view));
        dialog.show(getChildFragmentManager(), "anchorMoreDialog");
    }

    /**
     * A viewer who does not follow yet gets message 3 after 300 s (300 * 1000 ms), which opens the
     * follow reminder. Following the anchor removes it again through cancelFollowRemindOf or
     * onFollowAnchor.
     */
    private void scheduleFollowRemind() {
        if (anchor.getRelation().follow()) {
            return;
        }
        handler.sendEmptyMessageDelayed(3, 300 * 1000L);
    }

    /**
     * Shows the open-notifications prompt only when the manager's live reminder is due, entryShown
     * is set and system notifications are off. The reminder is recorded before the dialog opens.
     */
    private void checkNotificationRemind() {
        final NotificationOpenRemindManager manager = new NotificationOpenRemindManager();
        if (!manager.liveRemindEnabled()) {
            return;
        }
        if (!entryShown) {
            return;
        }
        if (!AppUtil.areNotificationsEnabled(activity)) {
            manager.recordLiveRemind();
            showOpenNotificationDialog();
        }
    }

    /**
     * Asks whether translation is free or charged. onTranslateResponse then either translates at
     * once or shows the charge tip.
     */
    private void observeTranslate(int position, LiveChat liveChat) {
        translateViewModel.checkTranslate().observe(this, response -> onTranslateResponse(position, liveChat, response));
    }

    private void initAudienceList() {
        mAudienceRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.setAdapter(audienceAdapter);
    }

    /**
     * position indexes bannerList, which is the list last handed to the banner adapter in
     * updateBannerGames.
     */
    private void onJumpItemClick(Object obj, int position) {
        final com.brirovio.dd.data.model.Banner banner = bannerList.get(position);
        final String jumpUrl = banner.getJumpUrl();

        handleClickUrl(jumpUrl);
    }

    /**
     * Receives entry data from the activity's LiveViewModel. The paused flag makes this run once
     * per room: later emissions are ignored until onAnchorChanged clears it. The data is stored
     * first because the reminders and initLiveViews all read liveEntryData.
     */
    private void handleEntryData(LiveEntryData data) {
        if (paused) {
            return;
        }
        paused = true;

        liveEntryData = data;
        checkNotificationRemind();
        scheduleFollowRemind();
        initLiveViews();
    }
    /**
     * Unique match key from the last PK match response. It is sent back with the next match
     * request.
     */
    private String currentSource;
    private int liveStatusCode;
    /**
     * True while a guest is linked on the board. onGuestLiveAccepted or onGuestLiveBoard sets it;
     * an empty board or a HangupEvent clears it.
     */
    private boolean guestLiveActive;
        private boolean showHot;
    private boolean showPrizeGift;

        /**
         * Set together with hasMicPermission by onPkBeginEvent. A LOOP state or onAnchorChanged
         * clears it. PK result and rush pushes reach the board only while it is set, and PK
         * invitations are ignored.
         */
        private boolean hasCameraPermission;
    /**
     * Set by onPkBeginEvent and startPk and cleared by onAnchorChanged. While it is set, a
     * cancelled or rejected PK returns to LOOP rather than IDLE.
     */
    private boolean hasMicPermission;

    static FragmentActivity getHostActivity(LiveFragment fragment) {
        return fragment.activity;
    }

    static void callShowRoomTipMessage(LiveFragment fragment, String message) {
        fragment.showTipIfNotEmpty(message);
    }

    static boolean isInviteHandled(LiveFragment fragment) {
        return fragment.inviteHandled;
    }

    static void callHidePkAnimation(LiveFragment fragment) {
        fragment.hidePkAnimation();
    }

    static boolean getHasMicPermission(LiveFragment fragment) {
        return fragment.hasMicPermission;
    }

    static void callApplyLiveOnData(LiveFragment fragment, LiveOnData data) {
        fragment.onLiveOnDataReady(data);
    }

    static boolean getHasCameraPermission(LiveFragment fragment) {
        return fragment.hasCameraPermission;
    }

    static void callUpdateLiveMode(LiveFragment fragment) {
        fragment.initRoomTypeViews();
    }

    static LiveEntryData getLiveEntryData(LiveFragment fragment) {
        return fragment.liveEntryData;
    }

    static void callResetPk(LiveFragment fragment) {
        fragment.resetPk();
    }

    /**
     * Creates the child fragment once and adds it to the zoo container only if the manager does
     * not already hold it. commitAllowingStateLoss lets this run after state is saved without
     * throwing.
     */
    private void ensureCrazyZooFragment() {
        if (crazyZooFragment == null) {
            crazyZooFragment = CrazyZooFragment.Companion.newInstance();
        }
        var manager = getChildFragmentManager();
        if (!manager.getFragments().contains(crazyZooFragment) && !crazyZooFragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction()
                    .add(R.id.fl_crazy_zoo_container, crazyZooFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hands the whole root layout to ClearScreenLayout so it can slide the overlay away.
     * setupFreeGiftView checks isCleared on the same layout.
     */
    private void clearScreen() {
        mCLearScreenLayout.addSlidingViews(mRootCl);
    }

    /**
     * At the last frame of the gift icon animation (fraction 1), a replay is scheduled 3 s later,
     * so the icon loops with a pause between runs.
     */
    private void onAnimationProgress(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        if (value == 1) {
            handler.postDelayed(this::stopGiftAnimation, 3000);
        }
    }

    /**
     * Replays the Lottie animation if the view is still bound. The null check covers a replay that
     * fires after the views were unbound.
     */
    private void stopGiftAnimation() {
        if (mGiftIv != null) {
            mGiftIv.playAnimation();
        }
    }

    /**
     * Keeps the wish/pavilion flipper in line with how many cards are attached: none hides it, one
     * shows it without flipping, and two or more flip between them.
     */
    private void updateWishPavilion() {
        var count = mVfWishPavilion.getChildCount();
        if (count > 0) {
            if (count == 1) {
                mVfWishPavilion.stopFlipping();
                mVfWishPavilion.setVisibility(View.VISIBLE);
            } else {
                mVfWishPavilion.startFlipping();
                mVfWishPavilion.setVisibility(View.VISIBLE);
            }
        } else {
            mVfWishPavilion.stopFlipping();
            mVfWishPavilion.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the big-win card countdown from the stored expiry time. Only whole seconds count:
     * 90,500 ms left starts a 90 s countdown, while less than 1,000 ms left gives zero and nothing
     * starts. The stored JSON item, if any, is posted to the view model and shown on the super
     * luck view with the exact milliseconds left.
     */
    private void updateBigWinCountDown() {
        var bigWinTime = liveItemsViewModel.getBigWinTime();
        if (bigWinTime > 0 && bigWinTime > System.currentTimeMillis()) {
            var countdownTime = bigWinTime - System.currentTimeMillis();
            var serverTime = countdownTime / 1000L;
            if (serverTime > 0) {
                if (countDown == null) {
                    countDown = new TimeCountDown();
                    countDown.setListener((this::onCountdownTick));
                }
                countDown.startCountdown(serverTime);

                var bigWinString = liveItemsViewModel.getBigWinData();
                if (!TextUtils.isEmpty(bigWinString)) {
                    var bigWinData = new Gson().fromJson(bigWinString, UserLiveItems.BigWinItem.class);
                    liveItemsViewModel.postBigWinItem(bigWinData);
                    mSuperLuckView.showBigWin(countdownTime, bigWinData);
                }
            }
        }
    }

    /**
     * The broadcaster always opens the management dialog. A viewer gets a toast when the group is
     * NOT_CREATED, the task dialog when already a member, and the join dialog otherwise.
     */
    private void showFansGroupDialog() {
        if (liveEntryData == null) return;
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (Objects.isNull(fansStatus)) return;
        if (isSelfLive()) {
            // 主播本人打开粉丝团

            OpenFansGroupDialog.Companion.newInstance(fansStatus.fansId, fansStatus.fansStatus).showDialog(getChildFragmentManager());
        } else {
            if(Objects.equals(fansStatus.fansStatus, "NOT_CREATED")){
                ToastUtil.showShortToast(getString(R.string.anchor_not_open_fans_club));
            }else {
                // 如果已加入粉丝团，显示任务弹窗；否则显示加入弹窗
                if (fansStatus.isMember) {
                    FansGroupTaskDialog.Companion.newInstance(fansStatus.fansId, getCurrentUid()).showDialog(getChildFragmentManager());
                } else {
                    JoinFansGroupDialog.Companion.newInstance(fansStatus.fansId, getLiveId(), 0L).showDialog(getChildFragmentManager());
                }
            }

        }
    }

    /**
     * Long-press dialog for a chat line. position is the row in the chat list, and the dialog's
     * callbacks use it to refresh or remove that row.
     */
    private void showTranslateDialog(int position, LiveChat liveChat) {
        if (liveChat == null) return;
        var id = liveChat.getUser().getUid();
        var name = liveChat.getUser().getAnonymousName(true);
        var originText = liveChat.getText();
        var translateText = liveChat.getTranslation();
        var dialog = LivePubTranslateDialog.Companion.newInstance(id, name, originText, translateText);
        dialog.setTranslateListener(new LivePubTranslateDialog.TranslateListener() {

            @Override
            public void onSend(long uid, @Nullable String nickname) {
                showChatDialog(new AtUser(uid, nickname));
            }

            @Override
            public void onTranslate(boolean toImproveAccuracy, String content, String originCountry, String originLanguage, String targetLanguage) {
                // A re-translation request from the dialog. The result goes to the inner
                // onTranslateResponse for this dialog and row.
                getTranslateViewModelOf(LiveFragment.this).fetchTranslate(toImproveAccuracy, content, originCountry, originLanguage, targetLanguage)
                        .observe(LiveFragment.this, response -> onTranslateResponse(dialog, liveChat, position, response));
            }

            // Every outcome updates the dialog through updateTranslateDialog. The chat item and the
            // list row change only on success with non-null data.
            private void onTranslateResponse(LivePubTranslateDialog dialog, LiveChat liveChat, int position, BaseResponse response) {
                if (response.isSuccess()) {
                    TranslateText translateText = (TranslateText) response.getData();
                    if (translateText != null) {
                        updateTranslateDialog(dialog, ChatMsg.Translate.SUCCEED, translateText.getTargetText(), false);
                        liveChat.setTranslation(translateText.getTargetText());
                        if (mPubPv != null) {
                            mPubPv.updateTranslation(position);
                        }
                    } else {
                        updateTranslateDialog(dialog, ChatMsg.Translate.FAILED, "", false);
                    }
                } else {
                    // F_BALANCE closes the dialog (noTranslate true) and offers a recharge. Other
                    // errors leave the dialog open in a failed state and toast any server message.
                    switch (response.getCode()) {
                        case F_BALANCE:
                            updateTranslateDialog(dialog, ChatMsg.Translate.FAILED, "", true);
                            showDiamondInsufficientDialog();
                            break;
                        default:
                            updateTranslateDialog(dialog, ChatMsg.Translate.FAILED, "", false);
                            if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                                ToastUtil.showLongToast(response.getLocalizedMessage());
                            }
                            break;
                    }
                }
            }

            // Removes the row by the position captured when the dialog opened.
            @Override
            public void onDelete() {
                if (mPubPv != null) {
                    mPubPv.removeMessageAt(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "LivePubTranslateDialog");
    }

    /**
     * The id argument is the price for opt_charge and zero for opt_failed. Confirming translates
     * the row only if it still holds a user chat message, which the payload type check ensures
     * before the cast.
     */
    private void showTranslateTipDialog(String content, int position, long id) {
        var dialog = LivePubTranslateTipDialog.Companion.newInstance(content, position, id);
        dialog.setListener(new LivePubTranslateTipDialog.TranslateTipListener() {
            @Override
            public void onClose(int position) {
                if (mPubPv != null) {
                    mPubPv.updateTranslation(position);
                }
            }

            // Stores whether the charge tip should keep showing before paid translations.
            @Override
            public void onCheckChanged(boolean enabled) {
                getTranslateViewModelOf(LiveFragment.this).setTranslateShowTip(enabled);
            }

            @Override
            public void onConfirm(int position) {
                if (mPubPv != null) {
                    PayloadWrapper wrapper = mPubPv.getMessageAt(position);
                    if (wrapper == null) {
                        return;
                    }
                    // 仅用户聊天消息可翻译
                    if (wrapper.getPayloadType() == PayloadType.LIVE_USER_CHAT
                            || wrapper.getPayloadType() == PayloadType.USER_CHAT) {
                        LiveChat payload = (LiveChat) wrapper.getPayload();
                        translateChat(position, payload, false);
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager(), "LivePubTranslateTipDialog");
    }

    /**
     * Adds a wish tip line to the chat. LiveHandler message 7 calls it with the queued text.
     */
    private void showWishTips(String message) {
        var wrapper = new PayloadWrapper<>();
        wrapper.setPayloadType(PayloadType.LIVE_WISH_TIPS);
        wrapper.setPayload(message);
        mPubPv.addMessage(wrapper);
    }

    /**
     * Copies the cached app config flags once, from initData.
     */
    private void loadAppConfs() {
        var repo = new AppConfsRepo();
        var confs = repo.getConfs();
        showHot = confs.isShowHot();
        showPrizeGift = confs.isShowPrizeGift();
    }

    /**
     * Opens the recommended user's profile inside this room rather than switching rooms. A mystery
     * user opens nothing, because showProfileDialogWithAnchor returns early.
     */
    private void enterRecommendedLive(LiveRecommendCard card) {
        var liveUser = card.getLiveUser();
        var id = getLiveId();
        var hostId = liveUser.getUid();
        var isMystery = liveUser.isMystery();
        showProfileDialogWithAnchor(id, hostId, isMystery, false);
    }

    /**
     * Only CONNECT_FAIL and CONNECT_SUCCESS change the flag, but every state, including the
     * others, redraws the banner.
     */
    private void onImStateChanged(IMState state) {
        switch (state) {
            case CONNECT_FAIL:
                isImConnected = false;
                break;
            case CONNECT_SUCCESS:
                isImConnected = true;
                break;
        }
        updateReconnectState();
    }

    /**
     * IM payloads are accepted only when their anchor uid matches this room's owner uid from
     * getCurrentUid.
     */
    private boolean isAnchorMessage(PayloadWrapper wrapper) {
        return wrapper.getAnchorUid() == getCurrentUid();
    }

    /**
     * The mode string (card_rule, card_tip, card_running or card_show) is passed to the dialog and
     * also serves as its fragment tag, so each mode gets its own tag.
     */
    private void showBigWinCard(String bigWinData) {
        var dialog = BigWinCardDialog.Companion.newInstance(bigWinData);
        dialog.setListener(new BigWinCardDialog.OnBigWinCardListen() {
            @Override
            public void onCardSelected(@Nullable UserLiveItems.BigWinItem item) {
                if (item == null) {
                    return;
                }
                requestBigWin(item);
            }

            // Closes every child dialog first, then opens the super luck page, adding getCard=1
            // only when a card was won.
            @Override
            public void onConfirmed(boolean isBigWin) {
                FragmentUtil.dismissDialogFragments(getChildFragmentManager());
                var url = PageRouter.appendUserParams(UrlManager.getInstance().getSuperLuckUr(), isBigWin ? "getCard=1" : "");
                var tag = "super_luck_dialog";
                WebViewDialog.newInstance(url).show(getChildFragmentManager(), tag);
            }

            @Override
            public void onTitleClicked() {
                showBigWinCard("card_rule");
            }

            @Override
            public void onTipClicked() {
                FragmentUtil.dismissDialogFragments(getChildFragmentManager());
                openSuperLuckGiftDialogOf(LiveFragment.this);
            }
        });
        dialog.show(getChildFragmentManager(), bigWinData);
    }

    /**
     * Rebuilds the host's left background from the live id and URL in the entry data. It does
     * nothing until the live is known.
     */
    private void updateLiveUserBg() {
        if (mLiveUserBg != null) {
            if (liveEntryData != null && liveEntryData.getLiveFull() != null
                    && liveEntryData.getLiveFull().getLive() != null) {
                var live = liveEntryData.getLiveFull().getLive();
                LiveHostLeftBg bg = new LiveHostLeftBg(live.getLiveId(), live.getLeftBgUrl());
                mLiveUserBg.setLiveUserBg(bg);
            }
        }
    }

    /**
     * Rebuilds the room from liveEntryData after entry or a room-type change. An open
     * LiveMoreDialog is closed first because its options depend on the room type.
     * onVisibilityChanged(needsTicket()) does work only when no ticket is needed, so a locked
     * secret room keeps its overlays as they were. The order matters: initLiveState sets roomType
     * before initRoomTypeViews and onVisibilityChanged read it.
     */
    private void initLiveViews() {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());
        initMiscViews();
        initLiveState();
        initRoomTypeViews();
        updateLiveWish(liveEntryData.getWish(), false);
        onVisibilityChanged(needsTicket());
        updateBannerGames();
        updateTagView();
        ImageLoader.loadInto(getContext(), new AppConfsRepo().getConfs().getFreeGiftMeta(), mFreeGiftRankIv);
        initCrazyZooData();
        initFloatingViews();
        updateLiveUserBg();
        initLiveTimers();
    }

    /**
     * Called from initViews, before any entry data exists: it starts the gift icon loop and draws
     * the pavilion border.
     */
    private void initGiftRankViews() {
        initGiftAnimation();
        initGiftPavilionBackground();
    }

    private void initGuardView() {
        updateFansGuard();
    }

    private void initMiscViews() {
        bindAnchorInfo();
        setupBannerListener();
    }

    private void initLiveState() {
        resolveRoomType();
        updateAudienceCount();
        // The anchor sees a secret room's figures; only the server's push asks a public live to go private.
        if (isSelfLive() && roomType != LiveRoomType.PUBLIC) {
            updateSecretLiveState();
        }
    }

    /**
     * The free gift, banner, pavilion and fans guard all read liveEntryData, so this runs only
     * after it is set.
     */
    private void initFloatingViews() {
        setupFreeGiftView();
        loadBannerWebView();
        updateGiftPavilion();
        updateFansGuard();
    }

    /**
     * Starts the room timers and the server checks that need the live id: the quick-message
     * countdown, the big-win countdown, turntable validity, red packs and live items.
     */
    private void initLiveTimers() {
        startCountDown();
        updateBigWinCountDown();
        validateTurntableData();
        observeRedPackInfo();
        loadLiveItems(getLiveId());
    }

    /**
     * Each entry calls enterCrazyZoo and observes the result with a new observer reference kept in
     * crazyZooObserver. resetLiveState removes that observer before the next room.
     */
    private void initCrazyZooData() {
        ensureCrazyZooFragment();
        crazyZooLiveData = crazyZooViewModel.enterCrazyZoo();
        crazyZooObserver = this::onCrazyZooResponse;
        crazyZooLiveData.observe(this, crazyZooObserver);
    }

    /**
     * Guest-live entry. The condition reads as (neither PK flag set) or (watching someone else's
     * room). In that case the required permissions are checked and the anchor or viewer guest
     * dialog opens, or the permissions are requested with code 100. Only a broadcaster with a PK
     * flag set gets the unsupported notice.
     */
    private void requestPermissionsThenStart() {
        if (!hasCameraPermission && !hasMicPermission || !isSelfLive()) {
            String[] requiredPermissions = PermissionUtil.getRequiredPermissions();
            if (PermissionUtil.hasAllPermissions(activity, requiredPermissions)) {
                // 已有权限，显示选择弹窗
                showGuestLiveDialog();
            } else {
                // 请求权限
                PermissionUtil.requestFragmentPermissions(this, requiredPermissions, 100);
            }
        } else {
            showGuestLiveUnsupportedDialog();
        }
    }

    private void showBeautySetting() {
        var dialog = BeautySettingDialog.newInstance();
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
    }

    /**
     * A tap on a PK user: the profile opens with the mystery flag and its inverse as the last two
     * arguments.
     */
    private void enterLiveRoomQuietly(long liveUid, boolean mysteryLiveAnchor) {
        showProfileDialog(getLiveId(), liveUid, mysteryLiveAnchor, !mysteryLiveAnchor);
    }

    /**
     * Passes the live id, the room owner uid, whether this is the broadcaster and the live
     * detail's admin limit on to the rank dialog.
     */
    private void showRankListDialog() {

        if (liveEntryData == null) return;

        LiveFull liveFull = liveEntryData.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();

        // 获取直播ID
        long liveId = live.getLiveId();

        // 获取管理员权限
        int adminLimit = liveDetail.getAdminLimit();
        LiveRoomRankListDialog.Companion.newInstance(liveId, getCurrentUid(), isSelfLive(), adminLimit).showDialog(getChildFragmentManager());
    }

    /**
     * Adds the combo on the main thread because gift broadcasts arrive on the IM callback thread.
     * The combo carries the wrapper's anchor uid.
     */
    private void showGiftCombo(PayloadWrapper<LiveGift> wrapper) {
        var runnable = new MainRunnable(this) {
            @Override
            protected void onRun() {
                var gift = wrapper.getPayload();
                mGiftRd.addCombo(new GiftCombo(gift, wrapper.getAnchorUid()));
            }
        };
        ThreadHelper.getInstance().runOnMainThread(runnable);
    }

    /**
     * Pre-fetches the combo PAG file so that loadComboAnimation can find it on disk. It is skipped
     * when there is no combo URL or the file already exists.
     */
    private void downloadGiftCombo(LiveGift liveGift) {
        if (liveGift == null || TextUtils.isEmpty(liveGift.getComboUrl())) return;
        // 先判断文件是否存在
        var dlPath = DownloadFileUtil.instance.getFullPath(liveGift.getComboUrl(), PathConfig.getPagPath(), false);
        var localFile = new File(dlPath);
        if (localFile.exists()) return;
        Download.Companion.getInstance().download(liveGift.getComboUrl(), PathConfig.getPagPath(), null);
    }

    /**
     * A tap on a PK contributor opens the profile inside this room; a mystery user opens nothing.
     */
    private void requestEnterRoom(long liveUid, boolean mysteryLiveAnchor) {
        showProfileDialogWithAnchor(getLiveId(), liveUid, mysteryLiveAnchor, false);
    }

    private void showMsgDialog() {
        var liveId = getLiveId();
        var dialog = MsgDialog.newInstance(liveId);
        var tag = "msgDialog";
        dialog.show(getChildFragmentManager(), tag);
    }

    private void hidePkAnimation() {
        if (mPkAminView != null) {
            mPkAminView.hide();
        }
    }

    /**
     * The dialog's choice goes to changeRoomType together with its ticket price and password.
     */
    private void showRoomTypeDialog() {
        var dialog = LiveRoomTypeDialog.Companion.newInstance(roomType);
        dialog.setChangeListener((type, i, s) -> changeRoomType(dialog, type, i, s));
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * The broadcaster always gets the wish view; a viewer gets it only when the wish has gifts.
     * The view is moved into or out of the pavilion flipper, and updateWishPavilion re-checks
     * flipping. isUpdateUi true, as sent by an IM wish update, skips the delayed tip in bindWish.
     */
    private void updateLiveWish(LiveWish data, boolean isUpdateUi) {
        if (isSelfLive() || !(data == null || data.getGifts() == null || data.getGifts().isEmpty())) {
            // 主播自己 或者 底部愿望部分数据不为空，且愿望视图没有添加
            if (mLiveWishView.getParent() == null) {
                mVfWishPavilion.addView(mLiveWishView);
                updateWishPavilion();
            }
            // 更新视图
            var isAnchor = isSelfLive();
            bindWish(data, isAnchor, isUpdateUi);
            mVfWishPavilion.setVisibility(View.VISIBLE);
        } else {
            // 如果是观众，并且底部愿望数据为空，即愿望视图已添加，并移除视图
            if (mLiveWishView.getParent() != null) {
                mVfWishPavilion.removeView(mLiveWishView);
                updateWishPavilion();
            }
        }
    }

    /**
     * Fetches quick messages in the system language; onQuickMsgResponse shows them.
     */
    private void observeLiveRoomData() {
        var language = AppUtil.getSystemLanguage();
        var liveData = liveViewModel.fetchQuickMsg(getCurrentUid(), "live", language);
        liveData.observe(this, response -> onQuickMsgResponse(response));
    }
    private List<Object> avatars;
    private int matchRetryCount = 0;

    private boolean crazyZooAvailable = true;
    private boolean settingZooEnabled = true;
    private boolean stateFlag;

    /**
     * Once the enter animation ends, the combo effects play in order: the fire animation, the
     * times text, the times Lottie badge and then the count scale.
     */
    private void playGiftBarrage(View view, GiftCombo combo, int position) {
        Animation inAnim = AnimUtils.getInAnimation(activity);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LottieAnimationView lottieAnimationView = view.findViewById(R.id.gift_barrage_lav_fire);
                PAGView pagView = view.findViewById(R.id.gift_barrage_pag_fire);
                showGiftComboAnim(LiveFragment.this, lottieAnimationView, pagView, null, combo);
                updateCounterView(LiveFragment.this, combo.getTimes(), view.findViewById(R.id.gift_barrage_tv_times), position);
                animateGiftComboOf(LiveFragment.this, view.findViewById(R.id.gift_barrage_lav_times),
                        position, combo, false);
                playScaleAnimationOf(LiveFragment.this, position, view.findViewById(R.id.gift_barrage_tv_count));
            }
        });
        view.startAnimation(inAnim);
    }

    static LiveFilterModel getLiveFilterModel(LiveFragment fragment) {
        return fragment.liveFilterModel;
    }

    static void callRefreshRoomState(LiveFragment fragment) {
        fragment.updateReconnectState();
    }

    /**
     * The uid is captured before the request so that onRedPackInfoResponse can drop a reply that
     * belongs to a room left in the meantime.
     */
    private void observeRedPackInfo() {
        if (this.getCurrentUid() == null) {
            return;
        }
        final long uid = this.getCurrentUid();
        redPackViewModel.getRedPackInfo(uid)
                .observe(this, response -> onRedPackInfoResponse(uid, response));
    }

    /**
     * Runs for viewers only and not while the screen is cleared. A one-shot layout listener aligns
     * the combo view with the free-gift button once its position is known. The left margin is the
     * button's x minus 9 dp. In RTL, the right margin is the screen width minus that value, the
     * combo width and 2 dp. At density 3, a button at x 300 px gives a left margin of 273 px.
     */
    private void setupFreeGiftView() {
        if (isSelfLive() || mCLearScreenLayout.isCleared) {
            return;
        }
        mFreeGiftComboView.setRoomInfo(this.getLiveId(), this.getCurrentShortId());

        mFreeGiftView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFreeGiftComboView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFreeGiftComboView.getLayoutParams();
                    int[] location = new int[2];
                    mFreeGiftView.getLocationOnScreen(location);
                    int x = location[0];
                    int adjust = (x - DensityUtil.dp2px(9));

                    if (isRtl) { //横屏幕右边开始算起
                        int rightMargin = ScreenUtil.getScreenWidth(getContext()) - adjust - mFreeGiftComboView.getMeasuredWidth() - DensityUtil.dp2px(2);
                        if (rightMargin != layoutParams.rightMargin) {
                            layoutParams.rightMargin = rightMargin;
                        }
                    } else {
                        if (adjust != layoutParams.leftMargin) {
                            layoutParams.leftMargin = adjust;
                        }
                    }
                }
                // The listener removes itself after the first layout pass, so the margins are
                // measured only once per call.
                mFreeGiftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A combo view without a listener has never had a successful fetch, so the free gift is
        // fetched. Otherwise the view just refreshes from its own state.
        if (mFreeGiftComboView.getMOnListener() == null) {
            liveItemsViewModel.fetchFreeGift(false, this.getLiveId())
                    .observe(this, this::handleFreeGiftResponse);
        } else {
            mFreeGiftComboView.refreshGift(null);
        }
    }

    private void onChatButtonClick(View v) {
        showChatDialog();
    }

    /**
     * Replaces the entry data wholesale, for room-type or secret changes or the activity's live-on
     * data, and rebuilds the room. Unlike handleEntryData it has no once-only guard.
     */
    private void onLiveOnDataReady(final LiveOnData data) {
        liveEntryData = data.getEntryData();
        initLiveViews();
    }

    /**
     * Chooses the reconnect banner from two inputs, the IM connection and the stream state. A
     * linked guest in someone else's room sees IM loss in the banner and the stream state as a tip
     * on the guest view. Everyone else sees one of three backgrounds: both down (bg_reconnect_sm),
     * IM only (bg_reconnect_msg) or stream only (bg_reconnect_stream). When both are up the banner
     * becomes INVISIBLE and keeps its space.
     */
    private void updateReconnectState() {
        if (isDetached() || isRemoving() || getView() == null) {
            return;
        }
        if (guestLiveActive && !isSelfLive() && guestLiveUser != null && guestLiveUser.getUid() == UserManager.getInstance().getUser().getUid()) {
            if (!isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
            } else {
                mReconnectTv.setVisibility(View.INVISIBLE);
            }

            guestView.setConnectionStateVisible(true);
            switch (liveState) {
                case RECONNECT_SUCCEED:
                case CONNECT_SUCCEED:
                    guestView.setConnectionStateTips(R.string.connected);
                    // After a successful connect the "connected" tip is followed one second later
                    // by hideGuestConnectionState on the handler.
                    handler.postDelayed(this::hideGuestConnectionState, 1000);
                    break;
                case CONNECTING:
                    guestView.setConnectionStateTips(R.string.connecting);
                    break;
                case RECONNECTING:
                    guestView.setConnectionStateTips(R.string.reconnecting);
                    break;
                case CONNECT_FAILED:
                case RECONNECT_FAILED:
                    guestView.setConnectionStateTips(R.string.connect_failed);
                    break;
                case CONNECT_LOST:
                    guestView.setConnectionStateTips(R.string.disconnected);
                    break;
            }
        } else {
            boolean showNetworkErrorView = liveState == LiveState.CONNECT_LOST
                    || liveState == LiveState.CONNECTING
                    || liveState == LiveState.RECONNECTING
                    || liveState == LiveState.RECONNECT_FAILED
                    || liveState == LiveState.CONNECT_FAILED;
            //IM
            if (showNetworkErrorView && !isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_sm);
                return;
            }
            if (!showNetworkErrorView && !isImConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
                return;
            }
            //stream
            if (showNetworkErrorView) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_stream);
            } else {
                mReconnectTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The countdown is created once. Its ticks go to checkQuickMsgTip, and each entry restarts it.
     */
    private void startCountDown() {
        if (liveCountDown == null) {
            liveCountDown = new LiveCountDown();
            liveCountDown.setListener(tick -> checkQuickMsgTip(tick));
        }
        liveCountDown.start();
    }

    static LiveItemsViewModel getLiveItemsViewModel(LiveFragment fragment) {
        return fragment.liveItemsViewModel;
    }

    static void callMentionUser(LiveFragment fragment, AtUser user) {
        fragment.showChatDialog(user);
    }

    /**
     * Translates a chat line into the app's selected locale. The flag c is the free flag from
     * checkTranslate, or false when it comes from confirming the tip. onTranslateResult reuses it
     * to choose between a toast and the tip dialog on failure.
     */
    private void translateChat(final int startIndex, final LiveChat liveChat, final boolean c) {
        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        translateViewModel
                .fetchTranslate(c, country, language, liveChat.getText(), "LIVE")
                .observe(this, response -> onTranslateResult(liveChat, startIndex, c, response));
    }

    private void setupBannerListener() {
        mGameRv.setOnBannerListener((data, position) -> onJumpItemClick(data, position));
    }

    private void onVipClick(View v) {
        startActivity(VipActivity.newIntent(activity));
    }

    /**
     * Only LivePlayActivity has a room cover; other hosts are left alone.
     */
    private void hideRoomCover() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            ((LivePlayActivity) activity).showRoomCover(false);
        }
    }

    private void showCrazyZooDialog() {
        CrazyZooDialog.Companion.newInstance(getCurrentUid(), getLiveId())
                .showDialog(getChildFragmentManager());
    }

    /**
     * Passes update as the merge flag of showGiftTimes and the channel position as the sound key.
     */
    private void showComboTimes(final LottieAnimationView animationView,
                                int position, final GiftCombo combo, final boolean update) {
        final int times = combo.getTimes();
        showGiftTimes(combo.getTheUserId(), times, animationView, update, position);

    }

    static LiveViewModel getLiveViewModel(LiveFragment fragment) {
        return fragment.liveViewModel;
    }

    static boolean callShowLiveEntry(LiveFragment fragment, LiveEntry entry) {
        return !fragment.checkSelfEntered(entry);
    }

    /**
     * The turntable entry appears only when the server reports it valid for this room owner.
     */
    private void validateTurntableData() {
        turntableViewModel
                .validateTurntable(getCurrentUid())
                .observe(this, this::onTurntableValid);
    }

    /**
     * Starts the gift icon's Lottie animation and hooks onAnimationProgress, which replays it
     * after each run.
     */
    private void initGiftAnimation() {
        mGiftIv.setAnimation("lottie/live_gift.json");
        mGiftIv.playAnimation();
        mGiftIv.addAnimatorUpdateListener(this::onAnimationProgress);
    }

    private void onCrazyZooClick(View v) {
        openSuperLuckGiftDialog();
    }

    /**
     * A null state is ignored; any other is stored and the banner is redrawn from it.
     */
    private void updateLiveState(LiveState state) {
        if (state == null) {
            return;
        }
        liveState = state;
        updateReconnectState();
    }

    /**
     * An INTERRUPT status closes the zoo. When the broadcaster has turned the zoo off in settings,
     * a visible zoo is hidden and released. Otherwise the zoo is marked running (crazyZooAvailable
     * false, which lets zoo IM pushes through), handed to the child fragment, shown, and reposted
     * on EventBus for other listeners.
     */
    private void handleCrazyZooUpdate(CrazyZoo model) {
        if (model.status == BaseCrazyZoo.Status.INTERRUPT) {
            closeCrazyZoo(model.interruptDesc);
            return;
        }
        if (isSelfLive() && !settingZooEnabled) {
            if (mCrazyZooContainer.getVisibility() == View.VISIBLE) {
                mCrazyZooContainer.setVisibility(View.GONE);
                crazyZooFragment.releaseResources();
                crazyZooAvailable = true;
            }
            return;
        }
        crazyZooAvailable = false;
        crazyZooFragment.onZooReceived(model);
        if (mCrazyZooContainer.getVisibility() != View.VISIBLE) {
            mCrazyZooContainer.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(model);
    }

    private void showPkAnim() {
        mPkAminView.show();
    }

    static List getAvatars(LiveFragment fragment) {
        return fragment.avatars;
    }

    static void callResetViews(LiveFragment fragment) {
        fragment.resetLiveState();
    }

    /**
     * An empty banner URL clears and hides the banner. The WebView is created once inside
     * mBannerFl, with a transparent background, long presses swallowed and the JsAndroid bridge.
     * Later calls only load the URL again with the liveUserId parameter. The container is revealed
     * when the page finishes and hidden on an error.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadBannerWebView() {
        final String bannerUrl = liveEntryData.getH5BannerUrl();

        if (TextUtils.isEmpty(bannerUrl)) {
            clearBanner();
            return;
        }

        WebView webView = getBannerWebView();
        if (webView == null) {
            webView = WebViewHelper.createWebView(mBannerFl, 0);
            if (webView == null) return;
            webView.setLongClickable(true);
            webView.setOnLongClickListener(v -> consumeLongClick(v));
            webView.setBackgroundColor(0);
            WebViewHelper.configureSettings(webView);
            webView.addJavascriptInterface(new JsAndroid(getActivity()), "JsAndroid");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (mBannerFl != null && !isFlagSet()) {
                        mBannerFl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mBannerFl != null) {
                        mBannerFl.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The banner's bridge is for the app's own pages: another site opens in the browser.
                    if (!url.startsWith("http") || WebViewActivity.isAppHost(url, liveEntryData.getH5BannerUrl())) {
                        return false;
                    }
                    WebViewActivity.openInBrowser(getContext(), url, true);
                    return true;
                }
            });
            // Keeps swipes inside the banner by stopping the parent from intercepting touches.
            // Returning false lets the WebView handle them.
            webView.setOnTouchListener((v, event) -> disallowParentIntercept(v, event));
        }
        webView.loadUrl(PageRouter.appendUserParams(bannerUrl, "liveUserId=" + getCurrentUid()));
    }

    /**
     * Layers a 1 dp gradient border with 8 dp corners over the pavilion background.
     */
    private void initGiftPavilionBackground() {
        BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dp2px(1));
        borderDrawable.setColors(new int[]{Color.parseColor("#99FFFFFF"), Color.TRANSPARENT});
        borderDrawable.setRadius(DensityUtil.dp2px(8));
        LayerDrawable layerDrawable = null;
        if (mGiftPavilionView != null) {
            Drawable drawable = activity.getDrawable(R.drawable.live_gift_pavilion_bg);
            layerDrawable = new LayerDrawable(new Drawable[]{drawable, borderDrawable});
            mGiftPavilionView.setBackground(layerDrawable);
        }

    }

    private void onFollowAnchorClick(View v) {
        followAnchor();
    }

    /**
     * The broadcaster gets the gift list while a wish is shown and the editor otherwise. A viewer
     * gets the gift dialog only while a wish is shown.
     */
    private void showWishPoolDialog() {
        if (isSelfLive()) {
            if (mLiveWishView.isWishShown()) {
                WishPoolAnchorGiftDialog.Companion.newInstance(getLiveId(), getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolAnchorGiftDialog");
            } else {
                WishPoolEditDialog.Companion.newInstance(getLiveId(), getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolEditDialog");
            }
        } else {
            if (mLiveWishView.isWishShown()) {
                WishPoolUserGiftDialog.Companion.newInstance(getLiveId(), getCurrentUid(), getCurrentName())
                        .show(getChildFragmentManager(), "WishPoolUserGiftDialog");
            }
        }
    }

    private void showEffectSettingDialog() {
        EffectSettingDialog mEffectSettingDialog = new EffectSettingDialog(R.style.BottomDialog);
        mEffectSettingDialog.setDescriptionChangeListener(this::showToast);
        mEffectSettingDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    /**
     * Plays the combo PAG file of the newest combo. If its file is not downloaded yet and a
     * previous URL exists, that URL is carried forward and the current animation keeps playing. If
     * the same file is already playing, it is left running. A different file stops the playing one
     * and frees its cache first. lastComboUrl is always updated so that the next combo compares
     * against what is on screen.
     */
    private void loadComboAnimation(PAGView pagView, GiftCombo lastCombo, GiftCombo currentCombo) {

        String lasUrl = lastCombo != null ? lastCombo.getLastComboUrl() : null;
        String url = currentCombo.getComboUrl();
        if (pagView != null) {
            String fullPath = DownloadFileUtil.instance.getFullPath(url, PathConfig.getPagPath(), false);
            File file = new File(fullPath);
            if (!file.exists() && !TextUtils.isEmpty(lasUrl)) {
                currentCombo.setLastComboUrl(lasUrl);
                return;
            }
            if (pagView.isPlaying()) {
                if (TextUtils.isEmpty(lasUrl) || !lasUrl.equalsIgnoreCase(url)) {
                    pagView.stop();
                    pagView.freeCache();
                } else {
                    currentCombo.setLastComboUrl(url);
                    return;
                }
            }
            currentCombo.setLastComboUrl(url);
            pagView.setComposition(PAGFile.Load(file.getAbsolutePath()));
            pagView.setRepeatCount(0);
            pagView.play();
        }
    }

    static int getMatchRetryCount(LiveFragment fragment) {
        return fragment.matchRetryCount;
    }

    static void callUpdateViewState(LiveFragment fragment, boolean enabled, boolean animate) {
        fragment.updatePubState(enabled, animate);
    }

    /**
     * Also stores the count in lastAudienceCount, which later IM updates overwrite. The
     * broadcaster's label shows the diamond sum instead of the hot value.
     */
    private void updateAudienceCount() {
        final LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) return;
        final Live live = liveFull.getLive();
        if (live == null) return;
        final long count = live.getAudienceCount();
        lastAudienceCount = count;
        mAudienceTv.setText(NumberFormater.formatCompactNumber(count));
        if (isSelfLive()) {
            mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
            mLabelTv.setText(NumberFormater.formatCompactNumber(live.getDiamondSum()));
        }
    }

    private void updateGiftPavilion() {

        setGiftPavilionData(liveEntryData.getGiftPavilion());

    }

    private void showTipIfNotEmpty(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showShortToast(tip);
        }
    }

    /**
     * A secret room shows its data dialog; a public room offers the change-to-secret dialog
     * without a forced countdown.
     */
    private void updateSecretLiveState() {
        if (liveEntryData == null) return;
        if (roomType != LiveRoomType.PUBLIC) {
            showSecretLiveData();
        } else {
            showSecretLiveChange(false, 0, false);
        }
    }

    /**
     * Only NOT_CREATED and CREATED change the selected state; any other value leaves it as it was.
     */
    private void updateFansGuard() {
        if (liveEntryData == null) return;
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (fansStatus != null) {
            switch (fansStatus.fansStatus) {
                case "NOT_CREATED":
                    mLivFansGuard.setSelected(false);
                    break;
                case "CREATED":
                    mLivFansGuard.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Shows the times label only for 1 to 99. From 100 up, the Lottie badge in showGiftTimes shows
     * the count instead, and zero or below hides the label.
     */
    private void updateTimesText(int times, AppCompatTextView timesView, int index) {
        if (times < 100 && times > 0) {
            if (timesView.getVisibility() == View.INVISIBLE) {
                timesView.setVisibility(View.VISIBLE);
            }
            timesView.setText(String.format(activity.getString(R.string.plain_times_format), times));
        } else {
            if (timesView.getVisibility() == View.VISIBLE) {
                timesView.setVisibility(View.INVISIBLE);
            }
        }
    }

    static long getRoomIdOf(LiveFragment fragment) {
        return fragment.roomId;
    }

    static long getLastAudienceCountOf(LiveFragment self) {
        return self.lastAudienceCount;
    }

    static void callGuestUserChanged(LiveFragment fragment, GuestLiveUser user) {
        fragment.updateGuestView(user);
    }

    // Drops any pending handler message with what == SHOW_FIRST_CHARGE_DIALOG
    private void removePendingMessage() {
        handler.removeMessages(SHOW_FIRST_CHARGE_DIALOG);
    }
    private boolean isPkInvitePending;
    private boolean isInitialized;
    private boolean isInBackground;
    private boolean isGuestLinked;
    private boolean isRecCardShown;
    private boolean isSuperLuckShown;
    private boolean isClosed;

    /**
     * Inflates the guest view once. Taps on a user open the profile, hangup asks for confirmation,
     * and flip hides the actions and posts CameraSwitchEvent.
     */
    private void initGuestView() {
        if (guestView == null) {
            ViewStub vs = getView().findViewById(R.id.viewstub_guest);
            guestView = (GuestView) vs.inflate();
            guestView.setOnGuestClickListener(new GuestView.OnGuestClickListener() {
                @Override
                public void onUserClick(long uid, boolean isAnchor) {
                    showProfile(getRoomIdOf(LiveFragment.this), uid, isAnchor);
                }

                @Override
                public void onHangup() {
                    showHangupConfirm();
                }

                @Override
                public void onFlip() {
                    guestView.setActionVisible(false);
                    EventBus.getDefault().post(new CameraSwitchEvent());
                }
            });
        }
    }

    private void onWishClick(View v) {
        showWishPoolDialog();
    }

    /**
     * Returns PK matching to idle: the state, the retry counter and the PK animation are reset,
     * then MatchFailedEvent is posted for other listeners.
     */
    private void resetPk() {
        pkState = PkData.State.IDLE;
        matchRetryCount = 0;
        mPkAminView.hide();
        hidePkAnimation();
        EventBus.getDefault().post(new MatchFailedEvent());
    }

    /**
     * Skipped while the chat input is open or when the anchor is already followed. PopupPloyRepo
     * limits how often it shows per anchor and records each time it is shown. It needs
     * LivePlayActivity as host.
     */
    private void showFollowRemindDialog() {
        if (!FragmentUtil.hasAddedFragment(getChildFragmentManager(),
                LiveInputDialog.class.getName())
                && !anchor.getRelation().follow()) {
            if (getPopupPloyRepo().checkFollowDialogShow(getCurrentUid())) {
                FollowRemindDialog dialog = FollowRemindDialog.newInstance(((LivePlayActivity) getActivity()).getAnchor());
                dialog.show(getChildFragmentManager(), "followRemindDialog");
                getPopupPloyRepo().saveFollowDialogLastTime(getCurrentUid());
            }
        }
    }

    /**
     * Picks the renderer by file extension. .pag plays in the PAGView, .png or .jpeg loads as an
     * image into the Lottie view, and an empty URL hides both. Any other extension leaves both
     * views as they were.
     */
    private void showComboAnimation(LottieAnimationView lottieAnimationView,
                                    PAGView pagView, GiftCombo lastCombo, GiftCombo newestCombo) {
        String comboUrl = newestCombo.getComboUrl();
        if (TextUtils.isEmpty(comboUrl)) {
            pagView.setVisibility(View.INVISIBLE);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            return;
        }
        if (comboUrl.endsWith(".pag")) {
            lottieAnimationView.setVisibility(View.INVISIBLE);
            pagView.setVisibility(View.VISIBLE);
            loadComboAnimation(pagView, lastCombo, newestCombo);
        } else if (comboUrl.endsWith(".png") || comboUrl.endsWith(".jpeg")) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            pagView.setVisibility(View.INVISIBLE);
            ImageLoader.loadInto(getContext(), comboUrl, lottieAnimationView);
        }
    }

    static PkBoardView getPkBoardViewOf(LiveFragment fragment) {
        return fragment.pkBoardView;
    }

    static void handleSystemTextOf(LiveFragment fragment, String text) {
        fragment.handleNonEmpty(text);
    }

    /**
     * The follow button is disabled while the request runs and re-enabled on either outcome, so a
     * double tap does not send twice.
     */
    private void followAnchor() {
        if (anchor == null) {
            return;
        }
        mFollowIv.setEnabled(false);
        boolean isBlacklist = anchor.getRelation().black();
        relationViewModel.blockUser(true, isBlacklist, getCurrentUid(),
                this.getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean isFollow) {
                        if (response.isSuccess()) {
                            mFollowIv.setVisibility(View.GONE);
                            mLivFansGuard.setVisibility(View.VISIBLE);
                            cancelFollowRemindOf(LiveFragment.this);
                            mPubPv.markFollowed();
                            showGuide();
                            EventBus.getDefault().post(new FollowAnchorEvent(true));
                        } else {
                            dismissLoadingWithToast(response.getLocalizedMessage(), false);
                        }
                        mFollowIv.setEnabled(true);
                    }
                });
    }

    private void initHandler() {
        handler = new LiveHandler(this);
    }

    /**
     * A muted viewer (isForbid) gets a toast instead of sending. checkEntry runs either way.
     */
    private void onQuickMsgSent(long uid, String msg) {
        if (liveEntryData.isForbid()) {
            ToastUtil.showShortToast(R.string.you_have_been_forbidden);
        } else {
            sendPubMessage(msg);
        }
        checkEntry(uid);
    }

    private void openNobleCenter() {
        NobleActivity.Companion.start(getContext());
    }

    /**
     * A single game opens straight away; several games open the panel.
     */
    private void showGamePanel() {
        List<com.brirovio.dd.data.model.Banner> games = liveEntryData.getGames();
        if (games.size() == 1) {
            handleClickUrl(games.get(0).getJumpUrl());
        } else {
            GamePanelDialog dialog = GamePanelDialog.newInstance((ArrayList<com.brirovio.dd.data.model.Banner>) games);
            dialog.setOnItemClickListener((adapter, view, position)
                                          -> onGameItemClick(dialog, adapter, view, position));
            dialog.show(getChildFragmentManager(), "gamePanelDialog");
        }
    }

    /**
     * Plays the super luck effect only for the signed-in user's own combo, and only when that
     * combo carries a super luck prize.
     */
    private void showSuperLuckCombo(GiftCombo combo) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long userId = combo.getTheUserId();
        if (user.getUid() != userId) {
            return;
        }
        if (!combo.isSuperLuck()) {
            return;
        }
        mSuperLuckView.showSuperLuck(combo.getPrizeId(), combo.getSlAnimUrl(), combo.getPreAnimUrl());
    }

    /**
     * Cancel just dismisses the dialog; recharge dismisses it and opens the wallet dialog.
     */
    private void showDiamondInsufficientDialog() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelClickListener(view -> dismissInsufficientDialog(dialog, view));
        dialog.setRechargeClickListener(view -> openWalletFromDialog(dialog, view));
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    static boolean isGuestLinkedOf(LiveFragment fragment) {
        return fragment.isGuestLinked;
    }

    static void applyCrazyZooOf(LiveFragment fragment, CrazyZoo zoo) {
        fragment.handleCrazyZooUpdate(zoo);
    }

    /**
     * The board's follow state changes only on success, and then to the value the server reports.
     */
    private void followOpponent(long userId, boolean isFollowed) {
        relationViewModel.blockUser(isFollowed, false, userId, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean isFollow) {
                        if (response.isSuccess()) {
                            pkBoardView.setOpponentRelation(isFollow);
                        }
                    }
                });
    }

    private void bindNotificationClicks() {
        mSmallNotificationView.setOnViewClickListener(this::handleClickUrl);
        mRecCardView.setOnViewClickListener(this::enterRecommendedLive);
    }

    /**
     * Long press on the root. Viewers get the operate menu, whose clicks go to onClick. The press
     * is always consumed.
     */
    private boolean showMoreOperateDialog(View view) {
        if (!isSelfLive()) {
            LiveMoreOperateDialog dialog = LiveMoreOperateDialog.Companion.newInstance();
            dialog.setClickListener(this::onClick);
            dialog.showDialog(getChildFragmentManager());
        }
        return true;
    }

    /**
     * The confirm button sends markNoInterested. On success, NotInterestedEvent carries the
     * current anchor.
     */
    private void showNotInterestedDialog() {
        GeneralDialog dialog = GeneralDialog.Companion.createDefault();
        String notInterested = getString(R.string.not_interested);
        dialog.setMsg(SpannableStringBuilderUtil
                .buildColorSpannable(String.format(getString(R.string.not_interested_tips),
                        notInterested), notInterested, Color.parseColor("#FF7F06")));
        dialog.setConfirmListener(this::markNotInterested);
        dialog.showDialog(getChildFragmentManager());
    }

    private void playScaleAnimation(int index, AppCompatTextView textView) {
        // Keeps one animator per index and reuses it, so repeated taps restart the same 300 ms
        // scale effect of 1 to 1.5 and back to 1 instead of creating new animators.
        ObjectAnimator full_scale_animator = animatorMap.get(index);
        if (full_scale_animator == null) {
            full_scale_animator = new ObjectAnimator();
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f, 1);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f, 1);
            full_scale_animator.setDuration(300);
            full_scale_animator.setValues(scaleXHolder, scaleYHolder);
            animatorMap.put(index,full_scale_animator);
        }
        // In RTL the pivot moves to 90% of the width and height instead of 10%, mirroring the
        // point the count grows from.
        if (isRtl){
            textView.setPivotX(textView.getWidth() - textView.getWidth() * 0.1f);
            textView.setPivotY(textView.getHeight() - textView.getHeight() * 0.1f);
        }else{
            textView.setPivotX(textView.getWidth() * 0.1f);
            textView.setPivotY(textView.getHeight() * 0.1f);
        }
        full_scale_animator.setTarget(textView);
        full_scale_animator.start();
    }

    /**
     * Shows the large times badge for a combo. If there is no user, the session is gone and the
     * login screen opens with a kick notice. Without merge, the badge and sound are cleared first,
     * and another user's combo also stops the sound. 1 to 99 hides the badge because the text
     * label shows it; 100 to 999 uses gift_times_500, and 1000 or more uses gift_times_1000, with
     * the number put into the NAME text layer. Only the user's own combo plays the sound, and only
     * with win voice on.
     */
    private void showGiftTimes(long fromUid, final int reward, final LottieAnimationView lottieView,
                               boolean isMerge, final int giftSize) {
        if (!isAdded()) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // go to login dialog
            LogoutInfo info = new LogoutInfo();
            info.setType(LogoutInfo.Type.KICK.name());
            info.setContent(getString(R.string.account_kick));
            LoginActivity.Companion.startWithLogoutInfo(getContext(), info);
            return;
        }

        long uid = user.getUid();
        if (!isMerge) {
            stopLottie(lottieView);
            lottieView.setVisibility(View.INVISIBLE);
            stopSound(giftSize);
        }

        if (fromUid != uid) {
            stopSound(giftSize);
        }
        if (reward <= 0) {
            return;
        }
        if (reward < 100) {
            stopLottie(lottieView);
            lottieView.setVisibility(View.INVISIBLE);
            return;
        } else {
            String lottie = reward > 999 ? "lottie/gift_times_1000.json"
                    : "lottie/gift_times_500.json";

            lottieView.setAnimation(lottie);
            lottieView.playAnimation();
            TextDelegate textDelegate = new TextDelegate(lottieView);
            textDelegate.setText("NAME", String.valueOf(reward));
            lottieView.setTextDelegate(textDelegate);
            lottieView.setVisibility(View.VISIBLE);
        }
        if (fromUid == uid) {
            if (liveFilterModel.isWinVoice()) {
                playSound(giftSize);
            }
        }
    }

    static PkData.State getPkStateOf(LiveFragment fragment) {
        return fragment.pkState;
    }

    static void cancelFollowRemindOf(LiveFragment fragment) {
        // Drops the queued follow reminder (message 3).
        fragment.handler.removeMessages(3);
    }

    /**
     * Avatar of the room owner; an empty string when broadcasting while signed out.
     */
    private String getCurrentAvatar() {
        String avatar;
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                avatar = user.getAvatar();
            } else {
                avatar = "";
            }
        } else {
            avatar = anchor.getUserBase().getAvatar();
        }
        return avatar;
    }

    /**
     * Inflates the PK board once. Follow toggles the opponent; contributor and user taps open
     * profiles.
     */
    private void initPkBoard() {
        if (pkBoardView == null) {
            ViewStub vs = getView().findViewById(R.id.viewstub_pkboard);
            pkBoardView = (PkBoardView) vs.inflate();
            pkBoardView.setOnFollowClickListener(this::followOpponent);
            pkBoardView.setOnContributorClickListener((userId, isAnchor) -> {
                requestEnterRoom(userId, isAnchor);
            });
            pkBoardView.setOnPkUserClickListener((userId, isAnchor) -> {
                enterLiveRoomQuietly(userId, isAnchor);
            });
        }
    }

    /**
     * Hides the pre-live layer and cancels its pending auto-hide.
     */
    public void hidePreLive() {
        mPreLiveLl.setVisibility(View.GONE);
        handler.removeCallbacks(autoHideRunnable);
    }

    /**
     * TIMES_500 and RED_PACK notices open their URL, SUPER_LUCK opens the gift panel, and other
     * styles do nothing.
     */
    private void onNotificationStyleClick(String text, LiveNotification.Style style) {
        switch (style) {
            case TIMES_500:
            case RED_PACK:
                handleClickUrl(text);
                break;
            case SUPER_LUCK:
                openSuperLuckGiftDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the gift panel with no preselected gift or tab (-1). It needs an anchor, so the
     * broadcaster never gets it, and showGiftDialog also refuses for the broadcaster.
     */
    private void openSuperLuckGiftDialog() {
        Anchor anchor = this.anchor;
        if (anchor != null && anchor.getUserBase() != null) {
            showGiftDialog(getLiveId(), getCurrentUid(), -1L, -1L);
        }
    }

    /**
     * Asks the view model to check entry for this live with the source "live".
     */
    private void checkEntry(long uid) {
        liveViewModel.checkEntry(getLiveId(), "live");
    }

    static boolean isSuperLuckShownOf(LiveFragment fragment) {
        return fragment.isSuperLuckShown;
    }

    static void showFollowRemindDialogOf(LiveFragment fragment) {
        fragment.showFollowRemindDialog();
    }

    /**
     * The broadcaster's cover comes from the entry data, a viewer's from the anchor's live.
     */
    private String getCoverUrl() {
        String coverUrl;
        if (isSelfLive()) {
            coverUrl = liveEntryData.getLiveFull().getLive().getCover();
        } else {
            coverUrl = anchor.getLive().getCover();
        }
        return coverUrl;
    }

    /**
     * Routes the chat list's clicks: names, tips, follow, system text and wish lines each go to
     * their handlers. The translate guide flag comes from the view model.
     */
    private void bindPubView() {
        mPubPv.setOnUsernameClickListener(createUsernameClickListener());
        mPubPv.setOnUsernameLongClickListener(createUsernameLongClickListener());
        mPubPv.setOnSendTextTipsClickListener(this::onChatButtonClick);
        mPubPv.setOnOpenVipTipsClickListener(this::onVipClick);
        mPubPv.setOnSendGiftTipsClickListener(this::onCrazyZooClick);
        mPubPv.setOnFollowClickListener(this::onFollowAnchorClick);
        mPubPv.setOnSystemTextClickListener(this::handleNonEmpty);
        mPubPv.setOnWishClickListener(this::onWishClick);
        mPubPv.setTranslateGuideEnabled(translateViewModel.isGuideShown());
    }

    private void closeAndMarkClosed() {
        resetLiveState();
        isClosed = true;
    }

    /**
     * Stores the board at once, on the IM thread, and renders it on the main thread.
     */
    private void updatePkBoard(PkBoard board) {
        this.pkBoard = board;
        ThreadHelper.getInstance().runOnMainThread(() -> showPkBoard(board));
    }

    /**
     * Runs for viewers only, and not while the second gift dialog is open. The gift channel layout
     * slides up by the panel height minus its own bottom margin: a 900 px panel over a 120 px
     * margin moves it up 780 px, and height 0 (panel closed) moves it back. The offset is also
     * forwarded to any listener set through setGiftDialogListener.
     */
    private void showGiftDialog(long roomId, long anchorUid, long giftId, long giftTabId) {
        if (!isSelfLive() && !FragmentUtil.hasAddedFragment(getChildFragmentManager(),
                GiftDialog2.class.getName())) {
            giftDialog = GiftDialog.Companion.newInstance(roomId, 0L, anchorUid, "live", true, giftId, giftTabId);
            giftDialog.setGiftDialogListener(new GiftDialog.IOnGiftDialogListener() {
                @Override
                public void onHeightMeasured(int height) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) mGiftRd.getLayoutParams();
                    int offset;
                    if (height == 0) {
                        offset = 0;
                    } else {
                        offset = height - layoutParams.bottomMargin;
                    }
                    if (getGiftDialogListenerOf(LiveFragment.this) != null) {
                        getGiftDialogListenerOf(LiveFragment.this).onHeightMeasured(offset);
                    }
                    mGiftRd.animate().translationY(-offset).setDuration(200L)
                            .setInterpolator(new LinearInterpolator()).start();
                }

                @Override
                public void onPathGiftShown() {
                    mSuperLuckView.setVisibility(View.VISIBLE);
                    isSuperLuckShown = true;
                }

                @Override
                public void onPathGiftHidden() {
                    mSuperLuckView.setVisibility(View.GONE);
                    isSuperLuckShown = false;
                }
            });
            giftDialog.show(getChildFragmentManager(), "giftDialog");
            Analytics.getInstance().logEvent(Event.LIVE_LIVEROOM_GIFTPANEL);
        }
    }

    private void stopLottie(LottieAnimationView lottieView) {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    static TranslateViewModel getTranslateViewModelOf(LiveFragment fragment) {
        return fragment.translateViewModel;
    }

    static void playScaleAnimationOf(LiveFragment fragment, int index, AppCompatTextView textView) {
        fragment.playScaleAnimation(index, textView);
    }

    /**
     * Short id of the room owner; null when broadcasting while signed out.
     */
    private Long getCurrentShortId() {
        Long shortId;
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                shortId = user.getShortId();
            } else {
                shortId = null;
            }
        } else {
            shortId = anchor.getUserBase().getShortId();
        }
        return shortId;
    }

    private void bindQuickMsgView() {
        mQuickMsgView.setListener(this::onQuickMsgSent);
    }

    /**
     * On success, other screens get NotInterestedEvent with this anchor and a toast confirms it.
     */
    private void onNotInterestedResult(BaseResponse response) {
        if (response.isSuccess()) {
            EventBus.getDefault().post(new NotInterestedEvent(anchor));
            ToastUtil.showShortToast(R.string.not_interested_success);
        }
    }

    // Opens the PK dialog matching the current PK state
    private void onPkClick() {
        if (isPkInvitePending) {
            showPkInviteDialog();
        } else {
            // IDLE opens the PK start dialog, MATCHING the match dialog, WAIT the invite dialog,
            // and LOOP, PROCESS and SUMMARY the process dialog.
            switch (pkState) {
                case WAIT:
                    showPkInviteDialog();
                    break;
                case MATCHING:
                    showPkMatchDialog();
                    break;
                case LOOP:
                    showPkProcessDialog();
                    break;
                case IDLE:
                    showPkDialog();
                    break;
                case PROCESS:
                case SUMMARY:
                    showPkProcessDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showGiveRedPackDialog() {
        GiveRedPackDialog.Companion.newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
    }

    /**
     * Stops the PAG view, clears its composition and frees its cache so a recycled row starts
     * empty.
     */
    private void releasePagView(PAGView pagView) {
        if (pagView != null) {
            pagView.stop();
            pagView.setComposition(null);
            pagView.freeCache();
        }
    }

    static void setLastAudienceCountOf(LiveFragment fragment, long count) {
        fragment.lastAudienceCount = count;
    }

    static void openSuperLuckGiftDialogOf(LiveFragment fragment) {
        fragment.openSuperLuckGiftDialog();
    }

    private String getCurrentName() {
        String name;
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                name = user.getName();
            } else {
                name = "";
            }
        } else {
            name = anchor.getUserBase().getName();
        }
        return name;
    }
    private boolean pkStarted;
    private boolean pkInProgress;
    private boolean isMuted;
    private boolean guestLiveShown;
    private boolean redPackListEnabled;
    private boolean chatEnabled = true;

    /**
     * Entering the start window opens the rain activity; leaving it shows the tip dialog. An early
     * countdown advance closes that tip and opens the rain.
     */
    private void bindRedPackRainListener() {
        mRedPackRainLiveCdView.setListener(new RedPackRainLiveCdView.OnRedPackCdViewListener() {
            @Override
            public void onWindowChanged(boolean isStartWindow) {
                if (isStartWindow) {
                    RedPackageRainActivity.Companion.start(getContext(), mRedPackRainLiveCdView.getRpRain());
                } else {
                    new RedPackRainTipDialog().show(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                }
            }

            @Override
            public void onCountdownAdvance() {
                FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                RedPackageRainActivity.Companion.start(getContext(), mRedPackRainLiveCdView.getRpRain());
            }
        });
    }

    private void markNotInterested(View view) {
        liveViewModel.markNoInterested(getCurrentUid()).observe(this, this::onNotInterestedResult);
    }

    /**
     * Clears the PK flags and views only while pkInProgress is set; otherwise it does nothing.
     */
    private void resetPkState() {
        if (pkInProgress) {
            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkProcessDialog.class.getName());
            pkInProgress = false;
            pkStarted = false;
            pkCountdownTime = -1L;
            isMuted = false;
            pkState = PkData.State.IDLE;
            resetPkViews();
        }
    }

    private void showGuardDialog() {
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            GuardDialog.Companion.newInstance(getCurrentUid(), user.getName(), user.getAvatar()).showDialog(getChildFragmentManager());
        } else {
            GuardDialog.Companion.newInstance(getCurrentUid(), anchor.getUserBase().getName(), anchor.getUserBase().getAvatar()).showDialog(getChildFragmentManager());
        }
    }

    /**
     * Stops every stream recorded per channel; onStop calls it so no sound outlives the visible
     * screen.
     */
    private void stopAllSounds() {
        for (Integer streamId : soundStreamIds.values()) {
            if (streamId != null) {
                soundPool.stop(streamId);
            }
        }
    }

    /**
     * Uid of the room owner: the signed-in user when broadcasting (null if signed out), the anchor
     * otherwise. Many callers pass it where a long is expected, which unboxes it.
     */
    private Long getCurrentUid() {
        if (isSelfLive()) {
            User user = UserManager.getInstance().getUser();
            return user != null ? user.getUid() : null;
        }
        return anchor.getUserBase().getUid();
    }

    /**
     * Allows one stream at a time, so a new play cuts off the previous one. The loaded sound id is
     * kept in liveStatusCode for playSound.
     */
    private void initSoundPool() {
        soundStreamIds = new HashMap<>();

        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(attrs)
                .build();
        liveStatusCode = soundPool.load(activity, R.raw.diamonds_shinning, 0);
    }

    /**
     * The first board of a PK switches the room into PK mode: it closes the PK dialog, hides the
     * match animation, the PK button and the guest view, and starts the board. Every board, first
     * or not, then refreshes the view. Exceptions are printed rather than thrown.
     */
    private void showPkBoard(PkBoard pkBoard) {
        try {
            if (!pkStarted) {
                pkStarted = true;
                if (isAdded() && !isDetached()) {
                    FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkDialog.class.getName());
                }
                pkState = PkData.State.PROCESS;
                if (mPkAminView != null) {
                    mPkAminView.hide();
                }
                hidePkAnimation();
                setPkVisible(false);
                setGuestViewVisibility(false);
                startPk(pkBoard);
                showPkStrongDialog(pkBoard.getOpponent().getPkSeason());
            }
            pkBoardView.setBoard(pkBoard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a rain is running now (start inclusive, end exclusive) and claimRain returns false for
     * its id, the rain activity opens. The countdown view always gets the rain, and the red-pack
     * list is shown only while redPackListEnabled is set.
     */
    private void handleRedPackInfo(RedPackInfo info) {
        if (info != null && info.rpRain != null) {
            long now = System.currentTimeMillis();
            RpRain rpRain = info.rpRain;
            if (now >= rpRain.startTime && now < rpRain.endTime) {
                if (!RedPackageRainActivity.Companion.claimRain(rpRain.id)) {
                    RedPackageRainActivity.Companion.start(getContext(), info.rpRain);
                }
            }
        }
        if (info == null) {
            return;
        }
        mRedPackRainLiveCdView.setRpRain(info.rpRain);

        if (redPackListEnabled) {
            mLiveRedPackView.set((ArrayList) info.redPackList);
        }
    }

    /**
     * The broadcaster gets the guest management dialog and a viewer the request dialog, both for
     * this live id and under the same tag.
     */
    private void showGuestLiveDialog() {
        if (isSelfLive()) {
            GuestLiveDialog dialog = GuestLiveDialog.newInstance();
            dialog.setLiveId(getLiveId());
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), "guestLiveDialog");
            }
        } else {
            GuestLiveUserDialog dialog = GuestLiveUserDialog.newInstance();
            dialog.setGuestId(getLiveId());
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), "guestLiveDialog");
            }
        }
    }

    /**
     * Stops the last stream played for this channel, if any; the mapping itself stays until
     * dismissGiftCombo removes it.
     */
    private void stopSound(int statusCode) {
        Integer streamId = soundStreamIds.get(statusCode);
        if (streamId != null) {
            soundPool.stop(streamId);
        }
    }

    private AnchorUpgradeView getAnchorUpgradeView() {
        if (anchorUpgradeView == null) {
            ViewStub stub = getView().findViewById(R.id.live_viewstub_anchor_updrage);
            anchorUpgradeView = (AnchorUpgradeView) stub.inflate();
        }
        return anchorUpgradeView;
    }

    /**
     * The zoo model, the filter model and the second LiveViewModel come from the activity, so
     * their state is shared with it; the rest are fragment scoped. The activity's LiveViewModel
     * delivers entry data and live-on data to this fragment, and red-pack info is observed here so
     * handleRedPackInfo receives every posted value.
     */
    private void initViewModels() {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        redPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel.class);
        redPackViewModel.getRedPackInfoLiveData().observe(this, this::handleRedPackInfo);

        turntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel.class);
        crazyZooViewModel = ViewModelProviders.of(activity).get(CrazyZooViewModel.class);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        translateViewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);
        liveFilterModel = ViewModelProviders.of(activity).get(LiveFilterModel.class);

        LiveViewModel activityViewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);
        activityViewModel.getLiveOnData().observe(this, this::onLiveOnDataReady);
        activityViewModel.getEntryData().observe(this, this::handleEntryData);
    }

    /**
     * Moves the chat list above the input panel and fades the other overlays out while the panel
     * is open (height above 0).
     */
    private void onChatHeightChanged(int height) {
        LogUtil.logDebug("onheightchange", "" + height);
        mPubPv.animate().translationY(-height).setDuration(200L).setInterpolator(new LinearInterpolator()).start();
        setContentAlpha(height == 0 ? 1.0f : 0.0f);
    }

    private void showChatDialog() {
        showChatDialog(null);
    }

    private void showGuestLiveUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guestlive_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dismissConfirmDialog(dialog, v));
        dialog.show(getChildFragmentManager(), "guestLiveUnsupportedDialog");
    }

    /**
     * Reads the anchor (null for the broadcaster) and the 1v1 flag; initData calls it before
     * everything that depends on them.
     */
    private void initArguments() {
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
            hidden = args.getBoolean("live_is_1v1", false);
        }
    }

    /**
     * The zoo setting is read once; handleCrazyZooUpdate hides the zoo from the broadcaster when
     * it is off.
     */
    private void initLiveSetting() {
        liveSettingRepo = new LiveSettingRepo();
        settingZooEnabled = liveSettingRepo.getSettingZoo();
    }

    private void updateUnreadBadge(Integer unreadCount) {
        // updateMoreUnread takes its counts in the order task center, notice, chat. The other two
        // counts are read from their singletons at call time.
        updateMoreUnread(TaskCenterCountLiveData.getInstance().getValue(), UnreadCountNoticeLiveData.INSTANCE.getValue(), unreadCount);
    }

    /**
     * Needs entry data for the forbid flag. The at-user, if any, is prefilled.
     */
    private void showChatDialog(AtUser at) {
        if (liveEntryData == null) {
            return;
        }
        LiveInputDialog dialog = LiveInputDialog.newInstanceFull(getLiveId(), getCurrentUid(), isSelfLive(), at, false, liveEntryData.isForbid());
        dialog.setHeightChangeListener(height -> onChatHeightChanged(height));
        dialog.show(getChildFragmentManager(), "liveChatDialog");
    }

    private void showHangupConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(view -> dismissConfirmDialogOnClick(dialog, view));
        dialog.setOkListener(view -> onConfirmAction(dialog, view));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    /**
     * Inflated on first use; the gift surface is put on top and tied to this fragment's lifecycle.
     */
    private BigGiftView getBigGiftView() {
        if (bigGiftView == null) {
            ViewStub stub = getView().findViewById(R.id.live_viewstub_big_gift);
            if (stub != null) {
                bigGiftView = (BigGiftView) stub.inflate();
                bigGiftView.setLiveCycleOwner(this);
                bigGiftView.setSurfaceOnTop(true);
            }
        }
        return bigGiftView;
    }

    /**
     * Marks the zoo as not running. If it was on screen, the interrupt tip shows, the container is
     * hidden and the child is freed. CrazyZooCloseEvent is posted either way.
     */
    private void closeCrazyZoo(String tip) {
        crazyZooAvailable = true;
        if (mCrazyZooContainer.getVisibility() == View.VISIBLE) {
            CrazyZooTipsDialog.Companion.newInstance(tip, 1).showDialog(getChildFragmentManager());
            mCrazyZooContainer.setVisibility(View.GONE);
            crazyZooFragment.releaseResources();
        }
        EventBus.getDefault().post(new CrazyZooCloseEvent(1));
    }

    private void updateNoticeBadge(Integer noticeCount) {
        int chatBadge = UnreadCountLiveData.getInstance().getValue();
        updateMoreUnread(TaskCenterCountLiveData.getInstance().getValue(), noticeCount, chatBadge);
    }

    /**
     * Returns true only for a repeat entry notice of the signed-in user, so the first one is shown
     * and later ones in the same room are not.
     */
    private boolean checkSelfEntered(LiveEntry liveEntry) {
        if (liveEntry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            if (selfEntered) {
                return true;
            }
            selfEntered = true;
        }
        return false;
    }

    /**
     * A one-item list; choosing report opens ReportDialog for the given id.
     */
    private void showReportList(long liveId) {
        CommListDialog listDialog = new CommListDialog(getContext(), (position, content) -> showReportDialog(liveId, position, content));
        listDialog.showItems(Arrays.asList(new String[]{getString(R.string.report)}));
        listDialog.show();
    }

    /**
     * Updates the dialog only while it is added, resumed and not being removed, so a late response
     * after the dialog closed changes nothing.
     */
    private void updateTranslateDialog(LivePubTranslateDialog dialog, ChatMsg.Translate translate, String from, boolean noTranslate) {
        if (dialog != null && dialog.isAdded() && dialog.isResumed() && !dialog.isRemoving()) {
            if (noTranslate) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.showResult(translate, from);
            }
        }
    }

    /**
     * Items are bound through addBullet by type, and clicks open their jump URL.
     */
    private BulletScreenView<BulletScreen> getBulletScreenView() {
        if (bulletScreenView == null) {
            ViewStub stub = requireView().findViewById(R.id.live_viewstub_bullet_screen);
            bulletScreenView = (BulletScreenView<BulletScreen>) stub.inflate();
            bulletScreenView.setAdapter((screen, view, listener) -> addBullet(screen, view, listener));
            bulletScreenView.setBulletClickListener(text -> handleClickUrl(text));
        }
        return bulletScreenView;
    }

    private boolean isSelfLive() {
        return anchor == null;
    }

    private void updateTaskBadge(Integer taskCenterCount) {
        int chatBadge = UnreadCountLiveData.getInstance().getValue();
        int noticeCount = UnreadCountNoticeLiveData.INSTANCE.getValue();
        updateMoreUnread(taskCenterCount, noticeCount, chatBadge);
    }

    /**
     * Media permissions come first; when they are missing, the result callback resumes onPkClick
     * with REQUEST_CODE_PK.
     */
    private void requestPermissionAndStart() {
        String[] permissions = PermissionUtil.getMediaPermissions();
        if (PermissionUtil.hasAllPermissions(activity, permissions)) {
            onPkClick();
        } else {
            // REQUEST_CODE_PK is the request code that the permission result callback must match.
            PermissionUtil.requestFragmentPermissions(this, permissions, REQUEST_CODE_PK);
        }
    }

    private void showItemsDialog() {
        ItemsDialog dialog = ItemsDialog.newInstance(getLiveId(), getCurrentUid());
        dialog.setOnHandleDialogListener((requestCode, isSuccess, msg) -> showStatus(requestCode, isSuccess, msg));
        dialog.show(getChildFragmentManager(), "itemsDialog");
    }

    /**
     * Uses the card for the current live. The response goes to onBigWinItemResponse together with
     * the local card.
     */
    private void requestBigWin(UserLiveItems.BigWinItem bigWin) {
        if (liveEntryData != null && liveEntryData.getLiveFull() != null && liveEntryData.getLiveFull().getLive() != null) {
            Live live = liveEntryData.getLiveFull().getLive();
            liveItemsViewModel.useBigWinCard(live.getLiveId(), bigWin.getId()).observe(this, resp -> onBigWinItemResponse(bigWin, resp));
        }
    }

    private void refreshLiveData() {
        // giftCount counts each free-gift fetch made through this method.
        giftCount++;
        liveItemsViewModel.fetchFreeGift(true, getLiveId()).observe(this, resp -> onFreeGiftResponse(resp));
    }

    /**
     * With no board or no opponent, any invitation counts as the same opponent; a null invitation
     * with a known opponent does not.
     */
    private boolean isSameOpponent(PkInvitation invitation) {
        if (pkBoard == null) {
            return true;
        }
        PkUser opponent = pkBoard.getOpponent();
        if (opponent == null) {
            return true;
        }
        if (invitation == null) {
            return false;
        }
        return opponent.getId() == invitation.getUser().getId();
    }

    private void onCountdownTick(long millis) {
        liveItemsViewModel.postCountdown(millis);
    }

    private void updateSuperLuck(Long value) {
        if (mSuperLuckView != null) {
            mSuperLuckView.updateBigWinTime(value);
        }
    }

    private void openTurntable() {
        TurntableActivity.Companion.start(getContext(), getCurrentUid(), isSelfLive());
        // the analytics event is only logged the first time for this uid
        if (!turntableRepo.getFirebaseEvent(getCurrentUid())) {
            Analytics.getInstance().logEvent(Event.TURNTABLE);
            turntableRepo.recordFirebaseEvent(getCurrentUid());
        }
    }

    private void showAnchorRankDialog(int tab) {
        LiveAnchorRankDialog.Companion.newInstance(getLiveId(), getCurrentUid(), isSelfLive(), tab).showDialog(getChildFragmentManager());
    }

    /**
     * The configuration is applied through onFreeGiftConf on success.
     */
    private void observeLiveItems() {
        liveItemsViewModel.fetchFreeGiftConf().observe(this, resp -> onFreeGiftConf(resp));
    }

    /**
     * True when a viewer must still buy a ticket, that is, a secret live without a ticket. A
     * viewer without entry data counts as needing one, missing live data counts as not needing
     * one, and the broadcaster never needs one.
     */
    private boolean needsTicket() {
        if (isSelfLive()) {
            return false;
        }
        if (liveEntryData == null) {
            return true;
        }
        LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) {
            return false;
        }
        return liveFull.getLive().secretOn() && liveEntryData.getTicket() == null;
    }

    private void onAnchorMoreItemClick(AnchorMoreDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        showBeautySetting();
    }

    private void openVip() {
        startActivity(VipActivity.newIntent(getContext()));
    }

    private void showLiveFilterDialog() {
        LiveFilterDialog.Companion.newInstance().showDialog(getChildFragmentManager());
    }
    private boolean isZooPending = false;
    private LiveCommonNotifyView commonNotifyView;

    /**
     * Inflated on first use. Name taps in the entry animation go to the same listener as the chat
     * list.
     */
    private LiveEntryAnim getEntryAnim() {
        if (entryAnim == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_entry);
            if (viewStub != null) {
                entryAnim = (LiveEntryAnim) viewStub.inflate();
                entryAnim.setLifecycleOwner(this);
                entryAnim.setOnUsernameClickListener(createUsernameClickListener());
            }
        }
        return entryAnim;
    }

    /**
     * Same uid test as checkSelfEntered, but without its side effect.
     */
    private boolean isSelfEntry(LiveEntry liveEntry) {
        if (liveEntry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            return true;
        }
        return false;
    }

    private void closeAnchorMoreAndLayout(AnchorMoreDialog tmpDialog, View view) {
        tmpDialog.dismissAllowingStateLoss();
        showEffectSettingDialog();
    }

    /**
     * The volume follows the music stream ratio; for example, level 7 of 15 plays at about 0.47 on
     * both channels. The parameter is the gift channel index, used as the key for the stream id.
     */
    private void playSound(int streamId) {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float value = volumeCurrent / max;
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
     * Inflated on first use and given this fragment as its lifecycle owner.
     */
    private LiveGuardEnterNotifyView getGuardEnterNotifyView() {
        if (guardEnterNotifyView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_guard_enter);
            if (viewStub != null) {
                guardEnterNotifyView = (LiveGuardEnterNotifyView) viewStub.inflate();
                guardEnterNotifyView.liveCycleOwner = this;
            }
        }
        return guardEnterNotifyView;
    }

    private boolean isFlagSet() {
        return flagS;
    }

    private static void onCameraSwitchClick(AnchorMoreDialog moreDialog, View view) {
        moreDialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new CameraSwitchEvent());
    }

    private void releaseSoundResources() {
        soundStreamIds.clear(); // 清空记录的 StreamId 和音效之间的映射关系
        soundPool.release(); // 释放声音池占用的资源
    }

    private void openLuckRoulette() {
        String luckyRouletteUrl = UrlManager.getInstance().getLuckyRouletteUrl();
        WebViewDialog webViewDialog = WebViewDialog.newInstance(
                PageRouter.buildUrlWithParams(
                        luckyRouletteUrl, ""));
        webViewDialog.show(getChildFragmentManager(), "luck_roulette");
    }

    /**
     * Inflated on first use from the guard-open stub; its clicks open URLs through handleClickUrl.
     */
    private LiveCommonNotifyView getCommonNotifyView() {
        if (commonNotifyView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_guard_open);
            if (viewStub != null) {
                commonNotifyView = (LiveCommonNotifyView) viewStub.inflate();
                commonNotifyView.liveCycleOwner = this;
                commonNotifyView.setNotifyClick((url) -> handleClickUrl(url));
            }
        }
        return commonNotifyView;
    }

    private void backToPreCover() {
        Activity act = getActivity();
        if (act instanceof LivePlayActivity) {
            ((LivePlayActivity) act).animatePreCoverBack();
        }
    }

    private static void onCameraMirrorClick(AnchorMoreDialog moreDialog, View view) {
        moreDialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new CameraMirrorEvent());
    }

    //清理WebView
    private void clearWebView() {
        WebView webView = getBannerWebView();
        if (webView != null) {
            WebViewHelper.destroyWebView(webView);
        }
    }

    /**
     * Passes the video and audio-only choices. 200 ms later, posted on the PK button,
     * MatchSuccessEvent is sent with the current avatars and roomId.
     */
    private void showPkMatchDialog() {
        PkMatchDialog.newInstance(getLiveId(), true, inviteHandled, isMuted).show(getChildFragmentManager(), PkMatchDialog.class.getName());

        mPkIv.postDelayed(() -> postMatchSuccess(), 200L);
    }

    /**
     * Prefers the live in the entry data, then the anchor's live, and returns 0 when neither has
     * one.
     */
    private long getLiveId() {
        if(liveEntryData != null ) {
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
        return 0;
    }

    /**
     * Routes to the first-charge URL and records in NewFunRepo that the reminder was shown.
     */
    private void openFirstChargeRemind() {
        if (liveEntryData.getFirstChargeState() != null) {
            PageRouter.routeUrlFromFragment(this, liveEntryData.getFirstChargeState().getUrl());
            NewFunRepo newFunRepo = new NewFunRepo();
            newFunRepo.showedFirstChargeRemind();
        }
    }

    /**
     * On success the room is reset and rebuilt from the new live-on data, which is also posted on
     * EventBus. On failure the dialog stays open and the error is toasted.
     */
    private void handleRoomTypeResult(LiveRoomTypeDialog dialog, BaseResponse<LiveOnData> result) {
        dismissLoading();
        if (result.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            resetLiveState();
            LiveOnData onData = result.getData();
            onLiveOnDataReady(onData);
            EventBus.getDefault().post(onData);
        } else {
            ToastUtil.showShortToast(result.getLocalizedMessage());
        }
    }

    /**
     * Hides every bottom control; onVisibilityChanged shows the right ones again for the current
     * side.
     */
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

    /**
     * Needs roomType, which is set once entry data is handled. It marks the new-event tip as seen.
     */
    private void showLiveMoreDialog() {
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
     * Lazily inflates the luck notify view. Its clicks share onNotificationStyleClick with
     * LiveNotifyView.
     */
    private LiveLuckNotifyView getLuckNotifyView() {
        if (luckNotifyView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_luck_notify);
            if (viewStub != null) {
                luckNotifyView = (LiveLuckNotifyView) viewStub.inflate();
                luckNotifyView.setOnViewClickListener((url, code) -> onNotificationStyleClick(url, code));
            }
        }
        return luckNotifyView;
    }

    /**
     * Links that contain both "live" and "tid" are ignored in the broadcaster's own room.
     * Everything else is routed through openWebUrl.
     */
    private void handleClickUrl(String url) {
        if (url.contains("live") && url.contains("tid")) {
            if (isSelfLive()) {
                //主播点自己直播间内不跳转
                return;
            }
        }
        openWebUrl(url);
    }

    /**
     * The result is observed with the dialog as lifecycle owner, so it is dropped if the dialog is
     * gone. Any non-public type is sent as secret.
     */
    private void changeRoomType(LiveRoomTypeDialog dialog, LiveRoomType roomType, int ticket, String password) {
        showLoading();
        liveViewModel.changeRoomType(getLiveId(), roomType != LiveRoomType.PUBLIC, password, ticket, 0)
                .observe(dialog, (res) -> handleRoomTypeResult(dialog, res));
    }

    /**
     * 重置页面UI状态
     */
    private void resetLiveState() {
        // Unbound views mean there is nothing to reset, so the activity is finished instead.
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
        setGuestViewVisibility(false);

        mAudienceTv.setText(R.string.whippletree);
        mHotTv.setText(R.string.whippletree);
        mHourRankTv.setText(R.string.whippletree);

        // The adapter's list is cleared in place and the whole list redrawn.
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

        // Detaches the zoo observer so that a previous room's response does not reach this one.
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
        handler.sendEmptyMessageDelayed(5, 10000);
        // Viewers get input type 0 stored again; InputBulletScreenEvent stores 1 before opening
        // the input.
        if (!isSelfLive()) {
            LiveInputRepo liveInputRepo = new LiveInputRepo();
            liveInputRepo.putInputType(0);
        }
    }

    private void updateMoreUnread(int taskCenterCount, int noticeCount, int chatCount) {
        if (mMoreUnreadCountIv != null) {
            int unread = 0;
            // The anchor's badge counts notices and chats, while a viewer's badge counts task
            // center items and chats. The badge is hidden when the sum is zero or below.
            if (isSelfLive()) {
                unread = noticeCount + chatCount;
            } else {
                unread = taskCenterCount + chatCount;
            }
            mMoreUnreadCountIv.setVisibility(unread <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inflated on first use; its clicks go to onNotificationStyleClick.
     */
    private LiveNotifyView getNotifyView() {
        if (liveNotifyView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_notify);
            if (viewStub != null) {
                liveNotifyView = (LiveNotifyView) viewStub.inflate();
                liveNotifyView.setOnViewClickListener((url, code) -> onNotificationStyleClick(url, code));
            }
        }
        return liveNotifyView;
    }

    /**
     * URLs containing "webparam" get the live id and owner uid as lid and tid; others get
     * liveUserId.
     */
    private void openWebUrl(String url) {
        if (url.contains("webparam")) {
            PageRouter.routeUrlFromFragmentWithExtra(this, url, "lid=" + getLiveId() + "&tid=" + getCurrentUid());
        } else {
            PageRouter.routeUrlFromFragmentWithExtra(this, url, "liveUserId=" + getCurrentUid());
        }
    }

    private void hideGuestConnectionState() {
        guestView.setConnectionStateVisible(false);
    }

    /**
     * Loading about:blank stops the old page without destroying the WebView, so a later banner can
     * reuse it.
     */
    private void clearBanner() {
        mBannerFl.setVisibility(View.GONE);
        WebView webView = getBannerWebView();
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * The dialog is built once and reused. Its only button finishes the activity.
     */
    private void showOpenNotificationDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.open_notification_tips));
            confirmDialog.setShowCancel(false);
            confirmDialog.setOkListener(view -> activity.finish());
        }
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getChildFragmentManager(), "confirmDialog");
        }
    }


    static void animateGiftComboOf(LiveFragment instance, LottieAnimationView view, int index, GiftCombo combo, boolean sameUser) {
        instance.showComboTimes(view, index, combo, sameUser);
    }

    private LiveSuperLuckNotifyView getSuperLuckNotifyView() {
        if (superLuckNotifyView == null) {
            ViewStub stub = getView().findViewById(R.id.live_viewstub_sl_notify);
            if (stub != null) {
                superLuckNotifyView = (LiveSuperLuckNotifyView) stub.inflate();
                superLuckNotifyView.liveCycleOwner = LiveFragment.this;
                superLuckNotifyView.setOnViewClickListener((content, style) -> onNotificationStyleClick(content, style));
            }
        }
        return superLuckNotifyView;
    }

    /**
     * Always measures against the PK board (limitByPk true).
     */
    private void updatePubState(boolean isInitialize) {
        if (mPubPv == null) {
            return;
        }
        updatePubLayout(true, isInitialize);

    }

    /**
     * Needs LivePushActivity as host; the effect description shows for 1500 ms.
     */
    private void showToast(String toastType) {
        ((LivePushActivity) getActivity()).showEffectDesc(toastType, 1500);
    }

    /**
     * Each call counts one match attempt. Any failure, error or missing opponent grade resets PK.
     * A good response stores getNextSeconeds in roomId and the match key in currentSource, and
     * posts the RTC config. Only the first attempt (count 1) starts the match animation, builds
     * the avatars and posts MatchSuccessEvent; later retries just refresh the stored values.
     */
    private void requestPkData(boolean isSingleMatch, boolean isAnchor) {
        matchRetryCount++;
        pkViewModel.sendBacInvite(getLiveId(), 0L, isSingleMatch, isAnchor, currentSource)
                .enqueue(new PlainCallback<BaseResponse<PkData>>() {
                    @Override
                    public void onFailed(String msg) {
                        callResetPk(LiveFragment.this);
                        ToastUtil.showShortToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResponse<PkData> response) {
                        if (!response.isSuccess()) {
                            callResetPk(LiveFragment.this);
                            ToastUtil.showShortToast(response.getLocalizedMessage());
                        } else {
                            PkData data = response.getData();
                            if (data == null) {
                                callResetPk(LiveFragment.this);
                            } else if (data.getOpponentGrade() == null) {
                                callResetPk(LiveFragment.this);
                            } else {
                                roomId = response.getData().getNextSeconeds();
                                currentSource = response.getData().getUniqueMatchKey();
                                RtcConfig rtcConfig = response.getData().getRtcConfig();
                                long pkId = response.getData().getPkId();
                                EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig, pkId));
                                if (getMatchRetryCount(LiveFragment.this) == 1) {
                                    mPkAminView.show();
                                    setPkGrades(LiveFragment.this, data.getList());
                                    onPkStartedOf(LiveFragment.this);
                                    EventBus.getDefault().post(new MatchSuccessEvent(getAvatars(LiveFragment.this), getRoomIdOf(LiveFragment.this)));

                                }
                            }

                        }
                    }
                });
    }

    /**
     * Adds the open-VIP tip line to the chat; it carries no payload.
     */
    private void showVipTips() {
        PayloadWrapper payloadWrapper = new PayloadWrapper<>();
        payloadWrapper.setPayloadType(PayloadType.LIVE_OPEN_VIP_TIPS);
        mPubPv.addMessage(payloadWrapper);
    }

    static BigGiftView getBigGiftViewOf(LiveFragment fragment) {
        return fragment.getBigGiftView();
    }

    static void onPkStartedOf(LiveFragment instance) {
        instance.showPkAnim();
    }

    /**
     * A name tap opens the profile and, when showProfileDialogInFragment returns true, the report
     * list. A tap on a chat line starts the translation check.
     */
    private PubTextView.OnUsernameClickListener createUsernameClickListener() {
        return new PubTextView.OnUsernameClickListener() {
            @Override
            public void onUsernameClick(long uid, boolean isFollowing) {
                boolean showProfile = LiveHelper.INSTANCE.showProfileDialogInFragment(getRoomIdOf(LiveFragment.this),
                        uid, isFollowing, LiveFragment.this);
                if (showProfile) {
                    showReportList(uid);
                }
            }

            @Override
            public void onLiveChatClick(int position, LiveChat message) {
                observeTranslate(position, message);
            }
        };
    }

    /**
     * A charged translation with tips enabled shows the price tip first. Otherwise the line is
     * translated at once, and a free translation turns the tip back on.
     */
    private void onTranslateResponse(int position, LiveChat message, BaseResponse response) {
        if (response.isSuccess()) {
            TranslateInfo translateInfo = (TranslateInfo) response.getData();
            boolean isShowTip = translateViewModel.isShowTipEnabled();
            if (!translateInfo.getFree() && isShowTip) {
                showTranslateTipDialog("opt_charge", position, translateInfo.getPrice());
            } else {
                translateChat(position, message, translateInfo.getFree());
                if (translateInfo.getFree()) {
                    translateViewModel.setTranslateShowTip(true);
                }
            }
        }
    }

    /**
     * Closes the panel before routing the chosen game's URL, then logs the click.
     */
    private void onGameItemClick(GamePanelDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismissAllowingStateLoss();
        handleClickUrl(((com.brirovio.dd.data.model.Banner) adapter.getItem(position)).getJumpUrl());
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_GAMELIST_CLICK);
    }

    /**
     * Publishes the chat text through IM on the topic for this user and room owner, encrypted by
     * IMClient.
     */
    private void sendPubMessage(String content) {
        LiveSendBody body = new LiveSendBody(content);
        long uid = UserManager.getInstance().getUser().getUid();
        IMClient.publishEncrypted(new LivePubSendTopic(uid, getCurrentUid()), body.toString());
    }

    private void showPkDialog() {
        PkDialog dialog = PkDialog.newInstance(getLiveId());
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), PkDialog.class.getName());
        }
    }

    static BulletScreenView getBulletScreenViewOf(LiveFragment liveFragment) {
        return liveFragment.getBulletScreenView();
    }

    static void updateCounterView(LiveFragment instance, int times, AppCompatTextView textView, int index) {
        instance.updateTimesText(times, textView, index);
    }

    private PubAdapter.OnUsernameLongClickListener createUsernameLongClickListener() {
        return LiveFragment.this::onLiveChat;
    }

    /**
     * Shows the messages only when there are any, and records the day so PopupPloyRepo can limit
     * repeats.
     */
    private void onQuickMsgResponse(BaseResponse response) {
        if (response.isSuccess()) {
            List<CopyText> items = ((LiveQuickMsg2) response.getData()).getCopyTexts();
            if (items != null && !items.isEmpty()) {
                mQuickMsgView.showMessages(items, true);
                getPopupPloyRepo().saveQuickMsgTodayLives(getCurrentUid());
            }
        }
    }

    private static void dismissConfirmDialog(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * For viewers, a room number replaces the label; without one, the label shows. Name and avatar
     * are set for both sides.
     */
    private void updateRoomInfo(long userId, String roomId, String name, String avatar, String headwear) {
        if (!isSelfLive()) {
            if (!TextUtils.isEmpty(roomId)) {
                mRoomIdTv.setText(roomId);
                mRoomIdTv.useAkrobatBlack();
                mRoomIdTv.setVisibility(View.VISIBLE);
                mLabelTv.setVisibility(View.GONE);
            } else {
                mRoomIdTv.setVisibility(View.GONE);
                mLabelTv.setVisibility(View.VISIBLE);
            }
        }
        mUsernameTv.setText(name);
        mSivHeadwear.setAvatar(avatar,headwear);
    }

    /**
     * No toast for a null result, NONE or zero points. Win and tie show the points with a plus
     * sign; a loss shows the value as given.
     */
    private void showPkResultToast(PkResult result) {
        if (result == null || result.getResult() == PkResult.Result.NONE || result.getPoint() == 0)
            return;
        View toastRoot = LayoutInflater.from(activity).inflate(R.layout.pk_integral_toast, null);
        AppCompatTextView status = toastRoot.findViewById(R.id.pk_tv_status);
        AppCompatTextView integral = toastRoot.findViewById(R.id.pk_tv_integral);
        if (result.getResult() == PkResult.Result.WIN) {
            status.setText(R.string.pk_win);
            integral.setText("+" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FAFF29"));
        } else if (result.getResult() == PkResult.Result.TIE) {
            status.setText(R.string.pk_tie);
            integral.setText("+" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FAFF29"));
        } else if (result.getResult() == PkResult.Result.LOSE) {
            status.setText(R.string.pk_lose);
            integral.setText("" + result.getPoint());
            integral.setTextColor(Color.parseColor("#FFA800"));
        }
        Toast toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    static void resetLiveViewsOf(LiveFragment instance) {
        instance.resetLiveState();
    }

    static void showGiftComboAnim(LiveFragment instance, LottieAnimationView comboOne, PAGView comboTwo, GiftCombo giftCombo, GiftCombo subscriptCombo) {
        instance.showComboAnimation(comboOne, comboTwo, giftCombo, subscriptCombo);
    }

    /**
     * The answer decides whether the PK board shows the follow control for the opponent.
     */
    private void observeUserInfo(long userId) {
        userViewModel.loadUserInfo(userId).observe(LiveFragment.this, response -> updateOpponentRelation(response));
    }

    /**
     * Drops a reply for a uid that is no longer the room owner. Otherwise it posts to the LiveData
     * that handleRedPackInfo observes.
     */
    private void onRedPackInfoResponse(long receiverId, BaseResponse response) {
        if (receiverId != getCurrentUid()) {
            return;
        }
        if (response.isSuccess()) {
            redPackViewModel.getRedPackInfoLiveData().postValue((RedPackInfo) response.getData());
        }
    }

    private static void dismissConfirmDialogOnClick(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Fades the overlay widgets together. mUserLl's alpha stands for the current level, so
     * repeated calls at the same level do nothing. Lazy views such as the notify view, the entry
     * animation and the big gift view are inflated here if needed. The luck notify view is hidden
     * instead of faded.
     */
    private void setContentAlpha(float alpha) {
        if (alpha == mUserLl.getAlpha()) {
            return;
        }
        mTvLiveRecommend.setAlpha(alpha);
        mCrazyZooContainer.setAlpha(alpha);
        mSivHeadwear.setAlpha(alpha);
        mUserLl.setAlpha(alpha);
        mAudienceTv.setAlpha(alpha);
        mAudienceRv.setAlpha(alpha);
        mVfRank.setAlpha(alpha);
        mHotTv.setAlpha(alpha);
        mSmallNotificationView.setAlpha(alpha);
        mBannerFl.setAlpha(alpha);
        mGiftRd.setAlpha(alpha);
        mReconnectTv.setAlpha(alpha);
        mRecommendCardTv.setAlpha(alpha);
        getNotifyView().setAlpha(alpha);
        if (luckNotifyView != null) {
            luckNotifyView.setVisibility(alpha == 0.0f ? View.INVISIBLE : View.VISIBLE);
        }
        getEntryAnim().setAlpha(alpha);
        getBigGiftView().setAlpha(alpha);
        mLiveWishView.setAlpha(alpha);
        mSuperLuckView.setAlpha(alpha);
        mRedPackRainLiveCdView.setAlpha(alpha);
        mLiveRedPackView.setAlpha(alpha);
        mHorScrollView.setAlpha(alpha);
        mDayStarView.setAlpha(alpha);
        mLiveUserBg.setAlpha(alpha);
        mVfWishPavilion.setAlpha(alpha);
    }

    /**
     * Reopens the invite dialog for the user stored by the last WAIT state.
     */
    private void showPkInviteDialog() {
        PkInviteDialog dialog = PkInviteDialog.newInstanceWithRestart(getLiveId(), pkUser, false);
        dialog.show(getChildFragmentManager(), PkInviteDialog.class.getName());
    }

    /**
     * Forwards to observeLiveItems.
     */
    static void observeLiveItemsOf(LiveFragment instance) {
        instance.observeLiveItems();
    }

    static void showGiftCombo(LiveFragment instance, GiftCombo combo) {
        instance.showSuperLuckCombo(combo);
    }

    /**
     * A finished combo has left the screen (RewardLayout hid its banner): the sound of its channel
     * is stopped and forgotten, and the sender's own combo ends (ComboFinishedEvent), so the next
     * gift starts a new one.
     */
    static void dismissGiftCombo(LiveFragment instance, View view, GiftCombo gift, int comboId) {
        if (instance == null) return;
        instance.stopSound(comboId);
        instance.soundStreamIds.remove(comboId);
        User user = UserManager.getInstance().getUser();
        if (user != null && user.getUid() == gift.getTheUserId()) {
            EventBus.getDefault().post(new ComboFinishedEvent());
        }
    }

    /**
     * Opens the gift popularity guide for that gift on success.
     */
    private void observeGiftCombo(long giftId) {
        giftViewModel.fetchGiftPopInfo(giftId, true).observe(LiveFragment.this, response -> onGiftPopResponse(giftId, response));
    }

    /**
     * Success stores the text and redraws the row. On failure, low balance offers a recharge; if
     * isShowTip (the free flag) is set, the server message is toasted; otherwise the failure tip
     * dialog opens.
     */
    private void onTranslateResult(LiveChat chat, int position, boolean isShowTip, BaseResponse response) {
        if (response.isSuccess()) {
            // 展示翻译文本
            TranslateText translateText = (TranslateText) response.getData();
            if (translateText != null) {
                chat.setTranslation(translateText.getTargetText());
                if (mPubPv != null) {
                    mPubPv.updateTranslation(position);
                }
            }
        } else {
            // 翻译错误，按需提示
            if (ResponseCode.F_BALANCE == response.getCode()) {
                showDiamondInsufficientDialog();
            } else if (isShowTip) {
                if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                    ToastUtil.showLongToast(response.getLocalizedMessage());
                }
            } else {
                showTranslateTipDialog("opt_failed", position, 0L);
            }
        }
    }

    private void onConfirmAction(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
        observeHangup();
    }

    /**
     * Zoo bullets use a fixed style: a white name without gradient, the zoo background and the zoo
     * badge. The HTML body comes from onCrazyZooMsgUpdate.
     */
    private void bindBulletScreenView(BulletScreen bulletScreen, View view) {
        AppCompatImageView userIcon = view.findViewById(R.id.bullet_screen_avatar_iv);
        GradientTextView userName = view.findViewById(R.id.bullet_screen_name_tv);
        PubTextView3 bulletScreenContent = view.findViewById(R.id.bullet_screen_txt_iv);
        AppCompatImageView bulletScreenVipInfo = view.findViewById(R.id.bullet_screen_ex_iv);
        LiveUser user = bulletScreen.getUser();


        bulletScreenContent.setHtmlContent(0L, bulletScreen.getHtml(), 1, 14);
        userName.setTextColor(getResources().getColor(R.color.white));
        userName.disableGradient();
        userName.setText(Html.fromHtml(user.getAnonymousName()));
        ImageLoader.loadCircle(getContext(), user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, userIcon);
        view.setBackgroundResource(R.drawable.bg_bullet_screen_crazy_zoo);
        bulletScreenVipInfo.setImageResource(R.drawable.bullet_screen_ex_crazy_zoo);
    }

    /**
     * Both invite dialogs are dismissed first, so only the newest invitation is on screen.
     */
    private void showPkInvitedDialog(PkInvitation invitation) {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkInviteDialog.class.getName());
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkInvitedDialog.class.getName());

        PkInvitedDialog dialog = PkInvitedDialog.newInstance(this.getLiveId(), invitation);
        dialog.show(getChildFragmentManager(), PkInvitedDialog.class.getName());
    }

    static LiveEntryAnim getEntryAnimViewOf(LiveFragment instance) {
        return instance.getEntryAnim();
    }

    static void stopLottieOf(LiveFragment instance, LottieAnimationView animationView) {
        instance.stopLottie(animationView);
    }

    /**
     * Created on first use and then shared by every reminder check.
     */
    private PopupPloyRepo getPopupPloyRepo() {
        if (popupPloyRepo == null) {
            popupPloyRepo = new PopupPloyRepo();
        }
        return popupPloyRepo;
    }

    /**
     * Shows or hides the turntable entry from the valid flag.
     */
    private void onTurntableValid(BaseResponse result) {
        if (result.isSuccess()) {
            TurntableValid data = (TurntableValid) result.getData();
            mRlTurntableContainer.setVisibility(data.valid.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }

    private void showReportDialog(long liveId, int to, String uniqueId) {
        ReportDialog reportDialog = ReportDialog.newInstance(liveId);
        reportDialog.show(getChildFragmentManager(), "report_dialog");
    }

    /**
     * The banner adapter is rebuilt on each call, tied to this fragment's lifecycle and started.
     * Images load with ImageLoader.loadGif.
     */
    private void updateBannerGames() {
        if (liveEntryData == null) {
            mLiveGameContainer.setVisibility(View.GONE);
        } else {
            bannerList = liveEntryData.getBannerGames();
            if (bannerList == null || bannerList.isEmpty()) {
                mLiveGameContainer.setVisibility(View.GONE);
            } else {
                mLiveGameContainer.setVisibility(View.VISIBLE);
                mGameRv.setAdapter(new BannerImageAdapter<com.brirovio.dd.data.model.Banner>(bannerList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, com.brirovio.dd.data.model.Banner data, int position, int size) {
                        ImageLoader.loadGif(LiveFragment.this.getContext(), data.getImgUrl(), holder.imageView);
                    }
                }).addBannerLifecycleObserver(this).start();
            }
        }
    }

    static LiveGuardEnterNotifyView getGuardEnterNotifyView(LiveFragment instance) {
        return instance.getGuardEnterNotifyView();
    }

    static void releasePagViewOf(LiveFragment instance, PAGView view) {
        instance.releasePagView(view);
    }
    private boolean isAnchorMode;
    private boolean isGuestMode;
    private boolean isLiveStarted;
    private boolean isJoinedRoom;
    private boolean pkEnabled;
    private boolean pkEntryShown;
    private int giftCount;
    private boolean roomTypeDirty;

    /**
     * The banner WebView is the first child of mBannerFl; this returns null until
     * loadBannerWebView has created it.
     */
    private WebView getBannerWebView() {
        if (mBannerFl.getChildCount() > 0) {
            View child = mBannerFl.getChildAt(0);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Loading state from the items dialog: it shows the spinner, or hides it with or without a
     * toast.
     */
    private void showStatus(boolean isLoading, boolean isToast, String toast) {
        if (isLoading) {
            showLoading();
        } else {
            if (TextUtils.isEmpty(toast)) {
                dismissLoading();
            } else {
                dismissLoadingWithToast(toast, isToast);
            }
        }
    }

    /**
     * Tells the guest view whether the local user is the broadcaster or the guest, and whether the
     * guest has video.
     */
    private void updateGuestView(GuestLiveUser user) {
        if (user != null) {
            long selfUid = UserManager.getInstance().getUser().getUid();
            boolean isGuestSelf = !isSelfLive() && selfUid == user.getUid();
            guestView.bindUser(isSelfLive(), isGuestSelf, user.video(), user);
        }
    }

    private void showProfileDialog(long uid, long guestUid, boolean followed, boolean hasCompere) {
        ProfileDialog.newInstanceFull(uid, guestUid, followed, hasCompere).show(getChildFragmentManager(), "ProfileDialog");
    }

    /**
     * Shows the controls for each room type. In the first branch the PK button appears only in a
     * public room and only while pkEnabled is set. Password and ticket rooms show the type icon,
     * and a ticket room also shows the data button. The other branch shows PK and more
     * unconditionally. roomType must be set before this runs.
     */
    private void initRoomTypeViews() {
        if (!isAnchorMode && !isGuestMode) {
            mGuestLiveFl.setVisibility(View.VISIBLE);
            switch (roomType) {
                case PUBLIC:
                    pkEntryShown = true;
                    mFlPk.setVisibility(pkEnabled ? View.VISIBLE : View.GONE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PASSPHRASE:
                    mLiveIvRoomType.setImageResource(com.brirovio.dd.R.drawable.ic_live_room_type_password);
                    mLiveIvRoomType.setVisibility(View.VISIBLE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PRICE_IN_PERIOD:
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PRICE:
                    mLiveIvRoomType.setImageResource(com.brirovio.dd.R.drawable.ic_live_room_type_ticket);
                    mLiveIvData.setVisibility(View.VISIBLE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    mLiveIvRoomType.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            pkEntryShown = true;
            mFlPk.setVisibility(View.VISIBLE);
            mMoreFl.setVisibility(View.VISIBLE);
        }
        roomTypeDirty = false;
    }

    /**
     * Stops the parent from intercepting the gesture and returns false so the WebView still gets
     * the touch.
     */
    private static boolean disallowParentIntercept(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private void postMatchSuccess() {
        EventBus.getDefault().post(new MatchSuccessEvent(avatars, roomId));
    }

    /**
     * Places the guest view on a 480x960 design frame that is scaled to cover the root layout.
     */
    private void layoutGuestView() {
        setGuestViewVisibility(true);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
        // Both margins already positive means a previous layout placed the view, so it is kept.
        if (layoutParams.leftMargin > 0 && layoutParams.topMargin > 0) {
            return;
        }
        int rootWidth = mRootCl.getWidth();
        int rootHeight = mRootCl.getHeight();
        float height = rootHeight;
        float width = rootWidth;
        float ratio = height / width;
        float designHeight = 960;
        float designWidth = 480;
        float designRatio = designHeight / designWidth;
        int viewWidth;
        int viewHeight;
        int left;
        int top;
        // Worked example: a 1080x2400 root has a ratio of 2.22, above the design ratio of 2.0, so
        // the scale is 2400/960 = 2.5 and the scaled frame is 1200 wide. The view is 400x500. left
        // = 600 + (600-400)*5/6 - (1200-1080)/2 = 600 + 166 - 60 = 706, and top = 1200 +
        // (1200-500)*2/5 = 1480.
        if (ratio > designRatio) {
            float scale = height / designHeight;
            int scaledWidth = (int) (designWidth * scale);
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = scaledWidth / 2;
            left = halfWidth + (halfWidth - viewWidth) * 5 / 6 - (scaledWidth - rootWidth) / 2;
            int halfHeight = (int) (designHeight * scale) / 2;
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5;
        } else if (ratio < designRatio) {
            float scale = width / designWidth;
            int scaledHeight = (int) (designHeight * scale);
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = (int) (designWidth * scale) / 2;
            left = (halfWidth - viewWidth) * 5 / 6 + halfWidth;
            int halfHeight = scaledHeight / 2;
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5 - (scaledHeight - rootHeight) / 2;
        } else {
            float scale = width / designWidth;
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = (int) (designWidth * scale) / 2;
            left = halfWidth + (halfWidth - viewWidth) * 5 / 6;
            int halfHeight = (int) (designHeight * scale) / 2;
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5;
        }
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        guestView.setLayoutParams(layoutParams);
    }

    /**
     * Only the broadcaster is warned, and only when the season marks the opponent as strong.
     */
    private void showPkStrongDialog(PkSeason season) {
        if (isSelfLive() && season != null && season.isStrongOpponent()) {
            PkStrongDialog.Companion.newInstance(season.getStrongOpponentValue()).show(getChildFragmentManager(), "PkStrongDialog");
        }
    }

    /**
     * Collects the grade avatars, or a placeholder resource id when there are none, then doubles
     * the list until it has at least three entries. One avatar becomes four, two become four, and
     * three stay three.
     */
    private void buildAvatars(List<PkGrade> list) {
        this.avatars = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (PkGrade grade : list) {
                this.avatars.add(grade.getUser().getAvatar());
            }
        } else {
            this.avatars.add(Integer.valueOf(com.brirovio.dd.R.drawable.ic_placeholder_avatar));
        }
        while (this.avatars.size() <= 2) {
            List<Object> avatars = this.avatars;
            avatars.addAll(avatars);
        }
    }

    private static void onBulletClick(BulletScreenView.OnBulletClickListener listener, BulletScreen bullet, View view) {
        if (listener != null && !TextUtils.isEmpty(bullet.getJumpUrl())) listener.onBulletClick(bullet.getJumpUrl());
    }

    /**
     * Integer item types are action codes for handleAction; String types are URLs.
     */
    private void onMoreItemClick(LiveMoreDialog.Item item) {
        if (item.getType() instanceof Integer) {
            handleAction((Integer) item.getType());
        } else {
            Object data = item.getType();
            if (data instanceof String) {
                handleClickUrl((String) data);
            }
        }
    }

    /**
     * Hidden guest views become INVISIBLE, keeping their layout, and stop their animations.
     */
    private void setGuestViewVisibility(boolean visible) {
        View view = guestView;
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
                guestView.stopAnimations();
            }
        }
    }

    private void showPkUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(com.brirovio.dd.R.string.pk_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(view -> dismissDialog(dialog, view));
        dialog.show(getChildFragmentManager(), "pkUnsupportedDialog");
    }

    /**
     * Tags need the live's cover tag, tag list and title; nothing is bound until they exist.
     */
    private void updateTagView() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData == null) return;

        LiveFull liveFull = entryData.getLiveFull();
        if (liveFull == null) return;

        Live live = liveFull.getLive();

        if (live == null) return;

        mLiveEventTagView.bindData(live.getCoverTag(), live.getTags(), live.getTitle());
    }

    /**
     * normal and crazy_zoo types bind their layouts; other types are not bound. Every bullet gets
     * the click handler.
     */
    private void addBullet(BulletScreen bullet, View container, BulletScreenView.OnBulletClickListener listener) {
        String event = bullet.getType();
        switch (event) {
            case "normal":
                bindBulletView(bullet, container);
                break;
            case "crazy_zoo":
                bindBulletScreenView(bullet, container);
                break;
        }
        container.setOnClickListener(v -> onBulletClick(listener, bullet, v));
    }

    private void onUpgradeConfirmClick(View view) {
        confirmDialog.dismissAllowingStateLoss();
        AppUtil.openAppMarket(activity);
    }

    /**
     * The third argument is isUpdateUi from updateLiveWish, so IM updates skip the tip. Otherwise
     * one tip (message 7) is queued 30 s later, replacing any queued one: the broadcaster is
     * nudged while no wish is set, and a viewer is told about an existing wish.
     */
    private void bindWish(LiveWish wish, boolean isAnchor, boolean silent) {
        mLiveWishView.setAnchor(isAnchor);
        mLiveWishView.setLivingId(getLiveId());
        mLiveWishView.setWish(wish, false);
        if (silent) {
            return;
        }
        if (isAnchor && !mLiveWishView.hasWish()) {
            String tip = getString(com.brirovio.dd.R.string.anchor_pub_wish_tip);
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, tip);
            handler.sendMessageDelayed(message, 30000L);
        } else if (!isAnchor && mLiveWishView.hasWish()) {
            String tip = getString(com.brirovio.dd.R.string.user_pub_wish_tip);
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, tip);
            handler.sendMessageDelayed(message, 30000L);
        }
    }

    /**
     * Sets the chat list's height and side margin. With a guest linked, the space is the root
     * width minus the guest view's left margin plus 8 dp; otherwise it is a fixed 104 dp. For
     * example, a root of 1080 px with the guest at 706 px and 8 dp = 24 px gives 398 px. The list
     * is re-laid out and refreshed only when a value actually changes.
     */
    private void updatePubLayout(boolean limitByPk, boolean guestAccepted) {
        int pubHeight = getPubHeight(limitByPk);

        int leftSpace;
        if (guestAccepted) {
            ViewGroup.MarginLayoutParams guestLayoutParams = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
            leftSpace = (mRootCl).getWidth() - guestLayoutParams.leftMargin + DensityUtil.dpToPx(8);
        } else {
            leftSpace = DensityUtil.dpToPx(104);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPubPv.getLayoutParams();
        if (isRtl) {
            if (guestAccepted) {

                if (leftSpace != layoutParams.rightMargin || pubHeight != layoutParams.height) {
                    layoutParams.rightMargin = leftSpace;
                    layoutParams.leftMargin = DensityUtil.dpToPx(6);
                    layoutParams.height = pubHeight;
                    mPubPv.setLayoutParams(layoutParams);
                    mPubPv.refreshAll();
                }
            } else {
                if (leftSpace != layoutParams.leftMargin || pubHeight != layoutParams.height) {
                    layoutParams.rightMargin = DensityUtil.dpToPx(6);
                    layoutParams.leftMargin = leftSpace;
                    layoutParams.height = pubHeight;
                    mPubPv.setLayoutParams(layoutParams);
                    mPubPv.refreshAll();
                }
            }
        } else {

            if (leftSpace != layoutParams.rightMargin || pubHeight != layoutParams.height) {
                layoutParams.rightMargin = leftSpace;
                layoutParams.height = pubHeight;
                mPubPv.setLayoutParams(layoutParams);
                mPubPv.refreshAll();
            }
        }

    }

    /**
     * In a first-charge state, the gift flipper stops on the first child until the charge view
     * asks it to flip, and a reminder is queued for ten minutes later if NewFunRepo allows it.
     * Otherwise the view is hidden and reset, and any queued reminder is dropped.
     */
    private void updateFirstCharge() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData != null && entryData.getFirstChargeState() != null) {
            FirstChargeState firstChargeState = this.liveEntryData.getFirstChargeState();
            if (firstChargeState.isFirstCharge()) {
                mGiftVf.stopFlipping();
                mGiftVf.setDisplayedChild(0);
                mFirstChargeIv.setLiveCycleOwner(this);
                mFirstChargeIv.bindState(firstChargeState, new LiveFirstChargeView.IFirstChargeListener() {
                    @Override
                    public void onVisibilityChanged(boolean flipping) {
                        ViewFlipper mGiftVf = LiveFragment.this.mGiftVf;
                        if (mGiftVf == null) {
                            return;
                        }
                        if (flipping) {
                            mGiftVf.startFlipping();
                        } else {
                            mGiftVf.stopFlipping();
                            LiveFragment.this.mGiftVf.setDisplayedChild(0);
                        }
                    }
                });
                // Any pending reminder is cancelled first, so at most one SHOW_FIRST_CHARGE_DIALOG
                // message is queued.
                handler.removeMessages(SHOW_FIRST_CHARGE_DIALOG);
                if (new NewFunRepo().firstChargeRemind()) {
                    // remind about the first charge again after ten minutes
                    Message message = Message.obtain();
                    message.what = SHOW_FIRST_CHARGE_DIALOG;
                    handler.sendMessageDelayed(message, 600000L);
                }
            } else {
                mGiftVf.stopFlipping();
                mGiftVf.setDisplayedChild(0);
                mFirstChargeIv.setVisibility(View.GONE);
                mFirstChargeIv.reset();
                handler.removeMessages(SHOW_FIRST_CHARGE_DIALOG);
            }
        }
    }

    /**
     * Opens non-empty links for viewers only.
     */
    private void onLinkClick(String link) {
        if (!TextUtils.isEmpty(link) && !isSelfLive()) {
            handleClickUrl(link);
        }
    }

    private static void dismissDialog(final ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Plain bullets show the text and the name. The name colour is set from the mystery flag last,
     * so it wins over the VIP colour. HTML bullets put everything into the content view. Without a
     * background URL, the style helper supplies the background and icon, and the spacer widens to
     * 32 dp when there is an icon. A remote background loads asynchronously with rounding 10 and
     * no icon.
     */
    private void bindBulletView(final BulletScreen bullet, final View container) {
        AppCompatImageView iconIv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_avatar_iv);
        GradientTextView nickTv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_name_tv);
        PubTextView3 contentTv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_txt_iv);

        AppCompatImageView styleIv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_ex_iv); //style
        Space space = container.findViewById(com.brirovio.dd.R.id.space);
        LiveUser giver = bullet.getUser();
        // content
        if (TextUtils.isEmpty(bullet.getBulletHtml())) {
            contentTv.setText(bullet.getText() + " ");
            nickTv.setText(Html.fromHtml(giver.getAnonymousName()));
            if (bullet.isVipStyle()) {
                nickTv.setTextColor(Color.parseColor("#FFD329"));
            } else {
                nickTv.setTextColor(getResources().getColor(com.brirovio.dd.R.color.white));
            }
            if (giver.isMystery()) {
                nickTv.setTextColor(Color.parseColor("#FF96F4"));
            } else {
                nickTv.setTextColor(Color.parseColor("#B2FFFFFF"));
            }
        } else {
            nickTv.setText("");
            contentTv.setHtmlContent(giver.getUid(), bullet.getBulletHtml(), 0, 36);
        }
        ImageLoader.loadCircle(getContext(), giver.getAvatar(), com.brirovio.dd.R.drawable.ic_placeholder_avatar, com.brirovio.dd.R.drawable.ic_placeholder_avatar, iconIv);
        if (TextUtils.isEmpty(bullet.getBgUrl())) {
            StyleHelper helper = StyleHelper.INSTANCE;
            container.setBackgroundResource(helper.getBulletScreenBg(bullet.getStyle(), bullet.isVipStyle(), bullet.isNobleStyle()));
            int resId = helper.getLiveEntryIcon(bullet.getStyle(), bullet.isVipStyle(), bullet.isNobleStyle());
            if (resId > 0) {
                space.getLayoutParams().width = DensityUtil.dpToPx(32);
            } else {
                space.getLayoutParams().width = DensityUtil.dpToPx(6);
            }
            styleIv.setImageResource(resId);
        } else {
            space.getLayoutParams().width = DensityUtil.dpToPx(6);
            ImageLoader.loadRoundDrawable(getContext(), bullet.getBgUrl(), 10, CornerType.ALL, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    container.setBackground(resource);
                }
            });
            styleIv.setImageResource(0);
        }
    }

    /**
     * Capped at 220 dp (660 px at density 3). Under a PK board the list reaches only up to the
     * board's bottom: with the list bottom at 1800 px and the board bottom at 1300 px, the height
     * is 500 px.
     */
    private int getPubHeight(boolean limitByPk) {
        if (mPubPv == null) {
            return 0;
        }
        int maxHeight = DensityUtil.dpToPx(220);
        if (!limitByPk) {
            return maxHeight;
        }
        return Math.min(mPubPv.getBottom() - pkBoardView.getBottom(), maxHeight);
    }

    /**
     * Priority order is ticket price, then timed price, then passphrase; a live with none of these
     * is public.
     */
    private void resolveRoomType() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData == null) {
            return;
        }
        Live live = entryData.getLiveFull().getLive();
        if (live.priceOn()) {
            roomType = LiveRoomType.PRICE;
        } else if (live.priceInPeriodOn()) {
            roomType = LiveRoomType.PRICE_IN_PERIOD;
        } else if (live.passphraseOn()) {
            roomType = LiveRoomType.PASSPHRASE;
        } else {
            roomType = LiveRoomType.PUBLIC;
        }
    }

    /**
     * Counts through giftCount, which refreshLiveData increments. Each failure refetches while the
     * count is at most 5; starting from zero, the sixth failed fetch resets the count and clears
     * the combo view with refreshGift(null).
     */
    private void onFreeGiftResponse(BaseResponse response) {
        if (response.isSuccess()) {
            FreeGift gift = (FreeGift) response.getData();
            mFreeGiftComboView.updateGift(gift);
        } else if (giftCount <= 5) {
            refreshLiveData();
        } else {
            giftCount = 0;
            mFreeGiftComboView.refreshGift(null);
        }
    }


    /**
     * Each platform key uses its own ShareHelper method, and only one of them rewrites the content
     * with the owner's name and short id first. COPY_LINK copies the share page URL, and QR_CODE
     * shows it as a code with the cover.
     */
    private void shareToPlatform(ShareInfo shareInfo, String platform) {
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_ITEM_SHARE);
        switch (platform) {
            case "FACEBOOK":
                shareInfo.content = ShareHelper.buildShareText(getCurrentName(), getCurrentShortId());
                ShareHelper.shareToFacebook(activity, shareInfo);
                break;
            case "WHATSAPP":
                ShareHelper.shareToWhatsApp(activity, shareInfo);
                break;
            case "LINE":
                ShareHelper.shareToLine(activity, shareInfo);
                break;
            case "TWITTER":
                ShareHelper.shareToTwitter(activity, shareInfo);
                break;
            case "INSTAGRAM":
                ShareHelper.shareToInstagram(activity, shareInfo);
                break;
            case "COPY_LINK":
                String text = shareInfo.content = UrlManager.getInstance().getSharePageUrl(getCurrentUid(),
                        getCurrentShortId(),
                        getCurrentName(),
                        getCurrentAvatar(),
                        getCoverUrl());
                ClipboardUtil.copyText(activity, "link", text);
                ToastUtil.showShortToast(R.string.copy_to_clipboard);
                break;
            case "QR_CODE":
                ShareCodeDialog shareCodeDialog = ShareCodeDialog.newInstance(getCoverUrl(),
                        getCurrentName(),
                        UrlManager.getInstance().getSharePageUrl(getCurrentUid(),
                                getCurrentShortId(),
                                getCurrentName(),
                                getCurrentAvatar(),
                                getCoverUrl()),
                        getCurrentShortId());
                shareCodeDialog.show(getChildFragmentManager(), "ShareCodeDialog");
                break;
        }
    }

    /**
     * Each of the three badge sources redraws the more-button badge through updateMoreUnread,
     * reading the other two counts from their singletons. IM and stream states feed
     * updateReconnectState, and the big-win countdown ticks feed the super luck view.
     */
    private void observeViewModels() {
        UnreadCountLiveData.getInstance().observe(this, this::updateTaskBadge);
        UnreadCountNoticeLiveData.INSTANCE.observe(this, this::updateUnreadBadge);
        TaskCenterCountLiveData.getInstance().observe(this, this::updateNoticeBadge);
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
        LiveStateLiveData.getInstance().observe(this, this::updateLiveState);
        liveItemsViewModel.getCountdownLiveData().observe(this, this::updateSuperLuck);
    }

    private void showProfile(long roomId, long userId, boolean isAnchor) {
        showProfileDialogWithAnchor(roomId, userId, false, isAnchor);
    }

    static void dispatchUid(LiveFragment fragment, long uid) {
        fragment.checkEntry(uid);
    }

    /**
     * When the PK board is shown, the layout is posted to the board so its final bottom is known
     * before getPubHeight measures against it.
     */
    private void updatePubState(boolean show, boolean showAnim) {
        if (mPubPv == null) return;
        if (show) {
            pkBoardView.post(() -> updatePubLayout(true, showAnim));
        } else {
            updatePubLayout(false, showAnim);
        }
    }

    /**
     * Maps LiveMoreDialog item codes to actions. Codes 6 and 33 both enter guest live, and unknown
     * codes do nothing.
     */
    private void handleAction(int action) {
        switch (action) {
            case 0:
                showMsgDialog();
                break;

            case 1: {
                // When permissions are missing, a request is made with REQUEST_CODE_SHARE and the
                // share dialog opens only once they are granted.
                String[] permissions = PermissionUtil.getMediaPermissions();
                if (!PermissionUtil.hasAllPermissions(activity, permissions)) {
                    PermissionUtil.requestFragmentPermissions(this, permissions, REQUEST_CODE_SHARE);
                } else {
                    shareLive();
                }
                break;
            }

            case 2:
                showItemsDialog();
                break;

            case 3:
                DressUpBackpackActivity.Companion.start(getContext());
                break;

            case 4:
                onGameClicked();
                break;

            case 5:
                showTaskCenterDialog();
                break;

            case 6:
                requestPermissionsThenStart();
                break;

            case 7:
                showGiveRedPackDialog();
                break;

            case 8:
                showFansGroupDialog();
                break;

            case 9:
                showRankListDialog();
                break;

            case 10:
                openLuckRoulette();
                break;

            case 11:
                openVip();
                break;

            case 12:
                showBeautySetting();
                break;

            case 13:
                showEffectSettingDialog();
                break;

            case 14:
                EventBus.getDefault().post(new CameraSwitchEvent());
                break;

            case 15:
                EventBus.getDefault().post(new CameraMirrorEvent());
                break;

            case 16:
                showActiveSetting();
                break;

            case 17:
                openTurntable();
                break;

            case 18:
                showNotInterestedDialog();
                break;

            case 19:
                openNobleCenter();
                break;

            case 20:
                showSetLiveIdDialog();
                break;

            case 21:
                AnchorLevelActivity.Companion.start(getContext());
                break;

            case 22:
                VideoChatSettingDialog videoChatSettingDialog = VideoChatSettingDialog.Companion.newInstance();
                videoChatSettingDialog.showDialog(getChildFragmentManager());
                break;

            case 23:
                showRoomTypeDialog();
                break;

            case 24:
                MyMedalActivity.Companion.start(getContext());
                break;

            case 25:
                MyTitleActivity.Companion.start(getContext());
                break;

            case 26:
                FansGroupActivity.Companion.start(getContext());
                break;

            case 27:
                WebViewDialog dialog = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getRandomBoxUrl(), "")
                );
                dialog.show(getChildFragmentManager(), "random_box_dialog");
                break;

            case 28:
                FragmentContainerDialog.Companion.newInstance(FragmentContainerActivity.FragmentType.NOTICE_1V1)
                        .show(getChildFragmentManager());
                break;

            case 29:
                MyGuardkActivity.Companion.start(getContext(), HostStateData.getInstance().getValue());
                break;

            case 30:
                showCrazyZooDialog();
                break;

            case 31:
                DressUpActivity.Companion.start(getContext());
                break;

            case 32:
                Intent intent = WebViewActivity.createIntent(
                        getContext(),
                        PageRouter.appendUserParams(UrlManager.getInstance().getGeniusUrl(), "")
                );
                startActivity(intent);
                break;

            case 33:
                requestPermissionsThenStart();
                break;

            case 34:
                showLiveFilterDialog();
                break;

            case 35:
                WebViewDialog wheelFortune = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getWheelFortuneUrl(), "lid=" + getLiveId() + "&tid=" + getCurrentUid())
                );
                wheelFortune.show(getChildFragmentManager(), "wheel_fortune_dialog");
                break;

            case 36:
                WebViewDialog smashEggDialog = WebViewDialog.newInstance(
                        PageRouter.appendUserParams(UrlManager.getInstance().getSmashEggUrl(), "lid=" + getLiveId() + "&tid=" + getCurrentUid())
                );
                smashEggDialog.show(getChildFragmentManager(), "smash_egg_dialog");
                break;
        }
    }

    /**
     * Stores the server's free-gift configuration in the combo view; onComboCountUpdated reads it
     * back.
     */
    private void onFreeGiftConf(BaseResponse<FreeGiftConf> response) {
        if (response.isSuccess()) {
            mFreeGiftComboView.setGiftConf(response.getData());
        }
    }

    private static void dismissInsufficientDialog(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Mystery users get no profile.
     */
    private void showProfileDialogWithAnchor(long roomId, long userId, boolean isMystery, boolean isAnchor) {
        if (isMystery) return;
        ProfileDialog profileDialog = ProfileDialog.newInstanceWithAnchor(roomId, userId, isAnchor);
        profileDialog.show(getChildFragmentManager(), "ProfileDialog");
    }

    static PopupPloyRepo popupPloyRepoOf(LiveFragment fragment) {
        return fragment.getPopupPloyRepo();
    }

    private void showGuestLive(GuestLiveUser user) {
        // Any open LiveMoreDialog is closed first so it does not stay over the new layout; startPk
        // and resetPkViews do the same.
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());

        initGuestView();
        layoutGuestView();
        updateGuestView(user);
        updatePubState(false, true);
        // Guest mode uses the shifted banner/zoo layout. resetPkViews restores the unshifted one.
        layoutBannerAndZoo(true);
        onVisibilityChanged(false);
    }

    /**
     * Toasts non-empty system text; empty text is ignored.
     */
    private void handleNonEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ToastUtil.showShortToast(text);
    }

    /**
     * Long press on a chat line. Own lines are ignored; others give a 50 ms vibration and open the
     * translate dialog. The first parameter is the list position.
     */
    private void onLiveChat(int roomId, LiveChat chat) {
        if (chat == null) return;

        LiveUser liveUser = chat.getUser();
        if (liveUser == null) return;

        User user = UserManager.getInstance().getUser();
        if (liveUser.getUid() == user.getUid()) return;

        VibratorManager.Companion.getInstance().vibrate(new long[]{0, 50});
        showTranslateDialog(roomId, chat);
    }

    private void openWalletFromDialog(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        WalletDialog walletDialog = WalletDialog.Companion.newInstance(false);
        walletDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Hiding also resets the board, so the next PK starts from a blank board.
     */
    private void setPkBoardVisible(boolean visible) {
        if (pkBoardView == null) return;

        if (visible) {
            pkBoardView.setVisibility(View.VISIBLE);
        } else {
            pkBoardView.setVisibility(View.INVISIBLE);
            pkBoardView.reset();
        }
    }

    /**
     * Opens the first red pack from the view; opening it removes that pack from the view.
     */
    private void showRedPackDialog() {
        RedPackList redPack = mLiveRedPackView.get();
        if (redPack == null) return;

        RedPackDialog rpDialog = RedPackDialog.Companion.newInstance(redPack);
        rpDialog.setOpenListener(new RedPackDialog.IOnOpenListener() {
            @Override
            public void onOpen() {
                removedOpenRedPack(redPack);
            }
        });
        rpDialog.showDialog(getChildFragmentManager());
    }

    static void setPkGrades(LiveFragment self, List grades) {
        self.buildAvatars(grades);
    }

    /**
     * Enters PK mode: it marks hasMicPermission, shows the board with both users, limits the chat
     * list under the board and rebuilds the overlays. A board without a result starts its
     * countdown; one that already has a result shows it with the same countdown.
     */
    private void startPk(PkBoard pkBoard) {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());

        hasMicPermission = true;
        setPkBoardVisible(true);
        setPkUsers(pkBoard.getSelf(), pkBoard.getOpponent());
        updatePubState(true, false);
        onVisibilityChanged(false);

        PkResult.Result result = pkBoard.getResult();
        long countdown = pkBoard.getCountdown();
        if (result == null || result == PkResult.Result.NONE) {
            pkBoardView.startMatch(countdown);
        } else {
            PkResult pkResult = new PkResult();
            pkResult.setPkId(pkBoard.getPkId());
            pkResult.setCountdown(countdown);
            pkResult.setResult(result);
            pkBoardView.setResult(pkResult);
        }
    }

    /**
     * A failed lookup or a missing relation counts as followed.
     */
    private void updateOpponentRelation(BaseResponse<UserInfo> response) {
        Relation relation = null;
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            relation = userInfo.getRelation();
        }
        boolean follow = relation == null || relation.follow();
        pkBoardView.setOpponentRelation(follow);
    }

    /**
     * Only the tick value 120000 triggers it, and only when PopupPloyRepo allows quick messages
     * for this owner.
     */
    private void checkQuickMsgTip(long second) {
        if (second == 120000L && getPopupPloyRepo().checkQuickMsgShow(getCurrentUid())) {
            observeLiveRoomData();
        }
    }

    /**
     * Fills both sides of the board and then looks up the follow relation to the opponent.
     */
    private void setPkUsers(PkUser self, PkUser opponent) {
        pkBoardView.setSelfUid(self.getId());

        long opponentUid = opponent.getId();
        pkBoardView.setSeasonRanks(self.getPkSeason(), opponent.getPkSeason());
        pkBoardView.setOpponentInfo(opponent.getAvatar(), opponentUid, opponent.getUsername());

        observeUserInfo(opponentUid);
    }

    /**
     * The server push calls this with choose true, its countdown as roomId and its forced flag as
     * isPk. Quitting turns the live off; confirming changes it and rebuilds the room from the
     * returned live-on data. A failure keeps the dialog open and lets the user retry.
     */
    private void showSecretLiveChange(boolean choose, int roomId, boolean isPk) {
        SecretLiveChangeDialog changeDialog = SecretLiveChangeDialog.newInstance(choose, isPk, roomId);
        changeDialog.setOnConfirmListener(new SecretLiveChangeDialog.OnConfirmListener() {
            @Override
            public void onQuit() {
                showLoading();
                getLiveViewModel(LiveFragment.this)
                        .turnOffLive(getRoomIdOf(LiveFragment.this))
                        .observe(changeDialog, response -> handleQuitResponse(changeDialog, response));
            }

            @Override
            public void onConfirm(int change) {
                showLoading();
                getLiveViewModel(LiveFragment.this)
                        .changeSecretLive(getRoomIdOf(LiveFragment.this), change)
                        .observe(changeDialog, response -> handleConfirmResponse(changeDialog, response));
            }

            private void handleConfirmResponse(SecretLiveChangeDialog changeDialog, BaseResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    changeDialog.dismissAllowingStateLoss();
                    resetLiveState();
                    LiveOnData data = (LiveOnData) response.getData();
                    onLiveOnDataReady(data);
                    EventBus.getDefault().post(data);
                } else {
                    ToastUtil.showShortToast(response.getLocalizedMessage());
                    changeDialog.retryConfirm();
                }
            }

            private void handleQuitResponse(SecretLiveChangeDialog changeDialog, BaseResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    changeDialog.dismissAllowingStateLoss();
                } else {
                    ToastUtil.showShortToast(response.getLocalizedMessage());
                    changeDialog.retryConfirm();
                }
            }
        });
        changeDialog.show(getChildFragmentManager(), "SecretLiveChangeDialog");
    }

    static SimpleAudienceAdapter getAudienceAdapter(LiveFragment self) {
        return self.audienceAdapter;
    }

    static void refreshRoom(LiveFragment self) {
        self.updateAudienceCount();
    }

    /**
     * Leaves PK or guest mode: it hides the board and the guest view, restores the full chat
     * height and the unshifted banner layout, and rebuilds the overlays.
     */
    private void resetPkViews() {
        FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), LiveMoreDialog.class.getName());
        setPkBoardVisible(false);
        setGuestViewVisibility(false);
        updatePubState(false, false);
        layoutBannerAndZoo(false);
        onVisibilityChanged(false);
    }

    /**
     * A secret 1v1 room shows only the gift flipper. Otherwise the free gift button, the combo
     * view, the gift flipper and the more button appear as well.
     */
    private void showGiftViews() {
        if (hidden) {
            mGiftVf.setVisibility(View.VISIBLE);
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);
        } else {
            mFreeGiftView.setVisibility(View.VISIBLE);
            mFreeGiftComboView.setVisibility(View.VISIBLE);

            mGiftVf.setVisibility(View.VISIBLE);
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);

            mMoreFl.setVisibility(View.VISIBLE);


            if (roomType == LiveRoomType.PUBLIC) {
                guestLiveShown = true;
            }
        }
    }

    private void onGiftPopResponse(long toUid, BaseResponse<GiftPopInfo> response) {
        if (response.isSuccess()) {
            GiftPopInfo data = response.getData();
            showGiftPopularGuide(toUid, data);
        }
    }

    private static void checkResponse(BaseResponse response) {
        response.isSuccess();
    }

    private void showSecretLiveData() {
        SecretLiveDataDialog dataDialog = SecretLiveDataDialog.newInstance(getLiveId());
        dataDialog.show(getChildFragmentManager(), "SecretLiveDataDialog");
    }

    static void updateBigWinCountDownOf(LiveFragment self) {
        self.updateBigWinCountDown();
    }

    /**
     * Builds fresh constraint params from the current sizes, so only the constraints set here
     * apply. Unshifted: the banner sits at the end above the operate bar and the zoo above the
     * banner. Shifted (guest live): the banner sits below the red pack view and the zoo below the
     * banner, with a 48 dp top margin when the banner is gone.
     */
    private void layoutBannerAndZoo(boolean shift) {
        ConstraintLayout.LayoutParams bannerParams = new ConstraintLayout.LayoutParams(mBannerFl.getLayoutParams().width, mBannerFl.getLayoutParams().height);
        ConstraintLayout.LayoutParams zooParams = new ConstraintLayout.LayoutParams(mCrazyZooContainer.getLayoutParams().width, mCrazyZooContainer.getLayoutParams().height);

        if (!shift) {
            bannerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            if (isRtl) bannerParams.leftMargin = DensityUtil.dpToPx(12);
            else bannerParams.rightMargin = DensityUtil.dpToPx(12);
            bannerParams.bottomToTop = R.id.live_ll_operate;
            mBannerFl.setLayoutParams(bannerParams);

            zooParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            zooParams.rightMargin = DensityUtil.dpToPx(12);
            zooParams.bottomMargin = DensityUtil.dpToPx(8);
            zooParams.bottomToTop = mBannerFl.getId();
            zooParams.goneBottomMargin = 0;
            mCrazyZooContainer.setLayoutParams(zooParams);
        } else {
            zooParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            zooParams.rightMargin = DensityUtil.dpToPx(12);
            zooParams.topToBottom = mBannerFl.getId();
            zooParams.goneTopMargin = DensityUtil.dpToPx(48);
            zooParams.bottomMargin = DensityUtil.dpToPx(8);
            mCrazyZooContainer.setLayoutParams(zooParams);

            if (isRtl) bannerParams.leftMargin = DensityUtil.dpToPx(12);
            else bannerParams.rightMargin = DensityUtil.dpToPx(12);
            bannerParams.topMargin = DensityUtil.dpToPx(8);
            bannerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            bannerParams.topToBottom = mLiveRedPackView.getId();
            mBannerFl.setLayoutParams(bannerParams);
        }
    }

    /**
     * On success the zoo is applied. Unless it was interrupted, this owner's zoo topic is
     * subscribed and a pending zoo request opens the dialog. The pending flag is cleared after any
     * success.
     */
    private void onCrazyZooResponse(BaseResponse<CrazyZoo> response) {
        if (response.isSuccess()) {
            CrazyZoo zoo = response.getData();
            handleCrazyZooUpdate(zoo);
            if (zoo.status != BaseCrazyZoo.Status.INTERRUPT) {
                TopicSubscriber.subscribeCrazyZoo(getCurrentUid());

                if (isZooPending) {
                    showCrazyZooDialog();
                }
            }
            isZooPending = false;
        }
    }


    /**
     * A not-found answer is treated the same as success and posts HangupEvent.
     */
    private void onHangupResponse(BaseResponse response) {
        dismissLoading();
        if (response.isSuccess() || response.getCode() == ResponseCode.F_NOT_FOUND) {
            EventBus.getDefault().post(new HangupEvent());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }



    /**
     * 处理大奖道具的响应，保存过期时间和道具数据
     * @param bigWinItem 本地的道具信息
     * @param response 服务器返回的道具信息
     */
    private void onBigWinItemResponse(UserLiveItems.BigWinItem bigWinItem, BaseResponse<UserLiveItems.BigWinItem> response) {
        if (response.isSuccess()) {
            UserLiveItems.BigWinItem serverBigWinItem = response.getData();

            // 过期时间 = validTime + 持续时间（秒）* 1000
            long expireTime = serverBigWinItem.getValidTime() + serverBigWinItem.getDuration() * 1000L;
            // For example, validTime 1,000,000 and duration 60 give an expiry of 1,060,000 ms.
            liveItemsViewModel.saveBigWinTime(expireTime);

            // The server item keeps its timing but takes the id, count, name and image of the
            // local card. It is saved as JSON so updateBigWinCountDown can restore it.
            serverBigWinItem.setId(bigWinItem.getId());
            serverBigWinItem.setCount(bigWinItem.getCount());
            serverBigWinItem.setName(bigWinItem.getName());
            serverBigWinItem.setImgUrl(bigWinItem.getImgUrl());

            String serverBigWinData = new Gson().toJson(serverBigWinItem);
            liveItemsViewModel.saveBigWinData(serverBigWinData);

            updateBigWinCountDown();
            showBigWinCard("card_tip");
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * A null relation counts as not followed, which shows the follow button and hides the fans
     * entry.
     */
    private void updateFollowState(Relation fans) {
        boolean following = false;
        if (fans != null && fans.follow()) {
            following = true;
        }
        this.entryShown = following;
        this.mFollowIv.setVisibility(entryShown ? View.GONE : View.VISIBLE);
        this.mLivFansGuard.setVisibility(entryShown ? View.VISIBLE : View.GONE);
    }

    private void sendGiftTips() {
        PayloadWrapper tipsPayload = new PayloadWrapper();
        tipsPayload.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS);
        mPubPv.addMessage(tipsPayload);
    }

    static CrazyZooFragment getCrazyZooFragment(LiveFragment fragment) {
        return fragment.crazyZooFragment;
    }

    static boolean isSelfLiveOf(LiveFragment fragment) {
        return fragment.isSelfLive();
    }

    static boolean isCrazyZooAvailable(LiveFragment fragment) {
        return fragment.crazyZooAvailable;
    }

    static boolean needsTicketOf(LiveFragment fragment) {
        return fragment.needsTicket();
    }

    /**
     * A null anchor makes the fragment the broadcaster's own room, and is1v1 sets hidden.
     */
    public static LiveFragment newInstance(Anchor anchor, boolean is1v1) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("anchor", anchor);
        bundle.putBoolean("live_is_1v1", is1v1);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRpRain(PayloadWrapper<RpRain> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                mRedPackRainLiveCdView.setRpRain(payloadWrapper.getPayload());
            }
        });
    }

    /**
     * Fireworks respect the path filter for the current side: the anchor filter for the
     * broadcaster, the viewer filter otherwise.
     */
    @Override
    public void onUseFreeGift(PayloadWrapper<UseFreeGift> payloadWrapper) {
        if (isSelfLive()) {
            if (!liveFilterModel.isHideAnchorPath()) {
                mFireworksView.addFireworks();
            }
        } else {
            if (!liveFilterModel.isHidePath()) {
                mFireworksView.addFireworks();
            }
        }
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper<LiveNobleUpgrade> payloadWrapper) {
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveNobleUpgrade payload = payloadWrapper.getPayload();
                mSmallNotificationView.addNotification(payload.toSmallNotification());
            }
        });
    }

    /**
     * A task count of -1 is ignored. An existing sticky count is updated in place; otherwise this
     * payload becomes the sticky event.
     */
    @Override
    public void onRedPointCount(final PayloadWrapper<AppRedPointCount> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                AppRedPointCount payload = payloadWrapper.getPayload();
                if (payload != null && payload.getTaskCount() != -1) {
                    AppRedPointCount redPointCount = EventBus.getDefault().getStickyEvent(AppRedPointCount.class);
                    if (redPointCount != null) {
                        redPointCount.setTaskCount(payload.getTaskCount());
                    } else {
                        EventBus.getDefault().postSticky(payload);
                    }
                }
            }
        });
    }

    /**
     * While waiting on an invite, a rejection drops the animation and returns to LOOP in PK mode
     * or to IDLE otherwise. While matching, it retries with the same choices until nine attempts
     * have been counted, then resets.
     */
    @Override
    public void onPkInvitationRejected(PayloadWrapper<PkInvitation> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (getPkStateOf(LiveFragment.this) == PkData.State.WAIT) {
                    mPkAminView.hide();
                    callHidePkAnimation(LiveFragment.this);
                    if (getHasMicPermission(LiveFragment.this)) {
                        pkState = PkData.State.LOOP;
                    } else {
                        pkState = PkData.State.IDLE;
                    }
                } else if (getPkStateOf(LiveFragment.this) == PkData.State.MATCHING) {
                    if (getMatchRetryCount(LiveFragment.this) < 9) {
                        requestPkData(inviteHandled, isMuted);
                    } else {
                        callResetPk(LiveFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> payloadWrapper) {
        updatePkBoard(payloadWrapper.getPayload());
    }

    /**
     * Starts guest mode for the user who accepted, on the main thread.
     */
    @Override
    public void onGuestLiveAccepted(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                guestLiveActive = true;
                guestLiveUser = payloadWrapper.getPayload().getUser();
                showGuestLive(guestLiveUser);
            }
        });
    }
    /**
     * Only the board's first user is shown. An inactive room with users starts guest mode, an
     * active one redraws only when the uid or the video flag changes, and an empty board ends
     * guest mode.
     */
    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        LogUtil.logWarning("onGuestBoardChanged", "onGuestBoardChanged");
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
                if (users != null && !users.isEmpty()) {
                    if (!guestLiveActive) {
                        guestLiveActive = true;
                        guestLiveUser = users.get(0);
                        showGuestLive(guestLiveUser);
                        layoutBannerAndZoo(guestLiveActive);
                    } else {
                        GuestLiveUser guestUser = users.get(0);
                        if (guestLiveUser == null || guestUser == null) {
                            return;
                        }
                        if (guestLiveUser.getUid() != guestUser.getUid() || guestLiveUser.video() != guestUser.video()) {
                            guestLiveUser = guestUser;
                            updateGuestView(guestLiveUser);
                        }
                    }
                } else if (guestLiveActive) {
                    guestLiveActive = false;
                    guestLiveUser = null;
                    resetPkViews();
                    layoutBannerAndZoo(guestLiveActive);
                }
            }
        });
    }

    public void setGuestEmptySeat(boolean emptySeat) {
        if (this.guestView != null) {
            this.guestView.setEmptySeat(emptySeat);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live;
    }

    /**
     * Ignored while no zoo is running (crazyZooAvailable true).
     */
    @Override
    public void onCrazyZoo(PayloadWrapper<CrazyZoo> crazyZooPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (isCrazyZooAvailable(LiveFragment.this)) {
                    return;
                }
                CrazyZoo crazyZoo = crazyZooPayloadWrapper.getPayload();
                applyCrazyZooOf(LiveFragment.this, crazyZoo);
            }
        });
    }

    /**
     * An hour rank above 50 shows as 50+, zero or below shows the placeholder, and anything else
     * shows the number, so rank 12 shows as 12.
     */
    @Override
    public void onLiveStatistics(PayloadWrapper<LiveStatistics> liveStatisticsPayloadWrapper) {
        LiveStatistics payload = liveStatisticsPayloadWrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this){
            @Override
            protected void onRun() {
                if (isSelfLiveOf(LiveFragment.this)) {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
                    mLabelTv.setText(NumberFormater.formatCompactNumber(payload.getIncome()));
                } else {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank_hot, 0, 0, 0);
                    mLabelTv.setText(NumberFormater.formatCompactNumber(payload.getHot()));
                }
                int hourRank = payload.getHourRank();
                if (hourRank > 50) {
                    mHourRankTv.setText(getString(R.string.rank_hour)+"50+");
                } else if (hourRank <= 0) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
                } else {
                    mHourRankTv.setText(getString(R.string.rank_hour)+hourRank);
                }
                mHotTv.setText(getString(R.string.rank_Hot)+payload.getHotRank());
                mFreeGiftRankTv.setText(getString(R.string.rank_charm) + payload.getFreeRank());
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        animatorMap = new ArrayMap<>();
        turntableRepo = new TurntableRepo();
        // isRtl is static and refreshed for each new instance.
        isRtl = AppUtil.isRtl();
        EventBus.getDefault().register(this);
        // The init order matters: arguments are read before the handler, view models and views
        // that depend on them, and observers are attached only after the view models exist. The
        // room views are filled when the entry data arrives (handleEntryData, onLiveOnDataReady).
        initArguments();
        initHandler();
        initViewModels();
        initSoundPool();
        observeViewModels();
        loadBubble(null);
        loadAppConfs();
        initLiveSetting();
    }

    /**
     * Runs after initData, so the anchor argument (isSelfLive) and the view models are there.
     */
    @Override
    protected void initViews(View mRoot) {
        // Registered here and removed in onDestroyView and onDetach.
        IMMsgHandler.getInstance().addListener(this);
        XStatusBarHelper.clearStatusBarMargin(getContext(), mTopSpace);
        mReconnectTv.setSelected(true);
        // The gift channels render combos through GiftChannelAdapter, which holds this fragment
        // weakly.
        mGiftRd.setGiftAdapter(new GiftChannelAdapter(this));
        mGiftRd.setAnchorUid(getCurrentUid());
        initGiftRankViews();
        bindPubView();
        bindNotificationClicks();
        clearScreen();
        bindRedPackRainListener();
        refreshBadgeCounts();
        initGuardView();
        bindQuickMsgView();
        // loadData's resetLiveState clears the audience list before any live data arrives.
        initAudienceAdapter();
        initAudienceList();
        mSuperLuckView.setLifecycleOwner(this);
        mRootCl.setOnLongClickListener(v -> showMoreOperateDialog(v));
        mFreeGiftRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
        if(isSelfLive()){
            mTvLiveRecommend.setText(getString(R.string.anchor_activity));
        }else{
            mTvLiveRecommend.setText(getString(R.string.recommend));
        }
    }

    @Override
    protected void onViewInit(View root, Bundle savedInstanceState) {
        // Binding must come first, because every later step (initData, initViews) uses @BindView
        // fields.
        unbinder = ButterKnife.bind(this, root);
        if (savedInstanceState != null) {
            FragmentUtil.dismissDialogFragments(getChildFragmentManager());
        }
    }
    /**
     * Shows the banner container if the views are still bound.
     */
    public void showBanner() {

        if(mBannerFl != null){
            mBannerFl.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Any exception while resetting finishes the activity rather than leaving a half-reset room.
     */
    @Override
    protected void loadData() {
        try {
            resetLiveState();
        } catch (Exception e) {
            android.app.Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        showAudienceProfile(position);
    }
    /**
     * The broadcaster cannot open games from the room.
     */
    private void onGameClick() {
        if (isSelfLive()) {
            ToastUtil.showShortToast(R.string.cannot_game_in_the_live);
            return;
        }
        showGamePanel();
    }
    /**
     * Shares the owner's page with the cover image. The chosen platform key goes to
     * shareToPlatform.
     */
    private void shareLive() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.content = ShareHelper.buildSharePageText(getCurrentUid(), getCurrentShortId(), getCurrentName(), getCurrentAvatar(), getCoverUrl());
        shareInfo.isLive = true;
        shareInfo.uid = getCurrentShortId();
        shareInfo.imageUrl = getCoverUrl();
        new ShareDialog(platform -> shareToPlatform(shareInfo, platform)).show(getChildFragmentManager(), "shareDialog");
    }
    private void hideFansGuard() {
        this.mLivFansGuard.setSelected(false);
        this.mLivFansGuard.setVisibility(View.GONE);
    }
    private void sendTextTips() {
        PayloadWrapper tipsPayload = new PayloadWrapper();
        tipsPayload.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS);
        mPubPv.addMessage(tipsPayload);
    }
    @Override
    public void onLiveComplete(PayloadWrapper<LiveComplete> liveCompletePayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this){
            @Override
            protected void onRun() {
                if (getCrazyZooFragment(LiveFragment.this) != null) {
                    getCrazyZooFragment(LiveFragment.this).onRelease();
                }
            }
        });
    }
    private void showActiveSetting() {
        ActiveSettingDialog.Companion.newInstance().showDialog(getChildFragmentManager());
    }
    /**
     * Seeds the badge from the three singletons before their observers fire.
     */
    private void refreshBadgeCounts() {
        int noticeCount = UnreadCountNoticeLiveData.INSTANCE.getValue();
        int messageCount = UnreadCountLiveData.getInstance().getValue();
        updateMoreUnread(TaskCenterCountLiveData.getInstance().getValue(), noticeCount, messageCount);
    }
    /**
     * Acts only during guest live. The broadcaster hangs up the linked guest, which needs
     * guestLiveUser; a viewer hangs up themself.
     */
    private void observeHangup() {
        if (!guestLiveActive) return;
        showLoading();
        if (isSelfLive()) {
            if (guestLiveUser == null) {
                dismissLoading();
                return;
            }
            guestLiveViewModel.hostHangup(getLiveId(), guestLiveUser.getUid()).observe(this, response -> onHangupResponse(response));
        } else {
            guestLiveViewModel.guestHangup(getLiveId()).observe(this, response -> onGuestHangupResponse(response));
        }
    }
    /**
     * As with the broadcaster's hangup, a not-found answer posts HangupEvent like a success.
     */
    private void onGuestHangupResponse(BaseResponse response) {
        dismissLoading();
        if (!response.isSuccess() && response.getCode() != ResponseCode.F_NOT_FOUND) {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        } else {
            EventBus.getDefault().post(new HangupEvent());
        }
    }
    /**
     * A card still running shows the running view; otherwise the card list.
     */
    private void updateCardButton() {
        if (liveItemsViewModel.getBigWinTime() > System.currentTimeMillis()) {
            showBigWinCard("card_running");
        } else {
            showBigWinCard("card_show");
        }
    }
    private LiveRoomType                liveRoomType;
    private long                        audienceCount;
    private boolean                     viewInitialized;
    private boolean                     followed;
    private Runnable                    delayedTask;
    private int                         retryCount;
    private boolean                     pkMatching;
    private boolean                     guestLiveRequested;

    /**
     * Both free-gift events pass the event's gift id value to the combo view's count methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void buyFreeGift(BuyFreeGiftEvent event) {
        mFreeGiftComboView.addGiftCount(event.getGiftId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void changeFreeGift(ChangeFreeGiftEvent event) {
        mFreeGiftComboView.setGiftCount(event.getGiftId());
    }

    /**
     * Closes every child dialog on request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disChildDialog(DisChildDialogEvent event) {
        FragmentUtil.dismissDialogFragments(getChildFragmentManager());
    }

    /**
     * Dropped in secret 1v1. Otherwise the notice is queued in the notify view.
     */
    @Override
    public void onLiveRedPackNotify(PayloadWrapper<LiveRedPackNotify> wrapper) {
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveRedPackNotify payload = wrapper.getPayload();
                LiveNotifyView notifyView = getNotifyView();
                notifyView.addNotify(payload.toLiveNotification(), 0);
            }
        });
    }

    @Override
    public void onChatText(PayloadWrapper msg) {
        MsgDispatcher.onChatText(this, msg);
    }

    @Override
    public void onChatAudio(PayloadWrapper msg) {
        MsgDispatcher.onChatAudio(this, msg);
    }

    @Override
    public void onChatVideo(PayloadWrapper msg) {
        MsgDispatcher.onChatVideo(this, msg);
    }

    @Override
    public void onChatImg(PayloadWrapper msg) {
        MsgDispatcher.onChatImg(this, msg);
    }

    @Override
    public void onLiveWish(PayloadWrapper<LiveWish> payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (mLiveWishView != null) {
                            updateLiveWish(payloadWrapper.getPayload(), true);
                        }
                    }
                });
    }

    @Override
    public void onLiveTreasureChest(PayloadWrapper<LiveTreasureChest> payloadWrapper) {
        // Shows the chest with the current live id on the main thread.
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        mLiveTreasureView.show(payloadWrapper.getPayload(), getLiveId());
                    }
                });
    }

    @Override
    public void onOtherPayload(PayloadWrapper payload) {
        MsgDispatcher.onOtherPayload(this, payload);
    }

    /**
     * Stamps the followed field onto the payload before adding it to the chat.
     */
    @Override
    public void onLiveFollow(PayloadWrapper<LiveFollow> payload) {
        LiveFollow follow = payload.getPayload();
        if (!isDetached() && getView() != null) {
            follow.setFollowed(followed);
            mPubPv.addMessage(payload);
        }
    }

    /**
     * Both the count and the avatar list come from the same payload, applied on the main thread.
     */
    @Override
    public void onLiveAudience(PayloadWrapper<LiveAudience> payload) {
        LiveAudience audience = payload.getPayload();
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        setLastAudienceCountOf(LiveFragment.this, audience.getCount());
                        mAudienceTv.setText(NumberFormater.formatCompactNumber(getLastAudienceCountOf(LiveFragment.this)));
                        getAudienceAdapter(LiveFragment.this).setNewData(audience.getAudiences());
                    }
                });
    }

    @Override
    public void onLiveAction(PayloadWrapper<LiveAction> payload) {
        if (!isDetached() && getView() != null) {
            mPubPv.addMessage(payload);
        }
    }

    @Override
    public void onLiveRecord(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveRecord(this, wrapper);
    }

    /**
     * Forwards banner data only to a visible, existing banner WebView, calling
     * window.getBannerData with the id as a quoted string and the JSON inline.
     */
    @Override
    public void onLiveH5Banner(PayloadWrapper<LiveH5BannerData> wrapper) {
        if (mBannerFl != null && mBannerFl.getVisibility() == View.VISIBLE) {
            final WebView webView = getBannerWebView();
            if (webView != null) {
                ThreadHelper.getInstance().runOnMainThread(
                        new MainRunnable(this) {
                            @Override
                            protected void onRun() {
                                LiveH5BannerData payload = wrapper.getPayload();
                                webView.evaluateJavascript("javascript:window.getBannerData(\"" + payload.getId() + "\"," + payload.getJson() + ")", null);
                            }
                        });
            }
        }
    }

    public void showRecommendCard(LiveRecommendCard card) {
        mRecommendCardTv.updateCard(card);
    }

    /**
     * Handles gifts for this room only: any gift when broadcasting, otherwise gifts with a
     * matching anchor uid. The combo file is prefetched, then on the main thread a video gift
     * plays unless the viewer hides others' gifts, and the chat line is added when showInPub. The
     * gift channel combo is skipped for the user's own non-forced gifts when the server does not
     * echo them (onSelfLiveGift shows those) and for others' gifts when rewards are hidden.
     */
    @Override
    public void onLiveGiftBroadcast(PayloadWrapper<LiveGift> payload) {
        if (!isDetached() && getView() != null) {
            final LiveGift gift = payload.getPayload();
            if (gift == null) {
                return;
            }
            final LiveUser user = gift.getUser();
            if (user == null) {
                return;
            }
            if (isSelfLive() || (anchor.getUserBase() != null && payload.getAnchorUid() == anchor.getUserBase().getUid())) {
                downloadGiftCombo(payload.getPayload());
                final long selfUid = UserManager.getInstance().getUser().getUid();
                ThreadHelper.getInstance().runOnMainThread(
                        new MainRunnable(this) {
                            @Override
                            protected void onRun() {
                                LiveGift liveGift = payload.getPayload();
                                if ((!TextUtils.isEmpty(liveGift.getMp4Url())
                                        || !TextUtils.isEmpty(liveGift.getSvgaUrl()))
                                        && (isSelfLiveOf(LiveFragment.this)
                                        || user.getUid() == selfUid
                                        || !getLiveFilterModel(LiveFragment.this).isHideGift())) {
                                    getBigGiftView().addGift(liveGift);
                                }
                                if (liveGift.showInPub()) {
                                    mPubPv.addMessage(payload);
                                }
                            }
                        });
                if (liveEntryData != null && !gift.getForceShow() && !liveEntryData.isSelfSendGift() && user.getUid() == selfUid) {
                    return;
                }
                if (!isSelfLive() && user.getUid() != selfUid && liveFilterModel.isHideReward()) {
                    return;
                }
                showGiftCombo(payload);
            }
        }
    }

    @Override
    public void onLiveHappyTimeNotify(PayloadWrapper payload) {
        MsgDispatcher.onLiveHappyTimeNotify(this, payload);
    }

    @Override
    public void onChatUserLevelUp(PayloadWrapper payload) {
        MsgDispatcher.onChatUserLevelUp(this, payload);
    }

    @Override
    public void onCommRedDot(PayloadWrapper wrapper) {
        MsgDispatcher.onCommRedDot(this, wrapper);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> freeGiftMsgPayloadWrapper) {
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(freeGiftMsgPayloadWrapper);
    }

    @Override
    public void onBarePayload(PayloadWrapper payloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        mPubPv.addMessage(payloadWrapper);
                    }
                });
    }

    @Override
    public void onMedalGain(PayloadWrapper payloadWrapper) {
        MsgDispatcher.onMedalGain(this, payloadWrapper);
    }

    /**
     * Dropped in secret 1v1. The notice marks whether the winner is the signed-in user.
     */
    @Override
    public void onLiveLuckGift(PayloadWrapper<LiveLuckGift> payloadWrapper) {
        if (hidden) {
            return;
        }
        final LiveLuckGift luckGift = payloadWrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        long selfUid = UserManager.getInstance().getUser().getUid();
                        boolean isSelf = selfUid == luckGift.getUser().getUid();
                        getLuckNotifyView().show(luckGift.toLiveNotification(), isSelf);
                    }
                });
    }

    @Override
    public void onPathGift(PayloadWrapper<PathGift> giftPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // The payload is cast to ResourcePlayerController and queued in the big
                        // gift view.
                        getBigGiftView().addGift((ResourcePlayerController) giftPayloadWrapper.getPayload());
                    }
                });
    }

    /**
     * In PK mode the process dialog closes, the broadcaster's stored start time is cleared, the
     * state moves to SUMMARY and the board shows the result. The broadcaster always gets the
     * points toast.
     */
    @Override
    public void onPkResult(PayloadWrapper<PkResult> pkResultPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (getHasCameraPermission(LiveFragment.this)) {
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkProcessDialog.class.getName());
                            if (isSelfLiveOf(LiveFragment.this)) {
                                new PkRepo().clearStartPkTime();
                            }
                            pkState = PkData.State.SUMMARY;
                            getPkBoardViewOf(LiveFragment.this).setResult(pkResultPayloadWrapper.getPayload());
                        }
                        if (isSelfLiveOf(LiveFragment.this)) {
                            showPkResultToast(pkResultPayloadWrapper.getPayload());
                        }
                    }
                });
    }

    @Override
    public void onPkBoardUpdate(PayloadWrapper<PkBoard> pkBoardPayloadWrapper) {
        updatePkBoard(pkBoardPayloadWrapper.getPayload());
    }

    @Override
    public void onRingAccepted(PayloadWrapper payload) {
        MsgDispatcher.onRingAccepted(this, payload);
    }

    @Override
    public void onPkInvitationReceived(PayloadWrapper<PkInvitation> pkInviteAnchorPayloadWrapper) {
        LogUtil.logWarning("onLivePkInvited", "onLivePkInvited");
        // No invitations are shown during guest live or while in PK mode.
        if (guestLiveActive || hasCameraPermission) {
            return;
        }
        // the flag swallows exactly one invitation
        if (guestAccepted) {
            guestAccepted = false;
            return;
        }
        final PkInvitation invitation = pkInviteAnchorPayloadWrapper.getPayload();
        // Idle rooms always see the invite. A room between PK rounds (LOOP) sees only an invite
        // from the same opponent.
        if (pkState == PkData.State.IDLE) {
            ThreadHelper.getInstance().runOnMainThread(
                    new MainRunnable(this) {
                        @Override
                        protected void onRun() {
                            showPkInvitedDialog(invitation);
                        }
                    });
        } else if (pkState == PkData.State.LOOP && isSameOpponent(invitation)) {
            ThreadHelper.getInstance().runOnMainThread(
                    new MainRunnable(this) {
                        @Override
                        protected void onRun() {
                            showPkInvitedDialog(invitation);
                        }
                    });
        }
    }

    @Override
    public void onRingTimeout(PayloadWrapper wrapper) {
        MsgDispatcher.onRingTimeout(this, wrapper);
    }

    @Override
    public void onRingCancelled(PayloadWrapper wrapper) {
        MsgDispatcher.onRingCancelled(this, wrapper);
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper payload) {
        MsgDispatcher.onGuestLiveHello(this, payload);
    }

    @Override
    public void onCallValueChanged(PayloadWrapper payload) {
        MsgDispatcher.onCallValueChanged(this, payload);
    }

    /**
     * Chat bullets from blacklisted users are dropped, and nothing shows while barrage is off in
     * the filter.
     */
    @Override
    public void onBulletScreen(PayloadWrapper<BulletScreen> bulletPayloadWrapper) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        // chat bullets from blacklisted users are dropped
                        if (bulletPayloadWrapper.getPayload() instanceof LiveChat) {
                            long uid = ((LiveChat) bulletPayloadWrapper.getPayload()).getUser().getUid();
                            List<Long> blackIds = UserManager.getInstance().getBlackIds();
                            if (blackIds != null && !blackIds.isEmpty() && blackIds.contains(uid)) {
                                return;
                            }
                        }
                        if (!getLiveFilterModel(LiveFragment.this).isShowBarrage()) {
                            return;
                        }
                        BulletScreen bulletScreen = bulletPayloadWrapper.getPayload();
                        getBulletScreenView().addItem(bulletScreen);
                    }
                });
    }

    /**
     * Only payloads for this room owner reach the other callbacks.
     */
    @Override
    public boolean acceptPayload(PayloadWrapper wrapper) {
        return isAnchorMessage(wrapper);
    }

    /**
     * The user's own super luck replaces any open super luck dialog; others' super luck appears in
     * the notify view. The progress view is updated either way.
     */
    @Override
    public void onLiveSuperLuck(PayloadWrapper<LiveSuperLuck> superLuckPayloadWrapper) {
        if (!!isSuperLuckShown) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final LiveSuperLuck superLuck = superLuckPayloadWrapper.getPayload();
                        final LiveUser luckUser = superLuck.getUser();
                        long selfUid = UserManager.getInstance().getUser().getUid();
                        if (luckUser.getUid() == selfUid) {
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), SuperLuckDialog.class.getName());
                            SuperLuckDialog superLuckDialog = SuperLuckDialog.Companion.newInstance(superLuck, isSelfLiveOf(LiveFragment.this));
                            superLuckDialog.setExtraClickListener(
                                    (v) -> {
                                        openSuperLuckGiftDialogOf(LiveFragment.this);
                                    });
                            superLuckDialog.showDialog(getChildFragmentManager());
                        } else {
                            getSuperLuckNotifyView().show(superLuck);
                        }
                        mSuperLuckView.bindSuperLuck(superLuck);
                    }
                });
    }

    /**
     * Shows the result on the super luck view.
     */
    @Override
    public void onLiveSuperLuckResult(PayloadWrapper<LiveSuperLuck> superLuckPayloadWrapper) {
        if (!!isSuperLuckShown || !chatEnabled) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        mSuperLuckView.setVisibility(View.VISIBLE);
                        mSuperLuckView.updateSuperLuck(superLuckPayloadWrapper.getPayload());
                    }
                });
    }

    /**
     * Resolves the text before the hop, then shows it in a one-button dialog.
     */
    @Override
    public void onLiveText(PayloadWrapper<LiveText> liveTextPayloadWrapper) {
        final LiveText liveText = liveTextPayloadWrapper.getPayload();
        PubView.resolveText(liveText);
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final ConfirmDialog warmDialog = ConfirmDialog.newInstance(true);
                        warmDialog.setMessage(liveText.getText());
                        warmDialog.setShowCancel(false);
                        warmDialog.setOkListener(v -> warmDialog.dismissAllowingStateLoss());
                        warmDialog.show(getChildFragmentManager(), "warmDialog");
                    }
                });
    }

    /**
     * Shows or hides the turntable entry and posts FinishTurntableEvent.
     */
    @Override
    public void onLiveRouletteOnoff(PayloadWrapper<LiveOnoff> onOffPayload) {
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        final LiveOnoff liveOnoff = onOffPayload.getPayload();
                        mRlTurntableContainer.setVisibility(liveOnoff.isOn() ? View.VISIBLE : View.GONE);
                        EventBus.getDefault().post(new FinishTurntableEvent());
                    }
                });
    }

    /**
     * Broadcaster only, outside secret 1v1. Waiting counts above 99 show as 99, and zero hides the
     * badge and the animation.
     */
    @Override
    public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payload) {
        if (!isSelfLive() || hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(
                new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        GuestLiveCount count = payload.getPayload();
                        int waitingCount = count.getWaitingCount();
                        if (waitingCount > 0) {
                            mGuestLiveAmin.show();
                            mGuestLiveCountTv.setVisibility(View.VISIBLE);
                            if (waitingCount > 99) {
                                mGuestLiveCountTv.setText("99");
                            } else {
                                mGuestLiveCountTv.setText(String.valueOf(waitingCount));
                            }

                        } else {
                            mGuestLiveAmin.hide();
                            mGuestLiveCountTv.setVisibility(View.INVISIBLE);
                        }
                    }
                });

    }

    /**
     * Switches this fragment to another anchor. The PK and guest flags, the once-only entry guard
     * and hidden are reset, and every queued handler message is dropped. Then the room is reset
     * and loadData runs, which resets it again. New entry data then arrives through
     * handleEntryData.
     */
    public void onAnchorChanged(Anchor anchor) {
        hasCameraPermission = false;
        hasMicPermission = false;
        this.anchor = anchor;
        paused = false;
        guestLiveActive = false;
        guestAccepted = false;
        hidden = anchor.getLive().isSecret1v1();

        Handler handler = this.handler;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        resetLiveState();
        loadData();
    }
    /**
     * Handler what value for the first-charge reminder.
     */
    private static final int SHOW_FIRST_CHARGE_DIALOG = 6;

    /**
     * Builds HTML from the sender name and the content and queues it as a small notification
     * linking to the jump URL.
     */
    @Override
    public void onLiveTrumpet(PayloadWrapper<LiveTrumpet> wrapper) {
        if (hidden) {
            return;
        }
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {

                LiveTrumpet payload = wrapper.getPayload();
                String text = "<font color='#FFE878'>" + payload.getName() + "</font>&nbsp;"
                        + "<font color='#FFFFFF'>" + payload.getContent() + "</font>";
                LiveNotificationSmallView.SmallNotification notification =
                        new LiveNotificationSmallView.SmallNotification(
                                "", R.drawable.bg_big_gift, text, payload.getJumpUrl(), "", "");
                mSmallNotificationView.addNotification(notification);
            }
        });
    }

    @Override
    public void onLiveGiftPavilion(PayloadWrapper<LiveGiftPavilion> wrapper) {
        if (wrapper == null) return;
        LiveGiftPavilion pavilion = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Pavilion pushes reuse setGiftPavilionData on the main thread.
                setGiftPavilionData(pavilion);
            }
        });
    }

    /**
     * Restarts the board countdown with the pushed value.
     */
    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                getPkBoardViewOf(LiveFragment.this).startMatch(wrapper.getPayload().getCountdown());
            }
        });
    }

    /**
     * Shows a small win notice with the sender's name stripped of HTML and the amount, tagged
     * CRAZY_ZOO.
     */
    @Override
    public void onCrazyZooMsg(PayloadWrapper<CrazyZooMsg> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (isCrazyZooAvailable(LiveFragment.this)) {
                    return;
                }
                CrazyZooMsg payload = wrapper.getPayload();
                String parsedName = Html.fromHtml(payload.user.getAnonymousName()).toString();
                String msg = String.format(getString(R.string.crazy_zoo_notify_msg),
                        parsedName, payload.amount);
                LiveNotificationSmallView.SmallNotification notification =
                        new LiveNotificationSmallView.SmallNotification("", R.drawable.ic_diamond_n, msg,
                                "", "", "");
                notification.type = "CRAZY_ZOO";
                mSmallNotificationView.addNotification(notification);
            }
        });
    }

    @Override
    public void onRingIncoming(PayloadWrapper wrapper) {
        MsgDispatcher.onRingIncoming(this, wrapper);
    }

    /**
     * Stamps the receive time before adding the pack.
     */
    @Override
    public void onRedPackList(PayloadWrapper<RedPackList> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                RedPackList payload = wrapper.getPayload();
                payload.receiveTime = System.currentTimeMillis();
                mLiveRedPackView.addRedPack(payload);
            }
        });
    }

    /**
     * Also called with null from initData, which passes null to StyleHelper.setBubbles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubble(Map<String, String> bubblesMap) {
        StyleHelper.INSTANCE.setBubbles(bubblesMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubblesFailedEvent(LoadBubblesFailedEvent event) {
        StyleHelper.INSTANCE.resetFetchingBubble();
    }

    @Override
    public void onLiveFloatingScreen(PayloadWrapper<LiveFloatingScreen> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                getCommonNotifyView().showNotify(wrapper.getPayload());
            }
        });
    }

    /**
     * The popped page goes through handleClickUrl, so the broadcaster's own live links are
     * ignored.
     */
    @Override
    public void onLivePopPage(PayloadWrapper<LivePopPage> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                handleClickUrl(wrapper.getPayload().getJumpUrl());
            }
        });
    }

    /**
     * Uses the opponent id from the current board, or 0 when there is none.
     */
    public void showPkProcessDialog() {
        long id = pkBoard != null && pkBoard.getOpponent() != null ? pkBoard.getOpponent().getId() : 0;
        PkProcessDialog.newInstance(getLiveId(), id, pkCountdownTime).show(getChildFragmentManager(), "pkProcessDialog");
    }

    /**
     * Only the LIVE_RECOMMEND_CARD type also goes into the chat. A pop card in the broadcaster's
     * room fetches the gift pop info for the guide dialog.
     */
    @Override
    public void onLiveRecommendCard(PayloadWrapper<LiveRecommendCard> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveRecommendCard card = wrapper.getPayload();
                card.setIsAnchor(isSelfLiveOf(LiveFragment.this));
                mRecCardView.addCard(card);
                showRecommendCard(card);
                if (wrapper.getPayloadType() == PayloadType.LIVE_RECOMMEND_CARD) {
                    mPubPv.addMessage(wrapper);
                }
                if (card.isShowPop() && isSelfLiveOf(LiveFragment.this)) {
                    observeGiftCombo(card.getGid());
                }
            }
        });
    }

    @Override
    public void onLiveChat(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveChat(this, wrapper);
    }

    /**
     * Opens the first-charge page on a first recharge in a viewer's room that is still in the
     * first-charge state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(RechargeEvent event) {
        if (event.getFirstTime() && !isSelfLive() && liveEntryData.getFirstChargeState() != null
                && liveEntryData.getFirstChargeState().isFirstCharge()) {
            if (event.getFirstTime()) {
                openFirstChargeRemind();
            }
        }
    }

    @Override
    public void onLiveHappyTime(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveHappyTime(this, wrapper);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper wrapper) {
        MsgDispatcher.onOtherOpenPage(this, wrapper);
    }

    /**
     * isOn false hides names; the chat list is redrawn to apply the change.
     */
    @Override
    public void onLiveAdmin(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveOnoff payload = wrapper.getPayload();
                LiveHelper.INSTANCE.setHideNameState(!payload.isOn(), getCurrentUid());
                mPubPv.refreshAll();
            }
        });
    }

    @Override
    public void onChatGift(PayloadWrapper wrapper) {
        MsgDispatcher.onChatGift(this, wrapper);
    }

    @Override
    public void onPkRush(PayloadWrapper<PkCountdown> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                // Rush updates go to the PK board only when hasCameraPermission is true for this
                // fragment. Otherwise the tick is ignored.
                if (getHasCameraPermission(LiveFragment.this)) {
                    getPkBoardViewOf(LiveFragment.this).setRush(wrapper.getPayload());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptGuestLiveEvent(AcceptGuestLiveEvent event) {
        guestAccepted = true;
    }

    /**
     * In PK mode a cancel returns to LOOP, otherwise to IDLE; the animation is hidden either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(CancelPkEvent cancelPkEvent) {
        mPkAminView.hide();
        hidePkAnimation();
        if (hasMicPermission) {
            pkState = PkData.State.LOOP;
        } else {
            pkState = PkData.State.IDLE;
        }
    }

    /**
     * Click hub for the bound views. AntiShakeUtil drops repeated taps. It is also the
     * LiveMoreOperateDialog listener, which is how ids outside the annotation list can arrive.
     */
    @OnClick({
            R.id.ll_pre_live,
            R.id.live_iv_follow,
            R.id.live_tv_audience,
            R.id.live_tv_rank_hot,
            R.id.live_tv_rank_hour,
            R.id.live_fl_more,
            R.id.live_iv_gift,
            R.id.live_iv_first_charge,
            R.id.live_ll_user,
            R.id.live_wish,
            R.id.live_fl_guestlive,
            R.id.live_fl_pk,
            R.id.live_super_luck_view,
            R.id.live_iv_say,
            R.id.live_redpack_view,
            R.id.rl_turntable_container,
            R.id.live_iv_turntable,
            R.id.live_iv_room_type,
            R.id.live_iv_data,
            R.id.fl_crazy_zoo_container,
            R.id.tv_live_recommend,
            R.id.gift_pavilion_view,
            R.id.live_day_star,
            R.id.live_ll_rank_freegift,
            R.id.liv_fans_group,
            R.id.live_guard_enter
    })
    void onClick(View view) {
        if (AntiShakeUtil.isRepeatClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.fl_crazy_zoo_container:
                showCrazyZooDialog();
                break;
            case R.id.liv_fans_group:
                showFansGroupDialog();
                break;
            case R.id.live_ll_user:
                showProfile(getLiveId(), getCurrentUid(), true);
                break;
            case R.id.live_ll_rank_freegift:
                showAnchorRankDialog(1);
                break;
            case R.id.live_super_luck_view:
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getSuperLuckUr(), ""))
                        .show(getChildFragmentManager(), "super_luck_dialog");
                break;
            case R.id.live_fl_pk:
                requestPermissionAndStart();
                break;
            case R.id.live_fl_guestlive:
                requestPermissionsThenStart();
                break;
            // Opens the star-level page with the star's user id and level.
            case R.id.live_day_star:
                LiveStar starLiv = mDayStarView.getLiveStar();
                if (starLiv != null) {
                    String params = "tid=" + starLiv.getUserId() + "&starlevel=" + starLiv.getStarLev();
                    String url = PageRouter.appendUserParams(UrlManager.getInstance().getStarLevelUrl(), params);
                    WebViewDialog.newInstance(url).show(getChildFragmentManager(), "web_dialog");
                }
                break;
            case R.id.live_iv_room_type:  // 修改房间类型
                showRoomTypeDialog();
                break;
            case R.id.live_redpack_view:
                showRedPackDialog();
                break;
            case R.id.live_guard_enter:
                showGuardDialog();
                break;
            case R.id.live_wish:
                showWishPoolDialog();
                break;
            case R.id.live_tv_share:
                // The same share as the more menu's item 1, media permissions first.
                handleAction(1);
                break;
            // A manual tap cancels the queued first-charge reminder.
            case R.id.live_iv_first_charge:
                handler.removeMessages(SHOW_FIRST_CHARGE_DIALOG);
                openFirstChargeRemind();
                break;
            case R.id.live_iv_data:
                showSecretLiveData();
                break;
            case R.id.live_iv_turntable:
            case R.id.rl_turntable_container:
                TurntableActivity.Companion.start(getContext(), getCurrentUid(), isSelfLive());
                break;
            case R.id.live_tv_no_interested:
                showNotInterestedDialog();
                break;
            case R.id.live_tv_audience:
                showRankListDialog();
                break;
            case R.id.live_tv_rank_hot:
                showAnchorRankDialog(2);
                break;
            case R.id.live_tv_rank_hour:
                showAnchorRankDialog(0);
                Analytics.getInstance().logFirebaseEvent(Event.LIVE_HOURLYLIST_VIEW);
                break;
            case R.id.live_iv_follow:
                followAnchor();
                break;
            case R.id.live_tv_report:
                ReportDialog.newInstance(getCurrentUid())
                        .show(getChildFragmentManager(), "reportDialog");
                break;
            case R.id.live_fl_more:
                showLiveMoreDialog();
                break;
            case R.id.live_iv_gift:
                openSuperLuckGiftDialog();
                break;
            case R.id.live_iv_say:
                showChatDialog();
                break;
            // Tapping the pre-live card hides it and the room cover at once.
            case R.id.ll_pre_live:
                hidePreLive();
                hideRoomCover();
                break;
            case R.id.tv_live_recommend:
                if (isSelfLive()) {
                    LiveRoomAnchorEventDialog.Companion.newInstance().showDialog(getChildFragmentManager());
                } else {
                    LiveRoomRecommendDialog.Companion
                            .newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
                }
                break;
            case R.id.gift_pavilion_view:
                if (isSelfLive()) {
                    User user = UserManager.getInstance().getUser();
                    GiftPavilionDialog.Companion.newInstance(user.getName(), getLiveId(), user.getUid())
                            .showDialog(getChildFragmentManager());
                } else {
                    GiftPavilionDialog.Companion.newInstance(anchor.getUserBase().getName(), getLiveId(), getCurrentUid())
                            .showDialog(getChildFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any interrupt status from the bus closes the zoo with its description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCrazyZooInterrupt(BaseCrazyZoo baseCrazyZoo) {
        if (baseCrazyZoo.status == BaseCrazyZoo.Status.INTERRUPT) {
            closeCrazyZoo(baseCrazyZoo.interruptDesc);
        }
    }

    /**
     * Clears StyleHelper's cache when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StyleHelper.INSTANCE.clearCache();
    }

    /**
     * Stops IM and EventBus delivery first so no callback runs into released views, then drops all
     * handler messages and releases each widget. The gift layout is emptied and nulled.
     * unbinder.unbind runs late because the releases before it still use the bound fields; the
     * flippers after it are null-checked, and super runs last.
     */
    @Override
    public void onDestroyView() {
        IMMsgHandler.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (!isSelfLive()) {
            new LiveInputRepo().putInputType(0);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (mGiftRd != null) {
            mGiftRd.release();
            ((ViewGroup) mGiftRd.getParent()).removeAllViews();
            mGiftRd = null;
        }
        if (liveNotifyView != null) {
            liveNotifyView.release();
        }
        if (mPubPv != null) {
            mPubPv.release();
        }

        clearWebView();

        releaseSoundResources();

        if (bigGiftView != null) {
            bigGiftView.release();
        }
        if (mLiveWishView != null) {
            mLiveWishView.release();
        }

        if (bulletScreenView != null) {
            bulletScreenView.cancelAnimations();
        }
        if (mPkAminView != null) {
            mPkAminView.hide();
        }
        if (pkBoardView != null) {
            pkBoardView.release();
        }
        if (guestView != null) {
            guestView.stopAnimations();
        }
        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.release();
        }
        if (mFreeGiftBubbleView != null) {
            mFreeGiftBubbleView.release();
        }
        if (mQuickMsgView != null) {
            mQuickMsgView.release();
        }
        if (liveCountDown != null) {
            liveCountDown.release();
        }
        if (countDown != null) {
            countDown.release();
        }
        if (mLiveUserBg != null) {
            mLiveUserBg.release();
        }
        if (mLiveNewEventView != null) {
            mLiveNewEventView.release();
        }
        if (superLuckNotifyView != null) {
            superLuckNotifyView.release();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.release();
        }

        if (crazyZooFragment != null) {
            crazyZooFragment.releaseResources();
        }
        if (mGuestLiveAmin != null) {
            mGuestLiveAmin.hide();
        }
        mLiveTreasureView.release();

        mSuperLuckView.release();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mGiftVf != null) {
            mGiftVf.stopFlipping();
        }
        if (mVfRank != null) {
            mVfRank.stopFlipping();
        }
        if (mVfWishPavilion != null) {
            mVfWishPavilion.stopFlipping();
        }
        super.onDestroyView();
    }

    /**
     * Request code for the PK permission flow.
     */
    private static final int REQUEST_CODE_PK = 200;
    /**
     * Request code used to match the permission result that continues sharing the live.
     */
    private static final int REQUEST_CODE_SHARE = 201;
    private boolean optionFlag;  // 由 RtcConfigEvent 传递

    /**
     * Removes the IM listener again in case the view was never destroyed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        IMMsgHandler.getInstance().removeListener(this);
    }

    /**
     * Stores the new status and redraws the fans entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansGroupCreateSuccessEvent(FansGroupCreateEvent event) {
        if (liveEntryData == null) {
            return;
        }
        liveEntryData.setFansStatus(event.getFansStatus());
        updateFansGuard();
    }

    /**
     * Follow changes made anywhere in the app update the viewer's button and fans entry, and
     * cancel the queued follow reminder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        if (isSelfLive()) {
            return;
        }
        if (event.getFollow()) {
            entryShown = true;
            mFollowIv.setVisibility(View.GONE);
            mLivFansGuard.setVisibility(View.VISIBLE);
            updateFansGuard();
        } else {
            entryShown = false;
            mFollowIv.setVisibility(View.VISIBLE);
            mLivFansGuard.setVisibility(View.GONE);
            hideFansGuard();
        }
        mPubPv.markFollowed();
        handler.removeMessages(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardOpenEvent(GuardOpenEvent event) {
        if (event != null) {
            showGuardDialog();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        // The active flag is cleared before resetPkViews runs.
        guestLiveActive = false;
        resetPkViews();
    }

    /**
     * Marks membership in the cached status so the next fans-group tap opens the task dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinFansGroupSuccessEvent(FansGroupJoinSuccessEvent event) {
        if (liveEntryData == null) {
            return;
        }
        FansStatus fansStatus = liveEntryData.getFansStatus();
        if (fansStatus == null) {
            return;
        }
        fansStatus.isMember = true;
    }

    /**
     * An open-page event of type firstCharge opens the first-charge page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOpenPage(OtherOpenPage event) {
        if ("firstCharge".equals(event.getType())) {
            openFirstChargeRemind();
        }
    }

    /**
     * Pauses big gift playback and hides bullets while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bigGiftView != null) {
            bigGiftView.pausePlayback();
        }
        if (mLiveWishView != null) {
            mLiveWishView.onShow();
        }
        if (bulletScreenView != null) {
            bulletScreenView.hide();
        }
    }

    /**
     * Sticky, so a PK that began before registration is still delivered. The first event sets both
     * PK flags and shows an empty board, and the event is then removed so it is not delivered
     * again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPkBeginEvent(PkBeginEvent event) {
        if (!hasCameraPermission) {
            hasCameraPermission = true;
            hasMicPermission = true;
            initPkBoard();
            pkBoardView.clearAndHide();
            setPkBoardVisible(true);
            updatePubState(true, false);
        }
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Marks the opponent as followed when the event names the current opponent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOpponentFollow(PkOpponentFollowEvent event) {
        if (hasCameraPermission && pkBoard != null
                && event.getOpponentId() == pkBoard.getOpponent().getId()) {
            pkBoardView.setOpponentRelation(true);
        }
    }

    /**
     * WAIT stores the invited user from the event extra for showPkInviteDialog. LOOP closes the
     * process dialog and leaves PK board mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkState(PkStateEvent event) {
        pkState = event.getState();
        switch (event.getState()) {
            case WAIT: {
                pkUser = (PkUser) event.getExtra();
                mPkAminView.show();
                break;
            }
            case LOOP: {
                FragmentUtil.dismissDialogByClassName(getChildFragmentManager(),
                        PkProcessDialog.class.getName());
                hasCameraPermission = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * An at-mention from the chat list opens the input with the user prefilled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPubAtEvent(AtUser event) {
        showChatDialog(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        resetPkState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The PK or share flow continues only when every requested permission was granted; any
        // denial or a different request code does nothing.
        if (PermissionUtil.allGranted(grantResults)) {
            switch (requestCode) {
                case REQUEST_CODE_PK:
                    onPkClick();
                    break;
                case REQUEST_CODE_SHARE:
                    shareLive();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resumes big gift playback and clears bullets shown before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bigGiftView != null) {
            bigGiftView.resumePlayback();
        }
        if (mLiveWishView != null) {
            mLiveWishView.onHide();
        }
        if (bulletScreenView != null) {
            bulletScreenView.reset();
        }
    }

    /**
     * Only a positive timestamp replaces the countdown time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        if (event.getTimestamp() > 0) {
            pkCountdownTime = event.getTimestamp();

        }
    }

    /**
     * Starts the guest view's timer once the local user has joined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfJoinedEvent(OnSelfJoinedEvent event) {
        LogUtil.logDebug("guest", "onSelfJoinedEvent");
        guestView.startTimer();
    }

    /**
     * Shows the user's own gift combo locally when the server does not echo own gifts
     * (isSelfSendGift false). The wrapper takes this room's owner uid as its anchor uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfLiveGift(SelfSendGiftEvent event) {
        if(liveEntryData == null) {
            return;
        }
        if(liveEntryData.isSelfSendGift()) {
            return;
        }
        if(event == null) {
            return;
        }

        PayloadWrapper<LiveGift> wrapper = event.getGiftPayload();
        if(wrapper == null) {
            return;
        }
        downloadGiftCombo(wrapper.getPayload());
        wrapper.setAnchorUid(getCurrentUid());
        showGiftCombo(wrapper);
    }

    /**
     * Accepts only LIVE_SYS_TEXT wrappers posted on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendLiveWelcomeTip(PayloadWrapper payloadWrapper) {
        if(payloadWrapper != null
                && getView() != null
                && !isDetached()
                && payloadWrapper.getPayloadType() == PayloadType.LIVE_SYS_TEXT) {
            if(mPubPv != null) {
                mPubPv.addMessage(payloadWrapper);
            }
        }
    }

    /**
     * The gift layout follows the fragment's start and stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGiftRd != null) {
            mGiftRd.onLifecycleStart();
        }
    }

    /**
     * A new match starts counting attempts from zero and clears the previous match key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMatch(StartMatchEvent event) {
        matchRetryCount = 0;
        roomId = 0;
        currentSource = null;
        pkState = PkData.State.MATCHING;
        inviteHandled = event.getVideoMatch();
        isMuted = event.getAudioOnly();
        requestPkData(inviteHandled, isMuted);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAllSounds();
        if (mGiftRd != null) {
            mGiftRd.onLifecycleStop();
        }
    }

    /**
     * The guide is shown once: the chat list and the view model turn it off at the same time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateGuideEvent(TranslateGuideEvent event) {
        LivePubTranslateGuideDialog.Companion.newInstance().show(getChildFragmentManager(), "LivePubTranslateGuideDialog");
        mPubPv.setTranslateGuideEnabled(false);
        translateViewModel.setTranslateGuide(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserEnableVideoEvent(UserVideoEnableEvent event) {
        LogUtil.logDebug("guest", "onUserMuteVideoEvent");
        guestView.setEmptySeat(event.enabled);
    }

    /**
     * Only the PkDialog target is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWebToDialogEvent(WebToDialogEvent event) {
        if (event != null) {
            switch (event.getDialog()) {
                case PkDialog: {
                    showPkDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onPkInvitationCancelled(PayloadWrapper wrapper) {
        MsgDispatcher.onPkInvitationCancelled(this, wrapper);
    }

    @Override
    public void onLiveTextBanner(PayloadWrapper wrapper) {
        MsgDispatcher.onLiveTextBanner(this, wrapper);
    }

    /**
     * A forbid push toasts only when it turns forbid on. The flag is stored for showChatDialog and
     * onQuickMsgSent.
     */
    @Override
    public void onLiveForbid(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                LiveOnoff liveOnoff = wrapper.getPayload();
                if (liveOnoff.isOn()) {
                    ToastUtil.showShortToast(R.string.you_have_been_forbidden);
                }
                getLiveEntryData(LiveFragment.this).setForbid(liveOnoff.isOn());
            }
        });
    }

    @Override
    public void onLiveStar(PayloadWrapper<LiveStar> wrapper) {
        if (wrapper == null) {
            return;
        }
        LiveStar liveStar = wrapper.getPayload();

        // The star is bound on the main thread if the view still exists.
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                if (mDayStarView != null){
                    mDayStarView.setLiveStar(liveStar);
                }
            }
        });
    }

    /**
     * Wraps the gift id in a Gift for the guide dialog.
     */
    public void showGiftPopularGuide(long giftId, GiftPopInfo giftPopInfo) {
        Gift gift = new Gift();
        gift.setGid(giftId);
        GiftPopularGuideDialog.Companion
                .newInstance(0, 0, gift, false,giftPopInfo)
                .show(getChildFragmentManager(), "GiftPopularGuideDialog");
    }

    /**
     * A roulette push opens the turntable unless it is already spinning.
     */
    @Override
    public void onLiveRoulette(PayloadWrapper<LiveRoulette> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                TurntableActivity.Companion companion = TurntableActivity.Companion;
                if (companion.isSpinning()) {
                    return;
                }

                companion.startWithRoulette(
                        getContext(),
                        getCurrentUid(),
                        isSelfLiveOf(LiveFragment.this),
                        wrapper.getPayload()
                );
            }
        });
    }

    /**
     * Dropped in secret 1v1. Otherwise it is queued as a small notification with its icon, HTML,
     * link and background.
     */
    @Override
    public void onLiveNotification(PayloadWrapper<LiveNotification> wrapper) {
        if (hidden) {
            return;
        }
        final LiveNotification liveNotification = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {

            @Override
            protected void onRun() {
                final LiveNotificationSmallView.SmallNotification smallNotification =
                        new LiveNotificationSmallView.SmallNotification(liveNotification.getIconUrl(),
                                                                        R.drawable.bg_big_gift,
                                                                        liveNotification.getHtml(),
                                                                        liveNotification.getJumpUrl(),"",
                                                                        liveNotification.getBgUrl());
                mSmallNotificationView.addNotification(smallNotification);
            }
        });
    }

    /**
     * Shows the pre-live card with the anchor's avatar; it hides itself 30 s later unless tapped
     * first.
     */
    public void showPreLive(final Anchor anchor) {
        UserBase userBase = anchor.getUserBase();
        mPreLiveLl.setVisibility(View.VISIBLE);
        ImageLoader.loadCircle(getContext(),userBase.getAvatar(),R.drawable.ic_placeholder_avatar,R.drawable.ic_placeholder_avatar,mPreAvatarIv);
        handler.postDelayed(autoHideRunnable,30 * 1000);
    }

    /**
     * Also an EventBus subscriber, so an opened pack can be removed from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void removedOpenRedPack(RedPackList list) {
        mLiveRedPackView.removeRedPack(list);
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper wrapper) {
        MsgDispatcher.onGuestLiveHangUp(this,wrapper);
    }

    /**
     * Adds the sender's own action to the chat while the view exists.
     */
    @Override
    public void onLiveActionSent(PayloadWrapper<LiveAction> wrapper) {
        if(isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(wrapper);
    }

    /**
     * Also an EventBus subscriber. Null removes the pavilion card from the flipper. Otherwise the
     * card is attached once and shows current/target, selected when the target is reached: 12 of
     * 10 is selected, 9 of 10 is not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGiftPavilionData(LiveGiftPavilion pavilion) {
        if(pavilion == null) {
            if(mGiftPavilionView.getParent() != null) {
                mVfWishPavilion.removeView(mGiftPavilionView);
                updateWishPavilion();
            }
            return;
        }

        if(mGiftPavilionView.getParent() == null) {
            mVfWishPavilion.addView(mGiftPavilionView);
            updateWishPavilion();
        }
        mTvGiftPavilionCount.setText(pavilion.getCurrent() + "");
        mTvGiftPavilionTotalCount.setText("/" + pavilion.getTarget());

        mGiftPavilionView.setSelected(pavilion.getCurrent() >= pavilion.getTarget());
        if (pavilion.getCurrent() >= pavilion.getTarget()){
        }
    }

    /**
     * Runs on the posting thread. A successful share is reported to the server, and the result is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void shareEvent(ShareEvent event) {
        if(event != null && event.success) {
            liveViewModel
                    .reportShare(getCurrentUid())
                    .enqueue(new PlainCallback<BaseResponse>() {
                        @Override
                        public void onSucceed(BaseResponse result) {

                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }
    }

    /**
     * Forwards the event's room, anchor and gift ids to showGiftDialog in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftDialog(ShowGiftDialogEvent event) {
        showGiftDialog(getLiveId(), event.roomId,event.anchorId, event.giftId);
    }

    /**
     * Stores input type 1, then opens the chat input. resetLiveState and onDestroyView put 0 back
     * for viewers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInputDialog(InputBulletScreenEvent event) {
        LiveInputRepo liveInputRepo = new LiveInputRepo();
        liveInputRepo.putInputType(1);
        showChatDialog();
    }

    /**
     * The zoo case waits for the zoo response while no zoo is running (isZooPending), and
     * onCrazyZooResponse then opens the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLiveRouterDialog(LiveRouterDialogEvent event) {
        switch (event.getType()) {
            case LiveKeyboard: {
                showChatDialog();
                break;
            }

            case LiveMore: {
                showLiveMoreDialog();
                break;
            }

            case LiveRedpack:{
                showRedPackDialog();
                break;
            }

            case LiveGame:{
                showGamePanel();
                break;
            }

            case LIveZoo:{//动物园
                if (crazyZooAvailable) {
                    isZooPending = true;
                } else {
                    showCrazyZooDialog();
                }
                break;
            }

            case LiveMoreDress: {//装扮背包
                DressUpBackpackActivity.Companion.start(getContext());
                break;
            }

            case LiveMoreTitles: {//称号
                MyTitleActivity.Companion.start(getContext());
                break;
            }

            case LiveMoreMedal: {//徽章
                MyMedalActivity.Companion.start(getContext());
                break;
            }

            case LiveBigWinCard: {//求爆卡
                updateCardButton();
                break;
            }

            default:
                break;
        }
    }

    /**
     * The payload is treated as an AnchorLevelUp and shown in the upgrade view.
     */
    @Override
    public void onPlainPayload(PayloadWrapper wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {

            @Override
            protected void onRun() {
                AnchorLevelUp anchorLevelUp = (AnchorLevelUp) wrapper.getPayload();
                getAnchorUpgradeView().show(anchorLevelUp);
            }
        });
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper wrapper) {
        MsgDispatcher.onNobleUpgrade(this,wrapper);
    }

    /**
     * Receives the gift channel offset whenever the gift panel height changes.
     */
    public void setGiftDialogListener(GiftDialog.IOnGiftDialogListener listener) {
        this.giftDialogListener = listener;
    }

    /**
     * The push passes its countdown and forced flag to the change dialog.
     */
    @Override
    public void onLiveTransSecretLive(PayloadWrapper<LiveTransSecretLive> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
            @Override
            protected void onRun() {
                showSecretLiveChange(true,wrapper.getPayload().getCountdown(),wrapper.getPayload().isForced());
            }
        });

    }

    @Override
    public void onLiveTransform(PayloadWrapper wrapper) {
    	MsgDispatcher.onLiveTransform(this,wrapper);
    }
              LiveNotifyView notifyView;
                private boolean hotShown;

        /**
         * A non-empty animation URL marks the state as first-charge. The URLs are copied into the
         * cached state, and refreshRoom redraws the audience count and label.
         */
        @Override
        public void onLiveFirstCharge(PayloadWrapper<LiveFirstCharge> wrapper) {
        if (wrapper == null) {
            return;
        }
        LiveFirstCharge liveFirstCharge = wrapper.getPayload();
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (LiveFragment.getLiveEntryData(LiveFragment.this) == null || LiveFragment.getLiveEntryData(LiveFragment.this).getFirstChargeState() == null || liveFirstCharge == null) {
                            return;
                        }
                        FirstChargeState enabled = LiveFragment.getLiveEntryData(LiveFragment.this).getFirstChargeState();
                        enabled.setFirstCharge(!TextUtils.isEmpty(liveFirstCharge.getAnimationUrl()));
                        enabled.setUrl(liveFirstCharge.getFirstChargeUrl());
                        enabled.setAnimationUrl(liveFirstCharge.getAnimationUrl());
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
     * Does work only when passed false. Every overlay is then hidden and rebuilt for the current
     * side: the broadcaster gets the room-type controls, a viewer gets the gift views and first
     * charge. Secret 1v1 hides the audience and rank views. A visible free-gift button triggers a
     * free-gift fetch; otherwise the combo view is released. Finally the big-win countdown, the
     * banner and the default banner/zoo layout are restored.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            hideLiveOverlays();
            guestLiveShown = false;
            if (isSelfLive()) {
                initRoomTypeViews();
            } else {
                showGiftViews();
                updateFirstCharge();
            }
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
                mHotTv.setVisibility(hotShown ? View.VISIBLE : View.GONE);
            }
            if (mFreeGiftView.getVisibility() == View.VISIBLE) {
                refreshLiveData();
            } else {
                mFreeGiftComboView.release();
            }

            mOperaterLlc.setVisibility(View.VISIBLE);

            updateBigWinCountDownOf(this);
            loadBannerWebView();
            if (roomType == LiveRoomType.PUBLIC) {
                mLiveNewEventView.playInAnimation();
            }
            layoutBannerAndZoo(false);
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

    /**
     * Stores the flag so initRoomTypeViews shows the PK button in public rooms only while it is
     * set.
     */
    public void setPkVisible(boolean visible) {
        pkEnabled = visible;
        if (mFlPk != null)
            mFlPk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A guard entry always plays its floating notice. Mystery users and repeat self entries stop
     * there. Entries with a highlight or an effect URL join the animation queue, hidden for
     * viewers who filter others' entries, and the notice always goes to the chat.
     */
    @Override
    public void onLiveEntryNotice(PayloadWrapper<LiveEntry> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        LiveEntry liveEntry = (LiveEntry) wrapper.getPayload();
                        if (liveEntry != null) {
                            LiveGuardEntry liveGuardEntry = liveEntry.getGuard();
                            if (liveGuardEntry != null)
                                LiveFragment.getGuardEnterNotifyView(LiveFragment.this).play(liveGuardEntry.changeFloating());
                        }
                        if (liveEntry.getUser().isMystery())
                            return;
                        if (checkSelfEntered(liveEntry))
                            return;
                        if (liveEntry.getHighlight() > 0 || !TextUtils.isEmpty(liveEntry.getSvgaUrl())
                                || !TextUtils.isEmpty(liveEntry.getMp4Url())) {
                            boolean hideEntry = !isSelfLive()
                                    && !isSelfEntry(liveEntry)
                                    && getLiveFilterModel(LiveFragment.this).isHideEntry();
                            liveEntry.setHideEntry(hideEntry);
                            getEntryAnim().enqueue(liveEntry);
                        }
                        mPubPv.addMessage(wrapper);
                    }
                });
    }

    /**
     * Sets the host's left background on the main thread.
     */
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

    /**
     * The broadcaster's public room also drops the pre-live card while isLiveStarted is false.
     */
    @Override
    public void onLiveTextPopup(PayloadWrapper<LiveText> wrapper) {
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addMessage(wrapper);
        if (isSelfLive() && !isLiveStarted && LiveRoomType.PUBLIC == roomType) {
            ThreadHelper.getInstance().runOnMainThread(() -> hidePreLive());
        }
    }

    /**
     * A match in progress closes its dialog; the PK animation is hidden either way.
     */
    @Override
    public void onPkInvitationAccepted(PayloadWrapper<PkInvitation> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (getPkStateOf(LiveFragment.this) == PkData.State.MATCHING)
                            FragmentUtil.dismissDialogByClassName(getChildFragmentManager(), PkMatchDialog.class.getName());
                        mPkAminView.hide();
                        callHidePkAnimation(LiveFragment.this);
                    }
                });
    }

    /**
     * Inflated once, outside secret 1v1. The guide steps through the follow, chat, gift and free
     * gift targets.
     */
    public void showGuide() {
        if (hidden) {
            return;
        }
                if (liveGuideView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_guide);
            if (viewStub != null) {
                liveGuideView = (LiveGuideView) viewStub.inflate();
                liveGuideView.setTargets(mFollowIv, mSayTv, mGiftIv, mFreeGiftView);
                liveGuideView.nextStep();
            }
        }
    }

    /**
     * Builds a crazy_zoo bullet with the win text, the diamond icon referenced by its local
     * resource id, and the amount formatted by formatWithCommas. Nothing shows while no zoo is
     * running or barrage is off.
     */
    @Override
    public void onCrazyZooMsgUpdate(PayloadWrapper<CrazyZooMsg> wrapper) {
        ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
                    @Override
                    protected void onRun() {
                        if (isCrazyZooAvailable(LiveFragment.this) || !getLiveFilterModel(LiveFragment.this).isShowBarrage())
                            return;
                        CrazyZooMsg crazyZooMsg = (CrazyZooMsg) wrapper.getPayload();
                        BulletScreen bulletScreen = new BulletScreen();
                        bulletScreen.setType("crazy_zoo");
                        bulletScreen.setUser(crazyZooMsg.user);
                        bulletScreen.setHtml("<font color='#FFFFFF'>" + getString(R.string.win) +
                                "</font>&nbsp;" + "<img src='local=" + R.drawable.ic_diamond_n +
                                "'/>&nbsp;" + "<font color='#FFFFFF'>" +
                                NumberFormater.formatWithCommas(crazyZooMsg.amount + "") + "</font>&nbsp;");
                        getBulletScreenViewOf(LiveFragment.this).addItem(bulletScreen);
                    }
                });
    }

    @Override
    public void onGuestLiveRejected(PayloadWrapper wrapper) {
        MsgDispatcher.onGuestLiveRejected(this, wrapper);
    }

    /**
     * Optionally closes all child dialogs first. With no gift it opens the panel with nothing
     * selected; otherwise it passes the gift's category id and gid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showGiftDialog(LiveGiftDialogEvent liveGiftDialogEvent) {
        if (liveGiftDialogEvent.getShowDialog())
            FragmentUtil.dismissDialogFragments(getChildFragmentManager());

        GiftPavilionGift gift = liveGiftDialogEvent.getGift();
        if (gift == null) {
            openSuperLuckGiftDialog();
        } else {
            showGiftDialog(getLiveId(), getCurrentUid(), gift.getCategoryId(), gift.getGid());
        }
    }

    /**
     * Renders gift combos for RewardLayout. It holds the fragment weakly, and the bind, init and
     * animation hooks return null once the fragment is collected.
     */
    public static class GiftChannelAdapter implements RewardLayout.GiftAdapter<GiftCombo> {
        private WeakReference<LiveFragment> fragmentRef;

        public GiftChannelAdapter(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Reads the combo from the row view's tag and opens the sender's profile.
         */
        private void onTagClick(View view, View v) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (view.getTag() != null) {
                    GiftCombo combo = (GiftCombo) view.getTag();
                    LiveHelper.INSTANCE.showProfileDialogInFragment(getRoomIdOf(fragmentRef.get()), combo.getTheUserId(), combo.isMystery(), fragmentRef.get());
                }
            }
        }

        /**
         * Updates a row that already shows a combo: the times label and badge, then the count,
         * animated from the previous size to the new one only when it grew (for example 10 to 15),
         * then the scale pulse and the fire effect. The previous combo's size is updated so the
         * next merge animates from there.
         */
        @Override
        public View bindGiftCombo(View view, GiftCombo previousCombo, GiftCombo currentCombo, int index) {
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
            if(isRtl) {
                fireAnim.setRotationY(180f);
            }else{
                fireAnim.setRotationY(0f);
            }

            // 连击次数
            updateCounterView(fragmentRef.get(), currentCombo.getTimes(), timesView, index);
            // 显示连击图片
            animateGiftComboOf(fragmentRef.get(), timesAnim, index, currentCombo, true);
            // 连击的礼物有变化
            long previousSize = previousCombo.getTheSendGiftSize();
            long newSize = currentCombo.getTheSendGiftSize();
            if (newSize > previousSize) countView.animateNumber(previousSize, newSize);
            previousCombo.setTheSendGiftSize(newSize);
            // 显示缩放动画
            playScaleAnimationOf(fragmentRef.get(), index, countView);
            // 显示烈焰动画
            showGiftComboAnim(fragmentRef.get(), fireAnim, fireView, previousCombo, currentCombo);
            if (isSuperLuckShownOf(fragmentRef.get())) {
                showGiftCombo(fragmentRef.get(), currentCombo);
            }

            return view;
        }

        /**
         * Clears the row's animations, avatar effect, Lottie badges and PAG file before the row is
         * reused.
         */
        @Override
        public void recycleGiftView(View view) {
            view.clearAnimation();
            MainAvatarView avatarView = view.findViewById(R.id.gift_barrage_sav);
            LottieAnimationView timesSav = view.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireSav = view.findViewById(R.id.gift_barrage_lav_fire);
            PAGView fireView = view.findViewById(R.id.gift_barrage_pag_fire);
                        if (avatarView != null)
                avatarView.stopSvga();

            if (timesSav != null) {
                stopLottieOf(fragmentRef.get(), timesSav);
                LogUtil.logDebug("fzt", "target timeSav");
                timesSav.setVisibility(View.INVISIBLE);
            }
            if (fireSav != null) {
                stopLottieOf(fragmentRef.get(), fireSav);
                LogUtil.logDebug("fzt", "target fireSav");
                fireSav.setVisibility(View.INVISIBLE);
            }
            if(fireView != null) {
                releasePagViewOf(fragmentRef.get(), fireView);
                fireView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The click listener is created once per row, cached in the background view's tag and
         * reattached on reuse.
         */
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
            if (ivBg.getTag() == null) {
                View.OnClickListener onClickListener = v -> onTagClick(view, v);
                ivBg.setOnClickListener(onClickListener);
                ivBg.setTag(onClickListener);
            } else {
                ivBg.setOnClickListener((View.OnClickListener) ivBg.getTag());
            }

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

            if (!TextUtils.isEmpty(combo.getRboxTagUrl())) {
                ImageLoader.loadInto(getHostActivity(fragmentRef.get()), combo.getRboxTagUrl(), ivTag);

                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.INVISIBLE);
            }

            if (isSuperLuckShownOf(fragmentRef.get())) {
                showGiftCombo(fragmentRef.get(), combo);
            }

            return view;
        }

        /**
         * Uses the same enter animation as playGiftBarrage.
         */
        @Override
        public AnimationSet createEnterAnimation() {
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            return AnimUtils.getInAnimation(getHostActivity(fragmentRef.get()));
        }

        /**
         * Hands the dismissed channel to dismissGiftCombo, which stops its sound and ends the
         * sender's combo.
         */
        @Override
        public void onGiftDismissed(View view, GiftCombo gift, int comboId) {
            dismissGiftCombo(fragmentRef.get(), view, gift, comboId);
        }
    }
}
