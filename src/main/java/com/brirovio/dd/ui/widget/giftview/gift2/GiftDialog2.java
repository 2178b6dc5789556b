/*
 * Shows a bottom-anchored gift panel as a dialog fragment. Once the gift categories load, it
 * builds one pager page per category plus a final bag page, and keeps the tabs, the bag icon and
 * the path-gift drawing area in step with the current page. It also shows the diamond balance and
 * the noble and VIP badges. Setup runs in order: onCreate reads the arguments and subscribes to
 * the activity-scoped account data; onCreateView binds views, registers on the event bus and
 * starts the category and VIP requests; onDestroyView undoes the bindings, the registration and
 * the account observer. Pages report selection, missing privileges and send state back through the
 * listener callbacks, and both cancel and dismissAllowingStateLoss notify the cancel listener and
 * post the selected gift.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftCategories;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.ClickGiftEvent;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.GiftHelper;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftDrawContainer;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the gift pages and acts as their listener, so selection, path-gift and send-state
 * callbacks from every page land on this one instance.
 */
public class GiftDialog2 extends BaseLiveDialog implements GiftFragment2.OnGiftClickListener {
    @BindView(R.id.gift_tv_diamond)
    AppCompatTextView  mDiamondTv;
    @BindView(R.id.gift_sb_fragment)
    SlidingTabLayout mSlidingBar;
    @BindView(R.id.gift_iv_noble)
    AppCompatImageView mNobleIv;
    @BindView(R.id.gift_iv_vip_type)
    AppCompatImageView mVipIv;
    @BindView(R.id.gift_llc_root)
    LinearLayoutCompat mLlcRoot;
    @BindView(R.id.gift_vp_fragment)
    ViewPager          mVp;
    @BindView(R.id.gift_iv_package)
    AppCompatImageView mPackageIv;
    @BindView(R.id.v_main)
    View               mRootView;
    @BindView(R.id.gift_pcg_path)
    PathGiftDrawContainer mPathGiftDrawContainer;
    private ShopViewModel                     shopViewModel;
    /**
     * giftViewModel is taken from the host activity, so its account data is shared with it;
     * shopViewModel belongs to this dialog alone.
     */
    private GiftViewModel                     giftViewModel;
    private DialogInterface.OnCancelListener  cancelListener;
    private Unbinder                          unbinder;
    private Observer<Account>                 accountObserver;
    private IOnGiftDialogListener             listener;
    /**
     * Each prompt dialog below is created on first need and then reused; a show is skipped while
     * it is already added.
     */
    private DiamondInsufficientDialog         diamondDialog;
    private List<GiftCategories>              categories;
    private FragmentActivity                  activity;
    /**
     * Last gift a page reported through onGiftSelected; it is posted on the event bus when the
     * panel closes.
     */
    private Gift                              selectedGift;
    private long                              liveId;
    private long                              callId;
    private long                              tid;
    private String                            from;
    private boolean                           showCombo;
    /**
     * -1 means no preselected page, 4 opens the bag page, and any other value selects the category
     * with that id.
     */
    private long                              categoryId;
    private ConfirmDialog                     openNobleDialog;
    private ConfirmDialog                     openVipDialog;

    /**
     * All six values travel in the arguments bundle so they come back with a recreated fragment;
     * initArguments reads them under the same keys.
     */
    public static GiftDialog2 newInstance(long liveId, long callId,
                                          long tid, String from, boolean hasCombo, long catId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("call_id", callId);
        args.putLong("tid", tid);
        args.putLong("CATEGORY_ID", catId);
        args.putString("from", from);
        args.putBoolean("show_combo", hasCombo);
        GiftDialog2 fragment = new GiftDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Short form for live rooms: callId is 0 and the category is -1, so no page is preselected.
     */
    public static GiftDialog2 newInstance(long liveId, long tid,
                                          String from, boolean hasCombo) {
        return newInstance(liveId, 0, tid, from, hasCombo, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomTransparentDialog);
        // Arguments and both view models must be ready here, because onCreateView calls
        // observeData, which uses them.
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with the activity cached in initArguments, so onCreate must have run first.
        View rootView = View.inflate(activity, R.layout.dialog_gift2, null);
        unbinder = ButterKnife.bind(this, rootView);
        // EventBus rejects a second registration of the same subscriber, so this stays paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        observeData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can be stretched to full width, sized to
        // its content and pinned to the bottom edge.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The account observer was tied to this fragment in onCreate; removing it here stops
        // balance updates once the bound views are released.
        if (giftViewModel != null && accountObserver != null) {
            giftViewModel.getAccountLiveData().removeObserver(accountObserver);
        }
        if (unbinder != null) {
            // ButterKnife clears the bound view fields on unbind, which is why updateDiamonds
            // checks mDiamondTv for null.
            unbinder.unbind();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        // A cancel by back press or outside touch takes the same notification path as
        // dismissAllowingStateLoss.
        notifyDismissGift();
    }

    @Override
    public void onNobleRequired() {
        // The prompt asks the user to open a noble rank, and OK leads to the noble screen. The
        // isAdded check matters because adding the same fragment twice throws.
        if (openNobleDialog == null) {
            openNobleDialog = ConfirmDialog.newInstance(true);
            openNobleDialog.setMessage(getString(R.string.open_noble_to_send_gift));
            openNobleDialog.setOkText(getString(R.string.open_noble));
            openNobleDialog.setOkListener(view -> onNobleConfirm(view));
            openNobleDialog.setCancelListener(view -> onNobleCancel(view));
        }
        if (!openNobleDialog.isAdded()){
            openNobleDialog.show(getChildFragmentManager(),"openNobleDialog");
        }
    }

    @Override
    public void onForbidden() {
        // Also reached from handleSendGiftResult when the server answers F_FORBIDDEN; OK leads to
        // the VIP screen.
        if (openVipDialog == null) {
            openVipDialog = ConfirmDialog.newInstance(true);
            openVipDialog.setMessage(getString(R.string.open_vip_to_send_gift));
            openVipDialog.setOkText(getString(R.string.open_vip));
            openVipDialog.setOkListener(view -> onVipConfirm(view));
            openVipDialog.setCancelListener(view -> onVipCancel(view));
        }
        if (!openVipDialog.isAdded()) {
            openVipDialog.show(getChildFragmentManager(), "openVipDialog");
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Passes getDialog() to the cancel listener, so it sees the same dialog object as on a
        // real cancel, then posts the selected gift before the fragment is removed.
        if (cancelListener != null) {
            cancelListener.onCancel(getDialog());
        }
        notifyDismissGift();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Commits allowing state loss so that showing after the host saved its state does not
            // throw; any IllegalStateException still raised is logged, and the panel is simply not
            // shown.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(GiftDialog2.this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("GiftDialog2", e.getLocalizedMessage());
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setGiftDialogListener(IOnGiftDialogListener listener) {
        this.listener = listener;
    }

    @OnPageChange(R.id.gift_vp_fragment)
    void pageChange(int position) {
        // The last adapter page is the package page added after the categories, so the package
        // icon is highlighted with its tab; every position maps one to one onto a tab index.
        if (position == mVp.getAdapter().getCount() - 1) {
            mSlidingBar.setCurrentTab(position);
            mPackageIv.setSelected(true);
        } else {
            mPackageIv.setSelected(false);
            mSlidingBar.setCurrentTab(position);
        }
        // Reads the page's current selection so that switching pages also switches the drawing
        // area: a path gift reopens it, and anything else hides it.
        GiftFragment2 fragment = (GiftFragment2) ((FragmentPagerAdapter) mVp.getAdapter()).getItem(position);
        Gift selectedGift = fragment.getSelectedGift();
        if (selectedGift != null && selectedGift.isPathGift()) {
            onPathGiftSelected(selectedGift);
        } else {
            onPathHidden();
        }
    }

    @OnClick({R.id.gift_tv_recharge, R.id.gift_iv_package, R.id.gift_iv_noble, R.id.gift_iv_vip_type, R.id.gift_llc_root})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_tv_recharge: {
                setRechargeVisible(false);
                // Inside a live room the wallet opens as a dialog over the panel; elsewhere it
                // opens as a full activity.
                if (Objects.equals(from, "live")) {
                    WalletDialog.Companion.newInstance(false).show(getChildFragmentManager());
                } else {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                trackRechargeClick();
            }
            break;
            case R.id.gift_iv_package: {
                // The bag is always the adapter's last page, so its index is the count minus one;
                // pageChange then marks the icon as selected.
                mVp.setCurrentItem(mVp.getAdapter().getCount() - 1);
            }
            break;
            case R.id.gift_iv_noble: {
                NobleActivity.Companion.start(getContext());
            }
            break;
            case R.id.gift_iv_vip_type: {
                startActivity(VipActivity.newIntent(activity));
            }
            break;
            case R.id.gift_llc_root: {
                // A tap on the root area closes the panel through the same path as the other
                // dismissals.
                dismissAllowingStateLoss();
            }
            break;
            default:
                break;
        }
    }

    private void trackRechargeClick() {
        // A positive liveId marks a live room; anything else is logged as the news-detail panel.
        if (liveId > 0) {
            Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTGIFTPANEL_RECHARGE);
        } else {
            Analytics.getInstance().logFirebaseEvent(Event.NEWS_NEWSDETAILS_GIFTPANEL_RECHARGE);
        }
    }

    private void onVipCancel(View v) {
        openVipDialog.dismissAllowingStateLoss();
    }

    private void onVipConfirm(View v) {
        startActivity(VipActivity.newIntent(getContext()));
        openVipDialog.dismissAllowingStateLoss();
    }

    private void onNobleConfirm(View v) {
        NobleActivity.Companion.start(getContext());
        openNobleDialog.dismissAllowingStateLoss();
    }

    private void onNobleCancel(View v) {
        openNobleDialog.dismissAllowingStateLoss();
    }

    private void initArguments() {
        // getActivity() is cached here and reused by onCreateView and by the VIP and wallet
        // launches.
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            liveId = arguments.getLong("live_id");
            callId = arguments.getLong("call_id");
            tid = arguments.getLong("tid");
            from = arguments.getString("from");
            showCombo = arguments.getBoolean("show_combo");
            categoryId = arguments.getLong("CATEGORY_ID");
        }
        accountObserver = createAccountObserver();
        // Observed with this fragment as owner, so account updates stop once it is destroyed even
        // before onDestroyView removes the observer.
        giftViewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
        giftViewModel.getAccountLiveData().observe(this, accountObserver);
        shopViewModel = ViewModelProviders.of(GiftDialog2.this).get(ShopViewModel.class);
    }

    private void updateDiamonds(Account account) {
        if (mDiamondTv != null) {
            // Shows the jewel count as plain digits, for example 1200 becomes "1200".
            mDiamondTv.setText(String.valueOf(account.getJewel()));
        }

    }

    private Observer<Account> createAccountObserver() {
        return account -> updateDiamonds(account);
    }

    private void observeData() {
        observeCategories();
        observeVip();
        // The noble badge needs no request: it is read once from the stored user when the view is
        // built.
        updateNobleIcon();
    }

    private void observeCategories() {
        giftViewModel.fetchGiftCategories().observe(this, response -> handleCategories(response));
    }

    private void observeVip() {
        shopViewModel.fetchVipStore().observe(this, response -> handleVipResult(response));
    }

    private void handleCategories(BaseResponse<List<GiftCategories>> response) {
        // On failure no page can be built, so the error is toasted and the panel closes.
        if (response.isSuccess()) {
            categories = response.getData();
            setupFragments();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            dismissAllowingStateLoss();
        }
    }

    private void handleVipResult(BaseResponse<VipData> response) {
        if (response.isSuccess()) {
            handleVipData(response);
        }
    }

    private void setupFragments() {
        List<Fragment> fragments = new ArrayList<>(categories.size());
        // One title per page, the backpack's last: the tab layout takes as many titles as pages.
        String[] cat = new String[categories.size() + 1];
        // Example: three categories give four pages, with titles at 0 to 2 from the server and the
        // bag title at 3.
        for (int i = 0; i < categories.size(); i++) {
            GiftCategories category = categories.get(i);
            // Category ids are narrowed to int for the page, and each page reports back to this
            // dialog.
            fragments.add(GiftFragment2.newInstance(liveId, callId, tid, from, showCombo, (int) category.getId())
                    .setOnGiftClickListener(this));
            cat[i] = category.getTitle();
        }
        // the last page is the package (backpack) category
        cat[categories.size()] = getString(R.string.bag);
        // The bag page is always added with category id 4, the same value categoryId uses to
        // request it.
        fragments.add(GiftFragment2.newInstance(liveId, callId, tid, from, showCombo, 4).setOnGiftClickListener(this));
        GiftTabAdapter2 adapter = new GiftTabAdapter2(getChildFragmentManager(), fragments);
        // The adapter is set before setupTabs, so the tab strip binds to a pager that already
        // holds every page.
        mVp.setAdapter(adapter);
        setupTabs(cat);
        mPackageIv.setVisibility(View.VISIBLE);
        // The drawing area's close button closes the whole panel, and its send button goes through
        // sendGift with the drawn message.
        mPathGiftDrawContainer.setClickListener(new PathGiftDrawContainer.ClickListener() {
            @Override
            public void close() {
                GiftDialog2.this.dismissAllowingStateLoss();
            }

            @Override
            public void send(@NonNull Gift gift, @NonNull String msg) {
                sendGift(gift, msg);
            }
        });
        if (categoryId != -1) {
            if (categoryId == 4) {
                // Clicking the bag icon reuses onClick, which moves the pager to the last page.
                mPackageIv.performClick();
            } else {
                // Scans every category. If several share the id the last match wins, and with no
                // match the current tab stays where the pager is.
                for (int i = 0; i < categories.size(); i++) {
                    if (categoryId == categories.get(i).getId()) {
                        mSlidingBar.setCurrentTab(i);
                    }
                }
            }
        }
    }

    private void setupTabs(String[] cat) {
        mSlidingBar.setViewPager(mVp, cat);
        mSlidingBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // onTabSelect does nothing here; a reselected tab pushes the pager back to its
                // page explicitly.
                mVp.setCurrentItem(position);
            }
        });
    }

    private void notifyDismissGift() {
        // Chat panels never post. Elsewhere the last selected gift is broadcast whenever the panel
        // closes, even if it was never sent; Objects.equals tolerates a null from.
        if (selectedGift != null && !Objects.equals(from, "chat")) {
            EventBus.getDefault().post(new ClickGiftEvent(selectedGift));
        }
    }

    private void sendGift(Gift gift, String msg) {
        // Shows a non-cancelable loading overlay on the host before the request;
        // handleSendGiftResult hides it again.
        this.onSendFinished(true, false);
        LogUtil.logDebug("PathGiftDrawContainer", msg);
        LiveData<BaseResponse<GiftSend>> liveData;
        // A positive liveId sends into the live room, otherwise into the call given by callId.
        // Both pass 0 in the fourth slot, plus the gift's count and type.
        if (liveId > 0) {
            liveData = giftViewModel.sendGiftNew(gift.getGid(), liveId, tid, (long) 0, gift.getCount(), gift.getGIftType(),msg);
        } else {
            liveData = giftViewModel.sendGiftForCall(gift.getGid(), callId, tid, (long) 0, gift.getCount(), gift.getGIftType(),msg);
        }
        // Observed with the fragment as owner, so a reply that arrives after the panel is
        // destroyed is not delivered.
        liveData.observe(this, response -> handleSendGiftResult(gift, response));
    }

    private void handleSendGiftResult(Gift gift, BaseResponse<GiftSend> response) {
        // The overlay is cleared first on every outcome.
        onSendFinished(false, false);
        if (response.isSuccess()) {
            dismissAllowingStateLoss();
            GiftSend data = response.getData();
            // The panel closes first, then the server reply and the sent gift go to GiftHelper for
            // the looping display.
            GiftHelper.INSTANCE.sendLoopGift(data, gift);
        } else if (ResponseCode.F_BALANCE == response.getCode()) {
            onNoMoney();
        } else if (response.getCode() == ResponseCode.F_FORBIDDEN) {
            onForbidden();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void handleVipData(BaseResponse<VipData> response) {
        notifyVipData(response.getData());
        if (listener != null) {
            // The measured height is read when the VIP reply arrives; if no layout pass has
            // happened yet it reads 0.
            listener.onHeightMeasured(mRootView.getMeasuredHeight());
        }
    }

    private void updateNobleIcon() {
        // Levels noble1 to noble8 map to eight badge images in rank order; a null or any other
        // level hides the badge.
        Noble.Level level = UserManager.getInstance().getUser().getNobleLevelEnum();
        if (level == null) {
            mNobleIv.setVisibility(View.GONE);
            return;
        }
        switch (level) {
            case noble1:
                mNobleIv.setImageResource(R.drawable.ic_noble_knight);
                break;
            case noble2:
                mNobleIv.setImageResource(R.drawable.ic_noble_lord);
                break;
            case noble3:
                mNobleIv.setImageResource(R.drawable.ic_noble_baron);
                break;
            case noble4:
                mNobleIv.setImageResource(R.drawable.ic_noble_viscount);
                break;
            case noble5:
                mNobleIv.setImageResource(R.drawable.ic_noble_count);
                break;
            case noble6:
                mNobleIv.setImageResource(R.drawable.ic_noble_marquis);
                break;
            case noble7:
                mNobleIv.setImageResource(R.drawable.ic_noble_duke);
                break;
            case noble8:
                mNobleIv.setImageResource(R.drawable.ic_noble_king);
                break;
            default:
                mNobleIv.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void notifyVipData(VipData vipData) {
        Vip.Level level = vipData.getMine().getVipLevel();
        // No level, or none, leaves the badge as it was.
        if (level == null || level == Vip.Level.none) {
            return;
        }
        // Only vip1 and vip2 get a badge, and other levels leave it unchanged. Any exception, such
        // as a vips list too short for the index, is printed rather than thrown.
        try {
            switch (level) {
                case vip1:
                    mVipIv.setImageResource(R.drawable.ic_small_vip1);
                    Vip vip1 = vipData.getVips().get(0);
                    break;
                case vip2:
                    mVipIv.setImageResource(R.drawable.ic_small_vip2);
                    Vip vip2 = vipData.getVips().get(1);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onDiamondCancel(View view) {
        diamondDialog.dismissAllowingStateLoss();
    }

    private void onDiamondRecharge(View view) {
        diamondDialog.dismissAllowingStateLoss();
        // Unlike the recharge button, this path also treats calls as in-room and uses the wallet
        // dialog for them.
        if (Objects.equals(from, "live") || Objects.equals(from, "call")) {
            WalletDialog.Companion.newInstance(false).show(getChildFragmentManager());
        } else {
            startActivity(new Intent(activity, WalletActivity.class));
        }
    }

    private void setRechargeVisible(boolean visible) {
        // TODO: 充值按钮显示
    }

    @Override
    public void onGiftSelected(Gift gift) {
        // Only remembered here; notifyDismissGift uses it when the panel closes.
        selectedGift = gift;
    }

    @Override
    public void onNoMoney() {
        // Reached from a page or from an F_BALANCE send reply; the prompt's recharge button leads
        // to onDiamondRecharge.
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelClickListener((v) -> onDiamondCancel(v));
            diamondDialog.setRechargeClickListener((v) -> onDiamondRecharge(v));
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    @Override
    public void onPathGiftSelected(Gift gift) {
        // The gift is handed to the drawing area on every call, but visibility and the 0x33-alpha
        // black backdrop change only when the area was not yet visible.
        mPathGiftDrawContainer.setGift(gift);
        if (mPathGiftDrawContainer.getVisibility() != View.VISIBLE) {
            mPathGiftDrawContainer.setVisibility(View.VISIBLE);
            mLlcRoot.setBackgroundColor(Color.parseColor("#33000000"));
        }
        // The listener hears of every call, even when the area was already shown.
        if (listener != null) {
            listener.onPathShown();
        }
    }

    @Override
    public void onPathHidden() {
        if (mPathGiftDrawContainer.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the area's space in the layout, so the panel's height does not
            // change when it hides.
            mPathGiftDrawContainer.setVisibility(View.INVISIBLE);
            mLlcRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        if (listener != null) {
            listener.onPathHidden();
        }
    }

    /**
     * 正在发送礼物
     *
     * @param force        true 显示加载框，false 隐藏加载框
     * @param finishDialog 是否关闭对话框
     */
    @Override
    public void onSendFinished(boolean force, boolean finishDialog) {
        // Uses the live getActivity() rather than the cached field. A host that is not a
        // BaseActivity gets no overlay, but finishDialog still applies.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            if (force) {
                ((BaseActivity) activity).showLoadingCancelable(false);
            } else {
                ((BaseActivity) activity).dismissLoading();
            }
        }
        if (finishDialog) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Lets the host size itself to the panel and react when the drawing area opens or closes; each
     * call is made only when a listener is set.
     */
    public interface IOnGiftDialogListener {
        void onHeightMeasured(int height);

        void onPathShown();

        void onPathHidden();
    }
}
