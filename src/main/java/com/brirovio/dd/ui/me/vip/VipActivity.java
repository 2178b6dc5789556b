/*
 * Shows a two-tier VIP store screen and lets the user buy or renew the selected tier. The
 * launching intent picks the starting tier: 0 gives vip1 and any other value gives vip2. loadData
 * fetches the store through ShopViewModel and caches it in the view model's vipData, then fills
 * both price cards and redraws the selected tier. Tapping a card changes level and redraws from
 * that cache without a new request. Tapping buy asks for confirmation and posts the purchase; on
 * success it shows a dialog and fetches the store again. Bound views are valid only from
 * ButterKnife.bind in initViews until unbind in onDestroy.
 */
package com.brirovio.dd.ui.me.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.store.CarPreviewDialog;
import com.brirovio.dd.ui.me.store.StoreAlertActivity;
import com.brirovio.dd.ui.me.vip.adapter.VipIconAdapter;
import com.brirovio.dd.ui.me.vip.dialog.BuyVipSuccessfulDialog;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends BaseActivity {

    @BindView(R.id.vip_items_vip_type_tv)
    AppCompatTextView mVipTypeTv;
    @BindView(R.id.vip_items_exclusive_tv)
    AppCompatTextView mExclusiveTv;
    @BindView(R.id.vip_rv)
    RecyclerView mVipIconRv;
    @BindView(R.id.vip_icon_mav)
    MainAvatarView mAvatarView;
    @BindView(R.id.vip_expires_tip_tv)
    AppCompatTextView mExpiresTv;
    @BindView(R.id.tv_buy)
    AppCompatTextView mActionTv;
    @BindView(R.id.vip_item1_iv)
    AppCompatImageView mItem1Iv;
    @BindView(R.id.vip_item2_iv)
    AppCompatImageView mItem2Iv;

    @BindView(R.id.tv_buy_price)
    AppCompatTextView mBuyPriceTv;
    @BindView(R.id.tv_vip1_day)
    AppCompatTextView mVip1DayTv;
    @BindView(R.id.tv_vip2_day)
    AppCompatTextView mVip2DayTv;

    @BindView(R.id.tv_vip1_price)
    AppCompatTextView mVip1PriceTv;
    @BindView(R.id.tv_vip2_price)
    AppCompatTextView mVip2PriceTv;
    @BindView(R.id.tv_vip1_price_origin)
    AppCompatTextView mVip1PriceOriginTv;
    @BindView(R.id.tv_vip2_price_origin)
    AppCompatTextView mVip2PriceOriginTv;
    @BindView(R.id.llc_vip1)
    LinearLayoutCompat mVip1Llc;
    @BindView(R.id.llc_vip2)
    LinearLayoutCompat mVip2Llc;

    private ShopViewModel shopViewModel;
    private VipIconAdapter iconAdapter;

    /**
     * Selected tier, set in initData from the intent and changed by the card clicks. getCurrentVip
     * maps vip1 to list index 0 and any other value to index 1. bindIconList and trackPurchase
     * switch on it, and a switch on a null enum throws NullPointerException, so it must be set
     * before they run.
     */
    private Vip.Level level = null;

    private Unbinder unbinder;

    /**
     * The extra is read back in initData: an index of 0 opens on vip1, and any other value opens
     * on vip2.
     */
    public static Intent newIntent(Context context, int index) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("index", index);
        return intent;
    }

    /**
     * Opens the screen on vip1.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // ViewModelProviders.of(this) scopes the view model to this activity, so vipData is shared
        // by every method here that reads the cached store.
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);

        Analytics.getInstance().logFirebaseEvent(Event.VIP_VIEW);

        iconAdapter = new VipIconAdapter();

        int index = getIntent().getIntExtra("index", 0);
        // Any nonzero index, for example 1 or 5, selects vip2.
        level = index == 0 ? Vip.Level.vip1 : Vip.Level.vip2;


    }

    @Override
    protected void initViews() {

        // Assigns every @BindView field and click handler; the returned Unbinder must be released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);

        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.nsv));

        // Lays the benefit icons out three per row.
        mVipIconRv.setLayoutManager(new GridLayoutManager(this, 3));
        iconAdapter = new VipIconAdapter();
        iconAdapter.bindToRecyclerView(mVipIconRv);
    }


    /**
     * Previews the first giveaway's animation. The list is the one captured by the most recent
     * bindGiveaways call.
     */
    private void onGiveawayClick(List<Vip.Giveaway> giveaways, View view) {
        showPreview(giveaways.get(0).getSvga());
    }

    private void onSecondGiveawayClick(List<Vip.Giveaway> giveaways, View view) {
        showPreview(giveaways.get(0).getSvga());
    }

    private static void onEmptyClick(View view) {
        // nothing
    }

    /**
     * A card click redraws only when the tier actually changes, so tapping the selected card again
     * does nothing. The buy button opens the renew confirmation instead of purchasing directly.
     */
    @OnClick({R.id.tv_buy, R.id.llc_vip1, R.id.llc_vip2})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                showRenewConfirm();
                break;
            case R.id.llc_vip1:
                if (level != Vip.Level.vip1) {
                    level = Vip.Level.vip1;
                    refreshUi();
                }
                break;
            case R.id.llc_vip2:
                if (level != Vip.Level.vip2) {
                    level = Vip.Level.vip2;
                    refreshUi();
                }
                break;
            default:
                break;
        }
    }

    private static void onRenewCancel(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        Analytics.getInstance().logFirebaseEvent(Event.MINE_VIP_RENEW_CANCEL);
    }

    /**
     * Closes the dialog before starting the purchase so the loading indicator is not hidden behind
     * it, then logs the confirmation.
     */
    private void onRenewConfirm(ConfirmDialog dialog, Vip vip, View view) {
        dialog.dismissAllowingStateLoss();
        purchaseVip(vip);
        Analytics.getInstance().logFirebaseEvent(Event.MINE_VIP_RENEW_SURE);
    }

    private static void onDiamondDialogCancel(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Closes the dialog and sends the user to the wallet screen to top up.
     */
    private void onDiamondDialogRecharge(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        startActivity(new Intent(this, WalletActivity.class));
    }

    /**
     * A url ending in "svga" is passed as the gift argument and one ending in "mp4" as the car
     * argument; anything else, null or empty returns without a dialog. Example: "a.mp4" gives gift
     * "" and car "a.mp4".
     */
    private void showPreview(String url) {
        boolean isSVGA = url != null && url.endsWith("svga");
        boolean isMp4 = url != null && url.endsWith("mp4");
        if (TextUtils.isEmpty(url) || !(isSVGA || isMp4)) {
            return;
        }

        String gift = isSVGA ? url : "";
        String car = isMp4 ? url : "";

        CarPreviewDialog.newInstance(gift, car, "").show(getSupportFragmentManager(), "CarPreviewDialog");
    }

    @OnClick({R.id.vip_iv_back, R.id.vip_iv_alert})
    void onBackClick(View view) {
        switch (view.getId()) {
            case R.id.vip_iv_alert:
                startActivity(StoreAlertActivity.newIntent(this));
                Analytics.getInstance().logFirebaseEvent(Event.VIP_DETAIL_CLICK);
                break;
            case R.id.vip_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows nothing until store data holds an entry for the current tier, because getCurrentVip
     * returns null until then. The message format receives the jewel price first and the day count
     * second.
     */
    private void showRenewConfirm() {
        Vip vip = getCurrentVip();
        if (vip == null) {
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(String.format(getString(R.string.renew_vip_confirm), vip.getScene().getJewel(), vip.getScene().getDays()));
        confirmDialog.setCancelListener(view -> onRenewCancel(confirmDialog, view));
        confirmDialog.setOkListener(view -> onRenewConfirm(confirmDialog, vip, view));
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void showDiamondInsufficientDialog() {
        DiamondInsufficientDialog insufficientDialog = new DiamondInsufficientDialog();
        insufficientDialog.setCancelClickListener(view -> onDiamondDialogCancel(insufficientDialog, view));
        insufficientDialog.setRechargeClickListener(view -> onDiamondDialogRecharge(insufficientDialog, view));
        insufficientDialog.show(getSupportFragmentManager(), "diamondInsufficientDialog");
    }

    /**
     * Reads the plan code and headwear from the chosen entry now, and hands the headwear to the
     * result handler for the success dialog. The loading indicator shown here is dismissed by
     * every branch of handlePurchaseResult.
     */
    public void purchaseVip(Vip vip) {
        showDefaultLoading();

        int planId = vip.getScene().getCode();
        String headwear = vip.getHeadwear();

        // observe(this, ...) ties the LiveData observer to this activity's lifecycle, so results
        // are delivered only while it is active.
        shopViewModel.buyVip(planId)
                .observe(this, response -> handlePurchaseResult(headwear, response));
    }

    /**
     * Handles three outcomes. Success shows the success dialog, reloads the store so prices and
     * expiry refresh, and logs the purchase. The balance code opens the recharge prompt. Any other
     * code shows the server's message as a toast.
     */
    private void handlePurchaseResult(String headwear, @NonNull BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            showBuySuccessDialog(headwear);
            requestVipData();
            trackPurchase();
        } else if (ResponseCode.F_BALANCE == response.getCode()) {
            dismissLoading();
            showDiamondInsufficientDialog();
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    /**
     * Logs the tier selected when the response arrives, alongside a tier-independent event.
     */
    private void trackPurchase() {
        Analytics.getInstance().logAppsFlyerEvent(Event.USER_VIP);
        switch (level) {
            case vip1:
                Analytics.getInstance().logFirebaseEvent(Event.VIP_GOLD_PURCHASE);
                break;
            case vip2:
                Analytics.getInstance().logFirebaseEvent(Event.VIP_PLATINUM_PURCHASE);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the buy button until handleLoadResult runs, so the user cannot start a purchase
     * while a load is in flight. handleLoadResult re-enables it on success and on failure alike.
     */
    private void requestVipData() {
        mActionTv.setEnabled(false);
        shopViewModel.fetchVipStore().observe(this, this::handleLoadResult);
    }

    private void handleLoadResult(@NonNull BaseResponse<VipData> response) {
        if (response.isSuccess()) {
            handleVipData(response);
        } else {
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
        mActionTv.setEnabled(true);
    }

    /**
     * Stores the data in vipData first, because updatePriceViews, getCurrentVip and refreshUi all
     * read it from there. A null or empty vip list leaves every view untouched. If level is
     * already set, the data is also posted on the default EventBus for other subscribers.
     */
    private void handleVipData(BaseResponse<VipData> response) {
        shopViewModel.vipData.setValue(response.getData());

        List<Vip> vips = response.getData().getVips();
        if (vips != null && !vips.isEmpty()) {
            if (level == null) {
                level = Vip.Level.vip1;
            } else {
                EventBus.getDefault().post(response.getData());
            }
            updatePriceViews();
            refreshUi();
        }
    }

    /**
     * The first two list entries fill the vip1 and vip2 cards. If the data is null or an entry is
     * missing, the exception is caught and that card keeps its old text.
     */
    private void updatePriceViews() {
        Vip vip1 = null;
        Vip vip2 = null;
        try {
            vip1 = shopViewModel.vipData.getValue().getVips().get(0);
            vip2 = shopViewModel.vipData.getValue().getVips().get(1);
        } catch (Exception e) {
            // ignore
        }
        if (vip1 != null) {
            mVip1DayTv.setText(String.format(getString(R.string.vip_days), vip1.getScene().getDays()));
            mVip1PriceTv.setText(String.valueOf(vip1.getScene().getJewel()));
            // The struck-through price is the jewel price times 1.2 printed as a float; for
            // example, 100 shows as "120.0".
            mVip1PriceOriginTv.setText(String.valueOf(vip1.getScene().getJewel() * 1.2f));
            // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to
            // be switched back on by the next line.
            mVip1PriceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mVip1PriceOriginTv.getPaint().setAntiAlias(true);
        }
        if (vip2 != null) {
            mVip2DayTv.setText(String.format(getString(R.string.vip_days), vip2.getScene().getDays()));
            mVip2PriceTv.setText(String.valueOf(vip2.getScene().getJewel()));
            mVip2PriceOriginTv.setText(String.valueOf(vip2.getScene().getJewel() * 1.2f));
            mVip2PriceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mVip2PriceOriginTv.getPaint().setAntiAlias(true);
        }
    }

    @Override
    protected void loadData() {
        requestVipData();
    }

    /**
     * Any exception, whether null data, a null list or an index past the end, yields null. Callers
     * treat null as nothing to show.
     */
    private Vip getCurrentVip() {
        try {
            return shopViewModel.vipData.getValue().getVips().get(level == Vip.Level.vip1 ? 0 : 1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns before touching any view when there is no entry for the tier. Past that check,
     * vipData is known to be non-null, because getCurrentVip has just read through it. Redraws the
     * card selection, the avatar with the tier's headwear, the price, the giveaways, the icons and
     * the expiry.
     */
    private void refreshUi() {
        Vip vip = getCurrentVip();
        if (vip == null) {
            return;
        }
        UserBase mine = shopViewModel.vipData.getValue().getMine();

        mVip1Llc.setSelected(level == Vip.Level.vip1);
        mVip2Llc.setSelected(level == Vip.Level.vip2);

        mAvatarView.setAvatar(mine.getAvatar(), vip.getHeadwear());

        mBuyPriceTv.setText(String.valueOf(vip.getScene().getJewel()));

        bindGiveaways(vip);

        bindIconList();

        bindExpireTime(vip);
    }

    /**
     * With two or more giveaways, the names are joined by "/", both icon slots are filled, and
     * only the first slot opens a preview. With exactly one, the first slot is cleared and its
     * icon goes to the second slot, which opens the preview. The tier suffix is then appended, so
     * names "A" and "B" at vip1 show "A/B(13/14)". A null or empty list returns before the tier
     * label is set, so the label keeps its previous text.
     */
    @SuppressLint("SetTextI18n")
    private void bindGiveaways(Vip vip) {
        List<Vip.Giveaway> giveaways = vip.getGiveaways();
        if (giveaways == null || giveaways.isEmpty()) {
            return;
        }
        if (giveaways.size() > 1) {
            String text = giveaways.get(0).getName() + "/" + giveaways.get(1).getName();
            mExclusiveTv.setText(text);
            ImageLoader.loadInto(this, giveaways.get(0).getIcon(), mItem1Iv);
            ImageLoader.loadInto(this, giveaways.get(1).getIcon(), mItem2Iv);
            mItem1Iv.setOnClickListener(view -> onGiveawayClick(giveaways, view));
            mItem2Iv.setOnClickListener(VipActivity::onEmptyClick);
        } else {
            String text = giveaways.get(0).getName();
            mExclusiveTv.setText(text);
            // Resource id 0 clears the image left from a previous two-giveaway bind.
            mItem1Iv.setImageResource(0);
            ImageLoader.loadInto(this, giveaways.get(0).getIcon(), mItem2Iv);
            mItem2Iv.setOnClickListener(view -> onSecondGiveawayClick(giveaways, view));
        }
        if (level == Vip.Level.vip1) {
            mVipTypeTv.setText(R.string.vip1);
            mExclusiveTv.setText(mExclusiveTv.getText().toString() + "(13/14)");
        } else if (level == Vip.Level.vip2) {
            mVipTypeTv.setText(R.string.vip2);
            mExclusiveTv.setText(mExclusiveTv.getText().toString() + "(14/14)");
        }
    }

    /**
     * A null, zero or already-passed expiry hides the tip and labels the button as open. Otherwise
     * the remaining whole days come from integer division: 129,600,000 ms (1.5 days) shows 1, and
     * under one day shows 0, with the button labelled as renew.
     */
    private void bindExpireTime(Vip vip) {
        Long time = vip.getExpireTime();
        if (time == null || time == 0) {
            mExpiresTv.setVisibility(View.GONE);
            mActionTv.setText(R.string.open_vip);
        } else {
            long left = time - System.currentTimeMillis();
            if (left <= 0) {
                mExpiresTv.setVisibility(View.GONE);
                mExpiresTv.setVisibility(View.GONE);
                mActionTv.setText(R.string.open_vip);
            } else {
                mExpiresTv.setVisibility(View.VISIBLE);
                long expiresDays = left / (1000 * 60 * 60 * 24);
                mExpiresTv.setText(String.format(getString(R.string.vip_valid_date_tips), expiresDays));
                mExpiresTv.requestFocus();
                mActionTv.setText(R.string.renew_vip);
            }
        }
    }

    /**
     * Builds 14 entries for either tier. The tiers differ in the quick-upgrade, kick-defence,
     * follow-limit, ticket-discount and recommend-card entries. Any other level leaves the list
     * empty. setNewData replaces the whole adapter content on every redraw.
     */
    private void bindIconList() {
        List<VipIconAdapter.IconBean> list = new ArrayList<>();
        switch (level) {
            case vip1:
                list.add(new VipIconAdapter.IconBean(R.string.exclusive_medal, R.drawable.ic_vip_medal));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_bubbles, R.drawable.ic_vip_bubbles));

                list.add(new VipIconAdapter.IconBean(R.string.entry_effect, R.drawable.ic_vip_entry_effect));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_gift, R.drawable.ic_vip_exclusive_gift));

                list.add(new VipIconAdapter.IconBean(R.string.profile_decoration, R.drawable.ic_vip_profile_decoration));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_seat, R.drawable.ic_vip_exclusive_seat));

                list.add(new VipIconAdapter.IconBean(R.string.quick_upgrade, R.drawable.ic_vip_quick_upgrade2));

                list.add(new VipIconAdapter.IconBean(R.string.gift_effect, R.drawable.ic_vip_gift_effect));

                list.add(new VipIconAdapter.IconBean(R.string.kicking_defence, R.drawable.ic_vip1_kick_defence));

                list.add(new VipIconAdapter.IconBean(R.string.follow_limit, R.drawable.ic_vip_follow_limit2));

                list.add(new VipIconAdapter.IconBean(R.string.vip_car, R.drawable.ic_vip_car));

                list.add(new VipIconAdapter.IconBean(R.string.ticket_discount, R.drawable.ic_vip1_ticket_dis));

                list.add(new VipIconAdapter.IconBean(R.string.free_chat, R.drawable.ic_vip_free_chat));

                list.add(new VipIconAdapter.IconBean(R.string.recommend_card, R.drawable.ic_vip_rec_card_g));

                break;
            case vip2:
                // VIP2权益:
                list.add(new VipIconAdapter.IconBean(R.string.exclusive_medal, R.drawable.ic_vip_medal));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_bubbles, R.drawable.ic_vip_bubbles));

                list.add(new VipIconAdapter.IconBean(R.string.entry_effect, R.drawable.ic_vip_entry_effect));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_gift, R.drawable.ic_vip_exclusive_gift));

                list.add(new VipIconAdapter.IconBean(R.string.profile_decoration, R.drawable.ic_vip_profile_decoration));

                list.add(new VipIconAdapter.IconBean(R.string.exclusive_seat, R.drawable.ic_vip_exclusive_seat));

                list.add(new VipIconAdapter.IconBean(R.string.quick_upgrade, R.drawable.ic_vip_quick_upgrade3));

                list.add(new VipIconAdapter.IconBean(R.string.gift_effect, R.drawable.ic_vip_gift_effect));

                list.add(new VipIconAdapter.IconBean(R.string.advanced_defence, R.drawable.ic_vip2_kick_defence));


                list.add(new VipIconAdapter.IconBean(R.string.follow_limit, R.drawable.ic_vip_follow_limit3));

                list.add(new VipIconAdapter.IconBean(R.string.vip_car, R.drawable.ic_vip_car));

                list.add(new VipIconAdapter.IconBean(R.string.ticket_discount, R.drawable.ic_vip2_ticket_dis));

                list.add(new VipIconAdapter.IconBean(R.string.free_chat, R.drawable.ic_vip_free_chat));

                list.add(new VipIconAdapter.IconBean(R.string.recommend_card, R.drawable.ic_vip_rec_card));
                break;
            default:
                break;
        }
        iconAdapter.setNewData(list);
    }

    /**
     * Passes the tier selected at the time of success, together with the purchased entry's
     * headwear.
     */
    private void showBuySuccessDialog(String headwear) {
        BuyVipSuccessfulDialog dialog = new BuyVipSuccessfulDialog(level, headwear);
        dialog.show(getSupportFragmentManager(), "BuyVipSuccessfulDialog");
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and only once, because the Unbinder throws if asked to
        // unbind twice.
        unbinder.unbind();
        super.onDestroy();
    }
}
