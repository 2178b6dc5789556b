/*
 * Builds and refreshes the "me" profile page: a header with the avatar, a blurred avatar backdrop,
 * the ID, name and labels, plus wallet, beans or income boxes, follower, fan, footprint and
 * visitor counts, VIP and noble cards, and grids of feature shortcuts. initData creates the view
 * models and adapters, initViews binds the views and attaches those adapters, and loadData first
 * fills the header from the cached user in UserManager. Each time the page becomes visible,
 * refreshData asks the view models for fresh user, account, dress and red-point data, and the
 * callbacks write the results into the views. EventBus is registered only while the page is
 * resumed and shown, so the sticky task-count and balance events reach it only then.
 */
package com.brirovio.dd.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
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
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.NobleInfo;
import com.brirovio.dd.data.model.RedDot;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.RelationCountRepo;
import com.brirovio.dd.event.BalanceEvent;
import com.brirovio.dd.event.NotificationOpenRemindEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.fansgroup.activity.FansGroupActivity;
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity;
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity;
import com.brirovio.dd.ui.me.account.activity.LiveDataActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.footprint.activity.FootprintActivity;
import com.brirovio.dd.ui.me.info.activity.ContactActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.level.activity.LevelActivity;
import com.brirovio.dd.ui.me.medal.activity.MyMedalActivity;
import com.brirovio.dd.ui.me.medal.activity.MyTitleActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.visitor.VisitorActivity;
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.msg.activity.MessageActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.UserIdView;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.SPUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.DressViewModel;
import com.brirovio.dd.vm.FootprintViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.NobleViewModel;
import com.brirovio.dd.vm.RedDotModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.ShopViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_info_bg)
    AppCompatImageView mIvInfoBg;
    @BindView(R.id.iv_blur_cover)
    AppCompatImageView mIvBlurCover;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.avatar_sav)
    MainAvatarView headImg;
    @BindView(R.id.me_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.uid_value_tv)
    UserIdView mUserIdView;
    @BindView(R.id.username_iv)
    AppCompatImageView mUsernameIv;
    @BindView(R.id.wallet_ll)
    LinearLayoutCompat mLlWallet;
    @BindView(R.id.ll_beans)
    LinearLayoutCompat mLlBeans;
    @BindView(R.id.ll_income)
    LinearLayoutCompat mLlIncome;
    @BindView(R.id.balance_tv)
    AppCompatTextView balanceTv;
    @BindView(R.id.beans_tv)
    AppCompatTextView beansTv;
    @BindView(R.id.income_tv)
    AppCompatTextView mIncomeTv;
    @BindView(R.id.follow_count_tv)
    AppCompatTextView followCountTv;
    @BindView(R.id.fans_count_tv)
    AppCompatTextView fansCountTv;
    @BindView(R.id.tv_invite)
    AppCompatTextView mTvInvite;
    @BindView(R.id.feedback_tv)
    AppCompatTextView mTvFeedback;
    @BindView(R.id.store_rl)
    RecyclerView mRvStore;
    @BindView(R.id.iv_setting_top)
    AppCompatImageView mIvSetting;
    @BindView(R.id.label_view)
    RecyclerView mLabelView;
    @BindView(R.id.footprint_count_tv)
    AppCompatTextView mFootprintCountTv;
    @BindView(R.id.ib_new)
    AppCompatImageView mIdNew;

    @BindView(R.id.vip_tip_tv)
    AppCompatTextView vipTipTv;
    @BindView(R.id.vip_title_tv)
    AppCompatTextView vipTitleTv;
    @BindView(R.id.vip_opened)
    AppCompatImageView vipOpened;
    @BindView(R.id.noble_tip_tv)
    AppCompatTextView nobleTipTv;
    @BindView(R.id.noble_title_tv)
    GradientTextView nobleTitleTv;
    @BindView(R.id.noble_opened)
    AppCompatImageView nobleOpened;

    @BindView(R.id.play_feature)
    RecyclerView mPlayFeature;

    @BindView(R.id.nsv_scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.self_feature)
    RecyclerView mSelfFeature;

    @BindView(R.id.visitor_count_tv)
    AppCompatTextView mVisitorCountTv;

    @BindView(R.id.visitor_red_point)
    View mVisitorRedPointV;

    /**
     * Sets up the play-feature grid as two columns. The adapter must already exist, which
     * initPlayFeatureAdapter in initData ensures.
     */
    private void initPlayFeatureList() {
        mPlayFeature.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The span count given here must stay equal to the layout manager's 2 columns, or the
        // spacing of 8dp is applied to the wrong cells.
        GridItemDecoration2 decoration = new GridItemDecoration2(
                DensityUtil.dpToPx(8),
                2,
                true
        );
        mPlayFeature.addItemDecoration(decoration);
        // Turning off clipping of padding and children lets item content draw past the item and
        // list bounds instead of being cut off.
        mPlayFeature.setClipToPadding(false);
        mPlayFeature.setClipChildren(false);
        playFeatureAdapter.bindToRecyclerView(mPlayFeature);
    }

    /**
     * Creates the self-feature adapter early so initSelfFeatureList can bind it and
     * loadSelfFeatures can fill it. Clicks go to onSelfFeatureClick, which switches on each item's
     * id.
     */
    private void initSelfFeatureAdapter() {
        selfFeatureAdapter = new SelfFeatureAdapter();
        selfFeatureAdapter.setOnItemClickListener(this::onSelfFeatureClick);
    }

    /**
     * The ids 11, 2, 7 and 6 are the keys that onSelfFeatureClick and loadRedDots switch on, so a
     * new entry needs matching cases in both. Every entry starts with no unread marker.
     */
    private void loadSelfFeatures() {
        List<MeFeatureData> data = Arrays.asList(
                new MeFeatureData(11, R.drawable.ic_me_package, R.string.me_outfit, false),
                new MeFeatureData(2, R.drawable.ic_me_level, R.string.me_level, false),
                new MeFeatureData(7, R.drawable.ic_me_medal, R.string.me_medal, false),
                new MeFeatureData(6, R.drawable.ic_me_titles, R.string.me_title, false)
        );
        selfFeatureAdapter.setNewData(data);
    }

    /**
     * Four columns fit the four self-feature entries in a single row.
     */
    private void initSelfFeatureList() {
        mSelfFeature.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mSelfFeature.setClipToPadding(false);
        mSelfFeature.setClipChildren(false);
        selfFeatureAdapter.bindToRecyclerView(mSelfFeature);
    }

    /**
     * Gives the wallet, beans and income boxes one layered background each, and gives the invite
     * and feedback buttons a shared background. It also mirrors the header image for Arabic.
     */
    private void initInviteFeedbackBackground() {
        mLlWallet.setBackground(createFeatureBackground());
        mLlBeans.setBackground(createFeatureBackground());
        mLlIncome.setBackground(createFeatureBackground());
        // The invite and feedback buttons share this single LayerDrawable: the shape at the
        // bottom, with a 1dp gradient border of 20dp corner radius drawn on top.
        Drawable bg = getResources().getDrawable(R.drawable.shape_me_features_bg);
        BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dpToPx(1));
        borderDrawable.setRadius(DensityUtil.dpToPx(20));

        // Night mode uses a five-stop border gradient and day mode a three-stop one. The same
        // choice is repeated in createFeatureBackground.
        if (AppUtil.isNightMode()) {
            int[] colors = new int[]{Color.parseColor("#31FFFFFF"), Color.parseColor("#00FFFFFF"), Color.parseColor("#319494DA"), Color.parseColor("#00FFFFFF"), Color.parseColor("#31FFFFFF")};
            borderDrawable.setColors(colors);
        } else {
            int[] colors = new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFFFF"), Color.parseColor("#00FFFFFF")};
            borderDrawable.setColors(colors);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bg, borderDrawable});

        mTvInvite.setBackground(layerDrawable);
        mTvFeedback.setBackground(layerDrawable);

        // Right-to-left is decided only by the selected locale's language being "ar". In that case
        // the info background is flipped horizontally by rotating it 180 degrees around the Y
        // axis.
        boolean rtl = LanguageUtil.getSelectedLocale(getContext()).getLanguage().equals("ar");
        if (rtl)
            mIvInfoBg.setRotationY(180f);
    }

    private NobleViewModel nobleViewModel;

    private MiscViewModel miscViewModel;
    private DressViewModel dressViewModel;
    private NewDressAdapter newDressAdapter;
    private FootprintViewModel footprintViewModel;
    private PlayFeatureAdapter playFeatureAdapter;
    private RedDotModel redDotModel;

    /**
     * Holds the URL whose blurred image is currently shown. loadAvatarBackground compares against
     * it to skip reloading the same avatar.
     */
    private String lastAvatarUrl = "";

    private User user;
    /**
     * Stays null until onAccountLoaded gets a successful response. Until then, tapping the beans
     * box does nothing.
     */
    private Account account;
    private String uid;
    /**
     * Stays null until user info first loads successfully, so the fan and follow list taps are
     * ignored before then. True means the follow list is hidden and a lock icon is shown.
     */
    private Boolean followListHidden;
    /**
     * Set from the server's user info. It picks the income box over the beans box, gates the
     * income tap, and is passed to the guard screen.
     */
    private boolean isHost;
    private Unbinder unbinder;
    private MeLabelAdapter labelAdapter;
    private Context context;
    private UserViewModel userViewModel;
    private ShopViewModel shopViewModel;
    private RelationViewModel relationViewModel;
    private SelfFeatureAdapter selfFeatureAdapter;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs before initViews. The adapters created here must exist before initViews binds them to
     * their RecyclerViews.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
        dressViewModel = ViewModelProviders.of(this).get(DressViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        footprintViewModel = ViewModelProviders.of(this).get(FootprintViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel.class);
        redDotModel = ViewModelProviders.of(this).get(RedDotModel.class);

        // The footprint count is observed once for the fragment's lifetime. Later refreshes only
        // call countAsync, which feeds this same observer.
        footprintViewModel.getFootprintCount().observe(this, this::onFootprintCountChanged);

        newDressAdapter = new NewDressAdapter();
        newDressAdapter.setOnItemClickListener(this::onDressItemClick);
        labelAdapter = new MeLabelAdapter();

        initSelfFeatureAdapter();
        // 初始化玩法adapter
        initPlayFeatureAdapter();
    }

    /**
     * Binds views with ButterKnife first, because every later step here touches the bound fields.
     * The unbinder is released in onDestroyView.
     */
    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        XStatusBarHelper.applyStatusBarMargin(getContext(), mStatusBar);
        // Labels scroll horizontally in their normal order. The list's content comes from
        // bindUserInfo.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mLabelView.setLayoutManager(manager);
        labelAdapter.bindToRecyclerView(mLabelView);

        initInviteFeedbackBackground();

        // 初始化自我
        initSelfFeatureList();

        // 初始化玩法
        initPlayFeatureList();

        // 初始化商城
        initStoreList();
    }

    /**
     * Shows what is already known locally before any network call: the cached user's header and
     * the stored visitor count.
     */
    @Override
    protected void loadData() {
        user = UserManager.getInstance().getUser();
        if (user != null) {
            // The cached user has no ID type or style, so empty strings are passed, and level 0
            // keeps the default name color until the server reports the real level.
            bindUserInfo(user.getShortId(), "", "", user.getName(), user.getVipLevelIcon(), user.getLabelList(), 0);
            headImg.setAvatar(user.getAvatar(), user.getHeadwear());
            loadAvatarBackground(user.getAvatar());
        }
        loadVisitorCount();

        // 加载自我特征
        loadSelfFeatures();

        loadPlayFeatures();
    }

    /**
     * Merges the three server parts into a new User and stores it in UserManager. It keeps the
     * token from the cached user, because the server data does not carry it. If no user is cached,
     * nothing is saved.
     */
    public void saveCurrentUser(UserBase userBase, UserDetail userDetail, UserPrivacy userPrivacy) {
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        User user = new User();
        user.setToken(UserManager.getInstance().getUser().getToken());
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());

        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());
        user.setBirthday(userPrivacy.getBirthday());
        user.setHeadwear(userBase.getHeadwear());
        user.setNobleLevel(userBase.getNobleLevel());
        user.setLabelList(userBase.getLabelList());
        user.setMystery(userBase.isMystery());
        UserManager.getInstance().updateUser(user);
    }

    /**
     * Starts every network refresh when the page becomes visible, and only pauses the avatar
     * animation when it is hidden.
     */
    private void refreshData(boolean visible) {
        // The bound views are null before initViews binds them and after onDestroyView unbinds
        // them. Either state, or a detached fragment, would make the callbacks below touch missing
        // views.
        if (headImg == null || isDetached()) {
            return;
        }
        if (visible) {
            observeUserInfo();
            observeAccount();
            observeDressList();
            observeRedPoints();
            // Triggers a recount whose result arrives through the footprint observer registered in
            // initData.
            footprintViewModel.countAsync();
            headImg.resumeSvga();
            loadRedDots();
        } else {
            headImg.pauseSvga();
        }
    }

    /**
     * Handles every header, box and card tap. Some branches also clear the matching "new" marker
     * as soon as the screen is opened.
     */
    @OnClick({R.id.cl_vip, R.id.me_tv_username, R.id.avatar_sav, R.id.tv_invite,
            R.id.store_rl, R.id.fans_ll, R.id.follow_ll,
            R.id.feedback_tv, R.id.wallet_ll, R.id.iv_setting_top,
            R.id.cl_noble, R.id.ll_beans, R.id.ll_income, R.id.ll_ui_id,
            R.id.footprint_ll, R.id.visitor_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visitor_rl:
                VisitorActivity.Companion.start(getContext());
                // The visitor red point is hidden locally as soon as the screen opens.
                // onVisitorCountLoaded shows it again when the count changes.
                mVisitorRedPointV.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_beans:
                // Opens the beans screen only after the account has loaded once. Before that the
                // tap is ignored without any message.
                if (account != null) {
                    BeansActivity.Companion.start(getContext());
                }
                break;
            case R.id.ll_income:
                // Non-hosts get a toast instead of the live-data screen. The flag comes from the
                // last successful onUserInfoLoaded.
                if (isHost) {
                    openLiveData();
                } else {
                    ToastUtil.showShortToast(R.string.you_not_anchor_cannot_view);
                }
                break;
            case R.id.iv_setting_top:
                openSetting();
                break;
            case R.id.feedback_tv:
                startActivity(WebViewActivity.createIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getFeedBackUrl(), "")));
                break;
            case R.id.wallet_ll://钱包
                openWallet();
                break;
            case R.id.ll_ui_id:
                BrightIdActivity.Companion.startFrom(getContext());
                // Clears the "new ID" flag. mIdNew itself is only re-evaluated the next time
                // bindUserInfo runs.
                redDotModel.setIdNewUI(false);
                break;
            case R.id.me_tv_username:
            case R.id.avatar_sav:
                openUserInfo();
                break;
            case R.id.footprint_ll:
                FootprintActivity.Companion.start(getContext());
                break;
            case R.id.fans_ll:
                openFansList();
                break;
            case R.id.follow_ll:
                openFollowList();
                break;
            case R.id.store_rl:
                openDressUp();
                // Tapping the store row both opens dress-up and marks all dress items as read in
                // the red-dot model.
                redDotModel.readAllMyDress();
                break;
            case R.id.tv_invite:
                startActivity(WebViewActivity.createIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getInviteFriendUrl(), "")));
                break;
            case R.id.cl_vip:
                openVip();
                break;
            case R.id.cl_noble:
                NobleActivity.Companion.start(getContext());
                break;
        }
    }

    /**
     * Does nothing until a user is known, either from the cache in loadData or from an earlier
     * load.
     */
    private void openUserInfo() {
        if (user != null)
            startActivity(UserInfoActivity.createIntent(getContext(), user.getUid()));
    }

    /**
     * Opens the contact list on the fans tab (type 1); openFollowList passes 0 for follows. The
     * followListHidden flag is passed along, so the method waits until it has been loaded.
     */
    private void openFansList() {
        if (followListHidden != null)
            ContactActivity.start(getActivity(), user.getUid(), 1, followListHidden);
    }

    private void openFollowList() {
        if (followListHidden != null)
            ContactActivity.start(getActivity(), user.getUid(), 0, followListHidden);
    }

    private void openLiveData() {
        startActivity(new Intent(getActivity(), LiveDataActivity.class));
        Analytics.getInstance().logFirebaseEvent(Event.MINE_HOSTDATA_CLICK);
    }

    private void openSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void openWallet() {
        startActivity(new Intent(getActivity(), WalletActivity.class));
    }

    private void openDressUp() {
        DressUpActivity.Companion.start(context);
        Analytics.getInstance().logFirebaseEvent(Event.MINE_STORE_VIEW);
    }

    private void openVip() {
        startActivity(VipActivity.newIntent(context));
    }

    /**
     * Checking isRegistered first makes this safe to call from both onResume and onHiddenChanged,
     * since EventBus rejects a second registration of the same subscriber.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unregisters before unbinding, so no event can arrive while the views are being released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * For fragments shown and hidden within one activity, this is the visibility signal.
     * Subscribing and refreshing follow it so a hidden page neither receives events nor loads
     * data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unregisterEventBus();
        } else {
            registerEventBus();
        }
        refreshData(!hidden);
    }


    /**
     * Pauses the avatar animation and stops events while the page is not in the foreground.
     * onResume restores both.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (headImg != null) {
            headImg.pauseSvga();
        }
        unregisterEventBus();
    }


    /**
     * Refreshes only if the page is not hidden, but registers for events either way. A hidden page
     * is unregistered again by its next onHiddenChanged(true).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshData(true);
        }
        registerEventBus();
    }

    /**
     * Because the subscription is sticky, the last posted count is delivered right away on each
     * registration. A count of -1 is ignored; otherwise the task-center entry (id 4) shows a
     * marker when the count is positive and clears it at 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onTaskCenterEvent(AppRedPointCount appRedPointCount) {
        if (appRedPointCount != null && !isDetached() && appRedPointCount.getTaskCount() != -1) {
            playFeatureAdapter.setUnreadById(
                    4,
                    appRedPointCount.getTaskCount() > 0
            );
        }
    }

    /**
     * Reloads the blurred backdrop only when the URL differs from the last one loaded. For
     * example, two refreshes with the same avatar URL load it once, and the cached URL starts
     * empty so the first call always loads.
     */
    private void loadAvatarBackground(String avatarUrl) {
        if (TextUtils.isEmpty(lastAvatarUrl) || !lastAvatarUrl.equals(avatarUrl)) {
            ImageLoader.loadBlurred(context, avatarUrl, 8, 8, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mIvBlurCover);
            lastAvatarUrl = avatarUrl;
        }
    }

    private void observeNobleInfo() {
        nobleViewModel.fetchNobleInfo().observe(this, this::onNobleInfoLoaded);
    }

    private void observeVipInfo() {
        //load vip
        shopViewModel.fetchVipStore().observe(this, this::onShopLoaded);
    }

    private void observeAccount() {
        userViewModel.loadUserAccount().observe(this, this::onAccountLoaded);
    }

    private void observeDressList() {
        dressViewModel.fetchNewDressList().observe(this, this::onDressListLoaded);
    }

    /**
     * Takes the current user in a local variable and skips the request when no user is known.
     * Without a uid nothing can be asked for.
     */
    private void observeUserInfo() {
        User currentUser = user;
        if (currentUser == null)
            return;
        userViewModel.loadUserInfo(currentUser.getUid()).observe(this, this::onUserInfoLoaded);
    }

    private void observeVisitorCount() {
        relationViewModel.fetchRelationCount().observe(this, this::onVisitorCountLoaded);
    }

    /**
     * Writes the header from either the cached user or server data. Note that uid is shown as a
     * decimal string, for example 12345 becomes "12345".
     */
    private void bindUserInfo(long uid, String idType, String idStyle, String userName, String vipLevelIcon, List<String> list, int level) {
        this.uid = uid + "";
        mUserIdView.setIdInfo(idType, uid + "", idStyle, false);
        mUsernameTv.setText(userName == null ? "" : userName);
        // Level 200 and above, for example 250, gets the nick_name color on the name and the same
        // tint on the name icon. Lower levels get the regular text color.
        if (level >= 200) {
            mUsernameTv.setTextColor(getResources().getColor(R.color.nick_name));
            mUsernameIv.setColorFilter(ContextCompat.getColor(context, R.color.nick_name), PorterDuff.Mode.SRC_IN);
        } else {
            mUsernameTv.setTextColor(getResources().getColor(R.color.c_232129_FFFFFF));
        }
        labelAdapter.setNewData(list);
        // The "new" badge beside the ID follows the red-dot model's flag, which the ID tap clears.
        mIdNew.setVisibility(redDotModel.isIdNewUI() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Prompts only when the server says no phone is bound, meaning the data or its phone is empty.
     * The check flag is stored after every successful response, so each uid is asked at most once,
     * while failed responses leave it unset and allow a retry.
     */
    private void onBindPhoneChecked(long uid, BaseResponse<BoundPhone> baseResponse) {
        if (baseResponse.isSuccess()) {
            BoundPhone boundPhone = baseResponse.getData();
            if (boundPhone == null || TextUtils.isEmpty(boundPhone.getPhone())) {
                promptBindPhone();
            }
            SPUtil.getInstance().putBoolean("check_bind_phone" + uid, true);
        }
    }
    /**
     * Shows a dismissable confirmation. Confirming closes it and opens the phone SMS screen. Both
     * buttons dismiss with state loss allowed, so a tap after the state has been saved does not
     * throw.
     */
    private void promptBindPhone(){
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.bind_phone_tip));
        dialog.setOkText(getString(R.string.bind_now));
        dialog.setOkListener(v -> {
            dialog.dismissAllowingStateLoss();
            startActivity(PhoneSMSActivity.createIntent(getContext(), 4));
        });
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "bindPhoneDialog");
    }

    /**
     * The new-dress check runs on a worker thread. Only the adapter update is posted back to the
     * main thread, because views must be changed there.
     */
    private void onDressListLoaded(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            ThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List data = (List) baseResponse.getData();
                    redDotModel.checkNewDresses(data);
                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            newDressAdapter.setNewData(data);
                        }
                    });
                }
            });
        }
    }

    /**
     * reverseLayout is true, so the first dress item sits at the end of the horizontal row and the
     * list fills toward the start.
     */
    private void initStoreList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mRvStore.setLayoutManager(linearLayoutManager);
        newDressAdapter.bindToRecyclerView(mRvStore);
    }

    private void initPlayFeatureAdapter() {
        playFeatureAdapter = new PlayFeatureAdapter();
        playFeatureAdapter.setOnItemClickListener(this::onPlayFeatureClick);
    }

    /**
     * The ids 10, 9, 8 and 4 are what onPlayFeatureClick switches on. Id 4 is also the entry that
     * onTaskCenterEvent marks.
     */
    private void loadPlayFeatures() {

        List<MeFeatureData> playFeatures = Arrays.asList(
                new MeFeatureData(10, R.drawable.ic_me_genius, R.string.genius, false),
                new MeFeatureData(9, R.drawable.ic_me_guard, R.string.guard_club, false),
                new MeFeatureData(8, R.drawable.ic_me_fans, R.string.fan_club, false),
                new MeFeatureData(4, R.drawable.ic_me_task, R.string.task_center, false));

        // Arrays.asList returns a fixed-size list, so it is copied into a resizable ArrayList
        // before being handed to the adapter.
        ArrayList<MeFeatureData> data = new ArrayList<>(playFeatures);

        playFeatureAdapter.setNewData(data);
    }

    /**
     * Shows the last visitor count saved locally. onVisitorCountLoaded compares the server count
     * against this shown text and saves newer values.
     */
    private void loadVisitorCount() {
        RelationCountRepo relationCountRepo = new RelationCountRepo();
        long visitCount = relationCountRepo.getVisitorCount();
        mVisitorCountTv.setText(NumberFormater.formatCompactNumber(visitCount));
    }

    /**
     * The SharedPreferences key is built per uid, so each account on the device is checked once,
     * for example "check_bind_phone" followed by 12345.
     */
    private void checkBindPhone(long uid) {
        if (SPUtil.getInstance().getBoolean("check_bind_phone" + uid, false))
            return;
        userViewModel.checkBindPhone().observe(MeFragment.this, response -> onBindPhoneChecked(uid, response));
    }

    private void observeRedPoints() {
        if (miscViewModel != null) {
            miscViewModel.fetchTaskCenterCount().observe(this, this::onRedPointCountLoaded);
        }
    }
    /**
     * On success only the novice task URL is forwarded to the play-feature adapter. Unread state
     * for the task entry arrives separately through onTaskCenterEvent.
     */
    private void onRedPointCountLoaded(BaseResponse<AppRedPointCount> baseResponse) {
        if (baseResponse.isSuccess()) {
            AppRedPointCount point = baseResponse.getData();
            String guideUrl = point.getNoviceTaskUrl();
            if (playFeatureAdapter != null) {
                playFeatureAdapter.setGuideUrl(guideUrl);
            }
        }
    }

    /**
     * Builds a new drawable on each call, so the wallet, beans and income boxes each own their own
     * instance. The border uses a 12dp radius and the same day or night gradient as the invite
     * buttons.
     */
    private Drawable createFeatureBackground() {
        Drawable bg = getResources().getDrawable(R.drawable.shape_account_info_bg);
        BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dpToPx(1));
        borderDrawable.setRadius(DensityUtil.dpToPx(12));

        if (AppUtil.isNightMode()) {
            int[] colors = new int[]{Color.parseColor("#31FFFFFF"), Color.parseColor("#00FFFFFF"), Color.parseColor("#319494DA"), Color.parseColor("#00FFFFFF"), Color.parseColor("#31FFFFFF")};
            borderDrawable.setColors(colors);

        } else {
            int[] colors = new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFFFF"), Color.parseColor("#00FFFFFF")};
            borderDrawable.setColors(colors);
        }

        return new LayerDrawable(new Drawable[]{bg, borderDrawable});
    }

    /**
     * Reads the red dots stored under "me_self" on a worker thread and returns early when there
     * are none. Only setting the markers runs on the main thread.
     */
    private void loadRedDots() {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RedDot> redDots = redDotModel.getRedDotsByTwoKey("me_self");
                if (redDots == null || redDots.isEmpty())
                    return;
                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Maps each dot's third key to the self-feature id: level to 2, medal to
                        // 7, titles to 6 and package to 11. A positive count shows the marker and
                        // zero clears it, while unknown keys are ignored.
                        for (RedDot redDot : redDots) {
                            switch (redDot.getThreeKey()) {
                                case "me_self_level":
                                    selfFeatureAdapter.setUnreadById(2, redDot.getCount() > 0);
                                    break;
                                case "me_self_medal":
                                    selfFeatureAdapter.setUnreadById(7, redDot.getCount() > 0);
                                    break;
                                case "me_self_titles":
                                    selfFeatureAdapter.setUnreadById(6, redDot.getCount() > 0);
                                    break;
                                case "me_self_package":
                                    selfFeatureAdapter.setUnreadById(11, redDot.getCount() > 0);
                                    break;
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * On success it caches the account and shows jewel and bean totals formatted by
     * NumberFormater. On failure it shows the response's localized message as a toast.
     */
    private void onAccountLoaded(BaseResponse<Account> baseResponse) {
        if (baseResponse.isSuccess()) {
            this.account = baseResponse.getData();

            String balanceStr = NumberFormater.formatMillionOrThousand(account.getJewel());
            balanceTv.setText(balanceStr);
            // Posted sticky so that subscribers registering later still receive the latest jewel
            // balance.
            EventBus.getDefault().postSticky(new BalanceEvent(account.getJewel()));

            String beans = NumberFormater.formatMillionOrThousand(account.getBean());
            beansTv.setText(beans);
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    /**
     * The central refresh callback: it fills counts, the header, host-dependent boxes and the VIP
     * and noble cards, and it starts the bind-phone check and local user save.
     */
    private void onUserInfoLoaded(BaseResponse<UserInfo> baseResponse) {
        // The visitor count is requested on every response, whether it succeeded or not.
        observeVisitorCount();
        if (baseResponse.isSuccess()) {
            UserInfo userInfo = baseResponse.getData();
            // The server reports whether the follow list is shown. It is stored inverted, and when
            // hidden the follow count gets the lock icon on its start side.
            followListHidden = !userInfo.isShowFollowList();
            followCountTv.setCompoundDrawablesWithIntrinsicBounds(followListHidden ? R.drawable.ic_me_lock_on : 0, 0, 0, 0);
            fansCountTv.setText(NumberFormater.formatCompactNumber(userInfo.getFansCount()));
            followCountTv.setText(NumberFormater.formatCompactNumber(userInfo.getFollowCount()));

            //关注数大于0时，提示开启通知
            if (userInfo.getFollowCount() > 0) {
                EventBus.getDefault().postSticky(new NotificationOpenRemindEvent(true));
            }

            UserBase userBase = userInfo.getUserBase();
            if (userBase != null) {
                bindUserInfo(userBase.getShortId(), userBase.getIdType(), userBase.getShortIdStyle(), userBase.getName(), userBase.getVipLevelIcon(), userBase.getLabelList(), userBase.getLevel());
                headImg.setAvatar(userBase.getAvatar(), userBase.getHeadwear());
                loadAvatarBackground(userBase.getAvatar());
            }
            // Hosts see their income in place of the beans box. Non-hosts see beans and the income
            // box is removed from layout with GONE.
            isHost = userInfo.isHost();
            if (isHost) {
                mIncomeTv.setText(NumberFormater.formatMillionOrThousand(userInfo.getIncome()));
                mLlIncome.setVisibility(View.VISIBLE);
                mLlBeans.setVisibility(View.GONE);
            } else {
                mLlIncome.setVisibility(View.GONE);
                mLlBeans.setVisibility(View.VISIBLE);
            }
            // Noble info is fetched only when the user has a noble level. Otherwise the card is
            // reset to the "open noble" prompt directly.
            if (userBase != null && !TextUtils.isEmpty(userBase.getNobleLevel())) {
                observeNobleInfo();
            } else {
                showNobleInfo(null);
            }
            // The VIP store is fetched only when a VIP level is present. Otherwise
            // showVipInfo(null) shows the "open VIP" prompt.
            if (userBase != null && userBase.getVipLevel() != null) {
                observeVipInfo();
            } else {
                showVipInfo(null);
            }
            // The phone check and the local save both need userBase, so they are skipped when it
            // is missing.
            if (userBase != null) {
                checkBindPhone(userBase.getUid());
                saveCurrentUser(userBase, userInfo.getUserDetail(), userInfo.getUserPrivacy());
            }
        } else {
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    /**
     * When the shown text differs from the new server count, the red point appears and the new
     * count is saved locally. The text is then updated either way.
     */
    private void onVisitorCountLoaded(BaseResponse<RelationCount> baseResponse) {
        if (baseResponse.isSuccess()) {
            RelationCount relationCount = baseResponse.getData();
            if (!TextUtils.equals(mVisitorCountTv.getText(), String.valueOf(relationCount.getUserVisitCount()))) {
                mVisitorRedPointV.setVisibility(View.VISIBLE);
                RelationCountRepo relationCountRepo = new RelationCountRepo();
                relationCountRepo.setVisitorCount(relationCount.getUserVisitCount());
            }
            mVisitorCountTv.setText(NumberFormater.formatCompactNumber(relationCount.getUserVisitCount()));
        }
    }

    /**
     * Shows the "open VIP" prompt when there is no VIP, no expiry, an expiry of 0, or an expiry
     * already past. Otherwise it shows the remaining days and the level's title and badge.
     */
    private void showVipInfo(@Nullable Vip vip) {
        if (vip == null ||
                vip.getExpireTime() == null ||
                vip.getExpireTime() == 0 ||
                vip.getExpireTime() <= System.currentTimeMillis()) {
            vipTitleTv.setText(R.string.me_vip_open);
            vipTipTv.setText(R.string.me_vip_open_tip);
            vipOpened.setVisibility(View.INVISIBLE);
            return;
        }

        // 24 * 60 * 60_000 is 86,400,000 ms per day, and integer division truncates. An expiry 1.5
        // days away, 129,600,000 ms, shows 1 day.
        final long days = (vip.getExpireTime() - System.currentTimeMillis()) / (24 * 60 * 60_000);
        vipTipTv.setText(String.format(getString(R.string.me_vip_opened_tip), days));
        // In right-to-left layouts the badge is mirrored with scaleX -1.
        if (AppUtil.isViewRtl(vipOpened)) {
            vipOpened.setScaleX(-1);
        }
        switch (vip.getVipLevel()) {
            case vip1:
                vipTitleTv.setText(R.string.vip1);
                vipOpened.setImageResource(R.drawable.icon_me_normal_vip);
                vipOpened.setVisibility(View.VISIBLE);
                break;
            case vip2:
                vipTitleTv.setText(R.string.vip2);
                vipOpened.setImageResource(R.drawable.icon_me_super_vip);
                vipOpened.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Any failed store response falls back to the "open VIP" prompt.
     */
    private void onShopLoaded(BaseResponse<VipData> baseResponse) {
        if (baseResponse.isSuccess()) {
            resolveVipLevel(baseResponse);
        } else {
            showVipInfo(null);
        }
    }

    /**
     * Chooses the VIP entry that matches the user's own level from the store list: vip1 uses index
     * 0 and vip2 index 1. A null level shows the prompt.
     */
    private void resolveVipLevel(BaseResponse<VipData> baseResponse) {
        VipData data = baseResponse.getData();
        Vip.Level level = data.getMine().getVipLevel();
        Vip currentVip = null;
        if (level == null) {
            showVipInfo(currentVip);
            return;
        }
        // If the store list is too short, get throws, the exception is caught, and currentVip
        // stays null, so the card shows the "open VIP" prompt.
        try {
            switch (level) {
                case vip1:
                    currentVip = data.getVips().get(0);
                    break;
                case vip2:
                    currentVip = data.getVips().get(1);
                    break;
            }
        } catch (Exception e) {

        }
        showVipInfo(currentVip);
    }

    /**
     * Any failed response shows the "open noble" prompt.
     */
    private void onNobleInfoLoaded(BaseResponse<NobleInfo> baseResponse) {
        if (baseResponse.isSuccess()) {
            showNobleInfo(baseResponse.getData());
        } else {
            showNobleInfo(null);
        }
    }

    /**
     * Shows the prompt when info is null, the expiry is 0 or past, or the name is empty. Otherwise
     * it shows the remaining days, the level's title and the level's background image.
     */
    private void showNobleInfo(@Nullable NobleInfo info) {
        if (info == null || info.expire == 0 || info.expire <= System.currentTimeMillis() || TextUtils.isEmpty(info.name)) {
            nobleTitleTv.setText(R.string.me_noble_open);
            nobleTitleTv.useGilroyHeavyItalic();
            nobleTipTv.setText(R.string.me_noble_open_tip);
            nobleOpened.setVisibility(View.INVISIBLE);
            return;
        }

        // Same day arithmetic as showVipInfo: whole days remaining, rounded down by integer
        // division.
        final long days = (info.expire - System.currentTimeMillis()) / (24 * 60 * 60_000);
        nobleTipTv.setText(String.format(getString(R.string.me_noble_opened_tip), days));
        // valueOf throws IllegalArgumentException if the server name matches no Noble.Level
        // constant; the card then falls back to the "open noble" prompt.
        Noble.Level level;
        try {
            level = Noble.Level.valueOf(info.name);
        } catch (IllegalArgumentException e) {
            showNobleInfo(null);
            return;
        }
        nobleTitleTv.setText(level.id);
        nobleTitleTv.useGilroyHeavyItalic();

        // The view model returns a drawable resource for the level code. Only positive ids are
        // set; otherwise the image is hidden.
        final int bg = nobleViewModel.getNobleMeBg(level.code);
        if (bg > 0) {
            nobleOpened.setImageResource(bg);
            //切换阿拉伯
            if (AppUtil.isViewRtl(nobleOpened)) {
                nobleOpened.setScaleX(-1);
            }
            nobleOpened.setVisibility(View.VISIBLE);
        } else {
            nobleOpened.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any tap on a new-dress item opens the dress-up screen, whatever the position.
     */
    private void onDressItemClick(BaseQuickAdapter adapter, View view, int position) {
        openDressUp();
    }

    /**
     * Receives the footprint count observed since initData and shows it in compact form.
     */
    private void onFootprintCountChanged(Integer count) {
        mFootprintCountTv.setText(NumberFormater.formatCompactNumber(count.intValue()));
    }

    /**
     * Looks up the tapped item by position and switches on its id. Each case opens its screen,
     * clears the marker on that item, and marks the matching "me_self" red dot as read, using the
     * same keys as loadRedDots.
     */
    private void onSelfFeatureClick(BaseQuickAdapter adapter, View view, int position) {
        MeFeatureData data = selfFeatureAdapter.getData().get(position);
        switch (data.getId()) {
            case 11:
                DressUpBackpackActivity.Companion.start(getContext());
                selfFeatureAdapter.setUnreadById(11, false);
                redDotModel.readRedDot("me_self", "me_self_package");
                break;
            case 2:
                openLevel();
                selfFeatureAdapter.setUnreadById(2, false);
                redDotModel.readRedDot("me_self", "me_self_level");
                break;
            case 7:
                MyMedalActivity.Companion.start(getContext());
                selfFeatureAdapter.setUnreadById(7, false);
                redDotModel.readRedDot("me_self", "me_self_medal");
                break;
            case 6:
                MyTitleActivity.Companion.start(getContext());
                selfFeatureAdapter.setUnreadById(6, false);
                redDotModel.readRedDot("me_self", "me_self_titles");
                break;
        }
    }

    private void openLevel() {
        LevelActivity.Companion.start(context, false);
        Analytics.getInstance().logFirebaseEvent(Event.MINE_MYLEVEL_CLICK);
    }

    /**
     * Looks up the tapped item by position and switches on its id. Genius and the task center open
     * as web pages with user params appended, and the guard screen receives isHost.
     */
    private void onPlayFeatureClick(BaseQuickAdapter adapter, View view, int position) {
        MeFeatureData data = playFeatureAdapter.getData().get(position);
        switch (data.getId()) {
            case 10:
                startActivity(WebViewActivity.createIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getGeniusUrl(), "")));
                break;
            case 9:
                MyGuardkActivity.Companion.start(getContext(), isHost);
                break;
            case 8:
                FansGroupActivity.Companion.start(getContext());
                break;
            case 4:
                startActivity(WebViewActivity.createIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getTaskCenterUrl(), "")));
                break;
            case 1:
                MessageActivity.start(getContext());
                break;
        }
    }
}
