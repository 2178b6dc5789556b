/*
 * Drives the screen where a host prepares a live broadcast: title, cover upload, live tag and
 * event tag, room type (public, password or ticket), camera, beauty and effect controls, a
 * first-run guide and an event banner carousel. Setup runs in order: initData reads the arguments
 * and wires view models and repos, initViews binds views and builds the room-type pager, and
 * loadData starts the banner fetch. Starting a broadcast is asynchronous. checkAndStartLive
 * validates the cover and tag, then subscribes the user's live topics. onTopicSubEvent waits for a
 * matching subscription result before it sends the built LiveOnConfig through the activity-scoped
 * LiveViewModel. Room type, password field, ticket list, cover URL and event tag are fields that
 * the click handlers, the bus subscribers and the config builder all read.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;
import com.brirovio.dd.data.model.TimeCharge;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.EventRepo;
import com.brirovio.dd.data.repository.LiveHideNameRepo;
import com.brirovio.dd.data.repository.LiveRoomPwdRepo;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.CameraSwitchEvent;
import com.brirovio.dd.event.LiveBlockNameEvent;
import com.brirovio.dd.event.LiveRemindFansEvent;
import com.brirovio.dd.event.LiveSettingDialgEvent;
import com.brirovio.dd.event.PusherInitFinishEvent;
import com.brirovio.dd.event.ShowBeautyFilterDialogEvent;
import com.brirovio.dd.loader.BannerLoader;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.LiveSettingRoomTypePagerAdapter;
import com.brirovio.dd.ui.live.adapter.TimeChargeAdapter;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.LiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.SelectTagDialog;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.dd.ui.widget.ScrollableViewPager;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.PhotoSelector;
import com.brirovio.dd.util.SpannableStringBuilderUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.GuideViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.SelectTagViewModel;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.brirovio.im.mqtt.Subscription;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus subscribers here run on the main thread, so they can touch views directly; registration
 * lasts from initViews to onDestroyView.
 */
public class LiveSettingFragment extends BaseFragment {

    /**
     * The room-type values double as ViewPager page indexes, because initRoomTypePager inserts the
     * three pages at exactly these positions.
     */
    private static final int ROOM_TYPE_PUBLIC = 0;
    private static final int ROOM_TYPE_PWD = 1;
    private static final int ROOM_TYPE_TICKET = 2;
    @SuppressWarnings("unused")
    private static final int ROOM_TYPE_RESERVED = 3;
    /**
     * Request code used when asking for media permissions before opening the gallery for a cover.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x1001;
    @BindView(R.id.live_setting_cl_root)
    ConstraintLayout mRootCl;
    @BindView(R.id.live_setting_edt_title)
    AppCompatEditText mTitleEdt;
    @BindView(R.id.live_setting_iv_cover)
    AppCompatImageView mCoverIv;
    @BindView(R.id.live_setting_tv_select_tag)
    AppCompatTextView mSelectTagTv;
    @BindView(R.id.live_setting_room_type_public)
    AppCompatTextView publicTv;
    @BindView(R.id.live_setting_room_type_pwd)
    AppCompatTextView pwdTv;
    @BindView(R.id.live_setting_ll_tab)
    LinearLayout roomTypeBottomLl;
    @BindView(R.id.live_setting_room_type_ticket)
    AppCompatTextView ticketTv;
    @BindView(R.id.live_setting_tv_start_live)
    AppCompatTextView mStartTv;
    @BindView(R.id.live_setting_ib_effect)
    AppCompatImageButton mEffectIb;
    @BindView(R.id.live_setting_ib_flip)
    AppCompatImageButton mCameraFlipIb;
    @BindView(R.id.live_setting_ib_beauty)
    AppCompatImageButton mBeautyIb;
    @BindView(R.id.vp_live_room_type)
    ScrollableViewPager vpLiveRoomType;
    @BindView(R.id.live_setting_guide)
    View mGuide;
    @BindView(R.id.live_setting_iv_guide_upload_cover)
    AppCompatImageView mUploadCoverGuideIv;
    @BindView(R.id.live_setting_iv_guide_add_title)
    AppCompatImageView mAddTitleGuideIv;
    @BindView(R.id.live_setting_iv_guide_beauty)
    AppCompatImageView mBeautyGuideIv;
    @BindView(R.id.live_setting_iv_guide_swipe)
    AppCompatImageView mSwipeGuideIv;
    @BindView(R.id.live_setting_iv_quit)
    AppCompatImageView mQuitIv;
    @BindView(R.id.anchor_activity_switch)
    SwitchCompat mAnchorActivitySwitch;
    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.ll_activity_container)
    LinearLayoutCompat mLlActivityContainer;
    @BindView(R.id.banner_container)
    CardView mBannerContainer;
    @BindView(R.id.live_setting_ll_select_event_tag)
    LinearLayoutCompat selectEventTagLl;
    @BindView(R.id.iv_event_tag)
    AppCompatImageView ivEventTag;

    @BindView(R.id.ll_live_setting_tip)
    FrameLayout mSettingTip;
    @BindView(R.id.live_setting_iv_new_beauty)
    AppCompatImageView mNewBeautyIv;
    /**
     * Watcher added to pwdEdt in initViews and removed in onDestroyView, so the start button state
     * follows every password edit.
     */
    private TextWatcher pwdWatcher;
    private FragmentActivity activity;
    private PhotoSelector photoSelector;
    /**
     * Cover URL returned by the upload or taken from the prepare data; checkAndStartLive refuses
     * to start while it is empty.
     */
    private String coverUrl;
    private boolean is1v1;
    private LivePrepare prepare;
    private LiveViewModel liveViewModel;
    private FileUploadViewModel fileUploadViewModel;
    private LiveSettingRoomTypePagerAdapter roomTypeAdapter;
    private RecyclerView timeChargeRv;
    private TimeChargeAdapter timeChargeAdapter;
    /**
     * Ticket options built from prepare.getTickets(); onTimeChargeClick indexes this list by
     * adapter position, so it must stay in the same order as the adapter's items.
     */
    private List<TimeCharge> timeCharges;
    private LiveRoomPwdRepo roomPwdRepo;
    private LiveSettingRepo settingRepo;
    private boolean autoStart;
    private GuideViewModel guideViewModel;
    private LiveHideNameRepo hideNameRepo;
    private EventRepo eventRepo;
    private Unbinder unbinder;
    /**
     * Current room type, one of the ROOM_TYPE values; only setRoomType changes it, and
     * buildLiveOnConfig reads it to pick password or price.
     */
    private int roomType = ROOM_TYPE_PUBLIC;
    private PwdEditText pwdInputView;
    /**
     * Created by initRoomTypePager, not by ButterKnife, because the password field lives inside an
     * inflated pager page.
     */
    private AppCompatEditText pwdEdt;
    /**
     * Topic subscriptions still waiting for their result; set by checkAndStartLive and cleared
     * once a matching success event starts the live.
     */
    private Subscription[] topicSubscriptions;
    /**
     * Event tag chosen in the tag dialog or restored from NewFunRepo; null means no event tag, and
     * then no cover tag id goes into the config.
     */
    private LiveTagOptions selectedEventTag = null;
    /**
     * Overwritten in initData from LiveHideNameRepo and later by LiveBlockNameEvent; its value is
     * sent as checkName in the live config.
     */
    private boolean checkName = true;

    /**
     * Packs the arguments under the keys that initData reads back, so any key renamed here must
     * also be renamed there.
     */
    public static LiveSettingFragment newInstance(LivePrepare prepare,
                                                  boolean is1v1,
                                                  boolean autoStart) {
        Bundle args = new Bundle();
        args.putParcelable("live_prepare_data", prepare);
        args.putBoolean("live_is_1v1", is1v1);
        args.putBoolean("auto_start", autoStart);
        LiveSettingFragment fragment = new LiveSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live_setting;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() is assumed non-null, which holds when the fragment is created through
        // newInstance.
        prepare = getArguments().getParcelable("live_prepare_data");
        is1v1 = getArguments().getBoolean("live_is_1v1");
        autoStart = getArguments().getBoolean("auto_start");

        activity = getActivity();
        photoSelector = new PhotoSelector(this);
        photoSelector.setOnPhotoSelectListener(this::onCoverSelected);
        // These view models are scoped to the activity, so a tag picked in SelectTagDialog reaches
        // this fragment through the shared LiveData, and the live start data set later is visible
        // to the activity.
        SelectTagViewModel selectTagViewModel = ViewModelProviders.of(activity).get(SelectTagViewModel.class);
        // Both observers registered on getSelectedTag apply the same coloured text, so a selection
        // sets the label the same way twice.
        selectTagViewModel.getSelectedTag().observe(this, this::onTagSelected);
        selectTagViewModel.getTagOptions().observe(this, this::onEventTagSelected);
        selectTagViewModel.getSelectedTag().observe(this, this::onTagSelectedAgain);
        liveViewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);
        // The guide and upload view models are scoped to this fragment, so they go away with it.
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // The upload result arrives here after PhotoSelector picks a file and uploadCover sends
        // it.
        fileUploadViewModel.getUploadResult().observe(this, this::handleUploadResponse);
        timeCharges = new ArrayList<>();
        timeChargeAdapter = new TimeChargeAdapter();
        // Adapter exists before the views do, so bindPrepareData in initViews can fill it before
        // the RecyclerView is attached.
        timeChargeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeChargeClick(adapter, view, position));
        roomPwdRepo = new LiveRoomPwdRepo();
        hideNameRepo = new LiveHideNameRepo();
        eventRepo = new EventRepo();
        settingRepo = new LiveSettingRepo();
        // Loads the stored hide-name preference as the starting value of checkName.
        checkName = hideNameRepo.getHideName();
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The fragment registers with EventBus here and unregisters in onDestroyView; registering
        // twice without that would throw.
        XStatusBarHelper.clearStatusBarMargin(getContext(), view.findViewById(R.id.view_status_bar));
        EventBus.getDefault().register(this);
        // Must run after ButterKnife.bind, because every helper from here on touches bound views.
        updateRoomTypeVisibility();
        bindPrepareData();
        // The first call sees ROOM_TYPE_PUBLIC, which enables start without reading pwdEdt; pwdEdt
        // does not exist until initRoomTypePager.
        updateStartButton();
        // Creates pwdEdt and timeChargeRv, so the item decoration, adapter and password watcher
        // below can only be attached after this call.
        initRoomTypePager();

        // Horizontal ticket list with a 10dp transparent gap between chips.
        RecyclerView.ItemDecoration itemDecoration = new LinearItemDecoration(activity,
                0,
                DensityUtil.dpToPx(10),
                getResources().getColor(R.color.transparent)
        );
        timeChargeRv.addItemDecoration(itemDecoration);
        timeChargeRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        timeChargeRv.setAdapter(timeChargeAdapter);
        pwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the start button on each edit, for example enabling it once the sixth
                // password digit is typed.
                updateStartButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        pwdEdt.addTextChangedListener(pwdWatcher);

        mAnchorActivitySwitch.setOnCheckedChangeListener(this::onActivitySwitchChanged);
        // The settings tip shows until the settings panel is opened once, which saves false
        // through settingRepo.
        mSettingTip.setVisibility(settingRepo.getSettingTip()?View.VISIBLE: View.GONE);
    }

    @Override
    protected void loadData() {
        // Auto start simulates a tap on start, running the same validation and topic subscription
        // as a manual tap.
        if (autoStart) {
            mStartTv.performClick();
        }
        // Banner data is fetched only once the views exist, because handleBannerResponse writes to
        // the banner views.
        liveViewModel.fetchAnchorEventBanners().observe(this, this::handleBannerResponse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cover selection results come back through this callback; PhotoSelector then calls
        // onCoverSelected with the picked file.
        photoSelector.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * ButterKnife routes every listed view's click into this one handler, keyed by view id.
     */
    @OnClick({
            R.id.live_setting_iv_quit,
            R.id.live_setting_iv_cover,
            R.id.live_setting_tv_select_tag,
            R.id.live_setting_tv_start_live,
            R.id.live_setting_iv_guide_upload_cover,
            R.id.live_setting_iv_guide_add_title,
            R.id.live_setting_iv_guide_beauty,
            R.id.live_setting_iv_guide_swipe,
            R.id.live_setting_ib_beauty,
            R.id.live_setting_ib_flip,
            R.id.live_setting_ib_effect,
            R.id.live_setting_room_type_public,
            R.id.live_setting_room_type_pwd,
            R.id.live_setting_room_type_ticket,
            R.id.live_setting_ll_select_event_tag,
            R.id.ll_live_setting
    })
    void onClick(View view) {
        switch (view.getId()) {
            //设置
            case R.id.ll_live_setting:
                // Settings need prepare for the remind-fans flag; opening them also hides the tip
                // for good by saving false.
                if(prepare!=null) {
                    mSettingTip.setVisibility(View.GONE);
                    LiveSettingDialog settingDialog=LiveSettingDialog.Companion.newInstance(prepare.isRemindFans());
                    settingDialog.showDialog(getChildFragmentManager());
                    settingRepo.saveSettingTip(false);
                }
                break;
            //前后摄像机切换
            case R.id.live_setting_ib_flip:
                // Camera switching is handled elsewhere on the bus; this fragment only posts the
                // request.
                EventBus.getDefault().post(new CameraSwitchEvent());
                break;
            //美颜设置
            case R.id.live_setting_ib_beauty:
                showBeautyDialog();
                break;
            case R.id.live_setting_ib_effect:
                showEffectDialog();
                break;
            //选择视频封面
            case R.id.live_setting_iv_cover:
                selectCover();
                break;

            //退出直播间
            case R.id.live_setting_iv_quit:
                // Leaving setup finishes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            // Both the event-tag strip and the tag label open the same tag dialog.
            case R.id.live_setting_ll_select_event_tag:
            case R.id.live_setting_tv_select_tag:
                showSelectTagDialog();
                break;
            // Each tab applies the room type first and then moves the pager to the page with the
            // same index.
            case R.id.live_setting_room_type_public:
                onRoomTypeChange(ROOM_TYPE_PUBLIC);
                vpLiveRoomType.setCurrentItem(ROOM_TYPE_PUBLIC);
                break;
            case R.id.live_setting_room_type_pwd:
                onRoomTypeChange(ROOM_TYPE_PWD);
                vpLiveRoomType.setCurrentItem(ROOM_TYPE_PWD);
                break;
            case R.id.live_setting_room_type_ticket:
                onRoomTypeChange(ROOM_TYPE_TICKET);
                vpLiveRoomType.setCurrentItem(ROOM_TYPE_TICKET);
                break;
            //开始直播
            case R.id.live_setting_tv_start_live:
                // Only starts the subscription step; the live request itself is sent later from
                // onTopicSubEvent.
                checkAndStartLive();
                Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVE_SETTING_GOLIVE);
                break;
            case R.id.live_setting_iv_guide_upload_cover:
                onGuideClick(R.id.live_setting_iv_guide_upload_cover);
                break;
            case R.id.live_setting_iv_guide_add_title:
                onGuideClick(R.id.live_setting_iv_guide_add_title);
                break;

            case R.id.live_setting_iv_guide_beauty:
                onGuideClick(R.id.live_setting_iv_guide_beauty);
                break;

            case R.id.live_setting_iv_guide_swipe: {
                onGuideClick(R.id.live_setting_iv_guide_swipe);
                break;
            }
        }
    }

    /**
     * Walks the first-run guide one step per tap: upload cover, add title, beauty, then swipe.
     * Each step reveals the real control its image covered and shows the next guide image, hiding
     * that step's control with INVISIBLE so the layout does not shift.
     */
    private void onGuideClick(int viewId) {
        switch (viewId) {
            // Last step: restores the quit button, removes the guide overlay and records the guide
            // as read so it is not shown again.
            case R.id.live_setting_iv_guide_swipe: {
                mQuitIv.setVisibility(View.VISIBLE);
                mSwipeGuideIv.setVisibility(View.INVISIBLE);
                mGuide.setVisibility(View.GONE);
                guideViewModel.markLiveSettingGuideRead();
                break;
            }
            case R.id.live_setting_iv_guide_beauty: {
                mBeautyIb.setVisibility(View.VISIBLE);
                mBeautyGuideIv.setVisibility(View.GONE);
                mSwipeGuideIv.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.live_setting_iv_guide_add_title: {
                mTitleEdt.setVisibility(View.VISIBLE);
                mAddTitleGuideIv.setVisibility(View.GONE);
                mBeautyIb.setVisibility(View.INVISIBLE);
                mBeautyGuideIv.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.live_setting_iv_guide_upload_cover: {
                mCoverIv.setVisibility(View.VISIBLE);
                mUploadCoverGuideIv.setVisibility(View.GONE);
                mTitleEdt.setVisibility(View.INVISIBLE);
                mAddTitleGuideIv.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Reverses the setup from initViews: leaves the bus, detaches the password watcher and unbinds
     * views, then drops the cached photos.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Runs before unbind, since pwdEdt is a plain field from initRoomTypePager and still
        // points at the inflated view.
        pwdEdt.removeTextChangedListener(pwdWatcher);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (photoSelector != null) {
            photoSelector.clearCache();
        }
    }

    /**
     * On success the returned URL becomes the cover; on failure the server message is shown, or
     * the generic upload-failed text when that message is empty.
     */
    private void handleUploadResponse(BaseResponse<String> response) {
        if (response.isSuccess()) {
            dismissLoading();
            String coverUrl = response.getData();
            showCover(coverUrl);
        } else {
            String message = response.getLocalizedMessage();
            if (TextUtils.isEmpty(message)) {
                dismissLoadingWithToastRes(R.string.upload_failed, false);
            } else {
                dismissLoadingWithToast(message, false);
            }
        }
    }

    /**
     * Single selection: all ticket items are unchecked, then only the tapped one is checked. For
     * example, with tickets 10, 20 and 50, tapping position 1 leaves only 20 checked, and the
     * start button is recomputed.
     */
    private void onTimeChargeClick(BaseQuickAdapter adapter, View view, int position) {
        for (TimeCharge timeCharge : timeCharges) {
            timeCharge.setChecked(false);
        }
        timeCharges.get(position).setChecked(true);
        timeChargeAdapter.notifyDataSetChanged();
        updateStartButton();
    }

    /**
     * The activity switch only shows or hides the banner card; it does not change what is sent in
     * the live config.
     */
    private void onActivitySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        mBannerContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the tapped banner's jump URL and passes its id as an extra; a banner with id 7 gives
     * the extra "bannerId=7".
     */
    private void onBannerClick(List<com.brirovio.dd.data.model.Banner> bannerList, Object object, int position) {
        com.brirovio.dd.data.model.Banner banner = bannerList.get(position);
        PageRouter.routeUrlFromFragmentWithExtra(this, banner.getJumpUrl(), "bannerId=" + banner.getBannerId());
    }

    /**
     * Maps each banner to its image URL for the carousel. An empty list or a failed request hides
     * both the banner card and the activity row, and a failure also toasts the server message.
     */
    private void handleBannerResponse(BaseResponse<List<com.brirovio.dd.data.model.Banner>> response) {
        if (response.isSuccess()) {
            final List<com.brirovio.dd.data.model.Banner> bannerList = response.getData();
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                imgList.add(bannerList.get(i).getImgUrl());
            }
            if (imgList.isEmpty()) {
                mBannerContainer.setVisibility(View.GONE);
                mLlActivityContainer.setVisibility(View.GONE);
            } else {
                // A non-empty result shows the banner card even if the activity switch was off;
                // toggling the switch hides it again.
                mBanner.setAdapter(new BannerLoader(getContext(), imgList));
                mBanner.setOnBannerListener((object, position) -> onBannerClick(bannerList, object, position));
                mBanner.setIndicator(new RectangleIndicator(getContext()));
                mBanner.start();
                mBannerContainer.setVisibility(View.VISIBLE);
                mLlActivityContainer.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            mBannerContainer.setVisibility(View.GONE);
            mLlActivityContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starting the live needs the push URLs from prepare, which the server response does not
     * carry; they are merged into LiveOnData here.
     */
    private void handleLiveStartResponse(BaseResponse<LiveEntryData> response) {
        handleLiveOnResponse(response, prepare.getPushStreamUrl(), prepare.getRtcPushStreamUrl());
    }

    /**
     * The beauty dialog hides the whole setup layout while it is open, and its cancel brings the
     * layout back.
     */
    private void onBeautyDialogDismiss(DialogInterface dialogInterface) {
        mRootCl.setVisibility(View.VISIBLE);
    }

    private void showEffectToast(String desc) {
        // Assumes the host is LivePushActivity; the effect description is shown there for 1500 ms.
        LivePushActivity activity = (LivePushActivity) getActivity();
        activity.showEffectDesc(desc, 1500);
    }

    private void onEffectDialogDismiss(DialogInterface dialogInterface) {
        mRootCl.setVisibility(View.VISIBLE);
    }

    /**
     * Setting coverUrl here, not only in the upload path, lets a cover from the prepare data
     * satisfy the start check too.
     */
    private void showCover(String coverUrl) {
        this.coverUrl = coverUrl;
        // Loads with 12-unit rounded corners, using the upload placeholder both while loading and
        // on error.
        ImageLoader.loadAllRoundCorners(activity, coverUrl, 12, R.drawable.bg_upload_cover, R.drawable.bg_upload_cover, mCoverIv);
    }

    /**
     * Used when switching to the password room: empties the field and focuses it so the host can
     * type right away.
     */
    private void clearPwdInput() {
        pwdEdt.getText().clear();
        pwdEdt.setFocusable(true);
        pwdEdt.requestFocus();
    }

    /**
     * The gallery opens only when all media permissions are already held; otherwise this tap only
     * requests them under REQUEST_CODE_PERMISSION.
     */
    private void selectCover() {
        String[] permissions = PermissionUtil.getMediaPermissions();
        if (!PermissionUtil.hasAllPermissions(getContext(), permissions)) {
            PermissionUtil.requestFragmentPermissions(this, permissions, REQUEST_CODE_PERMISSION);
        } else {
            photoSelector.openGallery(true);
        }
    }

    private void showBeautyDialog() {
        // Hides the setup layout so the camera preview is visible while beauty settings are
        // adjusted.
        mRootCl.setVisibility(View.GONE);
        BeautySettingDialog beautySettingDialog = BeautySettingDialog.newInstance();
        beautySettingDialog.setCancelListener(dialogInterface -> onBeautyDialogDismiss(dialogInterface));
        beautySettingDialog.show(getChildFragmentManager(), "beautySettingDialog");
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVE_SETTING_BEAUTY);
    }

    /**
     * Like the beauty dialog, it hides the setup layout until cancel, and it also forwards each
     * effect description to the activity's overlay.
     */
    private void showEffectDialog() {
        mRootCl.setVisibility(View.GONE);
        EffectSettingDialog effectDialog = new EffectSettingDialog(R.style.BottomTransparentDialog);
        effectDialog.setCancelListener(dialogInterface -> onEffectDialogDismiss(dialogInterface));
        effectDialog.setDescriptionChangeListener(desc -> showEffectToast(desc));
        effectDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    /**
     * Returns without a dialog when prepare or its option tag list is missing or empty.
     */
    private void showSelectTagDialog() {
        if (prepare == null) {
            return;
        }
        List<String> tags = prepare.getOptionTags();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // The current label text is the selection, so the option whose text equals it exactly is
        // pre-checked in the dialog.
        String selectedTagName = mSelectTagTv.getText().toString();
        List<LiveTag> liveTags = new ArrayList<>();
        for (String tag : tags) {
            LiveTag liveTag = new LiveTag(tag);
            if (tag.equals(selectedTagName)) {
                liveTag.setChecked(true);
            }
            liveTags.add(liveTag);
        }

        // Event tag options are marked selected in place by matching ids with the chosen event
        // tag; a null option list becomes an empty one.
        List<LiveTagOptions> tagOptions = prepare.getTagOptions();
        if (tagOptions == null) {
            tagOptions = new ArrayList<>();
        }
        if(selectedEventTag != null) {
            for (LiveTagOptions liveTagOptions:tagOptions) {
                if(liveTagOptions.getId().equals(selectedEventTag.getId())) {
                    liveTagOptions.setSelected(true);
                }
            }
        }

        // Both lists are copied into new ArrayLists before they are handed to the dialog.
        SelectTagDialog.newInstance(new ArrayList<>(liveTags), new ArrayList<>(tagOptions)).show(getChildFragmentManager(), "selectTagDialog");
    }

    /**
     * Preconditions for going live: prepare is present, a cover URL exists and a tag is chosen;
     * each missing item shows its own toast and stops.
     */
    private void checkAndStartLive() {
        if (prepare == null) {
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.showShortToast(R.string.please_upload_cover);
            return;
        }

        if (TextUtils.isEmpty(getSelectedTagName())) {
            ToastUtil.showShortToast(R.string.select_tag);
            return;
        }
        // The loading indicator stays up across the asynchronous topic subscription and is
        // dismissed by the live start response or by a failure.
        showLoading();
        // Keeps the returned subscriptions so onTopicSubEvent can tell this request's result apart
        // from other subscription events.
        topicSubscriptions = TopicSubscriber.subscribeLive(UserManager.getInstance().getUser().getUid());
    }

    /**
     * Shows the uploading indicator; handleUploadResponse dismisses it on both success and
     * failure.
     */
    private void uploadCover(File file) {
        showLoadingRes(R.string.uploading);
        fileUploadViewModel.uploadFromFragment(this, file);
    }

    /**
     * Switching room type always discards any typed password; only the password room also
     * refocuses the field. The button state is then recomputed for the new type.
     */
    private void setRoomType(int roomType) {
        this.roomType = roomType;
        switch (roomType) {
            case ROOM_TYPE_PUBLIC:
                pwdEdt.getText().clear();
                break;

            case ROOM_TYPE_PWD:
                clearPwdInput();
                break;

            case ROOM_TYPE_TICKET:
                pwdEdt.getText().clear();
                break;
        }
        updateStartButton();
    }

    /**
     * Exactly one tab is marked selected, the one whose constant equals the page position.
     */
    private void updateRoomTypeTabs(int position) {
        publicTv.setSelected(position == ROOM_TYPE_PUBLIC);
        pwdTv.setSelected(position == ROOM_TYPE_PWD);
        ticketTv.setSelected(position == ROOM_TYPE_TICKET);
    }

    /**
     * Public rooms can always start. Ticket rooms need a checked price. Password rooms need
     * exactly six characters after trimming: "12345" keeps start disabled, while "123456" enables
     * it. It logs a public or private analytics event on each call.
     */
    private void updateStartButton() {
        if (roomType == ROOM_TYPE_PUBLIC) {
            mStartTv.setEnabled(true);
            Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVE_SETTING_PUBLIC);
        } else {
            String pwd = pwdEdt.getText().toString().trim();
            if (roomType == ROOM_TYPE_TICKET && timeChargeAdapter.hasCheckedItem()) {
                mStartTv.setEnabled(true);
            } else if (roomType == ROOM_TYPE_PWD && !TextUtils.isEmpty(pwd) && pwd.length() == 6) {
                mStartTv.setEnabled(true);
            } else {
                mStartTv.setEnabled(false);
            }
            Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVE_SETTING_PRIVATE);
        }
    }

    /**
     * Fills the form from prepare and from saved choices. A saved live tag is restored only if it
     * is still in prepare's tags, and a saved event tag only if its id is still among the options.
     */
    private void bindPrepareData() {
        String title = prepare.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitleEdt.setText(title);
            mTitleEdt.setSelection(title.length());
        }
        showCover(prepare.getCoverUrl());

        NewFunRepo newFunRepo = new NewFunRepo();
        // The tag list checked here is getTags, while the dialog is built from getOptionTags.
        List<String> tags = prepare.getTags();
        if (tags != null && !tags.isEmpty()) {
            String selectedTag = newFunRepo.getAnchorLiveTag();
            if (!TextUtils.isEmpty(selectedTag)) {
                for (int i = 0; i < tags.size(); i++) {
                    if (TextUtils.equals(selectedTag, tags.get(i))) {
                        SpannableStringBuilder ssb = SpannableStringBuilderUtil.buildColorSpannable(selectedTag, "#", Color.parseColor("#FFFF4E83"));
                        mSelectTagTv.setText(ssb);
                        break;
                    }
                }
            }
        }

        // The local variable shadows the field; the field is set only when the saved tag's id
        // matches a current option.
        LiveTagOptions selectedEventTag = newFunRepo.getAnchorLiveEventTag();
        List<LiveTagOptions> options = prepare.getTagOptions();
        if (options != null && !options.isEmpty() && selectedEventTag != null) {
            for (int i = 0; i < options.size(); i++) {
                LiveTagOptions options1 = options.get(i);
                if (TextUtils.equals(selectedEventTag.getId(), options1.getId())) {
                    selectEventTagLl.setVisibility(View.VISIBLE);
                    this.selectedEventTag = selectedEventTag;
                    ImageLoader.loadInto(getContext(), selectedEventTag.getCoverUrl(), ivEventTag);
                }
            }
        }

        // Each ticket value becomes one TimeCharge, all unchecked, so a ticket room starts with
        // start disabled until one is tapped.
        List<Integer> ticketList = prepare.getTickets();
        if (ticketList != null && !ticketList.isEmpty()) {
            for (Integer ticket : ticketList) {
                TimeCharge timeCharge = new TimeCharge(ticket);
                timeCharges.add(timeCharge);
            }
            timeChargeAdapter.setNewData(timeCharges);
        }
    }

    /**
     * Builds the request for starting the live from the current form. The title falls back to the
     * user's name, and the event tag id is added only when one is chosen.
     */
    private LiveOnConfig buildLiveOnConfig() {
        LiveOnConfig liveOnConfig = new LiveOnConfig();
        liveOnConfig.setStreamName(prepare.getStreamName());
        liveOnConfig.setTitle(getLiveTitle());
        liveOnConfig.setTag(getSelectedTagName());
        liveOnConfig.setCover(coverUrl);
        liveOnConfig.setRemindFans(prepare.isRemindFans());
        liveOnConfig.setCheckName(checkName);
        if(selectedEventTag!= null) {
            liveOnConfig.setCoverTagId(selectedEventTag.getId());
        }
        // A one-to-one live is always private and secret, and it returns before room type is read,
        // so any password or ticket choice is ignored.
        if (is1v1) {
            liveOnConfig.setPrivate(true);
            liveOnConfig.setSecret1v1(true);
            return liveOnConfig;
        }
        if (roomType != ROOM_TYPE_PUBLIC) {
            liveOnConfig.setPrivate(true);
            switch (roomType) {
                case ROOM_TYPE_PWD:
                    String pwd = pwdEdt.getText().toString().trim();
                    // The password is saved so the next time the password page opens it is
                    // prefilled.
                    roomPwdRepo.savePwd(pwd);
                    liveOnConfig.setPwd(pwd);
                    break;

                case ROOM_TYPE_TICKET:
                    // Relies on a checked ticket, which updateStartButton requires before a ticket
                    // room can start.
                    liveOnConfig.setPrice(timeChargeAdapter.getCheckedItem().getPrice());
                    break;
            }
        } else {
            liveOnConfig.setPrivate(false);
        }
        return liveOnConfig;
    }

    /**
     * Returns the label's text, or an empty string when it is empty, so callers can test the tag
     * with isEmpty.
     */
    private String getSelectedTagName() {
        return TextUtils.isEmpty(mSelectTagTv.getText()) ? "" : mSelectTagTv.getText().toString();
    }

    /**
     * A blank or whitespace-only title such as "   " falls back to the user's name.
     */
    private String getLiveTitle() {
        String title = mTitleEdt.getText().toString().trim();
        String defaultTitle = UserManager.getInstance().getUser().getName();
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }

    /**
     * On success the push URLs and server data are published through the shared LiveViewModel, and
     * the chosen tag and event tag are saved so bindPrepareData restores them next time.
     */
    private void handleLiveOnResponse(BaseResponse<LiveEntryData> response, String pushUrl, String rtcPushUrl) {
        if (response.isSuccess()) {
            dismissLoading();
            LiveEntryData liveEntryData = response.getData();
            LiveOnData liveOnData = new LiveOnData(pushUrl, liveEntryData, rtcPushUrl);
            liveViewModel.setLiveOnData(liveOnData);
            NewFunRepo repo = new NewFunRepo();
            repo.setAnchorLiveTag(getSelectedTagName());
            repo.setAnchorLiveEventTag(this.selectedEventTag);
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    /**
     * Room-type tabs are INVISIBLE, not GONE, for one-to-one lives, so the layout keeps its space.
     */
    private void updateRoomTypeVisibility() {
        roomTypeBottomLl.setVisibility(is1v1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void initRoomTypePager() {
        // The three pages are inserted at their ROOM_TYPE indexes, which makes page position and
        // room type interchangeable everywhere else.
        List<View> viewList = new ArrayList<>(3);
        View publicView = View.inflate(getContext(), R.layout.view_live_push_room_type_public, null);
        View pwdView = View.inflate(getContext(), R.layout.view_live_push_room_type_pwd, null);
        pwdEdt = pwdView.findViewById(R.id.live_setting_edt_pwd);
        pwdInputView = pwdView.findViewById(R.id.live_setting_pwd_pet);
        // Mirrors every change of the hidden password field into the PwdEditText display.
        pwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwdInputView.setText(s.toString());
            }
        });
        View chargeView = View.inflate(getContext(), R.layout.view_live_push_room_type_ticket, null);
        timeChargeRv = chargeView.findViewById(R.id.live_setting_rv_time_charge);
        viewList.add(ROOM_TYPE_PUBLIC, publicView);
        viewList.add(ROOM_TYPE_PWD, pwdView);
        viewList.add(ROOM_TYPE_TICKET, chargeView);
        // The pager starts on page 0, the public room, matching the field's default.
        roomTypeAdapter = new LiveSettingRoomTypePagerAdapter(viewList);
        vpLiveRoomType.setAdapter(roomTypeAdapter);
        vpLiveRoomType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the password page prefills the last saved password, if any, into both
                // the field and its display.
                if (position == ROOM_TYPE_PWD) {
                    String pwd = roomPwdRepo.getPwd();
                    if (!TextUtils.isEmpty(pwd)) {
                        pwdEdt.setText(pwd);
                        pwdInputView.setText(pwd);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateRoomTypeTabs(ROOM_TYPE_PUBLIC);
    }

    /**
     * Called by PhotoSelector with the picked image; the upload result comes back through
     * handleUploadResponse.
     */
    private void onCoverSelected(File file) {
        uploadCover(file);
    }

    private void onTagSelected(LiveTag tag) {
        SpannableStringBuilder ssb = SpannableStringBuilderUtil.buildColorSpannable(tag.getName(), "#", Color.parseColor("#FFFF4E83"));
        mSelectTagTv.setText(ssb);
    }

    /**
     * A null option clears the event tag and hides its strip; otherwise it shows the option's
     * cover and remembers it for the config.
     */
    private void onEventTagSelected(LiveTagOptions options) {
        if (options != null) {
            selectEventTagLl.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(getContext(), options.getCoverUrl(), ivEventTag);
            selectedEventTag = options;
        } else {
            selectEventTagLl.setVisibility(View.GONE);
            selectedEventTag = null;
        }

    }

    private void onTagSelectedAgain(LiveTag tag) {
        SpannableStringBuilder ssb = SpannableStringBuilderUtil.buildColorSpannable(tag.getName(), "#", Color.parseColor("#FFFF4E83"));
        mSelectTagTv.setText(ssb);
    }

    /**
     * Hides the setup layout while a beauty filter dialog opened elsewhere is visible, and shows
     * it again when that dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowBeautyFilterDialogEvent(ShowBeautyFilterDialogEvent event) {
        if (event.getVisible()) {
            mRootCl.setVisibility(View.GONE);
        } else {
            mRootCl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps prepare's remind-fans flag in sync with the settings dialog, so the next dialog and
     * the live config both use the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveRemindFansEvent(LiveRemindFansEvent event) {
        if(prepare!=null) {
            prepare.setRemindFans(event.getRemindFans());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveBlockNameEvent(LiveBlockNameEvent event) {
        checkName = event.getBlockName();
    }

    /**
     * Lets other code reopen the settings dialog with the current remind-fans value; it does
     * nothing without prepare.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveSettingDialgEvent(LiveSettingDialgEvent event) {
        if(prepare!=null) {
            LiveSettingDialog.Companion.newInstance(prepare.isRemindFans()).showDialog(getChildFragmentManager());
        }
    }

    /**
     * Also reached from the tab clicks, so the room type and the tab highlight stay in step with
     * the shown page.
     */
    @OnPageChange
    void onRoomTypeChange(int position) {
        setRoomType(position);
        updateRoomTypeTabs(position);
    }

    /**
     * Sticky, so the event still arrives if the pusher finished before this fragment registered.
     * The camera controls and start button become usable here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPusherInitFinishEvent(PusherInitFinishEvent event) {
        mStartTv.setEnabled(true);
        mEffectIb.setEnabled(true);
        mCameraFlipIb.setEnabled(true);
        mBeautyIb.setEnabled(true);
        // Swiping between room types is allowed only for non one-to-one lives, matching the hidden
        // tabs.
        vpLiveRoomType.setScrollable(!is1v1);
        // Clears every sticky event on the default bus, so this one is not delivered again on the
        // next registration.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Final step of the start flow, answering the subscription requested in checkAndStartLive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSubEvent(SubscribeTopicEvent event) {
        // Without a view there is nothing to update, so the loading indicator is dismissed with
        // the network toast.
        if (isDetached() || getView() == null) {
            dismissLoadingWithToast(getString(R.string.network_unavailable_pls_check), false);
            return;
        }
        // Only a successful result for this fragment's own pending subscriptions starts the live.
        if (event.getResult() == BaseOpEvent.Result.SUCCESS && topicSubscriptions != null && event.matchesSubscriptions(topicSubscriptions)) {
            // Cleared first so a repeated success event for the same subscriptions cannot send a
            // second start request.
            topicSubscriptions = null;
            liveViewModel.startLive(buildLiveOnConfig()).observe(this, this::handleLiveStartResponse);
        } else {
            // A failed result, or one that does not match the pending subscriptions, ends loading
            // with the network-unavailable toast.
            dismissLoadingWithToast(getString(R.string.network_unavailable_pls_check), false);
        }
    }
}
