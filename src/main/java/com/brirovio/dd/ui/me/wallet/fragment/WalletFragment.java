/*
 * Shows the user's jewel balance and the ways to recharge it, either as a full page or in a
 * compact dialog layout chosen by the is_dialog argument. loadData starts LiveData requests for
 * the account, the charge list, the supported countries and, outside dialog mode, the banners, and
 * each handler switches views as its response arrives. The charge list decides between an
 * expandable list of charge methods, where most entries open a web page for an order, and a grid
 * of billing products bought through BillingViewModel. Purchase results and country choices return
 * through EventBus and onActivityResult, and destroying the view posts a RechargeEvent saying
 * whether any recharge succeeded.
 */
package com.brirovio.dd.ui.me.wallet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeMethod;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.WalletBanner;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.event.PurchaseResult;
import com.brirovio.dd.event.RechargeEvent;
import com.brirovio.dd.event.SelectChargeSupportedCountryEvent;
import com.brirovio.dd.loader.BannerLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.js.JsResponse;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeMethodAdapter;
import com.brirovio.dd.ui.me.wallet.adapter.SkuDetailsAdapter;
import com.brirovio.dd.ui.me.wallet.dialog.ChargeSupportedCountryDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.BillingViewModel;
import com.brirovio.dd.vm.BillingViewModelFactory;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.dd.vm.WalletViewModel;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFragment extends BaseFragment {

  /**
   * Used only as the log tag when a product query fails.
   */
  private static final String walletClassName = WalletActivity.class.getName();
  @BindView(R.id.empty_tv)
  AppCompatTextView mEmptyTv;
  @BindView(R.id.billing_rv)
  RecyclerView mBillingRv;
  @BindView(R.id.charge_method_lv)
  ExpandableListView mChargeMethodLv;
  @BindView(R.id.ll_feedback)
  LinearLayoutCompat mLlFeedback;
  @BindView(R.id.rl_my_diamonds)
  RelativeLayout mLlMyDiamonds;
  @BindView(R.id.banner)
  Banner mBanner;
  @BindView(R.id.banner_container)
  CardView mBannerContainer;
  @BindView(R.id.charge_channel_rl)
  RelativeLayout mChannelRl;
  @BindView(R.id.country_tv)
  AppCompatTextView mCountryTv;
  @BindView(R.id.balance_amount_tv)
  AppCompatTextView mWalletAmountTv;
  @BindView(R.id.dialog_balance_amount_fl)
  FrameLayout mDialogWalletAmountFl;
  @BindView(R.id.dialog_balance_amount_tv)
  AppCompatTextView mDialogWalletAmountTv;
  /**
   * Set by either success path, the web page closing with "chargeClose()" or a COMPETED purchase
   * event; it is never reset and is reported by postRechargeEvent.
   */
  private boolean rechargeSucceeded;
  private Unbinder unbinder;
  /**
   * Read from the arguments and only passed on in the RechargeEvent.
   */
  private boolean needTicket;
  /**
   * In dialog mode the balance row, feedback row and banners are left out, and the compact balance
   * frame is shown instead.
   */
  private boolean isDialog;
  private WalletViewModel walletViewModel;
  private BillingViewModel billingViewModel;
  private UserViewModel userViewModel;
  private SkuDetailsAdapter skuDetailsAdapter;
  private ChargeMethodAdapter chargeMethodAdapter;
  /**
   * Written fully qualified because Banner is already imported as the carousel view.
   */
  private List<com.brirovio.dd.data.model.Banner> banners;
  /**
   * Assigned only by a successful, non-empty supported-countries response; otherwise it keeps its
   * earlier value.
   */
  private List<ChargeSupportedCountry> supportedCountries;
  /**
   * Orders by one-time offer price in micros, ascending: 990000 against 1990000 gives -1, so the
   * cheaper product comes first. requireNonNull makes a product without a one-time offer throw,
   * and equal prices return -1 rather than 0.
   */
  private static int compareByPriceMicros(ProductDetails o1, ProductDetails o2) {
    Objects.requireNonNull(o1.getOneTimePurchaseOfferDetails());
    Objects.requireNonNull(o2.getOneTimePurchaseOfferDetails());
    return o1.getOneTimePurchaseOfferDetails().getPriceAmountMicros() >
            o2.getOneTimePurchaseOfferDetails().getPriceAmountMicros() ? 1 : -1;
  }

  /**
   * Same as the two-argument form with isDialog false.
   */
  public static WalletFragment newInstance(boolean needTicket) {
    return newInstance(needTicket, false);
  }

  public static WalletFragment newInstance(boolean needTicket, boolean isDialog) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("need_ticket", needTicket);
    bundle.putBoolean("is_dialog", isDialog);
    WalletFragment walletFragment = new WalletFragment();
    walletFragment.setArguments(bundle);
    return walletFragment;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_wallet_layout;
  }

  /**
   * Registers on the default EventBus; the matching unregister is in onDestroyView.
   */
  @Override protected void initData(@Nullable Bundle savedInstanceState) {
    EventBus.getDefault().register(this);
    Bundle arguments = getArguments();
    if (arguments != null) {
      needTicket = arguments.getBoolean("need_ticket", false);
      isDialog = arguments.getBoolean("is_dialog", false);
    }
    chargeMethodAdapter = new ChargeMethodAdapter(getContext());
    chargeMethodAdapter.setOnSubItemClickListener(this::onChargeItemClick);
    skuDetailsAdapter = new SkuDetailsAdapter();
    skuDetailsAdapter.setOnItemClickListener(this::onSkuItemClick);
    walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    billingViewModel = ViewModelProviders.of(this, new BillingViewModelFactory()).get(BillingViewModel.class);
    // Observed with the fragment itself as lifecycle owner, so product updates sorted by
    // onSkuDetailsLoaded keep reaching the grid adapter while the fragment lives.
    billingViewModel.getProductDetailsLiveData().observe(this, this::onSkuDetailsLoaded);
    Analytics.getInstance().logFirebaseEvent(Event.MINE_MYWALLET_RECHARGE_VIEW);
  }

  @Override protected void initViews(View rootView) {
    unbinder = ButterKnife.bind(this, rootView);
    GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
    mBillingRv.setLayoutManager(layoutManager);
    mBillingRv.setAdapter(skuDetailsAdapter);
    mChargeMethodLv.setAdapter(chargeMethodAdapter);
    // Dialog mode keeps only the compact balance frame visible.
    mLlMyDiamonds.setVisibility(isDialog ? View.GONE : View.VISIBLE);
    mLlFeedback.setVisibility(isDialog ? View.GONE : View.VISIBLE);
    mDialogWalletAmountFl.setVisibility(isDialog ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows loading once for all requests; the charge-list handler is what dismisses it.
   */
  @Override protected void loadData() {
    showLoading();
    // false: the balance reply leaves the loading indicator alone, and the charge-list reply ends
    // it.
    observeAccount(false);
    observeChargeMethods();
    observeSupportedCountries();
    if (!isDialog) {
      observeBanners();
    }
  }

  /**
   * Only an OK result whose JsResponse type is exactly "chargeClose()" counts as a completed web
   * recharge; it marks success and reloads the balance, this time dismissing the loading indicator
   * when the reply arrives.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    JsResponse response = data.getParcelableExtra("response");
    if ("chargeClose()".equals(response.getType())) {
      rechargeSucceeded = true;
      ToastUtil.showShortToast(R.string.recharge_success);
      showLoading();
      observeAccount(true);
    }
  }

  @OnClick({R.id.country_tv, R.id.feedback_tv})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.country_tv:
        showCountryDialog();
        break;
      case R.id.feedback_tv:
        startActivity(WebViewActivity.createIntent(getContext(), UrlManager.getInstance().getFeedBackUrl()));
        Analytics.getInstance().logFirebaseEvent(Event.MINE_MYWALLET_RECHARGE_FEEDBACK);
        break;
    }
  }

  /**
   * MAIN_ORDERED delivers on the main thread, queued after the posting call. OWNED only shows a
   * toast, COMPETED is handled like a finished web recharge, and any other result is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onConsumePurchaseEvent(PurchaseResult purchaseResult) {
    PurchaseResult.Result result = purchaseResult.getResult();
    if (result == PurchaseResult.Result.OWNED) {
      ToastUtil.showShortToast(R.string.had_owned_sku);
    } else if (result == PurchaseResult.Result.COMPETED) {
      rechargeSucceeded = true;
      ToastUtil.showShortToast(R.string.recharge_success);
      showLoading();
      observeAccount(true);
    }
  }

  /**
   * Each view destruction posts one RechargeEvent with needTicket and the success flag before the
   * fragment unregisters from the bus.
   */
  @Override public void onDestroyView() {
    unbinder.unbind();
    postRechargeEvent();
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Requests a new charge list only when the tapped name differs from the text shown; if the
   * country view already reads that name, nothing happens.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onSelectChargeSupportedCountryEventEvent(SelectChargeSupportedCountryEvent event) {
    if (event != null) {
      ChargeSupportedCountry country = event.getCountry();
      String countryName = country.getCountryName();
      String selectedCountryName = this.mCountryTv.getText().toString();
      if (!selectedCountryName.equals(countryName)) {
        mCountryTv.setText(country.getCountryName());
        observeChargeListByCountry(country.getCountryCode());
      }
    }
  }

  /**
   * The response data is cast to a country list. Success with null or empty data hides the country
   * view just as a failure does, and in both cases supportedCountries keeps its earlier value.
   */
  private void handleSupportedCountriesResponse(BaseResponse response) {
    if (response.isSuccess()) {
      List<ChargeSupportedCountry> countries = (List<ChargeSupportedCountry>) response.getData();
      if (countries == null || countries.isEmpty()) {
        mCountryTv.setVisibility(View.GONE);
      } else {
        mCountryTv.setVisibility(View.VISIBLE);
        supportedCountries = countries;
      }
    } else {
      mCountryTv.setVisibility(View.GONE);
    }
  }

  /**
   * Removes methods whose catalog list is empty, through the iterator, so the list is changed in
   * place while it is walked; this alters the same list the response holds.
   */
  private void removeEmptyCatalogs(List<ChargeMethod> methods) {
    Iterator<ChargeMethod> iterator = methods.iterator();
    while (iterator.hasNext()) {
      ChargeMethod method = iterator.next();
      if (method.getCatalogs().isEmpty()) {
        iterator.remove();
      }
    }
  }

  private void postRechargeEvent() {
    EventBus.getDefault().post(new RechargeEvent(needTicket, rechargeSucceeded));
  }

  /**
   * Marks only the country whose name equals the displayed text as selected, so the dialog
   * receives the current choice inside the same objects it lists.
   */
  private void showCountryDialog() {
    for (ChargeSupportedCountry country : supportedCountries) {
      country.setSelected(TextUtils.equals(mCountryTv.getText().toString(), country.getCountryName()));
    }
    ChargeSupportedCountryDialog.newInstance((ArrayList<ChargeSupportedCountry>) supportedCountries).show(getChildFragmentManager(), "chargeSupportedCountryDialog");
  }

  /**
   * A group flagged as gp channel (set by attachGpSkuDetails) holds ProductDetails indexed by
   * childPosition and is bought directly; any other group holds catalogs, and the chosen catalog
   * code creates a web charge order.
   */
  private void onChargeItemClick(int groupPosition, int childPosition) {
    ChargeMethod method = chargeMethodAdapter.getGroup(groupPosition);
    if (method.isGpChannel()) {
      purchaseGpSku(method.getGpSkuDetails().get(childPosition));
    } else {
      List<ChargeMethod.ChargeCatalog> catalogs = method.getCatalogs();
      ChargeMethod.ChargeCatalog catalog = catalogs.get(childPosition);
      showLoading();
      observeRechargeOrder(catalog.getCatalogCode());
      Analytics.getInstance().logFirebaseEvent(Event.MINE_MYWALLET_RECHARGE);
    }
  }

  private void showEmptyState() {
    mEmptyTv.setVisibility(View.VISIBLE);
    mBillingRv.setVisibility(View.GONE);
    mChargeMethodLv.setVisibility(View.GONE);
  }

  /**
   * Used when the list is not official: the channel row is hidden, a null gp method gives the
   * empty state, and otherwise the product grid is shown while the method's catalog codes are
   * queried through BillingViewModel.
   */
  private void showGpChannelState(ChargeMethod method) {
    mChannelRl.setVisibility(View.GONE);
    if (method == null) {
      showEmptyState();
    } else {
      mEmptyTv.setVisibility(View.GONE);
      mBillingRv.setVisibility(View.VISIBLE);
      mChargeMethodLv.setVisibility(View.GONE);
      purchaseCatalogs(method);
    }
  }

  /**
   * Starts the billing flow for the product; the outcome comes back later as a PurchaseResult
   * event.
   */
  private void purchaseGpSku(ProductDetails skuDetails) {
    billingViewModel.startPurchase(getActivity(), skuDetails);
    Analytics.getInstance().logFirebaseEvent(Event.MINE_MYWALLET_RECHARGE);
  }

  private void onSkuItemClick(BaseQuickAdapter adapter, View view, int position) {
    ProductDetails skuDetails = skuDetailsAdapter.getItem(position);
    purchaseGpSku(skuDetails);
  }

  /**
   * The channel row and the method list are shown first; only when fetchSkuDetails is true are the
   * gp method's products fetched and appended as one more group.
   */
  private void showOfficialCharge(List<ChargeMethod> chargeMethods, ChargeMethod gpMethod,
      boolean fetchSkuDetails) {
    mChannelRl.setVisibility(View.VISIBLE);
    showChargeMethods(chargeMethods);
    if (fetchSkuDetails) {
      fetchGpSkuDetails(gpMethod);
    }
  }

  /**
   * A null or empty list gives the empty state; otherwise methods without catalogs are removed
   * before the adapter receives the list.
   */
  private void showChargeMethods(List<ChargeMethod> methods) {
    if (methods == null || methods.isEmpty()) {
      showEmptyState();
    } else {
      removeEmptyCatalogs(methods);
      mEmptyTv.setVisibility(View.GONE);
      mBillingRv.setVisibility(View.GONE);
      mChargeMethodLv.setVisibility(View.VISIBLE);
      chargeMethodAdapter.setMethods(methods);
    }
  }

  private void sortSkuDetails(List<ProductDetails> skuDetailsList) {
    Collections.sort(skuDetailsList, (o1, o2) -> compareByPriceMicros(o1, o2));
  }

  /**
   * Sorts the list in place before giving it to the grid adapter, so products appear cheapest
   * first.
   */
  private void onSkuDetailsLoaded(List<ProductDetails> detailsList) {
    sortSkuDetails(detailsList);
    skuDetailsAdapter.setNewData(detailsList);
  }

  /**
   * Builds the carousel from the banner image URLs in list order, so a carousel position matches
   * the same index in banners.
   */
  private void showBanners() {
    if (banners == null || banners.isEmpty()) {
      mBannerContainer.setVisibility(View.GONE);
    } else {
      List<String> imgUrls = new ArrayList<>();
      for (com.brirovio.dd.data.model.Banner banner : banners) {
        imgUrls.add(banner.getImgUrl());
      }
      mBannerContainer.setVisibility(View.VISIBLE);
      mBanner.setAdapter(new BannerLoader(getContext(), imgUrls));
      mBanner.setIndicator(new RectangleIndicator(getContext()));
      mBanner.start();
      mBanner.setOnBannerListener(this::onBannerClick);
    }
  }

  /**
   * Ignores positions outside the current banner list; the route gets the banner id as extra text,
   * for example "bannerId=7" for id 7.
   */
  private void onBannerClick(Object data, int position) {
    if (banners != null && !banners.isEmpty() && position < banners.size()) {
      com.brirovio.dd.data.model.Banner banner = banners.get(position);
      PageRouter.routeUrlFromFragmentWithExtra(WalletFragment.this, banner.getJumpUrl(), "bannerId=" + banner.getBannerId());
    }
  }

  /**
   * Opens the order's URL in WebViewActivity with request code 1000; when the page finishes, its
   * result arrives in onActivityResult.
   */
  private void handleRechargeOrder(BaseResponse response) {
    if (response.isSuccess()) {
      dismissLoading();
      ChargeOrderInfo chargeOrderInfo = (ChargeOrderInfo) response.getData();
      String url = chargeOrderInfo.getUrl();

      startActivityForResult(WebViewActivity.createIntent(getContext(), url), 1000);
    } else {
      dismissLoadingWithToast(response.getLocalizedMessage(), false);
    }
  }

  /**
   * dismissLoading is true only after a recharge; both balance views receive the same jewel count,
   * and a failure shows its message as a toast.
   */
  private void handleAccountResponse(boolean dismissLoading, BaseResponse response) {
    if (dismissLoading) {
      dismissLoading();
    }
    if (response.isSuccess()) {
      Account account = (Account) response.getData();
      mWalletAmountTv.setText(String.valueOf(account.getJewel()));
      mDialogWalletAmountTv.setText(String.valueOf(account.getJewel()));
    } else {
      ToastUtil.showShortToast(response.getLocalizedMessage());
    }
  }

  /**
   * A failed response leaves the banners and their container as they were.
   */
  private void handleBannersResponse(BaseResponse response) {
    if (response.isSuccess()) {
      WalletBanner walletBanner = (WalletBanner) response.getData();
      banners = walletBanner.list;
      showBanners();
    }
  }

  private void handleChargeListResponse(BaseResponse response) {
    if (response.isSuccess()) {
      dismissLoading();
      handleChargeList((ChargeList) response.getData());
    } else {
      dismissLoadingWithToast(response.getLocalizedMessage(), false);
    }
  }

  /**
   * Handles the reply to a country change the same way as the initial charge list.
   */
  private void handleChargeListByCountryResponse(BaseResponse response) {
    if (response.isSuccess()) {
      dismissLoading();
      handleChargeList((ChargeList) response.getData());
    } else {
      dismissLoadingWithToast(response.getLocalizedMessage(), false);
    }
  }

  /**
   * isOfficialCharge chooses between the method list and the product grid; in the official case,
   * isGoogleChargeEntrance decides whether the gp method's products also join the list.
   */
  private void handleChargeList(ChargeList chargeList) {
    List<ChargeMethod> methods = chargeList.getChargeMethodList();
    ChargeMethod gpMethod = chargeList.getGpCatalog();
    if (chargeList.isOfficialCharge()) {
      showOfficialCharge(methods, gpMethod, chargeList.isGoogleChargeEntrance());
    } else {
      showGpChannelState(gpMethod);
    }
  }

  /**
   * The returned LiveData is observed with the fragment as owner; its reply either opens the order
   * page or shows an error toast.
   */
  private void observeRechargeOrder(String catalogCode) {
    walletViewModel.createChargeOrderSimple(catalogCode).observe(this, this::handleRechargeOrder);
  }

  private void observeAccount(boolean dismissLoading) {
    userViewModel.loadUserAccount().observe(this, response -> {
      handleAccountResponse(dismissLoading, response);
    });
  }

  private void observeBanners() {
    walletViewModel.loadWalletBanner().observe(this, this::handleBannersResponse);
  }

  private void observeChargeMethods() {
    walletViewModel.loadChargeMethods().observe(this, this::handleChargeListResponse);
  }

  /**
   * A country change has no other loading call, so loading is shown here;
   * handleChargeListByCountryResponse dismisses it.
   */
  private void observeChargeListByCountry(String countryCode) {
    showLoading();
    walletViewModel.loadChargeMethodsByCountry(countryCode).observe(this, this::handleChargeListByCountryResponse);
  }

  private void observeSupportedCountries() {
    walletViewModel.loadSupportedCountries().observe(this, this::handleSupportedCountriesResponse);
  }

  /**
   * Returns a new empty list for null or empty catalogs, so callers need only check isEmpty.
   */
  private List<String> getCatalogCodes(ChargeMethod method) {
    List<ChargeMethod.ChargeCatalog> catalogs = method.getCatalogs();
    if (catalogs == null || catalogs.isEmpty()) {
      return new ArrayList<>();
    }
    List<String> codes = new ArrayList<>();
    for (ChargeMethod.ChargeCatalog catalog : catalogs) {
      codes.add(catalog.getCatalogCode());
    }
    return codes;
  }

  /**
   * Nothing is queried when the method has no catalog codes.
   */
  private void purchaseCatalogs(ChargeMethod method) {
    List<String> catalogCodes = getCatalogCodes(method);
    if (catalogCodes.isEmpty()) {
      return;
    }
    billingViewModel.querySkuDetails(catalogCodes);
  }

  /**
   * Stops with a toast when the billing setup did not succeed, and silently when there are no
   * codes. A successful callback is dropped once the fragment is detached or destroyed, so the
   * adapter is not changed after the fragment is gone, and a failure is only logged.
   */
  private void fetchGpSkuDetails(final ChargeMethod method) {
    if (!BillingPurchaseManager.getInstance().setupSucceed()) {
      ToastUtil.showShortToast(R.string.download_or_update_play_store);
      return;
    }
    List<String> catalogCodes = getCatalogCodes(method);
    if (catalogCodes.isEmpty()) {
      return;
    }
    BillingPurchaseManager.getInstance().fetchSkuDetails(catalogCodes, new BillingPurchaseManager.SkuDetailsCallback() {
      @Override public void onSucceed(final List<ProductDetails> skuDetailsList) {
        if (WalletFragment.this.isDetached() || WalletFragment.this.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
          return;
        }
        attachGpSkuDetails(method, skuDetailsList);
      }

      @Override public void onFailed() {
        LogUtil.logError(walletClassName, "query skuDetails failed");
      }
    });
  }

  /**
   * Turns the method into a gp group: products sorted, flag set, catalogs replaced by null and the
   * products attached, and then it is appended to the adapter, so onChargeItemClick routes its
   * children to purchaseGpSku.
   */
  private void attachGpSkuDetails(ChargeMethod method, List<ProductDetails> skuDetailsList) {
    sortSkuDetails(skuDetailsList);
    method.setGpChannel(true);
    method.setCatalogs(null);
    method.setGpSkuDetails(skuDetailsList);
    chargeMethodAdapter.addMethod(method);
  }
}
