/*
 * Shows a live room's guest connections in a bottom-sheet dialog: the connected guest with a
 * hangup control, and the queue of waiting guests with avatar and accept buttons. Loading runs
 * refreshList or a swipe into loadGuests, which observes GuestLiveViewModel.fetchGuests for liveId
 * and hands the response to onGuestListResult, which fills the connected row, the waiting list and
 * the counter. IM guest-count messages and the network-error retry trigger the same load again.
 * Accept and hangup also go through the view model. While a request runs, the dialog shows a
 * progress bar and cannot be cancelled. On success it posts an EventBus event and dismisses
 * itself; on failure it shows a toast. setLiveId has to be called before the dialog is created,
 * because onCreateDialog loads at once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.AcceptGuestLiveEvent;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.GuestLiveWaitingAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and with IMMsgHandler in onCreateDialog; onDestroyView
 * removes both.
 */
public class GuestLiveDialog extends BaseLiveDialog implements OnMsgListener {

  @BindView(R.id.iv_avatar) ImageView mAvatarIv;
  @BindView(R.id.tv_username) AppCompatTextView mUsernameTv;
  @BindView(R.id.iv_type) ImageView mConnectedTypeIv;
  @BindView(R.id.tv_hangup) AppCompatTextView mHangupTv;
  @BindView(R.id.ll_connected) LinearLayoutCompat mConnectedLl;
  @BindView(R.id.rv_waiting) RecyclerView mWaitingRv;
  @BindView(R.id.fl_hangup) FrameLayout mHangupFl;
  @BindView(R.id.tv_waiting) AppCompatTextView mWaitingTv;
  @BindView(R.id.tv_connected) AppCompatTextView mConnectedTv;
  @BindView(R.id.sl_refresh) SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.pbr_loading) ProgressBar mLoadingPbr;

  private GuestLiveViewModel viewModel;
  private long liveId;
  private GuestLiveWaitingAdapter waitingAdapter;
  /**
   * The first connected guest from the latest successful load, or null when no guest is connected.
   * It decides whether an accept tap sends a request straight away, and hangupGuest returns early
   * while it is null.
   */
  private UserBase connectedUser;
  private Context context;
  private NetErrorView netErrorView;
  /**
   * Holds the last value passed to setDialogCancelable.
   */
  private boolean cancelable;
  private Unbinder unbinder;
  /**
   * Blocks repeated accept taps: it is cleared when an accept request is sent and set again in
   * onAcceptResult, whether that request succeeds or fails.
   */
  private boolean acceptEnabled = true;

  public static GuestLiveDialog newInstance() {
    Bundle args = new Bundle();
    GuestLiveDialog fragment = new GuestLiveDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.guestlive_tv_hangup)
  void onClick(View view) {
    int id = view.getId();
    if (id == R.id.guestlive_tv_hangup) {
      showHangupConfirm();
    }
  }

  @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onCreateDialog, so context, the adapter and the view model already exist when
    // the views are bound and the first load starts.
    this.initData();
  }

  @Override @NonNull public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

    View view = View.inflate(context, R.layout.dialog_guestlive, null);
    unbinder = ButterKnife.bind(this, view);
    // Bottom dialog 440 dp tall, converted to pixels for the current screen density.
    FixedLeaksDialog dialog = this.createBottomDialog(view, DensityUtil.dpToPx(440));
    this.setDialogCancelable(dialog, true);
    // Must follow ButterKnife.bind, because initViews uses the bound RecyclerView and refresh
    // layout.
    this.initViews();

    // Starts the first load as soon as the dialog is built.
    this.refreshList();

    return dialog;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops IM messages and bus events from reaching this fragment once its views are unbound.
    IMMsgHandler.getInstance().removeListener(this);
    EventBus.getDefault().unregister(this);

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onRtcConfigEvent(RtcConfigEvent event) {
    // Only an enabled RTC config closes this dialog; allowing state loss lets the dismiss run even
    // after the state has been saved.
    if (event.getEnabled()) {
      this.dismissAllowingStateLoss();
    }
  }

  // The guest count changed: reload the list on the main thread
  @Override
  public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payloadWrapper) {
    // The IM callback may arrive on another thread, and refreshList touches views, so the reload
    // is posted to the main thread.
    ThreadHelper.getInstance().runOnMainThread(() -> this.refreshList());
  }

  private void initData() {
    EventBus.getDefault().register(this);
    context = getContext();
    this.waitingAdapter = new GuestLiveWaitingAdapter(true);
    this.waitingAdapter.setOnItemChildClickListener(
        (adapter, view, position) -> this.onChildClick(adapter, view, position));
    this.viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
  }

  private void initViews() {
    this.netErrorView = new NetErrorView(context);
    this.netErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.netErrorView.setGravity(Gravity.CENTER);
    this.netErrorView.setOnRefreshListener(v -> this.onRefresh(v));

    this.mWaitingRv.setLayoutManager(new LinearLayoutManager(context));
    this.mWaitingRv.setAdapter(this.waitingAdapter);
    // A swipe already shows the refresh spinner, so the swipe calls loadGuests directly instead of
    // refreshList.
    this.mRefreshSl.setOnRefreshListener(() -> this.loadGuests());

    IMMsgHandler.getInstance().addListener(this);
  }

  private void refreshList() {
    // ButterKnife nulls the bound fields on unbind, and an IM message can arrive before binding,
    // so the load is skipped while the refresh layout is absent.
    if (this.mRefreshSl != null) {
      this.mRefreshSl.setRefreshing(true);
      this.loadGuests();
    }
  }

  private void loadGuests() {
    // The fragment is the lifecycle owner, so LiveData hands over the result only while the
    // fragment is at least started.
    this.viewModel.fetchGuests(liveId)
        .observe(this, response -> this.onGuestListResult(response));
  }

  private void onGuestListResult(BaseResponse response) {
    // The spinner stops whether the load succeeded or failed.
    this.mRefreshSl.setRefreshing(false);
    if (response.isSuccess()) {
      GuestList guestList = (GuestList) response.getData();
      List<UserBase> connectedUsers = guestList.getConnectedUsers();
      List<UserBase> waitingUsers = guestList.getWaitingUsers();

      // The counter header is hidden only when both lists are empty; with one connected guest and
      // no waiting guests it stays visible and shows a count of 0.
      if ((connectedUsers == null || connectedUsers.isEmpty()) && (waitingUsers == null || waitingUsers.isEmpty())) {
        this.mWaitingTv.setVisibility(View.GONE);
      } else {
        this.mWaitingTv.setVisibility(View.VISIBLE);
      }
      this.updateConnected(connectedUsers);
      this.updateWaitingList(waitingUsers);
      this.updateHangupVisibility(connectedUsers);
    } else {
      // Clearing connectedUser means the next accept tap sends a request directly. The net error
      // view becomes the list's empty view, and its retry calls onRefresh.
      this.connectedUser = null;
      this.mWaitingTv.setVisibility(View.GONE);
      this.waitingAdapter.setNewData(null);
      this.waitingAdapter.setEmptyView(netErrorView);
    }
  }

  private void updateHangupVisibility(List<UserBase> users) {
    // This only hides the hangup area; bindConnectedUser is what shows it.
    if (users == null || users.isEmpty()) {
      this.mHangupFl.setVisibility(View.GONE);
    }
  }

  private void updateConnected(List<UserBase> users) {
    if (users == null || users.isEmpty()) {
      this.mConnectedLl.setVisibility(View.GONE);
      this.mConnectedTv.setVisibility(View.GONE);
      this.connectedUser = null;
    } else {
      this.mConnectedLl.setVisibility(View.VISIBLE);
      this.mConnectedTv.setVisibility(View.VISIBLE);
      // Only the first connected user is shown and kept; if the list holds two, the second is
      // ignored.
      this.connectedUser = users.get(0);
      this.bindConnectedUser();
    }
  }

  private void bindConnectedUser() {
    // The placeholder avatar is used both while loading and on error.
    ImageLoader.loadCircle(context, connectedUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, this.mAvatarIv);
    this.mUsernameTv.setText(connectedUser.getName());
    this.mConnectedTypeIv.setImageResource(
        connectedUser.isVideo() ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
    this.mHangupFl.setVisibility(View.VISIBLE);
  }

  private void updateWaitingList(List<UserBase> users) {
    if (users == null || users.isEmpty()) {
      this.setWaitingCount(0);
      this.waitingAdapter.setNewData(null);
      // The no-guest layout is inflated into the RecyclerView as the adapter's empty view.
      this.waitingAdapter.setEmptyView(R.layout.no_guest_user, this.mWaitingRv);
    } else {
      this.setWaitingCount(users.size());
      this.waitingAdapter.setNewData(users);
    }
  }

  private void setWaitingCount(int count) {
    this.mWaitingTv.setText(getString(R.string.guestlive_waiting, count));
  }

  private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
    // The guest is looked up from the clicked row's position in the adapter.
    UserBase guest = waitingAdapter.getItem(position);
    long uid = guest.getUid();

    switch (view.getId()) {
      case R.id.item_guestlive_sav_avatar:
        this.showProfile(uid);
        break;
      case R.id.item_guestlive_waiting_iv_accept:
        // With nobody connected and no accept request running, the guest is accepted. If a guest
        // is already connected, a notice is shown instead and no request is sent.
        if (this.connectedUser == null) {
          if (this.acceptEnabled) {
            this.acceptEnabled = false;
            this.acceptGuest(uid);
          }
        } else {
          this.showAcceptConfirm();
        }
        break;
      default:
        break;
    }
  }

  private void showAcceptConfirm() {
    ConfirmDialog dialog = ConfirmDialog.newInstance(true);
    dialog.setMessage(getString(R.string.hangup_connected_user_confirm));
    // The notice has only an OK button, and that button just closes it.
    dialog.setShowCancel(false);
    dialog.setOkListener(v -> dismissAcceptConfirm(dialog, v));
    dialog.show(getChildFragmentManager(), "acceptAlertDialog");
  }

  private void showHangupConfirm() {
    ConfirmDialog dialog = ConfirmDialog.newInstance(true);
    dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
    dialog.setCancelListener((v) -> this.dismissHangupConfirm(dialog, v));
    // OK closes the confirm dialog before the hangup request starts.
    dialog.setOkListener((v) -> this.confirmHangup(dialog, v));
    dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
  }

  private void setDialogCancelable(Dialog dialog, boolean cancelable) {
    if (dialog == null) {
      return;
    }
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(cancelable);
    this.cancelable = cancelable;
    // The listener captures this call's cancelable value, and every call installs a new listener,
    // so the back key always follows the latest state.
    dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(cancelable, dialogInterface, keyCode, event));
  }

  private static void dismissHangupConfirm(ConfirmDialog dialog, View v) {
    dialog.dismissAllowingStateLoss();
  }

  private void confirmHangup(ConfirmDialog dialog, View v) {
    dialog.dismissAllowingStateLoss();
    this.hangupGuest();
  }

  private void hangupGuest() {
    if (this.connectedUser == null) {
      return;
    }
    this.mLoadingPbr.setVisibility(View.VISIBLE);
    // Locks the dialog so it cannot be closed while the hangup request is running.
    this.setDialogCancelable(getDialog(), false);
    this.viewModel.hostHangup(liveId, connectedUser.getUid())
        .observe(this, response -> this.onHangupResult(response));
  }

  private static void dismissAcceptConfirm(ConfirmDialog dialog, View v) {
    dialog.dismissAllowingStateLoss();
  }

  private void showProfile(long uid) {
    // Shown with the child fragment manager, so the profile dialog belongs to this dialog.
    ProfileDialog dialog = ProfileDialog.newInstance(liveId, uid);
    dialog.show(this.getChildFragmentManager(), "profileDialog");
  }

  private void acceptGuest(long uid) {
    this.mLoadingPbr.setVisibility(View.VISIBLE);
    this.setDialogCancelable(getDialog(), false);
    this.viewModel.acceptGuest(liveId, uid).observe(this, response -> this.onAcceptResult(response));
  }

  private void onAcceptResult(BaseResponse response) {
    // Accepting is enabled again and the dialog unlocked for both outcomes, so a failed request
    // can be retried.
    this.acceptEnabled = true;
    this.mLoadingPbr.setVisibility(View.GONE);
    this.setDialogCancelable(getDialog(), true);

    if (response.isSuccess()) {
      // Other components learn of the accept through the bus before this dialog closes.
      EventBus.getDefault().post(new AcceptGuestLiveEvent());
      this.dismissAllowingStateLoss();
    } else {
      ToastUtil.showShortToast(response.getLocalizedMessage());
    }
  }

  private void onHangupResult(BaseResponse response) {
    this.mLoadingPbr.setVisibility(View.GONE);
    this.setDialogCancelable(getDialog(), true);

    if (response.isSuccess()) {
      EventBus.getDefault().post(new HangupEvent());
      this.dismissAllowingStateLoss();
    } else {
      ToastUtil.showShortToast(response.getLocalizedMessage());
    }
  }

  private void onRefresh(View view) {
    this.refreshList();
  }

  // Swallow the back key while the dialog is not cancelable
  private static boolean onDialogKey(boolean cancelable, DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Returning true consumes the back key while the dialog is locked; all other keys are passed
      // on.
      return !cancelable;
    }

    return false;
  }

  @Override public void show(@NonNull final FragmentManager manager, @Nullable final String tag) {
    try {
      // If a fragment already has this tag, nothing is added, so calling show twice leaves one
      // dialog. The add is committed synchronously and may happen after the state is saved.
      if(manager.findFragmentByTag(tag) != null) {

      }
      else {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitNowAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setLiveId(final long liveId) {
    // Every guest list, accept and hangup request uses this ID.
    this.liveId = liveId;
  }
}
