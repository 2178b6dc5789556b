/*
 * Shows a refreshable list of shop items of one category, either the store's items or the user's
 * own, chosen by the arguments from newInstance. Loading waits until lazyLoad, a swipe, a
 * status-view retry or a renewed RenewEvent calls loadCars. loadCars picks a ViewModel LiveData by
 * mine and shopType, and handleCarsResponse fills the adapter or swaps in the empty or
 * network-error view. Item child clicks open a preview or detail dialog, or toggle the item's use
 * through the ViewModel and reload on success.
 */
package com.brirovio.dd.ui.me.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.Price;
import com.brirovio.dd.event.RenewEvent;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends LazyFragment {

  @BindView(R.id.store_sl_refresh) SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.store_rv) RecyclerView mRv;

  private Unbinder unbinder;
  private StoreAdapter adapter;
  private NetErrorView netErrorView;
  private EmptyView emptyView;

  private ShopViewModel viewModel;

  /**
   * In mine mode the list is single-column, uses the fetchMy endpoints and switches every item to
   * item type 1; otherwise it is a two-column grid of store items.
   */
  private boolean mine;
  /**
   * 1, 2 or 3 selects the endpoint family in loadCars and updateCarUse; any other value makes
   * loadCars observe nothing.
   */
  private int shopType;

  /**
   * The bundle keys must match those read in initData, which calls getArguments() without a null
   * check, so this factory is the expected way to build the fragment.
   */
  public static StoreFragment newInstance(boolean mine, int shopType) {
    StoreFragment fragment = new StoreFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("mine", mine);
    bundle.putInt("shop_type", shopType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_store;
  }

  @Override protected void initData(@Nullable Bundle savedInstanceState) {
    mine = getArguments().getBoolean("mine", false);
    // Falls back to type 1 when the argument is absent.
    shopType = getArguments().getInt("shop_type", 1);
    // The adapter flag is true for types 1 and 2 and false for type 3, which also gets no preview
    // dialog.
    adapter = new StoreAdapter(shopType != 3);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
    viewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
  }

  @Override protected void initViews(View rootView) {
    // Must run before mRefreshSl and mRv are touched below; the returned Unbinder is released in
    // onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);
    mRefreshSl.setOnRefreshListener(this::loadCars);
    if (mine) {
      mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    } else {
      mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }
    mRv.setHasFixedSize(true);
    mRv.setAdapter(adapter);
    // Both status views are built once and later handed to the adapter as its empty view by
    // handleCarsResponse.
    netErrorView = new NetErrorView(getContext());
    setupStatusView(netErrorView);
    netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
    emptyView = new EmptyView(getContext());
    setupStatusView(emptyView);
    emptyView.setOnRefreshListener(this::onEmptyRefresh);
  }

  @Override protected void lazyLoad() {
    loadCars();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Guarded so it only unregisters if setUserVisibleHint left the fragment registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Delivered on the main thread, queued behind pending main-thread work; only a renewed event
   * reloads the list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED) public void onRenewEvent(RenewEvent event) {
    if (event.getRenewed()) {
      loadCars();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Subscription follows visibility, so only a visible fragment reacts to RenewEvent.
    if (isVisibleToUser && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    } else if (!isVisibleToUser && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    dispatchItemClick(view, position);
  }

  private void onNetErrorRefresh(View view) {
    // The spinner is turned on by hand because this retry comes from the status view, not the
    // swipe gesture; handleCarsResponse turns it off.
    mRefreshSl.setRefreshing(true);
    loadCars();
  }

  private void onEmptyRefresh(View view) {
    mRefreshSl.setRefreshing(true);
    loadCars();
  }

  private void dispatchItemClick(View view, int position) {
    Car car = adapter.getItem(position);
    // Ignores clicks whose position has no item.
    if (car == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.item_car_fl_car:
        showPreviewDialog(car);
        break;

      case R.id.item_car_tv_renew:
        showDetailDialog(car);
        break;

      case R.id.item_car_switch:
        // Requests the opposite of the current state, e.g. a car in use is sent use=false.
        updateCarUse(car, !car.use());
        break;

      default:
        break;
    }
  }

  private void setupStatusView(LinearLayoutCompat loaderView) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    loaderView.setLayoutParams(params);
    loaderView.setGravity(Gravity.CENTER);
  }

  private void showDetailDialog(Car car) {
    CarDetailDialog detailDialog = CarDetailDialog.newInstance(car, mine, shopType);
    detailDialog.show(getChildFragmentManager(), "carDetailDialog");
  }

  private void showPreviewDialog(Car car) {
    if (shopType == 3) return;
    // Stays empty except for type 2, where the svga URL is passed both as the animation and as the
    // headwear URL.
    String headwearUrl = "";
    if (shopType == 2) {
      headwearUrl = car.getSvga();
    }
    CarPreviewDialog previewDialog =
        CarPreviewDialog.newInstance(car.getSvga(), car.getMp4Url(), headwearUrl);
    previewDialog.show(getChildFragmentManager(), "CarPreviewDialog");
  }

  private void loadCars() {
    // Stays null when shopType is outside 1 to 3, and then nothing is observed.
    LiveData<BaseResponse<CarData>> carsLiveData = null;
    if (mine) {
      switch (shopType) {
        case 1:
          carsLiveData = viewModel.fetchMyCars();
          break;
        case 2:
          carsLiveData = viewModel.fetchMyHeadBoxes();
          break;
        case 3:
          carsLiveData = viewModel.fetchMyBubbles();
          break;
        default:
          break;
      }
    } else {
      switch (shopType) {
        case 1:
          carsLiveData = viewModel.fetchCarStore();
          break;
        case 2:
          carsLiveData = viewModel.fetchHeadBoxStore();
          break;
        case 3:
          carsLiveData = viewModel.fetchBubblesStore();
          break;
        default:
          break;
      }
    }
    if (carsLiveData != null) {
      // The observer is bound to the fragment's lifecycle, so responses arriving after destruction
      // are not delivered.
      carsLiveData.observe(this, this::handleCarsResponse);
    }
  }

  private void handleCarsResponse(BaseResponse<CarData> response) {
    // The spinner stops on every outcome, success or failure.
    mRefreshSl.setRefreshing(false);
    if (response.isSuccess()) {
      List<Car> cars = response.getData().getCars();
      // A null or empty list shows the empty view, while a failed response shows the network-error
      // view instead.
      if (cars != null && !cars.isEmpty()) {
        if (mine) {
          // owned items use the list item layout
          for (Car car : cars) {
            car.setItemType(1);
          }
        }
        adapter.setNewData(cars);
      } else {
        adapter.setEmptyView(emptyView);
        // Clearing the data is what makes the adapter display the empty view just set.
        adapter.setNewData(null);
      }
    } else {
      adapter.setEmptyView(netErrorView);
      adapter.setNewData(null);
    }
  }

  private void updateCarUse(Car car, boolean use) {
    // The loading indicator is dismissed in handlePriceResponse on both success and failure.
    showLoading();
    Price price = car.getPrice();
    LiveData<BaseResponse> updateCarResult = null;
    switch (shopType) {
      case 1:
        updateCarResult = viewModel.useCar(price.getCode(), use);
        break;
      case 2:
        updateCarResult = viewModel.useHeadBox(price.getCode(), use);
        break;
      case 3:
        updateCarResult = viewModel.useBubbles(price.getCode(), use);
        break;
      default:
        break;
    }
    updateCarResult.observe(this, this::handlePriceResponse);
  }

  private void handlePriceResponse(BaseResponse response) {
    if (response.isSuccess()) {
      dismissLoading();
      // Reloads so the toggled state shown comes from the server's data.
      loadCars();
    } else {
      // On failure the list is left unchanged and the response message is shown with the
      // dismissal.
      dismissLoadingWithToast(response.getLocalizedMessage(), false);
    }
  }
}
