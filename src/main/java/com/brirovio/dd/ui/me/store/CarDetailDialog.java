/*
 * Bottom sheet that shows one store item with its price options and lets the user buy it, or opens
 * the VIP page for items with a VIP code. newInstance packs the item, a "mine" flag and a shop
 * type into arguments. onCreate reads them and creates the adapter and the view model, and
 * onCreateDialog binds the views and fills the price list. A buy passes through a confirm dialog
 * and then the view model request picked by shop type. Its response leads to a RenewEvent, a
 * success dialog, an insufficient-balance dialog or a toast.
 */
package com.brirovio.dd.ui.me.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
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
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.Price;
import com.brirovio.dd.event.RenewEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarDetailDialog extends AppCompatDialogFragment {

    private Context context;

    private Car car;

    /**
     * Set from the "mine" argument; on a successful purchase it makes the dialog close and post
     * RenewEvent(true) instead of showing the success dialog.
     */
    private boolean isMine;

    /**
     * True when the car's VIP code is positive; the action button then opens the VIP page instead
     * of starting a purchase.
     */
    private boolean isVip;

    private Unbinder unbinder;

    private CarPriceAdapter priceAdapter;

    private ShopViewModel shopViewModel;

    /**
     * Picks the purchase request: 1 calls buyCar, 2 buyHeadBox, 3 buyBubbles.
     */
    private int shopType;

    @BindView(R.id.car_detail_iv_icon)
    AppCompatImageView mIconIv;

    @BindView(R.id.car_detail_tv_name)
    AppCompatTextView mNameTv;

    @BindView(R.id.car_detail_rv_price)
    RecyclerView mPriceRv;

    @BindView(R.id.car_detail_tv_desc)
    AppCompatTextView mDescTv;

    @BindView(R.id.car_detail_tv_action)
    AppCompatTextView mActionTv;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views must be bound before initPriceList and bindData touch the bound fields.
        @SuppressLint("InflateParams") View contentView = View.inflate(getActivity(), R.layout.dialog_car_detail, null);
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The layout manager and decoration are attached before bindData hands the price list to
        // the adapter.
        initPriceList();
        bindData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.car_detail_tv_action, R.id.car_detail_tv_alert})
    @SuppressLint("NonConstantResourceId")
    void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_tv_action:
                // VIP items are not bought here; this dialog closes and the VIP screen opens.
                if (isVip) {
                    dismissAllowingStateLoss();
                    startActivity(VipActivity.newIntent(context));
                } else {
                    showBuyConfirm();
                }
                break;
            case R.id.car_detail_tv_alert:
                Intent intent = new Intent(context, StoreAlertActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("CarDetailDialog", e.getLocalizedMessage());
        }
    }

    private void initData() {
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            isMine = args.getBoolean("mine");
            // The default of 1 only matters for arguments without "shop_type"; newInstance always
            // writes one.
            shopType = getArguments().getInt("shop_type", 1);
            car = args.getParcelable("car");
            // Clears any selection flags carried in with the prices, so the only selection is the
            // first price, which bindData marks.
            List<Price> prices = car.getPrices();
            if (prices != null) {
                for (Price price : prices) {
                    price.setSelected(false);
                }
            }
            isVip = car.getCodeForVip() > 0;
        }

        // Created before the views exist; initPriceList later attaches it to the RecyclerView.
        priceAdapter = new CarPriceAdapter();
        priceAdapter.setOnItemClickListener(this::onPriceItemClick);

        // Scoped to this fragment, so the view model lives as long as the dialog.
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
    }

    private void initPriceList() {
        int space = DensityUtil.dpToPx(10);
        int color = getResources().getColor(R.color.white);
        mPriceRv.addItemDecoration(new LinearItemDecoration(context, LinearLayout.VERTICAL, space, color));
        mPriceRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        priceAdapter.bindToRecyclerView(mPriceRv);
    }

    /**
     * Marks only the tapped row as selected and redraws the list. Example: three prices, tap at
     * position 2 gives flags false, false, true. With one price nothing changes, because
     * showBuyConfirm uses the single price regardless of its flag.
     */
    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<Price> prices = priceAdapter.getData();

        int count = prices.size();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                Price price = prices.get(i);
                price.setSelected(i == position);
            }

            priceAdapter.notifyDataSetChanged();
        }
    }

    private void showBuyConfirm() {
        List<Price> prices = car.getPrices();
        // With no prices there is nothing to buy, so the tap is ignored.
        if (prices == null || prices.isEmpty()) {
            return;
        }

        Price selectedPrice = null;
        // With several prices the first selected one is used, and if none is selected nothing
        // happens; with exactly one it is used whatever its flag.
        if (prices.size() > 1) {
            for (Price price : prices) {
                if (price.selected()) {
                    selectedPrice = price;
                    break;
                }
            }
        } else {
            selectedPrice = prices.get(0);
        }

        if (selectedPrice == null) {
            return;
        }

        String name = car.getName();
        int jewel = selectedPrice.getJewel();
        int days = selectedPrice.getDays();
        // The format arguments are the jewel price, the item name and the day count in that order,
        // for example 300, the name and 7.
        String content = getString(R.string.buy_car_confirm, jewel, name, days);
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(content);
        // Copied into an effectively final local so the lambda can capture it.
        Price finalSelectedPrice = selectedPrice;
        dialog.setOkListener(v -> onConfirmBuy(dialog, finalSelectedPrice, v));
        dialog.setCancelListener(v -> dismissConfirm(dialog, v));
        dialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void onConfirmBuy(ConfirmDialog dialog, Price price, View view) {
        dialog.dismissAllowingStateLoss();

        purchase(price);
    }

    private void purchase(Price price) {
        // Logged when the request is sent, before its result is known.
        Analytics.getInstance().logFirebaseEvent(Event.MINE_STORE_PURCHASE_CLICK);
        LiveData<BaseResponse> liveData = null;
        switch (shopType) {
            case 1:
                liveData = shopViewModel.buyCar(price.getCode(), price.getMultiple());
                break;
            case 2:
                liveData = shopViewModel.buyHeadBox(price.getCode(), price.getMultiple());
                break;
            case 3:
                liveData = shopViewModel.buyBubbles(price.getCode(), price.getMultiple());
                break;
        }
        // The observer is tied to this fragment's lifecycle, so no result is delivered once it is
        // destroyed.
        liveData.observe(this, this::handlePurchaseResult);
    }

    private static void dismissConfirm(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void handlePurchaseResult(BaseResponse response) {
        // On success, an item opened as mine closes this dialog and posts RenewEvent(true), and
        // any other item shows the success dialog on top; F_BALANCE offers a recharge; any other
        // code shows the response's message as a toast.
        switch (response.getCode()) {
            case S_OK:
                if (isMine) {
                    dismissAllowingStateLoss();
                    EventBus.getDefault().post(new RenewEvent(true));
                } else {
                    showBuySuccess();
                }
                Analytics.getInstance().logFirebaseEvent(Event.MINE_STORE_PURCHASE);
                Analytics.getInstance().logAppsFlyerEvent(Event.USER_HAVE_CAR);
                break;
            case F_BALANCE:
                showInsufficientDialog();
                break;
            default:
                ToastUtil.showShortToast(response.getLocalizedMessage());
                break;
        }
    }

    private void showBuySuccess() {
        // Uses the child fragment manager so the success dialog is owned by this dialog.
        CarBuySuccessfulDialog dialog = CarBuySuccessfulDialog.newInstance(car);
        dialog.show(getChildFragmentManager(), "carBuySuccessfulDialog");
    }

    private void showInsufficientDialog() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelClickListener(v -> dismissInsufficient(dialog, v));
        dialog.setRechargeClickListener(v -> goToWallet(dialog, v));
        dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }

    private static void dismissInsufficient(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Closes the balance prompt and opens the wallet screen so the user can recharge.
     */
    private void goToWallet(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();

        startActivity(WalletActivity.createIntent(context, false));
    }

    private void bindData() {
        mNameTv.setText(car.getName());

        mDescTv.setText(car.getDesc());

        ImageLoader.loadInto(context, car.getIcon(), mIconIv);

        // The action button's selected state and its label both follow isVip.
        if (isVip) {
            mActionTv.setSelected(true);
            mActionTv.setText(R.string.check_my_vip);
        } else {
            mActionTv.setSelected(false);
            mActionTv.setText(R.string.buy);
        }

        List<Price> prices = car.getPrices();
        if (prices != null && !prices.isEmpty()) {
            // The first price starts selected, so tapping buy without choosing a price uses it.
            prices.get(0).setSelected(true);
            priceAdapter.setNewData(prices);
        }
    }

    /**
     * The entry point for this dialog: onCreate reads "car", "mine" and "shop_type" from these
     * arguments, and purchase only issues a request for shop types 1, 2 and 3.
     */
    public static CarDetailDialog newInstance(Car car, boolean isMine, int shopType) {
        Bundle args = new Bundle();
        args.putParcelable("car", car);
        args.putBoolean("mine", isMine);
        args.putInt("shop_type", shopType);

        CarDetailDialog dialog = new CarDetailDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
