/*
 * Bottom dialog in which a host invites one user to a 1v1 live, showing one of three states chosen
 * by `updateInviteView`. A connected guest passed in the arguments is shown as connecting. An
 * unexpired invite shows the invitee with a progress ring and a countdown that ticks every second;
 * at expiry, or on a reject event, it switches to the declined state. Otherwise a paged,
 * swipe-refreshable user list offers an invite button on each row. On opening, `loadInvite` asks
 * the server for the current invite, and both that response and a sent invite go through
 * `updateInviteView`. An accept or hang-up event closes the dialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.Live1v1Invite;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.HangupEvent;
import com.brirovio.dd.event.RejectEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.Live1v1UserAdapter;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.InviteProgressView;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Live1v1Dialog extends BaseLiveDialog {
    @BindView(R.id.progress_view)
    InviteProgressView mProgressView;
    @BindView(R.id.loading_ll)
    LinearLayout mLoadingLl;
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.name_tv)
    AppCompatTextView mNameTv;
    @BindView(R.id.tip_tv)
    AppCompatTextView mTipTv;
    @BindView(R.id.invite_ll)
    LinearLayout mInviteLl;
    @BindView(R.id.bottom_operation_ll)
    LinearLayout mBottomOperationLl;

    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.user_list_ll)
    LinearLayout mUserListLl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Unbinder unbinder;

    /**
     * Holds the dialog weakly; message 1 runs `onTick`, and messages for a collected dialog are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Live1v1Dialog> dialogRef;

        MyHandler(Live1v1Dialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Live1v1Dialog dialog = dialogRef.get();
            if (dialog == null) return;

            if (msg.what == 1) {
                dialog.onTick();
            }
        }
    }

    private Live1v1UserAdapter adapter;
    private EmptyView emptyView;
    private MyHandler handler;
    /**
     * The latest invite returned by the server; null means there is none. It is read by `onTick`
     * and by the retry button.
     */
    private Live1v1Invite invite;
    private GuestLiveViewModel viewModel;
    /**
     * Read from the arguments; when non-null it outranks any invite in `updateInviteView`, and the
     * change button clears it.
     */
    private GuestLiveUser guestUser;
    /**
     * Live id read from the arguments; every invite, user-list and current-invite request is made
     * for it.
     */
    private long livingId;

    /**
     * Zero-based page index; the list request offset is page × pageSize.
     */
    private int page;
    private final int pageSize = 15;

    /**
     * Stops the countdown and shows the bottom operation row with the decline tip. It is used both
     * for a reject event and for a countdown that runs out.
     */
    private void showDeclined() {
        resetProgress();
        mBottomOperationLl.setVisibility(View.VISIBLE);
        mTipTv.setText(R.string.invite_offline_decline);
    }

    /**
     * A refresh resets to page 0 and shows the spinner. Load-more increments the page before the
     * request, and `onUsersLoaded` undoes the increment if that request fails.
     */
    private void loadUsers(boolean refresh) {
        if (refresh) {
            page = 0;
            mSrl.setRefreshing(true);
        } else {
            ++page;
        }
        // For example, the third page (page 2) asks for offset 30 and 15 rows.
        viewModel.fetchLive1v1InviteUserList(page * pageSize, pageSize)
                .observe(this, response -> onUsersLoaded(refresh, response));
    }

    /**
     * Precedence: a connected guest first, then an invite whose end time is still ahead, then the
     * user list. An expired or null invite therefore falls through to the list.
     */
    private void updateInviteView() {
        if (guestUser != null) {
            resetProgress();
            mBottomOperationLl.setVisibility(View.GONE);
            mUserListLl.setVisibility(View.GONE);
            mInviteLl.setVisibility(View.VISIBLE);
            ImageLoader.loadCircle(
                    getContext(),
                    guestUser.getAvatar(),
                    R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar,
                    mAvatarIv
            );
            mNameTv.setText(guestUser.getUsername());
            mTipTv.setText(R.string.connecting);
        } else if (invite != null && invite.getEndTime() > System.currentTimeMillis()) {
            mBottomOperationLl.setVisibility(View.GONE);
            mUserListLl.setVisibility(View.GONE);
            mInviteLl.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
            // The progress interval is the remaining time in milliseconds, counted from now rather
            // than from when the invite was sent.
            mProgressView.setInterval(invite.getEndTime() - System.currentTimeMillis());
            mProgressView.start(true);
            ImageLoader.loadCircle(
                    getContext(),
                    invite.getUserBase().getAvatar(),
                    R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar,
                    mAvatarIv
            );
            mNameTv.setText(invite.getUserBase().getName());
            // Sets the countdown text at once and queues the next tick.
            onTick();
        } else {
            // Clears any countdown left from an earlier invite before showing the list.
            resetProgress();
            mUserListLl.setVisibility(View.VISIBLE);
            mInviteLl.setVisibility(View.GONE);
            loadUsers(true);
        }
    }

    private void sendInvite(long livingId, long guestUid) {
        this.mLoadingLl.setVisibility(View.VISIBLE);
        viewModel.sendLive1v1Invite(livingId, guestUid)
                .observe(this, this::onInviteSent);
    }

    private void onUsersLoaded(boolean refresh, BaseResponse response) {
        mSrl.setRefreshing(false);
        if (response.isSuccess()) {
            List<UserBase> result = (List<UserBase>) response.getData();
            if (refresh) {
                adapter.setNewData(result);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                adapter.addData(result);
            }
            // A page shorter than pageSize ends paging; for example, 9 rows out of 15 calls
            // `loadMoreEnd`. A full 15-row page keeps load-more enabled.
            if (result == null || result.isEmpty() || result.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            // Only a failed load-more rolls the page back, so a retry asks for the same offset; a
            // failed refresh already left the page at 0.
            if (!refresh) {
                --page;
                adapter.loadMoreFail();
            }
        }
    }

    private void onInviteSent(BaseResponse response) {
        // The loading overlay is hidden on both success and failure.
        this.mLoadingLl.setVisibility(View.GONE);
        if (response.isSuccess()) {
            invite = (Live1v1Invite) response.getData();
            updateInviteView();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Handled the same way as a sent invite. A successful response with no invite data leaves
     * `invite` null, so the user list is shown.
     */
    private void onInviteLoaded(BaseResponse response) {
        this.mLoadingLl.setVisibility(View.GONE);
        if (response.isSuccess()) {
            invite = (Live1v1Invite) response.getData();
            updateInviteView();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserBase user = this.adapter.getItem(position);
        if (user == null) return;
        switch (view.getId()) {
            case R.id.iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(), user.getUid()));
                break;
            case R.id.tv_invite:
                sendInvite(livingId, user.getUid());
                break;
            default:
                break;
        }
    }

    private void loadMore() {
        loadUsers(false);
    }

    private void refreshUsers() {
        loadUsers(true);
    }

    private void loadInvite() {
        viewModel.getCurLive1v1User(livingId)
                .observe(this, this::onInviteLoaded);
    }

    private void onTick() {
        // While the end time is ahead, the remaining milliseconds go through
        // `DateUtil.formatSeconds` into the waiting text and another tick is queued 1000 ms later.
        // The first tick at or past the end time shows the declined state and queues nothing more.
        if (invite.getEndTime() > System.currentTimeMillis()) {
            String countdown = DateUtil.formatSeconds(
                    (invite.getEndTime() - System.currentTimeMillis()), true);
            mTipTv.setText(String.format(getString(R.string.waiting_for_respose), countdown));
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            showDeclined();
        }
    }

    private void resetProgress() {
        // Removing the pending tick ends the `onTick` loop.
        handler.removeMessages(1);
        mProgressView.stop();
        mProgressView.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.again_tv, R.id.change_tv, R.id.close_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.change_tv:
                // Clearing both fields makes `updateInviteView` fall through to the user list,
                // which it refreshes from page 0.
                invite = null;
                guestUser = null;
                updateInviteView();
                break;
            case R.id.again_tv:
                // Sends a new invite to the same user as the current invite, in the same live.
                sendInvite(livingId, invite.getUserBase().getUid());
                break;
            case R.id.close_iv:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Both values come from the arguments; a missing guest entry leaves `guestUser` null.
        livingId = getArguments().getLong("livingId");
        guestUser = getArguments().getParcelable("guestUser");
        handler = new MyHandler(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_live_1v1, null);
        unbinder = ButterKnife.bind(this, contentView);
        // Registered here and unregistered in `onDestroyView`, so events reach only a dialog whose
        // views are bound.
        EventBus.getDefault().register(this);

        FixedLeaksDialog dialog = createBottomDialog(contentView, DensityUtil.dpToPx(430));
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Live1v1UserAdapter();
        adapter.bindToRecyclerView(mRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnLoadMoreListener(this::loadMore);
        emptyView = new EmptyView(getContext());
        emptyView.setImageViewTopMargin(0);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);

        mSrl.setOnRefreshListener(this::refreshUsers);
        // The first state shown depends on this response; the user list loads only if there is no
        // guest and no unexpired invite.
        loadInvite();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick loop and the progress animation before the views are unbound.
        handler.removeCallbacksAndMessages(null);
        mProgressView.stop();
        EventBus.getDefault().unregister(this);
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Any `GuestLiveUser` event closes the dialog; `MAIN_ORDERED` queues delivery on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptEvent(GuestLiveUser user) {
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent event) {
        // The invite is cleared before the dialog closes.
        invite = null;
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRejectEvent(RejectEvent event) {
        // A reject stops the countdown at once, without waiting for it to expire.
        showDeclined();
    }

    /**
     * Same approach as the calling dialog: the transaction is committed with state loss allowed,
     * and an `IllegalStateException` leaves the dialog unshown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            //ignore
        }
    }
}
