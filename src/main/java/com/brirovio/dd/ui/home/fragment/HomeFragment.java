/*
 * Runs the home screen: a three-page pager (following, live, chat) with a sliding tab strip, plus
 * a hot bar, a game-center icon, a check-in banner and dialog, a start-live button for hosts, and
 * a 1v1 notice badge. initData builds the child fragments, adapter and view models. initViews then
 * wires them into the bound views, so initData must run first. loadData starts the sign-info
 * request. EventBus subscribers receive app configuration, recommendation triggers, not-interested
 * removals and anchor go-live notices. gameCenterUrl is shared by the sticky config handler, page
 * changes and clicks. The hidden, pause and resume callbacks together decide which animations and
 * hot-bar loads are active.
 */
package com.brirovio.dd.ui.home.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.HomeRecommendAnchor;
import com.brirovio.dd.data.model.IsHost;
import com.brirovio.dd.data.model.LiveHotBarData;
import com.brirovio.dd.data.model.SignInfo;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.HostStateData;
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.CheckinRepo;
import com.brirovio.dd.data.repository.HomeAnchorRecommendRepo;
import com.brirovio.dd.data.repository.Notice1v1Repo;
import com.brirovio.dd.event.HomeRecommendType;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.ktex.TabLayoutExKt;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.FragmentContainerActivity;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.home.HomeAnchorRecommendHelper;
import com.brirovio.dd.ui.home.activity.SearchActivity;
import com.brirovio.dd.ui.home.adapter.HomeTabAdapter;
import com.brirovio.dd.ui.home.dialog.HomeRecommendDialog;
import com.brirovio.dd.ui.videochat.activity.VideoChatSettingActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeStartLiveView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;
import com.brirovio.dd.ui.widget.HotBarView;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.dd.vm.VideoChatNoticeViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    /**
     * The fields marked with BindView are null until ButterKnife.bind runs in initViews, and are
     * released by unbinder in onDestroyView.
     */
    @BindView(R.id.task_view)
    HomeTaskCheckinView taskCheckinView;
    @BindView(R.id.start_live)
    HomeStartLiveView startLiveView;
    @BindView(R.id.space)
    Space mSpace;
    @BindView(R.id.hot_bar)
    HotBarView mHotBar;
    /**
     * This container holds the notice entry and is shown only when updateHostState reports the
     * user as a host.
     */
    @BindView(R.id.fragment_container)
    FrameLayout flNoticeContainer;
    @BindView(R.id.iv_video_chat_notice)
    View noticeUnreadView;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabSl;
    @BindView(R.id.viewPager)
    ViewPager mPagerVpr;
    @BindView(R.id.home_iv_game)
    SVGAImageView mGameIv;
    @BindView(R.id.home_iv_search)
    AppCompatImageView mSearchIv;
    @BindView(R.id.iv_video_chat_setting)
    AppCompatImageView ivVideoChatSetting;
    @BindView(R.id.llVideoChat)
    LinearLayoutCompat llVideoChat;
    @BindView(R.id.online_notify)
    AnchorOnlineRemindView mAnchorOnlineRemindView;
    @BindView(R.id.status_bar)
    View mStatusBarView;
    private HomeTabAdapter tabAdapter;
    private LoginViewModel loginViewModel;
    /**
     * The configuration is read once in initData. onPageChanged uses it as a fallback source for
     * the game-center URL when the sticky event supplied none.
     */
    private AppConfs appConfs;
    /**
     * Empty or null means no game center: handleAppConfs hides the icon, and onPageChanged keeps
     * it hidden. The game-icon click routes to this value.
     */
    private String gameCenterUrl;
    private VideoChatNoticeViewModel videoChatNoticeViewModel;
    private Notice1v1Repo notice1v1Repo;
    private UserViewModel userViewModel;
    private Typeface typeface;
    private AnchorViewModel anchorViewModel;
    /**
     * Titles and liveFragments share index order, so pager position 0 is following, 1 is live and
     * 2 is chat.
     */
    private String[] tabTitles;
    private List<BaseLiveFragment> liveFragments;
    private Unbinder unbinder;

    /**
     * Requests hot-bar anchors only when the bar is not already showing and its own timing check
     * allows it. setLoading(true) marks the request in flight until onHotBarResponse clears it.
     */
    private void loadHotBar() {
        if (mHotBar.getVisibility() != View.VISIBLE && mHotBar.canShowNow()) {
            mHotBar.setLoading(true);
            // The fragment is the lifecycle owner, so the response is delivered only while the
            // fragment is at least started.
            anchorViewModel.getHotBarAnchors("INDEX").observe(HomeFragment.this,
                    (BaseResponse<LiveHotBarData> response) -> onHotBarResponse(response));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface;
        // The order here must match the fragments added below, because the adapter pairs titles
        // and fragments by index.
        tabTitles = new String[]{ getString(R.string.following), getString(R.string.live), getString(R.string.chat) };
        liveFragments = new ArrayList<>();
        liveFragments.add(FollowLiveFragment.newInstance());
        liveFragments.add(CountryLiveFragment.newInstance());
        liveFragments.add(VideoChatListFragment.Companion.newInstance());
        tabAdapter = new HomeTabAdapter(getChildFragmentManager(), tabTitles, liveFragments);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        videoChatNoticeViewModel = ViewModelProviders.of(this).get(VideoChatNoticeViewModel.class);
        appConfs = new AppConfsRepo().getConfs();
        notice1v1Repo = new Notice1v1Repo();
        // The app-wide unread count drives the badge for as long as this fragment's lifecycle is
        // active.
        UnreadCountNoticeLiveData.INSTANCE.observe(this, this::updateUnreadNotice);
    }

    /**
     * The banner is posted 2000 ms later on the helper's handler. By then the fragment may be
     * gone, which is why showCheckinBanner checks the lifecycle again.
     */
    private void delayShowCheckinBanner(SignInfo signInfo) {
        ThreadHelper
                .getInstance()
                .postDelayed(() -> showCheckinBanner(signInfo), 2000);

    }

    /**
     * Handles both icon formats: a Glide GifDrawable is started or stopped directly, and the SVGA
     * view's own animation is toggled as well. If no drawable has been loaded yet, the method
     * returns before either toggle.
     */
    private void setGameIconAnimating(boolean animating) {
        if (mGameIv.getDrawable() == null) return;
        Drawable drawable = mGameIv.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (animating && !gifDrawable.isRunning()) {
                gifDrawable.start();
            } else if (!animating && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }

        if (animating) {
            if (!mGameIv.isAnimating()) {
                mGameIv.startAnimation();
            }
        } else {
            if (mGameIv.isAnimating()) {
                mGameIv.stopAnimation();
            }
        }
    }

    /**
     * The "shown" flag is written before the dialog opens, so a later call gets false from the
     * repository check and the dialog is not shown again.
     */
    private void maybeShowCheckinDialog() {
        CheckinRepo checkinRepo = new CheckinRepo();
        if (checkinRepo.shouldShowTaskCenterCheckinDialog()) {
            checkinRepo.setHaveShowTaskCenterCheckinDialog();
            showCheckinWebDialog();
        }
    }

    @Override
    protected void initViews(View view) {
        // Views must be bound before anything below touches them. Registering here means the
        // sticky AppConfs event can be delivered to handleAppConfs right away.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // 支持沉浸式透明状态栏
        XStatusBarHelper.applyStatusBarMargin(getContext(), mStatusBarView);

        mPagerVpr.setAdapter(tabAdapter);
        // With three tabs, a limit of 3 keeps every page attached. Each child therefore keeps its
        // state while the user swipes between them.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);
        TabLayoutExKt.setTypeface(mTabSl, typeface);
        mTabSl.setViewPager(mPagerVpr);
        // Opens on the live tab at index 1, the only tab where the hot bar is loaded.
        mTabSl.setCurrentTab(1);
        mAnchorOnlineRemindView.setListener(this::openPage);
        mSearchIv.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_232129_FFFFFF)));
        ivVideoChatSetting.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_232129_FFFFFF)));
        // A hot-bar anchor with no user base is ignored; otherwise its live room opens by uid.
        mHotBar.setHotBarClick(new HotBarView.IHotBarClick() {
            @Override
            public void onAnchorClick(@NonNull Anchor anchor) {
                UserBase userBase = anchor.getUserBase();
                if (userBase != null) {
                    PageRouter.openLiveAnchor(getContext(), HomeFragment.this, userBase.getUid());
                }
            }
        });
    }


    @Override
    protected void loadData() {
        // A successful sign-info response leads to the delayed check-in banner.
        loginViewModel.getSignInfo().observe(this, this::onSignInfoResponse);
        // Tells the recommendation helper the home screen is active. onHiddenChanged later pairs
        // this with onStop and onResume calls.
        HomeAnchorRecommendHelper.INSTANCE.onResume();
    }

    /**
     * Hides the hot bar only when the given position is above 0 and the live tab is current. For
     * example, position 3 while on tab 1 hides it, and position 0 changes nothing.
     */
    public void refreshHotBarIfVisible(int state, int position) {
        if (position > 0) {
            int currentItem = mPagerVpr.getCurrentItem();
            if (currentItem == 1) {
                mHotBar.hideWithAnimation();
            }
        }
    }

    public void selectTab(int position) {
        // Does nothing before initData has built the list.
        if (liveFragments == null || liveFragments.isEmpty()) return;
        if (position < 0 || position >= liveFragments.size()) {
            // Any out-of-range index falls back to the live tab. For example, 5 or -1 both select
            // tab 1.
            position = 1;
        }
        if (mTabSl != null) {
            mTabSl.setCurrentTab(position);
        }
    }

    private void showHotBarData(BaseResponse<LiveHotBarData> response) {
        // This runs from a 500 ms delayed post, so the fragment or its activity may have been torn
        // down in the meantime.
        if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        mHotBar.setData(response.getData());
    }

    private void onHotBarResponse(BaseResponse<LiveHotBarData> response) {
        mHotBar.setLoading(false);
        if (response.isSuccess()) {
            mHotBar.setBindView(mSpace);
            // nextRefresh is in seconds and is converted to milliseconds. For example, 30 gives an
            // interval of 30000.
            mHotBar.setShowInterval(response.getData().getNextRefresh() * 1000L);
            // The first data set is shown after a 500 ms delay. Later refreshes replace the data
            // at once.
            if (mHotBar.isInitial()) {
                ThreadHelper.getInstance().postDelayed(() -> showHotBarData(response), 500);
            } else {
                mHotBar.setData(response.getData());
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted AppConfs arrives even if it was posted
     * before registration. MAIN_ORDERED queues the call on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void handleAppConfs(AppConfs appConfs) {
        if (null != appConfs) {
            gameCenterUrl = appConfs.getGameCenterUrl();
            // An empty game URL hides the icon and leaves gameCenterUrl empty, so onPageChanged
            // can still try the configuration read in initData.
            if (TextUtils.isEmpty(gameCenterUrl)) {
                mGameIv.setVisibility(View.GONE);
                return;
            }
            loadGameIcon(appConfs);
        }
    }

    private void showCheckinBanner(SignInfo signInfo) {
        if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        // The one-time check-in dialog check runs each time the banner is evaluated, whether or
        // not the banner itself is shown.
        maybeShowCheckinDialog();
        if (signInfo != null && !TextUtils.isEmpty(signInfo.getAnimationUrl())) {
            taskCheckinView.setVisibility(View.VISIBLE);
            taskCheckinView.update(signInfo.getAnimationUrl(), false);
        } else {
            taskCheckinView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAnchorRecommend(HomeRecommendType homeRecommendType) {
        // If the repository says a recommendation has already been shown, no further request is
        // made.
        if (HomeAnchorRecommendRepo.INSTANCE.currentShowed()) {
            return;
        }
        LiveData<BaseResponse<HomeRecommendAnchor>> liveData = null;
        int type = homeRecommendType.tabIndex;
        // tabIndex 0 requests a live-room recommendation and 1 requests a 1v1 recommendation. Any
        // other value leaves liveData null, so nothing is observed.
        if (type == 0) {
            liveData = anchorViewModel.getHomeLiveRecommend();
        } else if (type == 1) {
            liveData = anchorViewModel.getHome1v1RecommendAnchors();
        }
        if (liveData != null) {
            liveData.observe(this, (BaseResponse<HomeRecommendAnchor> response) -> showRecommendDialog(type, response));
        }
    }

    private void showRecommendDialog(int tabType, BaseResponse<HomeRecommendAnchor> response) {
        if (response.isSuccess()) {
            HomeRecommendAnchor recommendAnchor = response.getData();
            if (recommendAnchor != null) {
                // The show is recorded only for a successful response with data. After that,
                // handlerAnchorRecommend stops requesting while currentShowed() is true.
                HomeAnchorRecommendRepo.INSTANCE.recordCurrentShow();
                HomeRecommendDialog.Companion.newInstance(recommendAnchor, tabType).show(getChildFragmentManager());
            }

        } else {
            // A failed response is reported with a short toast and nothing is recorded.
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void updateUnreadNotice(Integer count) {
        // Any positive count shows the badge; zero or less hides it.
        noticeUnreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void openPage(String url) {
        PageRouter.routeUrlFromFragment(this, url);
    }

    private void onSignInfoResponse(BaseResponse<SignInfo> response) {
        if (response.isSuccess()) {
            delayShowCheckinBanner(response.getData());
        }
    }

    private void updateHostState(BaseResponse<IsHost> response) {
        if (response.isSuccess()) {
            // The host flag sets the start-live button's visibility and updates the shared
            // HostStateData. Only hosts get the notice container and an unread-count fetch.
            boolean isHost = response.getData().isHost;
            startLiveView.setVisibile(isHost);
            HostStateData.getInstance().setState(isHost);
            if (isHost) {
                flNoticeContainer.setVisibility(View.VISIBLE);
                videoChatNoticeViewModel.fetchUnreadCount();
            } else {
                flNoticeContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses a loader by the URL suffix: ".gif" uses the GIF loader, ".svga" the SVGA player, and
     * anything else a static image with ic_game_center as placeholder. An empty icon URL hides the
     * view.
     */
    private void loadGameIcon(AppConfs confs) {
        mGameIv.setVisibility(View.VISIBLE);
        String iconUrl = confs.getGameIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            mGameIv.setVisibility(View.GONE);
        } else {
            if (iconUrl.endsWith(".gif")) {
                ImageLoader.loadGifSized(getContext(), iconUrl, R.drawable.ic_game_center, mGameIv);
            } else if (iconUrl.endsWith(".svga")) {
                // The SVGA loader takes a URL object. A malformed string is logged, and no load is
                // started.
                URL url = null;
                try {
                    url = new URL(iconUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    ImageLoader.loadSvgaFromUrl(url, mGameIv, null);
                }
            } else {
                ImageLoader.loadSized(getContext(), iconUrl, R.drawable.ic_game_center, R.drawable.ic_game_center,
                        mGameIv);
            }
        }
    }

    /**
     * Builds the check-in page URL with the user parameters appended and shows it in a
     * WebViewDialog. Any exception is caught and logged, so a failure to build or show the dialog
     * does not reach the caller.
     */
    private void showCheckinWebDialog() {
        try {
            String url = UrlManager.getInstance().getTaskCenterCheckinUrl();
            String formattedUrl = PageRouter.appendUserParams(url, "");
            WebViewDialog instance = WebViewDialog.newInstance(formattedUrl);
            instance.show(getChildFragmentManager(), "WebViewDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户在首页点击了开播.
     */
    private void startLive() {
        // Starting a live session is delegated to MainActivity. Under any other host activity the
        // tap does nothing.
        FragmentActivity activity = getActivity();
        if (null == activity || !(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).startLive();
    }

    /**
     * A hidden start-live view (non-hosts) is never animated.
     */
    public void setStartLiveAnimating(boolean animate) {
        if (startLiveView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animate) {
            startLiveView.startAnim();
        } else {
            startLiveView.stopAnim();
        }
    }

    /**
     * The check-in animation is toggled only while the banner is visible, which showCheckinBanner
     * decides from the sign info.
     */
    public void setTaskCheckinAnimating(boolean animating) {
        if (taskCheckinView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (animating) {
            taskCheckinView.playSvga();
        } else {
            taskCheckinView.stopSvga();
        }
    }

    @OnClick({ R.id.start_live, R.id.home_iv_search, R.id.home_iv_game, R.id.task_view, R.id.iv_video_chat_notice,
            R.id.iv_video_chat_setting })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_iv_game:
                PageRouter.routeUrlFromFragment(this, gameCenterUrl);
                break;
            case R.id.home_iv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.start_live:
                // A rapid second tap returns early, so neither the live start nor the analytics
                // event fires twice.
                if (AntiShakeUtil.isFastDoubleClick(view)) return;
                startLive();
                Analytics.getInstance().logFirebaseEvent(Event.LIVE);
                break;
            case R.id.task_view:
                showCheckinWebDialog();
                break;
            case R.id.iv_video_chat_notice:
                FragmentContainerActivity.Companion.start(requireContext(), FragmentContainerActivity.FragmentType.NOTICE_1V1);
                // The notice analytics event is logged once, because the repository records that
                // it was sent. The screen itself opens on every tap.
                if (!notice1v1Repo.isAnalytics()) {
                    Analytics.getInstance().logFirebaseEvent(Event.NOTICE_UV);
                    notice1v1Repo.recordAnalytics();
                }
                break;
            case R.id.iv_video_chat_setting:
                VideoChatSettingActivity.Companion.start(requireContext());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes first so no EventBus handler runs against views that are about to be
        // unbound.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Applies the visibility change to the whole screen. When shown, the current child page is
     * told it is visible. The recommendation helper is stopped or resumed, the three animations
     * follow visibility, and the hot bar is hidden at once or reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (liveFragments != null && !liveFragments.isEmpty() && mPagerVpr != null) {
                // The pager's current item indexes liveFragments directly, which relies on the
                // list and adapter sharing the same order.
                liveFragments.get(mPagerVpr.getCurrentItem()).onHiddenChanged(false);
            }
        }

        if (hidden) {
            HomeAnchorRecommendHelper.INSTANCE.onStop();
        } else {
            HomeAnchorRecommendHelper.INSTANCE.onResume();
        }
        setStartLiveAnimating(!hidden);
        setTaskCheckinAnimating(!hidden);
        setGameIconAnimating(!hidden);

        if (hidden) {
            mHotBar.hideImmediately();
        } else {
            loadHotBar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotInterestedEvent(NotInterestedEvent event) {
        // The disliked anchor is removed from every tab's list, not just the visible one.
        for (BaseLiveFragment liveFragment : liveFragments) {
            liveFragment.removeAnchor(event.anchor);
        }
    }

    @OnPageChange
    public void onPageChanged(int position) {
        // The chat tab (2) shows the video-chat controls and always hides the game icon. Other
        // tabs hide those controls and bring the icon back only when a game URL is known.
        if (position == 2) {
            llVideoChat.setVisibility(View.VISIBLE);
            mGameIv.setVisibility(View.GONE);
        } else {
            llVideoChat.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(gameCenterUrl)) {
                mGameIv.setVisibility(View.VISIBLE);
            }
        }
        // Only the live tab loads the hot bar; every other tab animates it away.
        if (position == 1) {
            loadHotBar();
        } else {
            mHotBar.hideWithAnimation();
        }

        // 设置游戏中心url（避免值为空且只加载一次）
        if (position != 1 && TextUtils.isEmpty(gameCenterUrl) && appConfs != null && !TextUtils.isEmpty(appConfs
                .getGameCenterUrl())) {
            gameCenterUrl = appConfs.getGameCenterUrl();
            loadGameIcon(appConfs);
        }
    }

    @Override
    public void onPause() {
        // Pausing stops every animation and drops the hot bar without animation. onResume or
        // onHiddenChanged restarts them.
        super.onPause();
        setTaskCheckinAnimating(false);
        setGameIconAnimating(false);
        setStartLiveAnimating(false);
        mHotBar.hideImmediately();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is still resumed with its activity, so animations restart only when it
        // is actually visible.
        if (!isHidden()) {
            setStartLiveAnimating(true);
            setTaskCheckinAnimating(true);
            setGameIconAnimating(true);
        }

        // Host status is fetched again on every resume, so the start-live button and notice
        // container follow the latest server state.
        userViewModel.loadHostStatus().observe(this, this::updateHostState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showAnchorOpenLive(AnchorOpenLive anchorOpenLive) {
        // Go-live notices are queued in the remind view rather than shown directly. Tapping one
        // routes its URL through openPage.
        mAnchorOnlineRemindView.enqueue(anchorOpenLive);
    }

    /**
     * 刷新当前Tab的数据.
     */
    public void refreshCurrentFragment() {
        if (liveFragments != null && mPagerVpr != null) {
            // Works on whichever page the pager is showing, using the same index-to-fragment
            // mapping as the adapter.
            int current = mPagerVpr.getCurrentItem();
            liveFragments.get(current).scrollToTopAndRefresh();
        }
    }
}
